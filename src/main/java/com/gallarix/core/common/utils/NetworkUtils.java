/*
 * Detects captive portals and tampering on the current network by fetching a probe page, following
 * its redirect chain and comparing the final page with a known hash and a set of tokens. The
 * outcome is held in a CaptiveResult, and a per-BSSID cache of check times decides when the
 * automatic check may run again. updateConnectionChange and resetCurrentBssidTime mark a network
 * as due, and each finished chain stores either a timestamp or a due marker. It also gathers
 * gateway, VPN, Wi-Fi, location and certificate details into Gson objects, decides by transport
 * type whether a MITM check applies, and hands out HTTP clients through injected providers.
 */
package com.gallarix.core.common.utils;

import javax.inject.Provider;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.common.http.HttpResponseAdapter;
import com.gallarix.core.common.http.IHttpResponse;
import com.gallarix.core.common.http.InsecureHttpClient;
import com.gallarix.core.common.http.MtpHttpClient;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.model.IExternalMitmSite;
import com.gallarix.core.shared.model.DeviceProperty;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Network Helper Class.
 */
public class NetworkUtils implements INetworkUtils {
    /**
     * Fallback used when no BSSID can be read and when reading the MAC address throws. All
     * networks without a readable BSSID therefore share this one cache key.
     */
    public static final String BAD_BSSID = "02:00:00:00:00:00";
    /**
     * Upper bound on requests in a single redirect chain: the loop in isCaptiveNetwork stops after
     * 21 fetches even when another redirect target is still present.
     */
    private static final int MAX_REDIRECTS_COUNT = 21;
    /**
     * Probe page with a known, fixed content. The automatic check appends a time query to it, so
     * each request URL is distinct.
     */
    private static final String mCaptiveCheckUrl = "http://captiveprobe.mitmcheck.example/wookie2.html";
    // Tokens served by the check page. A page that differs from the expected one but still
    // contains any of them has been tampered with rather than replaced by a captive portal.
    private static final String CAPTIVE_SCRIPT = "ZnVuY3Rpb24gYSgpe2FsZXJ0KCdMb3JlbSBpcHN1bSBkb2xvciBzaXQgYW1ldCwgY29uc2VjdGV0dXIgYWRpcGlzY2luZyBlbGl0LCBzZWQgZG8gZWl1c21vZCB0ZW1wb3IgaW5jaWRpZHVudCB1dCBsYWJvcmUgZXQgZG9sb3JlIG1hZ25hIGFsaXF1YS4gVXQgZW5pbSBhZCBtaW5pbSB2ZW5pYW0sIHF1aXMgbm9zdHJ1ZCBleGVyY2l0YXRpb24gdWxsYW1jbyBsYWJvcmlzIG5pc2kgdXQgYWxpcXVpcCBleCBlYSBjb21tb2RvIGNvbnNlcXVhdC4gRHVpcyBhdXRlIGlydXJlIGRvbG9yIGluIHJlcHJlaGVuZGVyaXQgaW4gdm9sdXB0YXRlIHZlbGl0IGVzc2UgY2lsbHVtIGRvbG9yZSBldSBmdWdpYXQgbnVsbGEgcGFyaWF0dXIuIEV4Y2VwdGV1ciBzaW50IG9jY2FlY2F0IGN1cGlkYXRhdCBub24gcHJvaWRlbnQsIHN1bnQgaW4gY3VscGEgcXVpIG9mZmljaWEgZGVzZXJ1bnQgbW9sbGl0IGFuaW0gaWQgZXN0IGxhYm9ydW0uJyl9Ow==";
    private static final String CAPTIVE_DIV = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.";
    private static final String CAPTIVE_COMMENT = "Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.";
    /**
     * Compared against mCommonUtils.sha256 of the fetched page; a match means the page arrived
     * unchanged.
     */
    private static final String CAPTIVE_TEST_RESPONSE_HASH = "d0a27314564b4e9ac19f7ca4531813e2906c836aad66455b3a7afff8fc84ed61";
    /**
     * The constants from here down are property names in the JSON built by the connection-data
     * methods.
     */
    private static final String REDIRECT_URLS = "redirectURLs";
    private static final String TAMPERED = "tampered";
    private static final String MITM_DEFAULT_GATEWAY_IP = "mitmDefaultGatewayIP";
    private static final String WIFI_DEFAULT_GATEWAY_IP = "wifiDefaultGatewayIP";
    private static final String IS_ARP_POISONING = "isArpPoisoning";
    private static final String PAGE_CONTENT = "pageContent";
    private static final String CONNECTION_DATA = "ConnectionData";
    private static final String IS_VPN = "isVPN";
    /**
     * Maps a BSSID to the time of its last non-captive check. A null value, or a missing key,
     * means a check is due.
     */
    protected Map<String, Long> mNetworkConnectionsCache;
    CommonUtils mCommonUtils;
    WifiManager mWifiManager;
    ArpUtils mArpUtils;
    ConnectivityManager mConnectivityManager;
    BasicThreatDao mBasicThreatDao;
    GeoLocationUtils mGeoLocationUtils;
    PersistenceManager mPersistenceManager;
    FeatureFlagHandler mFeatureFlagHandler;
    private Provider<OkHttpClient.Builder> builderProvider;
    /**
     * get() is called once per hop, so every request in a redirect chain asks the provider for a
     * client.
     */
    private final Provider<InsecureHttpClient> mInsecureMtpHttpClientProvider;
    private Provider<MtpHttpClient> mSecuredHttpClientProvider;
    private Provider<ITrackerUtils> mCrashTrackerUtilsProvider;

    /**
     * Collaborators are only stored here; no network or system calls happen until a method runs.
     */
    public NetworkUtils(
            Provider<MtpHttpClient> securedHttpClientProvider,
            Provider<InsecureHttpClient> mtpHttpClientProvider,
            WifiManager wifiManager,
            CommonUtils commonUtils,
            ArpUtils arpUtils,
            ConnectivityManager connectivityManager,
            BasicThreatDao basicThreatDao,
            GeoLocationUtils geoLocationUtils,
            PersistenceManager persistenceManager,
            FeatureFlagHandler featureFlagHandler,
            Provider<ITrackerUtils> crashTrackerUtilsProvider,
            Provider<OkHttpClient.Builder> builderProvider) {
        super();
        this.builderProvider = builderProvider;
        this.mSecuredHttpClientProvider = securedHttpClientProvider;
        this.mInsecureMtpHttpClientProvider = mtpHttpClientProvider;
        mWifiManager = wifiManager;
        mCommonUtils = commonUtils;
        mArpUtils = arpUtils;
        mConnectivityManager = connectivityManager;
        mBasicThreatDao = basicThreatDao;
        mGeoLocationUtils = geoLocationUtils;
        mPersistenceManager = persistenceManager;
        mFeatureFlagHandler = featureFlagHandler;
        mNetworkConnectionsCache = new HashMap<>();
        mCrashTrackerUtilsProvider = crashTrackerUtilsProvider;
    }

    private void addBasicConnectionData(JsonObject connectionData) {
        String defaultGatewayIp = mPersistenceManager.getWifiDefaultGatewayIp();
        connectionData.addProperty(WIFI_DEFAULT_GATEWAY_IP, defaultGatewayIp);
        String mitmDefaultGatewayIP = getDefaultGatewayIP();
        connectionData.addProperty(MITM_DEFAULT_GATEWAY_IP, mitmDefaultGatewayIP);
        connectionData.addProperty(IS_ARP_POISONING, !defaultGatewayIp.equals(mitmDefaultGatewayIP));
        connectionData.addProperty(IS_VPN, isVpnConnected());
    }

    /**
     * Cellular counts only when the persisted mobile-check setting is on. Wi-Fi or Bluetooth
     * transport is enough on its own, so a cellular network with the setting off still passes if
     * it also reports Wi-Fi transport.
     */
    private boolean canCheckMitmAPI28() {
        Network currentNetwork = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(currentNetwork);
        if (networkCapabilities != null) {
            Logger.debug("Current network info - " + networkCapabilities.toString());
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && mPersistenceManager.isMobileNetworkCheckEnabled())
                return true;
            else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                return true;
        } else
            Logger.debug("network capabilities is null");
        return false;
    }

    /**
     * Same policy as canCheckMitmAPI28, but built on the legacy NetworkInfo type. A disconnected
     * network, or any type other than mobile, Wi-Fi or Bluetooth, yields false.
     */
    private boolean canCheckMitmOld() {
        NetworkInfo currentNetwork = mConnectivityManager.getActiveNetworkInfo();

        if (currentNetwork != null && currentNetwork.isConnected()) {
            Logger.debug("Network type - " + currentNetwork.getTypeName());
            switch (currentNetwork.getType()) {
                // Mobile networks are checked only when the persisted setting allows it
                case ConnectivityManager.TYPE_MOBILE:
                    boolean connectionEnabled = mPersistenceManager.isMobileNetworkCheckEnabled();
                    return connectionEnabled;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return true;
            }

        } else {
            Logger.debug("Device is not connected to the network or activeNetworkInfo is null");
        }

        return false;
    }

    /**
     * Only a 3xx reply with a non-empty Location header starts a new chain. The chain starts at
     * that target, with originURL already first in the redirect list, so a 302 from A to B that
     * ends in a 200 records [A, B]. Any other reply, or any exception, returns null so the caller
     * falls back to inspecting the body.
     */
    private NetworkUtils.CaptiveResult checkCaptiveRedirect(IHttpResponse response, String originURL) {
        try {
            int responseCodeInt = response.code();
            if (300 <= responseCodeInt && responseCodeInt < 400) {
                List<String> location = response.headers().values("Location");
                // The header is looked up under both capitalisations; the lowercase name is tried
                // only when the first lookup is empty.
                if (CollectionUtils.isEmpty(location)) {
                    location = response.headers().values("location");
                }
                if (CollectionUtils.isNotEmpty(location)) {
                    String url = location.get(0);
                    Logger.info("Got url:", url);
                    if (StringUtils.isNotEmpty(url)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(originURL);
                        return isCaptiveNetwork(url, list);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("failed to get location from header", e);
        }
        return null;
    }

    /**
     * Never returns null or empty: a failed or empty read becomes BAD_BSSID, so the cache always
     * gets a usable key.
     */
    private String getConnectedWifiBssid() {
        String result = null;
        try {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                result = wifiInfo.getBSSID();
            }
        } catch (Exception e) {
            Logger.debug("getConnectedWifiBssid: got ex on get bssid", e);
        }
        if (StringUtils.isEmpty(result)) {
            Logger.warn("getConnectedWifiBssid: got empty bssid");
            result = BAD_BSSID;
        }
        return result;
    }

    /**
     * Returns an empty object when no location is available. If reading the location throws
     * partway, the fields read before the throw keep their values, the rest stay at -1 or "none",
     * and the object is still filled.
     */
    private JsonObject getGeoLocation() {
        JsonObject jsonObject = new JsonObject();
        double lat = -1, lon = -1;
        String provider = "none";
        long timeDelta = -1;
        float accuracy = -1;
        float bearing = -1;
        float speed = -1;
        JsonObject extras = new JsonObject();

        Location location = mGeoLocationUtils.getBestLocation();
        if (location != null) {
            try {
                lat = location.getLatitude();
                lon = location.getLongitude();
                // Age of the fix: the current time minus the fix time.
                timeDelta = System.currentTimeMillis() - location.getTime();
                accuracy = location.getAccuracy();
                bearing = location.getBearing();
                speed = location.getSpeed();
                provider = location.getProvider();

                Bundle bun = location.getExtras();
                if (bun != null) {
                    // Every non-null extra is stored through toString(), so values of any type
                    // become JSON strings.
                    for (String key : bun.keySet()) {
                        Object val = bun.get(key);
                        if (val != null) {
                            extras.addProperty(key, val.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.info("geo error", e);
            }

            jsonObject.addProperty("lat", lat);
            jsonObject.addProperty("long", lon);
            jsonObject.addProperty("timeDelta", timeDelta);
            jsonObject.addProperty("accuracy", accuracy);
            jsonObject.addProperty("bearing", bearing);
            jsonObject.addProperty("speed", speed);
            jsonObject.addProperty("provider", provider);
            jsonObject.add("extra", extras);
        }
        return jsonObject;
    }

    /**
     * Passes "Location" to the lookup, and retries with "location" only when the first value is
     * null or empty. A null or empty return is what ends the redirect loop.
     */
    private String getLocationURLFromHeader(Response response) {
        String location = response.e("Location");
        if (StringUtils.isEmpty(location)) {
            location = response.e("location");
        }
        return location;
    }

    /**
     * Falls back to toString() when the message is null or empty, so the type name at least is
     * reported. A null exception gives null.
     */
    private String getMessage(Exception e) {
        String message = null;
        if (e != null) {
            message = e.getMessage();
            if (!StringUtils.isNotEmpty(message)) {
                message = e.toString();
            }
        }
        return message;
    }

    /**
     * The check page is always served with the same content, so any difference in it is detected here.
     */
    private void isCaptiveContent(CaptiveResult result, String content) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The content is recorded before any checks, so even empty or unchanged pages appear in
        // pageContent.
        result.setPageContent(content);
        if (StringUtils.isEmpty(content)) {
            Logger.debug("The content is empty");

            // An empty body counts as a network error and sets captive to false, overriding any
            // earlier value on this result.
            result.setErrorMessage("The content is empty");
            result.setCaptive(false);
            result.setNetworkError(true);
            return;
        }

        // On a hash match the method returns without setting any flag, so captive and tampered
        // keep their current values.
        if (CAPTIVE_TEST_RESPONSE_HASH.equals(mCommonUtils.sha256(content))) {
            Logger.info("The content is identical, this is not a captive site");
            return;
        }
        if (content.contains(CAPTIVE_SCRIPT) || // Script is there
                content.contains(CAPTIVE_DIV) || // Div is there
                content.contains(CAPTIVE_COMMENT) // comment is there
                ) {
            Logger.debug("Captive check tampered. At least one of the tokens exists - this is not a captive site");

            result.setTampered(true);
        } else {
            Logger.debug("The content is completely different, this is a captive site");
            result.setCaptive(true);
        }
    }

    /**
     * Due when the BSSID is unknown, its time is null, or the saved time plus the persisted
     * interval is earlier than now. With a saved time of 1000, an interval of 500 and now at 1400,
     * 1500 >= 1400 so no check runs; at now 1600 it is due.
     */
    private boolean timeToCheckCaptive() {
        boolean result = true;
        String bssid = getConnectedWifiBssid();

        Logger.info("timeToCheckCaptive: bssid:", bssid);

        if (mNetworkConnectionsCache.containsKey(bssid)) {
            Long lastCheckTime = mNetworkConnectionsCache.get(bssid);
            if (lastCheckTime != null) {
                long now = System.currentTimeMillis();
                Logger.info("timeToCheckCaptive: [bssid = ", bssid, "] [lastCheckTime = ", mCommonUtils.formatDate(lastCheckTime), "] [now = ", mCommonUtils.formatDate(now), "]");

                if (lastCheckTime + mPersistenceManager.getCaptiveCheckInterval() >= now) {
                    result = false;
                }
            }
        }
        Logger.debug(String.format("timeToCheckCaptive = %s]", result));
        return result;
    }

    /**
     * A captive result stores null, so the network is checked again on the next call. Any other
     * result, including errors where captive is false, stores the current time and suppresses
     * checks for the interval. The result is passed through unchanged.
     */
    private NetworkUtils.CaptiveResult updateConnectionCacheWithCaptiveCheck(NetworkUtils.CaptiveResult result) {
        if (result == null) {
            Logger.warn("updateConnectionCacheWithCaptiveCheck: got null CaptiveResult - skip");
            return null;
        }
        String bssid = getConnectedWifiBssid();
        if (result.isCaptive()) {
            Logger.debug("updateConnectionCacheWithCaptiveCheck: found captive network");

            mNetworkConnectionsCache.put(bssid, null);
        } else {
            Logger.debug("updateConnectionCacheWithCaptiveCheck: there is no captive");

            mNetworkConnectionsCache.put(bssid, System.currentTimeMillis());
        }
        return result;
    }

    @Override
    public void addConnectionData(JsonObject data, ICaptiveResult captiveResult) {
        JsonObject connectionData = new JsonObject();
        addBasicConnectionData(connectionData);
        connectionData.addProperty(PAGE_CONTENT, captiveResult.getPageContent());
        connectionData.addProperty(TAMPERED, captiveResult.isTampered());
        ArrayList<String> urls = captiveResult.getRedirectUrls();
        if (urls != null) {
            connectionData.addProperty(REDIRECT_URLS, new Gson().toJson(urls));
        }
        data.add(CONNECTION_DATA, connectionData);
    }

    @Override
    public JsonObject addDefaultConnectionData(JsonObject data) {
        return addDefaultConnectionData(data, null);
    }

    @Override
    public boolean canCheckMitm() {
        boolean canCheckResult;
        // Android P and later use the NetworkCapabilities API; older releases use the deprecated
        // NetworkInfo type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canCheckResult = canCheckMitmAPI28();
        } else {
            canCheckResult = canCheckMitmOld();
        }
        Logger.debug("MiTM check can be performed? - " + canCheckResult);
        return canCheckResult;
    }

    @Override
    public boolean getBooleanKey(String key) {
        // Only one key is mapped, to a feature flag; any other key returns false.
        switch (key) {
            case "should_check_self_redirect":
                return mFeatureFlagHandler.isEnabled("android.SYS-21882.mitm-check-self-redirect");
            default:
                return false;
        }
    }

    /**
     * Removes every double quote the platform wraps around SSIDs, so "\"Cafe\"" becomes "Cafe".
     * Null or empty input comes back unchanged.
     */
    public String getConnectedWifiSsid(WifiInfo wifiInfo) {
        String ssid = null;

        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();

            if (StringUtils.isNotEmpty(ssid)) {
                ssid = ssid.replaceAll("\"", "");
            }
        }

        return ssid;
    }

    @Override
    public int getConnectivityType() {
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            // mobile
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            } else {
                return 1;
            }
        } else {
            // no connectivity
            return 0;
        }
    }

    /**
     * Converts the integer gateway from the DHCP info with mArpUtils.IPStrFromInt.
     */
    String getDefaultGatewayIP() {
        DhcpInfo info = mWifiManager.getDhcpInfo();

        return mArpUtils.IPStrFromInt(info.gateway);
    }

    @Override
    public List<IExternalMitmSite> getExternalMitmSites() {
        return mPersistenceManager.getExternalMitmSites();
    }

    /**
     * Uses the first interface whose lowercased name starts with "wlan" or "eth". Bytes {0x00,
     * 0x1A, 0xFF} format as "00:1A:FF:" and the trailing colon is then removed. A null hardware
     * address, or no matching interface, gives "", while an exception gives BAD_BSSID.
     */
    public String getMacAddress() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                String ifaceName = nif.getName().toLowerCase();
                if (ifaceName.startsWith("wlan") || ifaceName.startsWith("eth")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {

                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            Logger.warn("Failed to get device mac address");
            return BAD_BSSID;
        }
        return "";
    }

    /**
     * Always returns a JSON string: "{}" without a WifiManager, and whatever fields were set
     * before a failure otherwise.
     */
    public String getVpnMitigationNetworkData() {
        JsonObject jsonObject = new JsonObject();
        try {
            if (mWifiManager == null) {
                // there is no data to collect
                return jsonObject.toString();
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            jsonObject.addProperty("BSSID", wifiInfo.getBSSID());
            jsonObject.addProperty("ssid", getConnectedWifiSsid(wifiInfo));
        } catch (Exception ex) {
            Logger.debug("Could not collect vpn mitigation wifi network data.", ex);
        }

        return jsonObject.toString();
    }

    @Override
    public String headersListToString(List<String> list) {
        StringBuilder sb = new StringBuilder();

        if (list != null && list.size() > 0) {
            for (String str : list) {
                sb.append(str).append(";");
            }
        }
        if (sb.length() > 0) sb.setLength(sb.length() - 1);

        return sb.toString();
    }

    @Override
    public IHttpResponse httpGet(String url, String[] headers) throws IOException {
        Response res = getMtpHttpClient().get(url, headers);
        return new HttpResponseAdapter(res);
    }

    @Override
    public IHttpResponse httpGetNoPublicKey(String url, String[] headers) throws IOException {
        Response res = getMtpHttpClientNoPublicKey().get(url, headers);
        return new HttpResponseAdapter(res);
    }

    /**
     * Returns "true" when any network reports VPN transport and "false" otherwise, and null below
     * Lollipop. The NOT_VPN capability is only logged and does not affect the result. Networks
     * with null capabilities are skipped.
     */
    public String isVpnConnected() {
        String isVPN = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Network[] networks = mConnectivityManager.getAllNetworks();
            boolean usesVpn = false;
            Logger.debug(String.format("Network count: %s", networks.length));
            for (Network network : networks) {
                NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(network);
                if (caps == null) {
                    continue;
                }
                boolean usesVpnTransport = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                usesVpn = usesVpn || usesVpnTransport;
                boolean networkIsNotVpn = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
                Logger.debug(String.format("[ %s ]: uses vpn: %s;  not vpn: %s",
                        network.toString(),
                        usesVpnTransport,
                        networkIsNotVpn));
            }
            isVPN = usesVpn ? "true" : "false";
        }
        return isVPN;
    }

    @Override
    public boolean isWifiConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();

        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Looks up the SHA-256 hex of the key in the whitelist. Any failure, in hashing or in the
     * lookup, returns false.
     */
    public boolean isWifiWhiteListPublicKey(String publicKey) {
        boolean result = false;
        try {
            String value = mCommonUtils.sha256(publicKey);
            result = mBasicThreatDao.isWhiteListed(value);
        } catch (Exception t) {
            Logger.info(String.format("Error parsing public key: %s", publicKey), t);
        }

        return result;
    }

    /**
     * Clears the stored time for the current BSSID, so the next timeToCheckCaptive call reports
     * the network as due.
     */
    public void resetCurrentBssidTime() {
        Logger.debug("resetCurrentBssidTime");
        String bssid = getConnectedWifiBssid();
        mNetworkConnectionsCache.put(bssid, null);
    }

    public String sha256(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return mCommonUtils.sha256(input);
    }

    @Override
    public boolean shouldCheckExternalSites() {
        return mFeatureFlagHandler.isEnabled("android-mitm-use-external-sites");
    }

    /**
     * A new BSSID, and BAD_BSSID on every call, is set to null and so becomes due. A known BSSID
     * keeps its stored time.
     */
    public void updateConnectionChange() {
        Logger.info("updateConnectionsCache");
        String connectedWifi = getConnectedWifiBssid();
        if (BAD_BSSID.equals(connectedWifi) || !mNetworkConnectionsCache.containsKey(connectedWifi)) {
            // a null check time marks the network as due for a captive check
            mNetworkConnectionsCache.put(connectedWifi, null);
            Logger.info(String.format("updateConnectionsCache: enter new bssid [%s] to cache", connectedWifi));
        } else {
            Logger.info(String.format("updateConnectionsCache: bssid [%s] already exists", connectedWifi));
        }
    }

    /**
     * Same Wi-Fi fields as getWifiDetails, without location; a null WifiInfo gives an empty
     * object.
     */
    public JsonObject wifiInfoToJson(WifiInfo wifiInfo) {
        JsonObject jsonObject = new JsonObject();
        if (wifiInfo != null) {
            jsonObject.addProperty("BSSID", wifiInfo.getBSSID());
            jsonObject.addProperty("MacAddress", getMacAddress());
            jsonObject.addProperty("SSID", getConnectedWifiSsid(wifiInfo));
            jsonObject.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
            jsonObject.addProperty("IpAddress", wifiInfo.getIpAddress());
            jsonObject.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
            jsonObject.addProperty("NetworkId", wifiInfo.getNetworkId());
            jsonObject.addProperty("Rssi", wifiInfo.getRssi());

            jsonObject.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
            return jsonObject;
        }
        return jsonObject;
    }

    @Override
    public JsonObject addDefaultConnectionData(JsonObject data, ICaptiveResult captiveResult) {
        if (data == null) {
            data = new JsonObject();
        }

        if (!data.has(CONNECTION_DATA)) {
            data.add(CONNECTION_DATA, new JsonObject());
        }

        if (captiveResult != null) {
            data.getAsJsonObject(CONNECTION_DATA).addProperty(TAMPERED, captiveResult.isTampered());
        }

        return data;
    }

    @Override
    public MtpHttpClient getMtpHttpClient() {
        return mSecuredHttpClientProvider.get();
    }

    @Override
    public MtpHttpClient getMtpHttpClientNoPublicKey() {
        // Each call builds a new client from a fresh builder, passing null in the argument
        // position where a key would go.
        return MtpHttpClient.create(builderProvider.get(), "GallaRixMobileSDK", null, this);
    }

    @Override
    public JsonObject getWifiDetails() {
        JsonObject jsonObject = new JsonObject();
        WifiManager wifiManager = mWifiManager;
        if (wifiManager == null) {
            return jsonObject;
        }
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                jsonObject.addProperty("BSSID", wifiInfo.getBSSID());
                jsonObject.addProperty("MacAddress", getMacAddress());
                jsonObject.addProperty("SSID", getConnectedWifiSsid(wifiInfo));
                jsonObject.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
                jsonObject.addProperty("IpAddress", wifiInfo.getIpAddress());
                jsonObject.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
                jsonObject.addProperty("NetworkId", wifiInfo.getNetworkId());
                jsonObject.addProperty("Rssi", wifiInfo.getRssi());

                jsonObject.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
            }

            if (mPersistenceManager.isLocationCollectionEnabled()) {
                jsonObject.add("location", getGeoLocation());
            }

        } catch (Exception e) {
            Logger.debug("Could not collect wifi network data.", e);
        }
        return jsonObject;
    }

    @Override
    public void logException(Throwable e) {
    }

    @Override
    public CaptiveResult isCaptiveNetwork() {
        // Runs the check only on Wi-Fi when the BSSID is due. Otherwise it returns a non-captive
        // result with no error and no redirect list.
        if (isWifiConnected() && timeToCheckCaptive()) {
            // The current time in milliseconds is appended as a query, so each check requests a
            // distinct URL.
            return isCaptiveNetwork(mCaptiveCheckUrl + "?date=" + new Date().getTime());
        }
        CaptiveResult result = new CaptiveResult();
        result.setCaptive(false);
        return result;
    }

    @Override
    public String getMitmSiteDomain() {
        return "captiveprobe";
    }

    @Override
    public JsonArray printCert(X509Certificate[] chain) {
        JsonArray jsonArray = new JsonArray();
        for (X509Certificate certificate : chain) {
            Logger.debug("\tCertificate for: " + certificate.getSubjectDN());
            Logger.debug("\tCertificate issued by: " + certificate.getIssuerDN());
            Logger.debug("\tThe certificate is valid from " + certificate.getNotBefore() + " to " + certificate.getNotAfter() + "");

            Logger.debug("\tCertificate SN# " + certificate.getSerialNumber());

            Logger.debug("\tGenerated with " + certificate.getSigAlgName());

            JsonObject c = new JsonObject();
            c.addProperty("SigAlgName", certificate.getSigAlgName());
            c.addProperty("SigAlgOID", certificate.getSigAlgOID());
            c.addProperty("Type", certificate.getType());
            c.addProperty("SerialNumber", certificate.getSerialNumber());
            c.addProperty("Version", certificate.getVersion());
            c.addProperty("IssuerDN", certificate.getIssuerDN().toString());
            c.addProperty("NotAfter", certificate.getNotAfter().toString());
            c.addProperty("NotBefore", certificate.getNotBefore().toString());
            c.addProperty("SubjectDN", certificate.getSubjectDN().toString());
            jsonArray.add(c);
        }
        return jsonArray;
    }

    @Override
    public CaptiveResult isCaptive(List<DeviceProperty> deviceProperties, String url) {
        CaptiveResult captiveResult = isCaptiveNetwork(url);
        if (captiveResult.getErrorMessage() != null) {
            Logger.debug("Could not decide if user is using walled garden connection");
        }
        return captiveResult;
    }

    @Override
    public CaptiveResult isCaptive(List<DeviceProperty> deviceProperties, IHttpResponse response, String originURL) {
        CaptiveResult result = checkCaptiveRedirect(response, originURL);
        if (result == null) {
            ArrayList<String> redirectPath = new ArrayList<>();
            redirectPath.add(originURL);

            result = new CaptiveResult();
            result.setRedirectUrls(redirectPath);

            try {
                isCaptiveContent(result, response.body());
            } catch (Exception e) {
                Logger.debug("failed to get content from http response", e);
                result.setCaptive(true);
                result.setErrorMessage("Could not read response content. " + getMessage(e));
            }
        }
        return result;
    }

    private NetworkUtils.CaptiveResult isCaptiveNetwork(String startURL) {
        return isCaptiveNetwork(startURL, new ArrayList<>());
    }

    /**
     * Each hop adds its URL to the list, so the caller's list is extended in place. pageContent is
     * overwritten on each inspected hop, while captive and tampered flags set on an earlier hop
     * persist unless a later empty body clears captive. The loop ends when no redirect target
     * comes back or after MAX_REDIRECTS_COUNT hops, and every exit goes through
     * updateConnectionCacheWithCaptiveCheck.
     */
    private NetworkUtils.CaptiveResult isCaptiveNetwork(String startURL, ArrayList<String> previousRedirectUrls) {
        Logger.info("starting isCaptiveNetwork startURL:", startURL);
        CaptiveResult result = new CaptiveResult();
        result.setRedirectUrls(previousRedirectUrls);
        int attempt = 0;
        Response response = null;
        try {
            int responseCodeInt;
            String currentURL = startURL;
            // An empty next URL ends the chain; reaching the cap ends it too, without any extra
            // flag.
            while (!StringUtils.isEmpty(currentURL) && attempt < MAX_REDIRECTS_COUNT) {
                attempt++;
                result.getRedirectUrls().add(currentURL);
                Logger.info("About to connect to:", currentURL);
                response = mInsecureMtpHttpClientProvider.get().get(currentURL, null);
                // The next target is read before the status check, so a 200 reply that carries a
                // Location header still leads to another hop.
                currentURL = getLocationURLFromHeader(response);
                Logger.info("got redirect url:", currentURL);
                responseCodeInt = response.C();
                Logger.debug("Response code: " + responseCodeInt);

                // Bodies of both 2xx and 3xx replies are inspected.
                if (200 <= responseCodeInt && responseCodeInt < 400) {
                    // Success or redirect: inspect the returned content
                    if (response.F()) {
                        try {
                            isCaptiveContent(result, response.A().E());
                        } catch (Exception e) {
                            result.setCaptive(true);
                            String info = "Could not read response content. Response code: " + responseCodeInt;
                            Logger.warn(info);
                            result.setErrorMessage(info);
                            response.close();
                            return updateConnectionCacheWithCaptiveCheck(result);
                        }
                    }
                    response.close();
                } else {
                    // Any other response code is treated as a network error
                    String info = "Failed to check captive, got error response code: " + responseCodeInt;
                    Logger.warn(info);
                    result.setErrorMessage(info);
                    result.setNetworkError(true);
                    response.close();
                    return updateConnectionCacheWithCaptiveCheck(result);
                }
            }
        } catch (Exception ioException) {
            // A failed request, for example a timeout or a DNS error, gives a non-captive network
            // error whose message comes from getMessage.
            Logger.debug("Failed to check captive. ", ioException);
            result.setErrorMessage(getMessage(ioException));
            result.setCaptive(false);
            result.setNetworkError(true);

            logException(ioException);
            return updateConnectionCacheWithCaptiveCheck(result);
        } finally {
            if (response != null) {
                response.close();

            }
        }
        return updateConnectionCacheWithCaptiveCheck(result);
    }

    /**
     * Mutable result passed between the check methods. All flags start false and the strings and
     * list start null until set.
     */
    public static class CaptiveResult implements ICaptiveResult {
        private String mErrorMessage;
        private boolean mCaptive;
        private boolean mNetworkError;
        private String mPageContent;
        private boolean mTampered;
        private ArrayList<String> mRedirectUrls;

        /**
         * Gets the error message for the captive or network result
         */
        public String getErrorMessage() {
            return mErrorMessage;
        }

        /**
         * Gets the content returned from the captive access point
         */
        @Override
        public String getPageContent() {
            return mPageContent;
        }

        /**
         * Gets the redirect paths to the captive page
         */
        @Override
        public ArrayList<String> getRedirectUrls() {
            return mRedirectUrls;
        }

        /**
         * Is the result returned from the captive access point or network.
         */
        @Override
        public boolean isCaptive() {
            return mCaptive;
        }

        /**
         * Did the test encounter a network error or an empty response
         */
        @Override
        public boolean isNetworkError() {
            return mNetworkError;
        }

        /**
         * The page content differs from the expected one but still contains the check tokens.
         */
        @Override
        public boolean isTampered() {
            return mTampered;
        }

        public void setCaptive(boolean captive) {
            mCaptive = captive;
        }

        public void setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        public void setNetworkError(boolean networkError) {
            mNetworkError = networkError;
        }

        @Override
        public void setPageContent(String pageContent) {
            mPageContent = pageContent;
        }

        @Override
        public void setRedirectUrls(ArrayList<String> redirectUrls) {
            mRedirectUrls = redirectUrls;
        }

        public void setTampered(boolean tampered) {
            mTampered = tampered;
        }

        @Override
        public String toString() {
            // Includes the full page content, which can make this string long.
            return "Captive: " + mCaptive + ", networkError: " + mNetworkError + ", errorMessage: " + mErrorMessage + " redirectUrls: " + mRedirectUrls + " , content: " + mPageContent;
        }
    }
}
