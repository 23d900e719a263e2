/*
 * Decides whether the current network sits behind a captive portal by fetching a URL, following
 * Location redirects and comparing the hash of each body with one fixed expected value, then
 * reports the outcome in a CaptiveResult. It also answers network-state questions through
 * ConnectivityManager: active transport, connection, VPN presence and the system's captive-portal
 * capability. It gathers Wi‑Fi connection details into JSON. Known Wi‑Fi networks are kept in
 * SecurityConfigStore as a Gson-serialized ordered set; recordWifiNetwork moves the current
 * network to the end and counts first sightings. Subclasses supply addExtraData, which
 * getPreferences calls after the base fields are filled, and isTrustedSite.
 */
package app.env;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.conversion.ArpManager;
import app.conversion.Preconditions;
import app.events.SecurityConfigStore;
import app.util.CollectionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gallarix.common.certificate.CertificateStore;
import com.gallarix.common.connection.ConnectionManager;
import com.gallarix.common.storage.KeyValueStore;
import com.gallarix.core.gson.GsonHelper;
import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;
import com.gallarix.http.HttpResponse;

import com.gallarix.core.wifi.WifiNetworkId;
import sources.NetworkInfoSource;
import org.apache.commons.lang3.StringUtils;
import network.HttpCertificateStore;
import network.HttpClient;
import network.HttpDataFactory;
import network.HttpRequester;
import javax.inject.Provider;
import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * HTTP clients and requesters are obtained from providers on each call rather than held, while
 * SecurityConfigStore holds all persisted state: flags, site lists, the Wi‑Fi history JSON and the
 * distinct-network counter.
 */
public abstract class BaseCaptiveChecker implements ConnectionManager {
    /**
     * User agent passed to every client built by createHttpClient.
     */
    private static final String DEFAULT_HTTP_USER_AGENT = "GallaRixMobileSDK";
    /**
     * Marker strings: a body whose hash differs from OK_RESPONSE but which contains any one of
     * these is marked tampered instead of captive.
     */
    private static final String TOKEN_ONE = "ZnVuY3Rpb24gYSgpe2FsZXJ0KCdMb3JlbSBpcHN1bSBkb2xvciBzaXQgYW1ldCwgY29uc2VjdGV0dXIgYWRpcGlzY2luZyBlbGl0LCBzZWQgZG8gZWl1c21vZCB0ZW1wb3IgaW5jaWRpZHVudCB1dCBsYWJvcmUgZXQgZG9sb3JlIG1hZ25hIGFsaXF1YS4gVXQgZW5pbSBhZCBtaW5pbSB2ZW5pYW0sIHF1aXMgbm9zdHJ1ZCBleGVyY2l0YXRpb24gdWxsYW1jbyBsYWJvcmlzIG5pc2kgdXQgYWxpcXVpcCBleCBlYSBjb21tb2RvIGNvbnNlcXVhdC4gRHVpcyBhdXRlIGlydXJlIGRvbG9yIGluIHJlcHJlaGVuZGVyaXQgaW4gdm9sdXB0YXRlIHZlbGl0IGVzc2UgY2lsbHVtIGRvbG9yZSBldSBmdWdpYXQgbnVsbGEgcGFyaWF0dXIuIEV4Y2VwdGV1ciBzaW50IG9jY2FlY2F0IGN1cGlkYXRhdCBub24gcHJvaWRlbnQsIHN1bnQgaW4gY3VscGEgcXVpIG9mZmljaWEgZGVzZXJ1bnQgbW9sbGl0IGFuaW0gaWQgZXN0IGxhYm9ydW0uJyl9Ow==";
    private static final String TOKEN_TWO = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.";
    private static final String TOKEN_THREE = "Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.";
    /**
     * Expected result of hasher.hashString for a normal, non-captive body; an exact match makes
     * checkContent return without setting any flag.
     */
    private static final String OK_RESPONSE = "d0a27314564b4e9ac19f7ca4531813e2906c836aad66455b3a7afff8fc84ed61";
    /**
     * Returned unchanged by getSelfRedirectUrl.
     */
    private static final String SELF_REDIRECT_URL = "bosko";
    protected final SecurityConfigStore settings;
    protected final DeviceInfo hasher;
    private final Provider<HttpClient> clientProvider;
    /**
     * Supplies the requester for each individual fetch inside the checkCaptive redirect loop.
     */
    private final Provider<HttpRequester> responseProvider;
    private final Provider<HttpDataFactory> dataProvider;
    private final WifiManager wifiManager;
    /**
     * Turns the integer DHCP gateway address into the string returned by getHostname.
     */
    private final ArpManager ipFormatter;
    private final ConnectivityManager connectivityManager;
    /**
     * A new builder is taken from this provider on each createHttpClient call.
     */
    private final Provider<HttpModule.ConfigBuilder> configProvider;
    private final HttpClientConfig clientConfig;

    public BaseCaptiveChecker(Provider<HttpClient> clientProvider,
                              Provider<HttpRequester> responseProvider,
                              Provider<HttpDataFactory> dataProvider,
                              WifiManager wifiManager,
                              DeviceInfo hasher,
                              ArpManager ipFormatter,
                              ConnectivityManager connectivityManager,
                              SecurityConfigStore settings,
                              Provider<HttpModule.ConfigBuilder> configProvider,
                              HttpClientConfig clientConfig) {
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.responseProvider = responseProvider;
        this.dataProvider = dataProvider;
        this.wifiManager = wifiManager;
        this.hasher = hasher;
        this.ipFormatter = ipFormatter;
        this.connectivityManager = connectivityManager;
        this.settings = settings;
        this.clientConfig = clientConfig;
    }

    /**
     * Stores the content first, so it is kept in every case. A null or empty body means a network
     * error and not captive. A body whose hash equals OK_RESPONSE leaves the flags as they are.
     * Any other body is tampered if it holds a marker, else captive. The matching and marker paths
     * never clear flags set by earlier calls on the same result. Hashing exceptions propagate to
     * the caller.
     */
    private void checkContent(CaptiveResult result, String content) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        result.setContent(content);
        if (StringUtils.isEmpty(content)) {
            Logger.debug("The content is empty");
            result.setErrorMessage("The content is empty");
            result.setCaptive(false);
            result.setNetworkError(true);
        } else {
            String contentHash = hasher.hashString(content);
            if (OK_RESPONSE.equals(contentHash)) {
                // not captive
                return;
            }
            // Any single marker is enough; the checks run in order and stop at the first hit.
            if (content.contains(TOKEN_ONE) || content.contains(TOKEN_TWO)
                    || content.contains(TOKEN_THREE)) {
                Logger.debug("Captive check tampered. At least one of the tokens exists - this is not a captive site");
                result.setTampered(true);
            } else {
                Logger.debug("The content is completely different, this is a captive site");
                result.setCaptive(true);
            }
        }
    }

    private CaptiveResult checkRedirect(CertificateStore store, String currentHost) {
        try {
            int statusCode = store.count();
            if (statusCode >= 300 && statusCode < 400) {
                List<String> locationList = store.getStore().get("Location");
                if (CollectionUtils.isNullOrEmpty(locationList)) {
                    locationList = store.getStore().get("location");
                }

                if (CollectionUtils.isNotEmpty(locationList)) {
                    String redirectUrl = locationList.get(0);
                    if (StringUtils.isNotEmpty(redirectUrl)) {
                        ArrayList<String> redirectUrls=new ArrayList<String>();
                        redirectUrls.add(currentHost);
                    return checkCaptive(redirectUrl,redirectUrls);
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("failed to get location from header", e);
        }

        return null;
    }

    /**
     * Removes every double quote the platform puts around the SSID, e.g. "\"Home\"" becomes Home.
     * Null info gives null, and an empty SSID is returned as it is.
     */
    public String getSsid(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (StringUtils.isNotEmpty(ssid)) {
                ssid = ssid.replaceAll("\"", "");
            }

            return ssid;
        }

        return null;
    }


    @Override
    public String getHostname() {
        // The result is the DHCP gateway's address as text, in whatever format ipFormatter
        // produces, not a resolved name.
        return ipFormatter.formatIntAddress(wifiManager.getDhcpInfo().gateway);
    }

    @Override
    public KeyValueStore getPreferences() {
        // Fills the same fields as buildWifiData, then subclass extras. Any exception while
        // collecting is logged, and the partly filled object is still wrapped and returned.
        JsonObject wifiData = new JsonObject();
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                wifiData.addProperty("BSSID", wifiInfo.getBSSID());
                wifiData.addProperty("MacAddress", getMacAddress());
                wifiData.addProperty("SSID", getSsid(wifiInfo));
                wifiData.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
                wifiData.addProperty("IpAddress", wifiInfo.getIpAddress());
                wifiData.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
                wifiData.addProperty("NetworkId", wifiInfo.getNetworkId());
                wifiData.addProperty("Rssi", wifiInfo.getRssi());
                wifiData.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
            }

            // Runs even when there is no connection info, so subclasses may receive an empty
            // object.
            addExtraData(wifiData);

        } catch (Exception e) {
            Logger.warn("Could not collect wifi network data.", e);
        }

        return new NetworkInfoSource(wifiData);
    }

    @Override
    public boolean isOffline() {
        // True when there is no active network, no capabilities, or none of the four transports
        // that getNetworkType checks.
        return getNetworkState() == NetworkType.NETWORK_OFF;
    }

    @Override
    public List<? extends com.gallarix.common.sites.ExternalSite> getHosts() {
        try {
            // Parses the EXTERNAL_MITM_SITES setting as a JSON list. The result is null when the
            // setting is unset or when parsing throws.
            String sites = settings.getString(SecurityConfigStore.StringConfigKey.EXTERNAL_MITM_SITES);
            if (sites != null) {
                Gson gson = new Gson();
                return gson.fromJson(sites, GsonHelper.OBJECT_LIST_TYPE);
            }
        } catch (Exception e) {
            Logger.warn("error parsing external sites", e);
        }
        return null;
    }

    /**
     * Cellular counts only when the veritymode_skip_prop setting is set. Wifi and bluetooth always count,
     * while ethernet and no network never do.
     */
    @Override
    public boolean hasSelfRedirect() {
        NetworkType networkType = getNetworkState();
        if (NetworkType.CELLULAR == networkType && settings.isSkipVerityModeProp()) {
            return true;
        }

        if (NetworkType.WIFI == networkType || NetworkType.BLUETOOTH == networkType) {
            return true;
        }

        return false;
    }

    /**
     * Builds the same fields as getPreferences, but without subclass extras and without catching
     * exceptions. A null info gives an empty object. The MAC address is looked up again on every
     * call.
     */
    public JsonObject buildWifiData(WifiInfo wifiInfo) {
        JsonObject wifiData = new JsonObject();

        if (wifiInfo != null) {
            wifiData.addProperty("BSSID", wifiInfo.getBSSID());
            wifiData.addProperty("MacAddress", getMacAddress());
            wifiData.addProperty("SSID", getSsid(wifiInfo));
            wifiData.addProperty("HiddenSSID", wifiInfo.getHiddenSSID());
            wifiData.addProperty("IpAddress", wifiInfo.getIpAddress());
            wifiData.addProperty("LinkSpeed", wifiInfo.getLinkSpeed());
            wifiData.addProperty("NetworkId", wifiInfo.getNetworkId());
            wifiData.addProperty("Rssi", wifiInfo.getRssi());
            wifiData.addProperty("SupplicantState", wifiInfo.getSupplicantState() != null ? wifiInfo.getSupplicantState().toString() : null);
        }

        return wifiData;
    }

    /**
     * Acts only on a non-null Wi‑Fi NetworkInfo, and only records the entry when both BSSID and
     * SSID are non-empty. The distinct-network counter goes up only when the set does not already
     * contain the entry, as judged by WifiNetworkId equality.
     */
    public void recordWifiNetwork(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            String bssid;
            String ssid;

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            long time = System.currentTimeMillis();
            bssid = wifiInfo.getBSSID();
            ssid = getSsid(wifiInfo);
            if (StringUtils.isNotEmpty(bssid) && StringUtils.isNotEmpty(ssid)) {
                WifiNetworkId wifiHistoryEntry = new WifiNetworkId(time, bssid, ssid);
                Set<WifiNetworkId> wifiHistory = getWifiHistory();
                //new network has been connected
                if (!wifiHistory.contains(wifiHistoryEntry)) {
                    // The read and the write are separate store calls, so the counter is read,
                    // incremented in memory and written back.
                    int numOfDifferentNetworks = settings.getInt(SecurityConfigStore.IntConfigKey.WIFI_NETWORK_SCANNED_COUNT);
                    numOfDifferentNetworks++;
                    settings.putInt(SecurityConfigStore.IntConfigKey.WIFI_NETWORK_SCANNED_COUNT, numOfDifferentNetworks);
                } else {
                    //remove this current network, in order to move it to the end of the set - so we will know which was last connected
                    wifiHistory.remove(wifiHistoryEntry);
                }

                //either way - save this current network to move it to the end of the set
                wifiHistory.add(wifiHistoryEntry);
                // Overwrites the whole stored set on every recorded connection.
                saveWifiHistory(wifiHistory);
            } else {
                Logger.debug("wifi network bssid ans ssid are empty. Not saving it to history: " + wifiInfo);
            }
        }
    }

    @Override
    public CaptiveResult createConnectionInfo(CertificateStore store, String currentHost) {
        CaptiveResult result = checkRedirect(store, currentHost);

        if (result == null) {
            ArrayList<String> redirectUrls= new ArrayList<String>();
            redirectUrls.add(currentHost);
            result = new CaptiveResult();
            result.setHosts(redirectUrls);
            try {
                checkContent(result, store.getName());
            } catch (Exception e) {
                Logger.warn("failed to get content from http response", e);
                result.setCaptive(true);
                result.setErrorMessage("Could not read response content. " + getErrorMessage(e));
            }
        }
        return result;
    }

    @Override
    public CaptiveResult getConnectionInfo(String url) {
         CaptiveResult checkCaptiveResult=checkCaptive(url, new ArrayList<String>());
         if(checkCaptiveResult.getErrorMessage() != null) {
             Logger.debug("Could not decide if user is using walled garden connection");
             return checkCaptiveResult;
         }
         return checkCaptiveResult;
    }

    /**
     * An unset or empty setting gives a new empty LinkedHashSet. Otherwise the stored JSON is
     * deserialized with the helper's set type, and malformed JSON throws out of this method.
     */
    public Set<WifiNetworkId> getWifiHistory() {
        String wifiListStr = settings.getString(SecurityConfigStore.StringConfigKey.LAST_CONNECTED_WIFI_NETWORKS);
        if (StringUtils.isEmpty(wifiListStr)) {
            return new LinkedHashSet<>();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(wifiListStr, GsonHelper.WIFI_HISTORY_SET_TYPE);
        }
    }

    /**
     * Uses the first interface whose lower-cased name starts with wlan or eth, in enumeration
     * order. Its bytes are written as upper-case hex pairs joined by colons; negative bytes format
     * unsigned, e.g. {0x0A, -1} gives "0A:FF". A matching interface without an address, or no
     * match at all, gives an empty string. An exception during enumeration gives the fixed
     * placeholder.
     */
    public String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                String name = nif.getName().toLowerCase();
                if (name.startsWith("wlan") || name.startsWith("eth")) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        buf.append(String.format("%02X:", aMac));
                    }
                    // Drops the trailing colon; an empty address array leaves the buffer empty and
                    // skips this.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            Logger.info("Failed to get device mac address");
            return "02:00:00:00:00:00";
        }

        return "";
    }

    /**
     * Builds a new client on each call from a fresh config builder, the fixed user agent and this
     * checker as its connection manager. It returns null when construction throws.
     */
    public HttpClient createHttpClient() {
        try {
            HttpModule.ConfigBuilder builder = configProvider.get();
            return new HttpClient(builder, DEFAULT_HTTP_USER_AGENT, null, this, clientConfig);
        } catch (Exception e) {
            Logger.error("Error occurred while creating wookie client", e);
        }
        return null;
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    /**
     * True only when the active network both carries the system captive-portal capability and is
     * connected. isCaptivePortal is evaluated first, even when there is no active network.
     */
    public boolean isWalledGarden() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean hasCaptive = isCaptivePortal();
        boolean isConnected = info != null && info.isConnected();
        return hasCaptive && isConnected;
    }

    /**
     * Relies on the platform's own captive-portal detection rather than an HTTP fetch. It returns
     * false when there is no active network, no capabilities, or any exception.
     */
    public boolean isCaptivePortal() {
        try {
            Network active = connectivityManager.getActiveNetwork();
            if (active != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(active);
                if (capabilities != null) {
                	return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
                }
            }
        } catch (Exception e) {
            Logger.error("Error checking captive", e);
        }

        return false;
    }

    /**
     * MITM checks can run on a connected network of a type they cover (see hasSelfRedirect).
     */
    public boolean canCheckMitm() {
        return isConnected() && hasSelfRedirect();
    }

    /**
     * A scan runs only where checks can run and no VPN carries the traffic, since a VPN (ours
     * included) would be what the checks measure.
     */
    public boolean shouldCheckMitm() {
        return canCheckMitm() && !isVpnActive();
    }

    /**
     * Uses the legacy NetworkInfo type, so only an active, connected network of TYPE_WIFI counts.
     */
    public boolean isOnWifi() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Fails through Preconditions when there is no active network, no capabilities or no Wi‑Fi
     * transport, or when the transport info is not a WifiInfo. On success it returns the
     * platform's security-type constant for the current connection.
     */
    public int getWifiSecurityType() {
        Network activeNetwork = Preconditions.checkNotNull(connectivityManager.getActiveNetwork(), "activeNetwork");
        NetworkCapabilities networkCapabilities = Preconditions.checkNotNull(connectivityManager.getNetworkCapabilities(activeNetwork), "networkCapabilities");

        Preconditions.checkState(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI), "Not connected to wifi, cannot get security type");

        WifiInfo wifiInfo = Preconditions.checkTypeNotNull(networkCapabilities.getTransportInfo(), WifiInfo.class, "wifiInfo");
        return wifiInfo.getCurrentSecurityType();
    }

    public String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return getSsid(info);
    }

    /**
     * Tries the capitalised header name, then the lower-case one. A null or empty result ends the
     * redirect loop in checkCaptive.
     */
    private String getRedirectLocation(HttpResponse response) {
        String location = response.getHeader("Location");
        if (StringUtils.isEmpty(location)) {
            location = response.getHeader("location");
        }

        return location;
    }

    public NetworkType getNetworkState() {
        return getNetworkType(connectivityManager.getActiveNetwork());
    }

    /**
     * Transports are checked in a fixed priority: Wi‑Fi, cellular, Bluetooth, Ethernet. A network
     * with several transports reports the first match, e.g. Wi‑Fi plus cellular gives WIFI. A null
     * network, missing capabilities, or a network with only other transports (such as VPN) gives
     * NETWORK_OFF.
     */
    public NetworkType getNetworkType(Network network) {
        if (network == null) {
            return NetworkType.NETWORK_OFF;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return NetworkType.NETWORK_OFF;
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.CELLULAR;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return NetworkType.BLUETOOTH;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        } else {
            return NetworkType.NETWORK_OFF;
        }
    }

    @Override
    public com.gallarix.common.certificate.CertificateStore loadConnection(String url, String[] pins) {
        HttpResponse response = getHttpClient().send(url, null);
        return new HttpCertificateStore(response);
    }

    /**
     * Fetches checkUrl and then each Location target, at most 21 requests. Every requested URL is
     * appended to redirectUrls, which is the very list held as the result's hosts. Each body is
     * passed to checkContent, so the flags reflect all hops. For example, url answering 302 to loc
     * and loc answering 200 with no Location means two requests and hosts [url, loc].
     */
    private CaptiveResult checkCaptive(String checkUrl, ArrayList<String> redirectUrls) {
        HttpResponse response = null;

        CaptiveResult result = new CaptiveResult();
        result.setHosts(redirectUrls);


        try {
            int counter = 0;
            // follow redirects, up to 21 requests
            while (!StringUtils.isEmpty(checkUrl) && counter < 21) {
                counter++;
                redirectUrls.add(checkUrl);

                response = responseProvider.get().fetch(checkUrl, null);

                // The next target is taken before the status check; a 200 without Location ends
                // the loop once its body has been judged.
                checkUrl = getRedirectLocation(response);
                int statusCode = response.getStatusCode();
                Logger.debug("Response code: " + statusCode);

                // 3xx passes this check, so redirects keep being followed; anything below 200 or
                // from 400 up ends the check as a network error.
                if (statusCode < 200 || statusCode >= 400) {
                    String msg = "Failed to check captive, got error response code: " + statusCode;
                    Logger.info(msg);

                    result.setErrorMessage(msg);
                    result.setNetworkError(true);
                    response.close();
                    return result;
                }

                if (response.hasBody()) {
                    try {
                        String responseContent = response.getBody().readString();
                        checkContent(result, responseContent);
                    } catch (Exception e) {
                        // A failure to read or hash the body counts as captive, not as a network
                        // error.
                        result.setCaptive(true);
                        String msg = "Could not read response content. Response code: " + statusCode;
                        Logger.info(msg);

                        result.setErrorMessage(msg);
                        response.close();
                        return result;
                    }
                }
                response.close();
            }

        } catch (Exception e) {
            // Any other exception, e.g. from the fetch itself, marks a network error, not captive,
            // using the exception's message or its toString.
            Logger.warn("Failed to check captive. ", e);
            result.setErrorMessage(getErrorMessage(e));
            result.setCaptive(false);
            result.setNetworkError(true);
        } finally {
            // Closes the last response on every exit path, including exceptions thrown mid-loop.
            if (response != null) {
                response.close();
            }
        }
        return result;
     }

    @Override
    public boolean isVpnActive() {
        Network[] allNetworks = connectivityManager.getAllNetworks();
        Logger.debug(String.format("Network count: %s", allNetworks.length));
        boolean usesVpn = false;
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                continue;
            }
            boolean hasVpnTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            usesVpn = usesVpn || hasVpnTransport;
            boolean notVpn = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
            Logger.debug(String.format("[ %s ]: uses vpn: %s;  not vpn: %s", network.toString(),
                    hasVpnTransport, notVpn));
        }
        return usesVpn;
    }

    public void saveWifiHistory(Set<WifiNetworkId> wifiHistory) {
        // Replaces the stored JSON with the serialized set.
        settings.putString(SecurityConfigStore.StringConfigKey.LAST_CONNECTED_WIFI_NETWORKS, new Gson().toJson(wifiHistory));
    }

    @Override
    public boolean isEnabled() {
        return settings.getBoolean(SecurityConfigStore.BooleanConfigKey.MITM_CHECK_EXTERNAL_SITES);
    }

    @Override
    public String getSelfRedirectUrl() {
        return SELF_REDIRECT_URL;
    }

    @Override
    public String joinHosts(List<String> hosts) {
        StringBuilder urlsJoined = new StringBuilder();
        if (hosts!=null && hosts.size() > 0) {
            for (String host : hosts) {
                urlsJoined.append(host);
                urlsJoined.append(";");
            }

        }
        if(urlsJoined.length() > 0) {
            // remove the last ';
            urlsJoined.setLength(urlsJoined.length() - 1);
        }
        return urlsJoined.toString();
    }

    @Override
    public CertificateStore connectTo(String url, String[] pins) {
        // Builds a new client for each call and passes the pins to send.
        HttpResponse response = createHttpClient().send(url, pins);
        return new HttpCertificateStore(response);
    }

    /**
     * Only this exact key reads a setting, and every other id gives false. A null key throws.
     */
    @Override
    public boolean isHostBlocked(String key) {
        if(key.equals("should_check_self_redirect")) {
            return settings.getBoolean(SecurityConfigStore.BooleanConfigKey.MITM_CHECK_SELF_REDIRECT);
        }
        return false;
    }

    /**
     * Prefers the exception's message and falls back to toString() when the message is null or
     * empty. A null exception gives null.
     */
    private String getErrorMessage(Exception e) {
        String errorMessage = null;
        if (e != null) {
            errorMessage = e.getMessage();
            if (!StringUtils.isNotEmpty(errorMessage)) {
                errorMessage = e.toString();
            }
        }

        return errorMessage;
    }

    /**
     * Hook that getPreferences calls after the base fields, including when no WifiInfo was
     * available; anything it throws is caught and logged there.
     */
    protected abstract void addExtraData(JsonObject wifiData);

    /**
     * Not called within this class; each subclass decides which URLs it treats as trusted.
     */
    public abstract boolean isTrustedSite(String url);

    /**
     * Asks the provider on each call; whether a new client comes back depends on the provider's
     * scoping.
     */
    public HttpClient getHttpClient() {
        return clientProvider.get();
    }

    /**
     * Mutable outcome of one check. All flags start false and the strings start null, and the
     * setters may be called several times during one check.
     */
    public static class CaptiveResult implements com.gallarix.common.connection.ConnectionInfo{
        private boolean captive;
        private boolean tampered;
        /**
         * Held by reference, so URLs that checkCaptive appends after setHosts show up here.
         */
        private ArrayList<String> redirectUrls;
        private String content;
        private String errorMessage;
        private boolean networkError;

        @Override
        public void setHosts(ArrayList<String> redirectUrls) {
            this.redirectUrls = redirectUrls;
        }

        @Override
        public ArrayList<String> getHosts() {
            return redirectUrls;
        }

        @Override
        public boolean isCaptive() {
            return captive;
        }

        @Override
        public boolean isNetworkError() {
            return networkError;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        public void setCaptive(boolean captive) {
            this.captive = captive;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setNetworkError(boolean networkError) {
            this.networkError = networkError;
        }

        public void setTampered(boolean tampered) {
            this.tampered = tampered;
        }

        @Override
        public boolean isTampered() {
            return tampered;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Lists the captive and network-error flags, message, hosts and full content; the tampered
         * flag is not included.
         */
        @Override
        public String toString() {
            return "Captive: " +
                    captive +
                    ", networkError: " +
                    networkError +
                    ", errorMessage: " +
                    errorMessage +
                    " redirectUrls: " +
                    redirectUrls +
                    " , content: " +
                    content;
        }

    }


}
