package heartbeat;

import client.api.ApiClient;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import logging.LogCategory;
import logging.Logger;

/**
 * Sends the SDK's keep-alive to the backend and records when it last went out.
 */
public class KeepAliveHandler {

    private final ApiClient apiClient;
    private final SdkPreferences preferences;

    public KeepAliveHandler(ApiClient apiClient, SdkPreferences preferences) {
        this.apiClient = apiClient;
        this.preferences = preferences;
    }

    /**
     * The time is stored only after the request returns without throwing; a failure is logged and
     * reported as false.
     */
    public boolean sendKeepAlive() {
        Logger.info(LogCategory.NETWORK, "Sending keep alive request");
        try {
            apiClient.keepAlive();
            preferences.putLong(SdkPreferences.LongKey.LAST_KEEP_ALIVE_SENT, System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            Logger.error(LogCategory.NETWORK, "Keep alive request failed", e);
        }
        return false;
    }
}
