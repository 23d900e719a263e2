package api;

import com.velrino.za.licensing.model.ActivationRequest;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.za.licensing.model.SmsOtpRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The licence backend (base URL from c5.BaseUrlStore). Retrofit generates the implementation
 * (AppModule.provideSecondApiService). Both calls answer with a RateLimit header on throttling.
 */
public interface SecondApiService {

    /**
     * Activates the licence of an SMS-verified number; the token is the one-time password.
     */
    @POST("v2/activate")
    Call<ActivationResponse> activate(@Body ActivationRequest request,
                                      @Header("X-Activation-Token") String token,
                                      @Header("User-Agent") String userAgent);

    /**
     * Asks the backend to send a one-time password by SMS to the request's number.
     */
    @POST("v2/request-sms-otp")
    Call<Void> requestSmsOtp(@Body SmsOtpRequest request, @Header("User-Agent") String userAgent);

    /**
     * Seconds to wait from a RateLimit header: a plain number of seconds ("45"), or the reset
     * parameter of a structured value ("limit=5, remaining=0, reset=45"). 0 when there is none.
     */
    static int parseRateLimit(String rateLimit) {
        for (String part : rateLimit.split("[,;]")) {
            String value = part.trim();
            int eq = value.indexOf('=');
            if (eq >= 0) {
                String name = value.substring(0, eq).trim();
                if (!name.equals("reset") && !name.equals("t")) {
                    continue;
                }
                value = value.substring(eq + 1).trim();
            }
            try {
                return Math.max(0, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                // not a number of seconds: try the next part
            }
        }
        return 0;
    }
}
