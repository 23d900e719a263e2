/*
 * Connects to the Play install referrer service, reads the referrer once the service reports OK,
 * and pulls a regKey value out of it. connect() builds and keeps the state listener. Each setup
 * result then decides whether onInstallEvent reads the details, the connection is closed, or
 * startConnection runs again with the same listener. The read passes the referrer string to
 * handleReferrer, which stores any regKey in the shared preferences, tells the
 * SubscriptionController, and then broadcasts an action that the manager's ReferrerReceiver
 * listens for. connect() must be called before any retry, since retryConnection reuses the
 * listener it creates.
 */
package com.velrino.zonealarm.mobilesecurity.installreferrer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

public class InstallReferrerConnection {

    private static final String TAG = "b";

    private InstallReferrerClient client;
    SubscriptionController registrationPolicy;
    Context context;
    SharedPreferences preferences;

    /**
     * Null until connect() runs; both retry paths pass this same object back to startConnection.
     */
    private InstallReferrerStateListener stateListener;

    public InstallReferrerConnection(InstallReferrerClient client, SubscriptionController registrationPolicy, Context context, SharedPreferences preferences) {
        this.client = client;
        this.registrationPolicy = registrationPolicy;
        this.context = context;
        this.preferences = preferences;
    }

    // region Callbacks

    private void onInstallEvent() {
        AppLogger.info(TAG + "onInstallEventHappened - start");
        try {
            // getInstallReferrer can throw RemoteException or IllegalStateException. Either one is
            // reported and logged, handleReferrer is skipped, and so no broadcast is sent for that
            // attempt.
            ReferrerDetails response = client.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            AppLogger.info(TAG + "onInstallEventHappened - referrerUrl = " + referrerUrl);
            // The click and install-begin times are in seconds and, with the instant flag, are
            // only logged; only the referrer string is passed on.
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            AppLogger.info(TAG + "onInstallEventHappened - referrerClickTime = " + referrerClickTime);
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            AppLogger.info(TAG + "onInstallEventHappened - appInstallTime = " + appInstallTime);
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            AppLogger.info(TAG + "onInstallEventHappened - instantExperienceLaunched = " + instantExperienceLaunched);

            handleReferrer(referrerUrl);
        } catch (RemoteException e) {
            AppUtils2.reportMessage("Error on onInstallEventHappened (1): " + e.getMessage());
            AppLogger.error("Error on onInstallEventHappened (1): ", e);
        } catch (IllegalStateException e) {
            AppUtils2.reportMessage("Error on onInstallEventHappened (2): " + e.getMessage());
            AppLogger.error("Error on onInstallEventHappened (2): ", e);
        } finally {
            // Runs after success and after either caught exception, so each read attempt ends the
            // service connection.
            closeConnection();
        }
    }

    // endregion

    // region Connection'y Functions

    public void connect() {
        // The listener is kept so retryConnection() reconnects with the same callbacks.
        // Disconnected results reconnect at once. Unavailable, developer-error and
        // FEATURE_NOT_SUPPORTED end the flow without a broadcast.
        stateListener = new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerServiceDisconnected() {
                AppLogger.info(TAG + "onInstallReferrerServiceDisconnected - start");
                retryConnection();
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Response codes not listed here fall through the switch and do nothing.
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        AppLogger.info(TAG + "InstallReferrerResponse.OK - event");
                        // OK is the only path that reads the referrer, and so the only one that
                        // can lead to the waiting-receiver broadcast.
                        onInstallEvent();
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        AppLogger.info(TAG + "InstallReferrerResponse.SERVICE_UNAVAILABLE - event");
                        closeConnection();
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        AppLogger.info(TAG + "InstallReferrerResponse.FEATURE_NOT_SUPPORTED - event");
                        break;
                    case InstallReferrerResponse.DEVELOPER_ERROR:
                        AppLogger.info(TAG + "InstallReferrerResponse.DEVELOPER_ERROR - event");
                        closeConnection();
                        break;
                    case InstallReferrerResponse.SERVICE_DISCONNECTED:
                        AppLogger.info(TAG + "InstallReferrerResponse.SERVICE_DISCONNECTED - event");
                        retryConnection();
                        break;
                }
            }
        };
        // Setup is asynchronous: the result arrives later through onInstallReferrerSetupFinished,
        // so connect() returns before any referrer is read.
        this.client.startConnection(this.stateListener);
    }

    private void retryConnection() {
        AppLogger.info(TAG + "retryServiceConnection - start");
        // Retries at once, with no delay and no attempt counter.
        client.startConnection(stateListener);
    }

    private void closeConnection() {
        AppLogger.info(TAG + "onInstallEventHappened - closeConnection start");
        // Reached when a regKey was found, after the referrer read ends, and when setup fails.
        client.endConnection();
    }

    // endregion

    private void handleReferrer(String referrer) {
        // The whole referrer is URL-decoded before splitting, so an encoded '&' or '=' inside a
        // value also splits it. Example: "utm_source=x&regKey=ABC" stores "ABC".
        boolean regKeyFound = false;

        // the referrer may be null or empty
        if (!TextUtils.isEmpty(referrer)) {
            String uDecResid = AppUtils2.urlDecode(referrer);
            String[] params = uDecResid.split("&");
            if (params != null && params.length > 0) {
                for (String param : params) {
                    // split drops trailing empty strings, so "regKey=" gives one part and
                    // "regKey=a=b" gives three; both fail the length check and are skipped.
                    String[] paramKeyValue = param.split("=");
                    if (paramKeyValue != null && paramKeyValue.length == 2) {
                        String paramKey = paramKeyValue[0];
                        String paramValue = paramKeyValue[1];
                        // The key match is exact and case-sensitive. The loop has no break, so
                        // with "regKey=A&regKey=B" both values are stored in turn, B last, and the
                        // policy call and closeConnection run once per match.
                        if (paramKey.equals("regKey")) {
                            AppLogger.info(TAG + "doesInstallReferrerEvent, Found regKey!!");
                            regKeyFound = true;
                            // Stored with commit, a synchronous write, before the broadcast below,
                            // so the receiver's tryRegister finds the value through
                            // getStoredReferrer.
                            storeReferrer(paramValue);
                            registrationPolicy.handleReferrer(context, client);
                            closeConnection();
                        }
                    }
                }
                if (!regKeyFound) {
                    AppLogger.info(TAG + "doesInstallReferrerEvent, No key found");
                }
            } else {
                AppLogger.info(TAG + "doesInstallReferrerEvent, No params found in referrer");
            }
        } else {
            AppLogger.info(TAG + "doesInstallReferrerEvent, No referrer found");
        }
        // Sent whether or not a regKey was found. The action string matches the IntentFilter that
        // InstallReferrerManager.start registers, and ACTION_FIELD 1 is the value ReferrerReceiver
        // checks before calling tryRegister.
        Intent resultIntent = new Intent("com.velrino.zonealarm.mobilesecurity.installreferrer.INTENT_ACTION_FOR_WAITING_RECEIVER");
        resultIntent.putExtra("com.velrino.zonealarm.mobilesecurity.installreferrer.ACTION_FIELD", 1);
        context.sendBroadcast(resultIntent);
    }

    /**
     * Overwrites any earlier value under activationCodeKey, the key that InstallReferrerManager
     * reads and clears.
     */
    public void storeReferrer(String referrer) {
        preferences.edit().putString(PrefKeys.activationCodeKey, referrer).commit();
    }
}
