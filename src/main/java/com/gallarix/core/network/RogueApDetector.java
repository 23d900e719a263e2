/*
 * Flags a rogue access point when the device is on a corporate Wi-Fi SSID but its external IP is
 * not one of the configured corporate IPs. detectRogueAp checks Wi-Fi connectivity and, on API
 * 27+, location permission and GPS. It then reads the SSID and compares it and the external IP
 * against two string sets from PersistenceManager. A detection returns true with a small JSON
 * built by buildRogueApJson. Every other outcome, including any exception, returns false with a
 * null detail string.
 */
package com.gallarix.core.network;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

import java.util.Set;

import j.a.a.c.StringUtils;

public class RogueApDetector {

    private final PersistenceManager settings;
    private final GeoLocationUtils geoLocationUtils;
    private final NetworkUtils networkUtils;
    private final WifiManager wifiManager;
    private final Utils utils;


    public RogueApDetector(PersistenceManager settings,
                           GeoLocationUtils geoLocationUtils,
                           NetworkUtils networkUtils,
                           WifiManager wifiManager,
                           Utils utils) {
        this.settings = settings;
        this.geoLocationUtils = geoLocationUtils;
        this.networkUtils = networkUtils;
        this.wifiManager = wifiManager;
        this.utils = utils;
    }


    public Pair<Boolean, String> detectRogueAp() {
        try {
            SdkLogger.info2("Running rogue ap detection");

            // we only need wifi to be connected
            if (!utils.isWifiConnected()) {
                SdkLogger.warning2("Wifi is not connected, skipping ap detection");
                return Pair.create(false, null);
            }

            // On API 27 and above both location permission and GPS must be available before the
            // SSID is read; below 27 neither is checked.
            if (utils.isAndroidVersionGreaterOrEqualTo(27)) {
                if (!geoLocationUtils.isPermissionGranted()) {
                    SdkLogger.warning2("no location permissions, skipping ap detection");
                    return Pair.create(false, null);
                }

                if( geoLocationUtils.isGpsOff() ){
                    SdkLogger.warning2("no gps, skipping ap detection");
                    return Pair.create(false, null);
                }
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            String wifiSsid = networkUtils.getConnectedWifiSsid(wifiInfo);
            SdkLogger.info2("found ssid: " + wifiSsid);
            Set<String> corpWifiSsids = this.settings.getStringSet(PersistenceManager.StringSettingKey.ROGUE_ACCESS_CORPORATE_SSIDS);

            // SSIDs outside the configured corporate set are never checked further, so an empty
            // set means detection never fires.
            if (corpWifiSsids.contains(wifiSsid)) {
                String ip = networkUtils.getExternalIp();
                SdkLogger.info2(String.format("got %s for ssid: %s", ip, wifiSsid));
                if (StringUtils.d(ip)) {
                    Set<String> corpWifiIps = this.settings.getStringSet(PersistenceManager.StringSettingKey.ROGUE_ACCESS_CORPORATE_EXTERNAL_IPS);

                    // For example, an SSID in the corporate set with an external IP missing from
                    // the IP set returns true with that IP and SSID as JSON; an IP in the set
                    // falls through to false.
                    if (!corpWifiIps.contains(ip)) {

                        SdkLogger.warning2("Rogue AP is detected");

                        return Pair.create(true, buildRogueApJson(ip, wifiSsid));
                    }
                } else {
                    SdkLogger.warning2("got empty or null ip");
                }
            }

        } catch (Exception ex) {
            // Exceptions are logged as warnings and fall through to the final false result, so
            // callers get no error detail.
            SdkLogger.warningWithCause("Error in rogue ap detection", ex);
        }

        return Pair.create(false, null);
    }


    /**
     * Produces a JSON object with exactly two string fields, ip and ssid.
     */
    private String buildRogueApJson(String ip, String ssid) {
        JsonObject json = new JsonObject();

        json.addProperty("ip", ip);
        json.addProperty("ssid", ssid);

        return json.toString();
    }

}
