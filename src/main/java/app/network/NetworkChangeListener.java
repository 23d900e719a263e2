package app.network;

import app.events.SecurityConfigStore;
import logging.LogCategory;
import logging.Logger;

/**
 * Told the outcome of the network scan for the wifi in use; a network found under attack (its
 * certificates replaced or stripped) is counted once per scan.
 */
public class NetworkChangeListener {
    private final SecurityConfigStore settings;

    public NetworkChangeListener(SecurityConfigStore settings) {
        this.settings = settings;
    }

    public void onPropertyChanged(String ssid, boolean underAttack) {
        Logger.log(LogCategory.MITM_DETECTION, "Network scan result for " + ssid + ": attacked=" + underAttack);
        if (underAttack) {
            int attacks = settings.getInt(SecurityConfigStore.IntConfigKey.WIFI_NETWORK_ATTACK_COUNT);
            settings.putInt(SecurityConfigStore.IntConfigKey.WIFI_NETWORK_ATTACK_COUNT, attacks + 1);
        }
    }
}
