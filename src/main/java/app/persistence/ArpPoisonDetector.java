/*
 * Detects a change in the gateway's hardware address on the current Wi‑Fi network by comparing a
 * fresh ARP reading with a stored one. checkArpPoison first requires a Wi‑Fi connection, location
 * permission on API 27 and later, and a COMPLETED supplicant state. collectArpData then builds an
 * ArpObservation from the BSSID, the SSID, the DHCP gateway and the gateway MAC read through
 * arpStore. The stored entry for that network is inserted, refreshed, deleted or compared. A
 * result of true, with a JSON report, comes only from a MAC change that is not explained by the
 * access point's own address or, outside high sensitivity, by a shared prefix. Record lifetime
 * comes from the ARP_RECORD_LIFETIME_MILLIS setting, which isRecent and clearOldRecords both read.
 */
package app.persistence;

import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.gallarix.core.gson.GsonHelper;

import app.model.ArpObservation;
import app.checks.NetworkCheck;
import app.conversion.AppInfo;
import app.conversion.ArpManager;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.log.Logger;
import org.apache.commons.lang3.StringUtils;

public class ArpPoisonDetector implements NetworkCheck {

    private final WifiManager wifiManager;
    private final AppInfo permissions;
    private final ArpManager arpStore;
    private final SecurityConfigStore settings;
    private final BaseCaptiveChecker wifiHelper;
    private final GsonHelper jsonSerializer;

    public ArpPoisonDetector(WifiManager wifiManager, AppInfo permissions, ArpManager arpStore,
                             SecurityConfigStore settings, BaseCaptiveChecker wifiHelper, GsonHelper jsonSerializer) {
        this.wifiManager = wifiManager;
        this.permissions = permissions;
        this.arpStore = arpStore;
        this.settings = settings;
        this.wifiHelper = wifiHelper;
        this.jsonSerializer = jsonSerializer;
    }

    /**
     * Returns null whenever a value is missing or equals the placeholder, so callers treat null as
     * "no usable reading" rather than as an error. An exception is logged and also ends in null.
     */
    private ArpObservation collectArpData(WifiInfo wifiInfo) {
        try {
            if (wifiInfo != null) {
                long now = System.currentTimeMillis();
                String bssid = wifiInfo.getBSSID();
                if (StringUtils.isEmpty(bssid)) {
                    Logger.info("empty bssid");
                    return null;
                }
                // placeholder address reported when the real one is hidden
                if ("02:00:00:00:00:00".equals(bssid)) {
                    Logger.info("bad arp ssid: " + bssid);
                    return null;
                }
                String ssid = wifiHelper.getSsid(wifiInfo);
                if (StringUtils.isEmpty(ssid)) {
                    Logger.info("empty ssid");
                    return null;
                }
                // The DHCP gateway is an int that arpStore turns into a string address, and that
                // string is the key for the ARP lookup that follows.
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                String gatewayIp = arpStore.formatIntAddress(dhcpInfo.gateway);
                String macAddress = arpStore.readMacFromArp(gatewayIp);
                if (StringUtils.isEmpty(macAddress)) {
                    Logger.info("empty mac");
                    return null;
                }
                if ("02:00:00:00:00:00".equals(macAddress)) {
                    Logger.info("bad arp mac: " + macAddress);
                    return null;
                }
                ArpObservation arpData = new ArpObservation(ssid, bssid, gatewayIp, macAddress, now);
                arpData.toString();
                return arpData;
            }
            Logger.info("connection info is null");
        } catch (Exception e) {
            Logger.error("Error collecting arp data", e);
        }
        return null;
    }

    /**
     * True only when the record's age is strictly below the lifetime. For example, with a lifetime
     * of 86,400,000 ms, a record 90,000,000 ms old gives false. A timestamp in the future gives a
     * negative diff and so counts as recent.
     */
    private boolean isRecent(long timestamp) {
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        long lifetime = settings.getLong(SecurityConfigStore.LongConfigKey.ARP_RECORD_LIFETIME_MILLIS);
        return lifetime > diff;
    }

    /**
     * Synchronized so that overlapping calls cannot interleave their find, insert and delete steps
     * on arpStore. Most exits return (false, null). A detection returns (true, report JSON), and
     * an exception returns false with permissions.describeError(e).
     */
    public synchronized Pair<Boolean, String> checkArpPoison() {
        Logger.debug("Starting arp check....");
        try {
            if (!wifiHelper.isOnWifi()) {
                Logger.debug("wifi not connected, no arp poison");
                return Pair.create(false, null);
            }
            // On API 27 and later the check ends here without location permission, because the
            // platform withholds Wi‑Fi identifiers from apps that lack it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !permissions.hasLocationPermission()) {
                Logger.debug("no location permissions, no arp poison");
                return Pair.create(false, null);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            SupplicantState state = wifiInfo.getSupplicantState();
            // Any state other than COMPLETED, such as a handshake still in progress, ends the
            // check with no result.
            if (!SupplicantState.COMPLETED.equals(state)) {
                Logger.debug(String.format("SupplicantState is %s, no arp poison", state.toString()));
                return Pair.create(false, null);
            }
            ArpObservation newArpData = collectArpData(wifiInfo);
            if (newArpData == null) {
                Logger.debug("No connection info, no arp poison");
                return Pair.create(false, null);
            }
            Logger.debug("current arp data: " + newArpData);
            // Lookup key is the triple of SSID, BSSID and gateway IP, so the same access point
            // with a different gateway address starts a new baseline.
            ArpObservation oldArpData = arpStore.findEntry(newArpData.getSsid(), newArpData.getBssid(), newArpData.getGatewayIp());
            if (oldArpData == null) {
                arpStore.insertEntry(newArpData);
                Logger.debug("new network, no arp poison");
                return Pair.create(false, null);
            }
            Logger.debug("previous arp data: " + oldArpData);
            // An expired baseline is deleted rather than compared, and the next call then stores a
            // fresh one as a new network.
            if (!isRecent(oldArpData.getLastUpdate())) {
                arpStore.deleteEntry(oldArpData);
                Logger.debug("previous record too old, no arp poison");
                return Pair.create(false, null);
            }
            String oldMacAddress = oldArpData.getGatewayMac();
            String newMacAddress = newArpData.getGatewayMac();
            // An empty stored MAC is a broken baseline and is deleted. An empty new MAC only skips
            // this round and keeps the baseline.
            if (StringUtils.isEmpty(oldMacAddress)) {
                arpStore.deleteEntry(oldArpData);
                Logger.info(String.format("Bad mac - old: %s new: %s, no arp poison", oldMacAddress, newMacAddress));
                return Pair.create(false, null);
            }
            if (StringUtils.isEmpty(newMacAddress)) {
                Logger.warn(String.format("Bad mac - old: %s new: %s, no arp poison", oldMacAddress, newMacAddress));
                return Pair.create(false, null);
            }
            // Matching MACs store the new observation, so the baseline carries the current
            // timestamp and does not expire while the network stays unchanged.
            if (oldMacAddress.equals(newMacAddress)) {
                arpStore.insertEntry(newArpData);
                Logger.debug(String.format("same mac old: %s new: %s , no arp poison", oldMacAddress, newMacAddress));
                return Pair.create(false, null);
            }
            // the gateway answers with the access point's own address
            if (oldArpData.getBssid().equals(newMacAddress)) {
                arpStore.insertEntry(newArpData);
                Logger.debug("ap is gw, no arp poison");
                return Pair.create(false, null);
            }
            // High sensitivity flags any MAC change. Otherwise a change that
            // arpStore.matchesPrefix accepts passes, and in that case the baseline is not
            // rewritten.
            if (settings.getBoolean(SecurityConfigStore.BooleanConfigKey.IS_ARP_HIGH_SENSITIVITY)) {
                Logger.debug("skipping vendor check");
            } else {
                boolean samePrefix = arpStore.matchesPrefix(oldMacAddress, newMacAddress);
                if (samePrefix) {
                    Logger.debug(String.format("same vendor old: %s new: %s , no arp poison", oldMacAddress, newMacAddress));
                    return Pair.create(false, null);
                }
            }
            // Both observations are serialized to JSON strings and added as string properties, so
            // newArpData and oldArpData are nested strings rather than objects. The baseline is
            // left unchanged, so later calls keep flagging until it expires or the MAC returns to
            // its old value.
            JsonObject json = new JsonObject();
            json.add("WifiDetails", wifiHelper.buildWifiData(wifiInfo));
            String newArpJson = jsonSerializer.toJson(newArpData);
            json.addProperty("newArpData", newArpJson);
            String oldArpJson = jsonSerializer.toJson(oldArpData);
            json.addProperty("oldArpData", oldArpJson);
            Logger.info("ARP attack is detected:\n" + json);
            return Pair.create(true, json.toString());
        } catch (Exception e) {
            Logger.error("Error while checking arp poison", e);
            return Pair.create(false, permissions.describeError(e));
        }
    }

    /**
     * Passes the cutoff now minus lifetime to arpStore. For example, at now 100,000 with a
     * lifetime of 30,000, the cutoff is 70,000.
     */
    @Override
    public void clearOldRecords() {
        long now = System.currentTimeMillis();
        long lifetime = settings.getLong(SecurityConfigStore.LongConfigKey.ARP_RECORD_LIFETIME_MILLIS);
        long timestamp = now - lifetime;
        arpStore.removeOldRecords(timestamp);
    }
}
