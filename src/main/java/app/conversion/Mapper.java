package app.conversion;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.core.wifi.WifiNetworkId;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.StringUtils;

import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import logging.LogCategory;
import logging.Logger;

/**
 * The rogue access point check of the network scan: the wifi in use carries the name of a network
 * connected before, but its access point comes from another vendor (another MAC prefix) than every
 * access point that network had - the mark of an access point set up to impersonate it.
 */
public class Mapper {
    /**
     * Whether the SSL stripping check first makes sure cleartext traffic to the probe host is
     * allowed (Android P and later block it by default).
     */
    private static volatile boolean cleartextCheckEnabled = true;

    private final SecurityConfigStore settings;
    private final BaseCaptiveChecker wifiHelper;
    private final WifiManager wifiManager;

    public Mapper(SecurityConfigStore settings, BaseCaptiveChecker wifiHelper, WifiManager wifiManager) {
        this.settings = settings;
        this.wifiHelper = wifiHelper;
        this.wifiManager = wifiManager;
    }

    public static boolean isCleartextCheckEnabled() {
        return cleartextCheckEnabled;
    }

    /**
     * Fills the record in place: detected with the networks' details as extra, or left as it was
     * when the check is off, there is no wifi or the network is new.
     */
    public void checkRogueAccessPoint(PropertyRecord record) {
        if (!settings.getBoolean(SecurityConfigStore.BooleanConfigKey.SCAN_ROGUE_ACCESS_POINT) || !wifiHelper.isOnWifi()) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiHelper.getSsid(wifiInfo);
        String bssid = wifiInfo != null ? wifiInfo.getBSSID() : null;
        if (StringUtils.isEmpty(ssid) || StringUtils.isEmpty(bssid) || bssid.length() < 8) {
            return;
        }
        String knownBssid = null;
        for (WifiNetworkId known : wifiHelper.getWifiHistory()) {
            if (!ssid.equals(known.getSsid()) || known.getBssid() == null) {
                continue;
            }
            if (known.getBssid().regionMatches(true, 0, bssid, 0, 8)) {
                // an access point of the same vendor: the network is its own
                return;
            }
            knownBssid = known.getBssid();
        }
        if (knownBssid != null) {
            JsonObject extra = new JsonObject();
            extra.addProperty("SSID", ssid);
            extra.addProperty("BSSID", bssid);
            extra.addProperty("KnownBSSID", knownBssid);
            record.setDetected(true);
            record.setExtra(extra.toString());
            Logger.warn(LogCategory.MITM_DETECTION, "Rogue access point for " + ssid);
        }
    }
}
