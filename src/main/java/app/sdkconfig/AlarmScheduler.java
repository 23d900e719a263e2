package app.sdkconfig;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrino.za.licensing.model.ActivationRequest;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.DeviceDetails;
import com.velrino.za.licensing.model.ErrorResult;
import com.velrino.za.licensing.model.License;
import com.velrino.zonealarm.mobilesecurity.callbacks.state.ProgressListener;
import com.velrino.zonealarm.mobilesecurity.checkresult.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.FirstApiService;
import api.SecondApiService;
import app.license.LicenseUpdateListener;
import app.log.Logger;
import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;
import app.prefs.PreferenceKeys;
import c6.JsonRequestClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import registration.ErrorListener;
import state.StateListener;

/**
 * The licence backend's client (the host c5.BaseUrlStore names, production or staging): activation
 * by code, registration with a carrier token or an e-mail account, activation of a Play purchase,
 * and the licence check. An answer that carries a licence is saved through LicenseManager; a call
 * that fails saves nothing and reports a code: the backend's numeric error code, or 0 when the call
 * failed or the answer had none. Listeners are called on the main thread, where their callers
 * update screens and LiveData.
 */
public class AlarmScheduler {

    // api.SecondApiService names v2/activate, which activateWithOtp goes through. The tree names no
    // path or request model for the other calls; these follow the same pattern (paths, snake_case
    // fields, the licence models as answers).
    static final String LICENSE_PATH = "/v2/license";
    static final String REGISTER_PATH = "/v2/register";
    static final String EMAIL_REGISTER_PATH = "/v2/register-email";
    static final String TOKEN_PATH = "/v2/token";
    static final String PURCHASE_PATH = "/v2/activate-purchase";
    // The e-mail registration is left out: its body carries the password.
    private static final String[] REGISTRATION_PATHS = {"/v2/activate", REGISTER_PATH, TOKEN_PATH};

    /**
     * The status checkLicense reports when the backend answers with a licence that is not active.
     */
    public static final int STATUS_EXPIRED = 4;

    // activateWithOtp's failure codes, as the activation screens read them.
    static final int CODE_USED_BEFORE = 1;
    static final int CODE_INVALID = 3;

    // The backend's error code for a token request from a user who may not register.
    static final int USER_NOT_ELIGIBLE = 102;

    // The same JSON naming as the app's Retrofit (AppModule.provideRetrofit): deviceId is device_id.
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private final SharedPreferences preferences;
    private final ClientConfig clientConfig;
    private final JsonRequestClient jsonRequestClient;
    private final LicenseManager licenseManager;
    private final AppUtils appUtils;
    private final DeviceIdProvider deviceIdProvider;
    private final SecondApiService secondApiService;
    private final FirstApiService firstApiService;

    /**
     * The StateListener is taken as the component hands it; none of these calls reports to it.
     */
    public AlarmScheduler(StateListener stateListener, SharedPreferences preferences, ClientConfig clientConfig,
                          JsonRequestClient jsonRequestClient, LicenseManager licenseManager, AppUtils appUtils,
                          DeviceIdProvider deviceIdProvider, SecondApiService secondApiService,
                          FirstApiService firstApiService) {
        this.preferences = preferences;
        this.clientConfig = clientConfig;
        this.jsonRequestClient = jsonRequestClient;
        this.licenseManager = licenseManager;
        this.appUtils = appUtils;
        this.deviceIdProvider = deviceIdProvider;
        this.secondApiService = secondApiService;
        this.firstApiService = firstApiService;
    }

    /**
     * True for the URL of a registration or activation call, whose exchanges c6.LoggingInterceptor
     * writes to the registration log.
     */
    public static boolean isRegistrationUrl(String url) {
        if (url.contains(EMAIL_REGISTER_PATH)) {
            return false;
        }
        for (String path : REGISTRATION_PATHS) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the licence of the registration token and saves the answer. A licence that is no
     * longer active is reported as STATUS_EXPIRED; every check ends with onCompleted, and a failed
     * check leaves the stored licence as it was.
     */
    public void checkLicense(final LicenseUpdateListener listener, String registrationToken) {
        requestLicense(new listeners.LicenseUpdateListener() {
            @Override
            public void onSuccess() {
                listener.onCompleted();
            }

            @Override
            public void onError(int errorCode) {
                if (errorCode == STATUS_EXPIRED) {
                    listener.onStatusChanged(STATUS_EXPIRED);
                }
                listener.onCompleted();
            }
        }, registrationToken);
    }

    /**
     * Fetches and saves the licence of the registration token: success only when it is active, an
     * inactive one fails with STATUS_EXPIRED.
     */
    public void requestLicense(final listeners.LicenseUpdateListener callback, String registrationToken) {
        JsonObject body = new JsonObject();
        body.add("device", deviceDetails());
        List<Pair<String, String>> headers = headers();
        headers.add(new Pair<>("X-Api-Token", registrationToken));
        clientConfig.postAsync(LICENSE_PATH, body, new Answer<License>("requestLicense", License.class) {
            @Override
            void onAnswer(License license) {
                if (!licenseManager.saveLicense(license)) {
                    callback.onError(0);
                } else if (license.isActive()) {
                    callback.onSuccess();
                } else {
                    Logger.warnMessage("requestLicense: license is not active");
                    callback.onError(STATUS_EXPIRED);
                }
            }

            @Override
            void onError(int errorCode) {
                callback.onError(errorCode);
            }
        }, headers);
    }

    /**
     * Asks for a registration token; the token arrives through onMessage. A failed call is a
     * NETWORK_ERROR, a refusal with code 102 USER_NOT_ELIGIBLE, any other refusal UNKNOWN_ERROR.
     * The token call goes out on the unpinned client (JsonRequestClient), as the component hands it.
     */
    public void requestToken(final ErrorListener listener) {
        JsonObject body = new JsonObject();
        body.add("device", deviceDetails());
        String url = clientConfig.getBaseUrl() + TOKEN_PATH;
        jsonRequestClient.postJson(url, body, new Answer<JsonObject>("requestToken", JsonObject.class) {
            @Override
            void onAnswer(JsonObject answer) {
                JsonElement token = answer.get("token");
                if (token == null || !token.isJsonPrimitive() || token.getAsString().isEmpty()) {
                    onError(0);
                } else {
                    listener.onMessage(token.getAsString());
                }
            }

            @Override
            void onCallFailed() {
                listener.onError(ErrorListener.ErrorType.NETWORK_ERROR);
            }

            @Override
            void onError(int errorCode) {
                listener.onError(errorCode == USER_NOT_ELIGIBLE
                        ? ErrorListener.ErrorType.USER_NOT_ELIGIBLE
                        : ErrorListener.ErrorType.UNKNOWN_ERROR);
            }
        }, headers());
    }

    /**
     * Registers the device with a token from requestToken under the vendor's code.
     */
    public void register(String token, String vendor, listeners.LicenseUpdateListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("oem", vendor);
        body.add("device", deviceDetails());
        clientConfig.postAsync(REGISTER_PATH, body, activation("register", listener), headers());
    }

    /**
     * Registers the device with the partner's e-mail account.
     */
    public void registerWithEmail(String partnerId, String email, String password,
                                  listeners.LicenseUpdateListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("oem", partnerId);
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.add("device", deviceDetails());
        clientConfig.postAsync(EMAIL_REGISTER_PATH, body, activation("registerWithEmail", listener), headers());
    }

    /**
     * Activates the licence with an activation code, sent as the one-time password of v2/activate.
     * Failures: 3 when the backend doesn't know the code (a 404 naming the token header, as the SMS
     * registration reads it), 1 when it was used before (409; the tree names no such answer), else 0.
     */
    public void activateWithOtp(String activationCode, final ProgressListener answer) {
        final ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                mainThread.post(() -> answer.onProgress(progress));
            }

            @Override
            public void onComplete() {
                mainThread.post(answer::onComplete);
            }
        };
        ActivationRequest request = new ActivationRequest(deviceDetailsObject(),
                preferences.getString(PreferenceKeys.partnerIdKey, "za"),
                preferences.getString(PreferenceKeys.zaUserNameKey, null));
        secondApiService.activate(request, activationCode, appUtils.getClientInfo())
                .enqueue(new retrofit2.Callback<ActivationResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ActivationResponse> call,
                                           retrofit2.Response<ActivationResponse> response) {
                        Logger.infoMessage("activateWithOtp: response=" + response.code());
                        if (response.isSuccessful()) {
                            ActivationResponse body = response.body();
                            if (body != null && licenseManager.saveLicenseResponse(body)) {
                                // The settings screen shows the code the licence was activated with.
                                preferences.edit().putString(PreferenceKeys.activationCodeKey, activationCode).commit();
                                listener.onComplete();
                            } else {
                                listener.onProgress(0);
                            }
                            return;
                        }
                        int errorCode = 0;
                        if (response.code() == 409) {
                            errorCode = CODE_USED_BEFORE;
                        } else if (response.code() == 404) {
                            ErrorResult error = firstApiService.convertError(response);
                            if (error != null && "X-Activation-Token".equals(error.getKey())) {
                                errorCode = CODE_INVALID;
                            }
                        }
                        listener.onProgress(errorCode);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ActivationResponse> call, Throwable t) {
                        Logger.warn("activateWithOtp: request failed", t);
                        listener.onProgress(0);
                    }
                });
    }

    /**
     * Activates the licence with a Play purchase (restore: one found by restoring purchases).
     */
    public void activateWithPurchase(boolean restore, Purchase purchase, final ProgressListener listener) {
        JsonObject body = purchase.toJson();
        body.addProperty("restore", restore);
        body.add("device", deviceDetails());
        clientConfig.postAsync(PURCHASE_PATH, body, activation("activateWithPurchase", new listeners.LicenseUpdateListener() {
            @Override
            public void onSuccess() {
                listener.onComplete();
            }

            @Override
            public void onError(int errorCode) {
                listener.onProgress(errorCode);
            }
        }), headers());
    }

    /**
     * An answer that registers or activates the device: success once the licence it carries is
     * saved and active (an inactive one is saved too, and fails with 0).
     */
    private Answer<ActivationResponse> activation(String name, final listeners.LicenseUpdateListener listener) {
        return new Answer<ActivationResponse>(name, ActivationResponse.class) {
            @Override
            void onAnswer(ActivationResponse answer) {
                if (licenseManager.saveLicenseResponse(answer)) {
                    listener.onSuccess();
                } else {
                    listener.onError(0);
                }
            }

            @Override
            void onError(int errorCode) {
                listener.onError(errorCode);
            }
        };
    }

    private DeviceDetails deviceDetailsObject() {
        return new DeviceDetails(deviceIdProvider.getDeviceId(), licenseManager.getDeviceLabel());
    }

    private JsonElement deviceDetails() {
        return gson.toJsonTree(deviceDetailsObject());
    }

    private List<Pair<String, String>> headers() {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("User-Agent", appUtils.getClientInfo()));
        return headers;
    }

    /**
     * Reads one answer: a 2xx body as T goes to onAnswer; a refusal goes to onError with the
     * backend's error code (ErrorResult.errorCode when it is a number, else 0); a call that failed
     * or an unreadable body goes to onCallFailed, which reports 0 unless overridden. The body is read
     * on the HTTP client's thread, the answer delivered on the main thread.
     */
    private abstract class Answer<T> implements Callback {
        private final String name;
        private final Class<T> type;

        Answer(String name, Class<T> type) {
            this.name = name;
            this.type = type;
        }

        abstract void onAnswer(T answer);

        abstract void onError(int errorCode);

        void onCallFailed() {
            onError(0);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Logger.warn(name + ": request failed", e);
            mainThread.post(this::onCallFailed);
        }

        @Override
        public void onResponse(Call call, Response response) {
            Logger.infoMessage(name + ": response=" + response.code());
            T answer = null;
            ErrorResult error = null;
            try (ResponseBody body = response.body()) {
                String text = body != null ? body.string() : "";
                if (response.isSuccessful()) {
                    answer = gson.fromJson(text, type);
                } else {
                    error = gson.fromJson(text, ErrorResult.class);
                }
            } catch (IOException | RuntimeException e) {
                Logger.warn(name + ": unreadable answer", e);
            }
            final T read = answer;
            final int errorCode = errorCode(error);
            mainThread.post(() -> {
                if (response.isSuccessful()) {
                    if (read != null) {
                        onAnswer(read);
                    } else {
                        onCallFailed();
                    }
                } else {
                    onError(errorCode);
                }
            });
        }
    }

    private static int errorCode(ErrorResult error) {
        if (error == null || error.getErrorCode() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(error.getErrorCode().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
