package app.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.velrino.zonealarm.mobilesecurity.BuildFlags;

import app.log.Logger;
import app.prefs.PreferenceKeys;

/**
 * Install attribution: on the first launch it reads the Play install referrer once and keeps the
 * registration key ("regKey") found in it, so the subscribe screen can offer it. The key is
 * dropped once the device is registered.
 */
public class AnalyticsClient {
    private final Context context;
    private final SharedPreferences preferences;

    public AnalyticsClient(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public void start() {
        if (!BuildFlags.featureBeta) {
            Logger.infoMessage("Didn't initialize IR - IR registration isn't supported by vendor");
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK carries a referrer; the other codes are logged and the connection is
                // closed, so a referrer is looked for once per start.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        handleReferrer(client.getInstallReferrer().getInstallReferrer());
                    } catch (RemoteException | IllegalStateException e) {
                        Logger.error("Error reading the install referrer", e);
                    }
                } else {
                    Logger.infoMessage("Install referrer unavailable (response " + responseCode + ")");
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.infoMessage("Install referrer service disconnected");
            }
        });
    }

    /**
     * Keeps the value of the referrer's regKey parameter, e.g. "utm_source=x&regKey=ABC" keeps
     * "ABC". The referrer is URL-decoded as a whole before it is split, so an encoded referrer
     * ("utm_source%3Dx%26regKey%3DABC") gives the same key. A referrer without one stores nothing.
     */
    void handleReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            Logger.infoMessage("No install referrer found");
            return;
        }
        String regKey = null;
        for (String param : Uri.decode(referrer).split("&")) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2 && keyValue[0].equals("regKey")) {
                regKey = keyValue[1];
            }
        }
        if (regKey == null) {
            Logger.infoMessage("No registration key in the install referrer");
            return;
        }
        Logger.infoMessage("Found a registration key in the install referrer");
        preferences.edit().putString(PreferenceKeys.activationCodeFromInstallKey, regKey).commit();
    }

    /**
     * The stored registration key, or null when the install referrer carried none.
     */
    public String getReferrerCode() {
        return preferences.getString(PreferenceKeys.activationCodeFromInstallKey, null);
    }

    public void onRegistered() {
        preferences.edit().remove(PreferenceKeys.activationCodeFromInstallKey).commit();
    }
}
