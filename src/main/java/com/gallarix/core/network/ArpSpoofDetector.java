package com.gallarix.core.network;

import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.gallarix.core.common.utils.ArpUtils;
import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.clearjobs.DataClearer;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.shared.model.ArpRecord;

import j.a.a.c.StringUtils;

/**
 * Detects a change of the gateway MAC on the connected Wi-Fi by comparing it with a stored
 * ArpRecord for the same SSID, BSSID and gateway IP. As a DataClearer it also purges records older
 * than the configured lifetime.
 */
public class ArpSpoofDetector implements DataClearer {

    private WifiManager wifiManager;
    private Utils utils;
    private ArpUtils arpUtils;
    private PersistenceManager settings;
    private NetworkUtils networkUtils;
    private GsonConverter recordFormatter;
    private GeoLocationUtils geoLocationUtils;


    public ArpSpoofDetector(WifiManager wifiManager, Utils utils, ArpUtils arpUtils, PersistenceManager settings,
                            NetworkUtils networkUtils, GsonConverter recordFormatter,
                            GeoLocationUtils geoLocationUtils) {
        this.wifiManager = wifiManager;
        this.utils = utils;
        this.arpUtils = arpUtils;
        this.settings = settings;
        this.networkUtils = networkUtils;
        this.recordFormatter = recordFormatter;
        this.geoLocationUtils = geoLocationUtils;
    }


    /**
     * A record is fresh while less than the lifetime has passed since lastSeen; at exactly the
     * lifetime it is stale. E.g. lifetime 3600000 with lastSeen 10 minutes ago gives passedTime
     * 600000, so fresh. A clock set backwards gives a negative passedTime, which counts as fresh
     * for any non-negative lifetime.
     */
    private boolean isRecordFresh(long lastSeen) {
        long passedTime = System.currentTimeMillis() - lastSeen;
        return settings.getArpRecordLifetimeMillis() > passedTime;
    }


    // This method should return true if wifi is connected and there is a detected change in ARP's data,
    // and otherwise return false
    public synchronized Pair<Boolean, String> checkArpPoison() {
        // The first value is true only for a detected attack. The second holds the JSON details on
        // detection, the short cause of an exception, or null otherwise. Synchronized so the find,
        // add and remove steps of concurrent checks on this instance don't interleave.
        SdkLogger.info2("Starting arp check....");

        try {
            // we don't want to process anything if wifi is not connected
            if (!utils.isWifiConnected()) {
                SdkLogger.info2("wifi not connected, no arp poison");
                return Pair.create(false, null);
            }

            // From API level 27 the check needs the location permission; without it the run ends
            // as no poison rather than failing.
            if( utils.isAndroidVersionGreaterOrEqualTo(27) && !geoLocationUtils.isPermissionGranted() ){
                SdkLogger.info2("no location permissions, no arp poison");
                return Pair.create(false, null);
            }

            // Get the current connection info
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            SupplicantState supState = connectionInfo.getSupplicantState();
            // Only a COMPLETED supplicant state is checked. A null connection info throws on the
            // line above and lands in the catch below.
            if (!SupplicantState.COMPLETED.equals(supState)) {
                SdkLogger.info2(String.format("SupplicantState is %s, no arp poison", supState.toString()));
                return Pair.create(false, null);
            }

            // get the arp data of the current network
            ArpRecord currentArpData = collectArpRecord(connectionInfo);
            if (currentArpData == null) {
                SdkLogger.info2("No connection info, no arp poison");
                return Pair.create(false, null);
            }
            SdkLogger.info2("current arp data: " + currentArpData.toString());

            ArpRecord oldArpRecord = arpUtils
                    .findRecord(currentArpData.getSsid(), currentArpData.getBssid(), currentArpData.getGatewayIp());

            if (oldArpRecord == null) {
                // there is no record related to current ssid/bssid on DB. Let's save it for the future
                // and assume there is no change in ARP.
                arpUtils.addRecord(currentArpData);
                SdkLogger.info2("new network, no arp poison");
                return Pair.create(false, null);
            }

            SdkLogger.info2("previous arp data: " + oldArpRecord.toString());
            // A stale record is removed but the current data is not stored, so the next check
            // treats this network as new and records a baseline then.
            if (!isRecordFresh(oldArpRecord.getLastUpdate())) {
                // Found the record related to current ssid/bssid but it's not fresh so we will remove it
                arpUtils.removeRecord(oldArpRecord);
                SdkLogger.info2("previous record too old, no arp poison");
                return Pair.create(false, null);
            }

            String oldGatewayMac = oldArpRecord.getGatewayMac();
            String newGatewayMac = currentArpData.getGatewayMac();

            // An unusable stored MAC drops the baseline the same way; the current data is again
            // not stored in this run.
            if( StringUtils.c(oldGatewayMac) ){
                arpUtils.removeRecord(oldArpRecord);
                SdkLogger.warning2(String.format("Bad mac - old: %s new: %s, no arp poison", oldGatewayMac, newGatewayMac));
                return Pair.create(false, null);
            }

            // An unusable current MAC leaves the stored record untouched, so the baseline survives
            // a bad read.
            if( StringUtils.c(newGatewayMac) ){
                SdkLogger.error(String.format("Bad mac - old: %s new: %s, no arp poison", oldGatewayMac, newGatewayMac));
                return Pair.create(false, null);
            }

            if (oldGatewayMac.equals(newGatewayMac)) {
                // Found fresh record but mac is not changed so let's accept the scanned data,
                // which will renew the last update date, and assume no arp poison
                arpUtils.addRecord(currentArpData);
                SdkLogger
                        .info2(String.format("same mac old: %s new: %s , no arp poison", oldGatewayMac, newGatewayMac));
                return Pair.create(false, null);
            }

            // Compares the new gateway MAC with the stored BSSID; a match stores the current data
            // as the new baseline.
            if (oldArpRecord.getBssid().equals(newGatewayMac)) {
                // bssid can have the same gw mac as that of the gateway
                arpUtils.addRecord(currentArpData);
                SdkLogger.info2("ap is gw, no arp poison");
                return Pair.create(false, null);
            }

            // run vendor check for newly recorded mac and last recorded one. If both of them has same vendor,
            // assume there is no arp poison. Otherwise assume there is an arp attack.
            if (settings.isArpHighSensitivity()) {
                SdkLogger.info2("skipping vendor check");
            } else if (arpUtils.hasSameVendor(oldGatewayMac, newGatewayMac)) {
                SdkLogger
                        .info2(String.format("same vendor old: %s new: %s , no arp poison", oldGatewayMac, newGatewayMac));
                return Pair.create(false, null);
            }

            // Different vendors -> ARP attack
            JsonObject details = new JsonObject();
            JsonObject wifiDetails = networkUtils.wifiInfoToJson(connectionInfo);
            details.add("WifiDetails", wifiDetails);

            // Both records are embedded as JSON strings, not nested objects, next to the nested
            // WifiDetails object.
            String currentArpDataJson = recordFormatter.toJson(currentArpData);
            details.addProperty("newArpData", currentArpDataJson);

            String oldArpDataJson = recordFormatter.toJson(oldArpRecord);
            details.addProperty("oldArpData", oldArpDataJson);
            SdkLogger.warning2("ARP attack is detected:\n" + details.toString());
            return Pair.create(true, details.toString());
        } catch (Exception ex) {
            // There may be any problem with device but we will not let it harms our comprehensive
            // detection flow
            SdkLogger.errorWithCause("Error while checking arp poison", ex);
            // Any failure reports no attack but passes the short root cause as the second value,
            // so callers can tell an error from a clean result.
            return Pair.create(false, utils.getShortRootCauseMessage(ex));
        }

    }

    // get current arp data
    private ArpRecord collectArpRecord(WifiInfo wifiInfo) {
        // Builds a record stamped with the current time. Returns null if the BSSID, SSID or
        // gateway MAC is unusable, or on any exception, e.g. missing DHCP info.
        try {
            if (wifiInfo != null) {
                ArpRecord arpRecord = new ArpRecord();

                arpRecord.setLastUpdate(System.currentTimeMillis());

                String bssid = wifiInfo.getBSSID();
                if (StringUtils.c(bssid)) {
                    SdkLogger.warning2("empty bssid");
                    return null;
                }

                // This fixed value is rejected like an empty BSSID, so no record is ever stored
                // under it.
                if ("02:00:00:00:00:00".equals(bssid)) {
                    SdkLogger.warning2("bad arp ssid: 02:00:00:00:00:00");
                    return null;
                }

                arpRecord.setBssid(bssid);

                // Get the connected WIFI SSID
                String ssid = networkUtils.getConnectedWifiSsid(wifiInfo);
                if (StringUtils.c(ssid)) {
                    SdkLogger.warning2("empty ssid");
                    return null;
                }
                arpRecord.setSsid(ssid);

                // get dhcp info
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                // dhcpInfo.gateway is an int address; the formatted string is both stored and used
                // to resolve the MAC below.
                String gatewayIp = arpUtils.formatIP(dhcpInfo.gateway);

                // set gateway ip for SSID
                arpRecord.setGatewayIp(gatewayIp);

                // set gateway mac address for bssid
                String gatewayMac = arpUtils.getMAC(gatewayIp);
                if (StringUtils.c(gatewayMac)) {
                    SdkLogger.warning2("empty mac");
                    return null;
                }

                // The same fixed value is rejected for the gateway MAC.
                if ("02:00:00:00:00:00".equals(gatewayMac)) {
                    SdkLogger.warning2("bad arp mac: 02:00:00:00:00:00");
                    return null;
                }
                arpRecord.setGatewayMac(gatewayMac);

                SdkLogger.verbose2("arp record:", arpRecord);

                return arpRecord;
            } else {
                SdkLogger.warning2("connection info is null");
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error collecting arp data", e);
        }

        return null;
    }


    @Override
    public void clearData() {
        // E.g. lifetime 86400000 at now 90000000 gives threshold 3600000, removing records last
        // updated before it.
        long threshold = System.currentTimeMillis() - settings.getArpRecordLifetimeMillis();
        arpUtils.removeOldRecodes(threshold);
    }

}
