/*
 * Detects whether the current network sits behind a captive portal and reports on the state of the
 * active network. checkCaptive builds a unique probe URL. checkCaptiveRedirects then follows up to
 * 20 redirects by hand through openConnection and getRedirectLocation, and checkContent classifies
 * a 2xx body by its SHA-256 digest or by known token strings, filling one CaptiveResult. Other
 * methods read the shared ConnectivityManager and WifiManager: getNetworkType, isOnWifi and
 * isOnMobile, collectWifiInfo feeding getServerBssid and getScanCount, and isStateUpToDate
 * comparing against a cached check. maybeSendWdu decides from the stored event count and the last
 * send time whether to upload events through the backend client.
 */
package com.velrino.zonealarm.mobilesecurity.captive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.callbacks.BooleanListener;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.storage.RankCache;
import com.velrino.zonealarm.mobilesecurity.receivers.RankFetcher;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CaptiveChecker {

    /**
     * Used only by maybeSendWdu: after 1 hour (3,600,000 ms) a send also needs at least minCount
     * events.
     */
    private long minIntervalMs = 1 * 60 * 60 * 1000;
    /**
     * After 6 hours (21,600,000 ms) any nonzero number of stored events is sent, whatever minCount
     * says.
     */
    private long extremeIntervalMs = 6 * 60 * 60 * 1000;
    private int minCount = 20;

    private SharedPreferences preferences;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private NetworkNameProvider scanner;
    private BackendClient reporter;
    private AppUtils2 dataStore;
    private Context context;
    private WifiInfoDbHelper eventStore;

    /**
     * Only stores the collaborators; no network, preference or database access happens until a
     * method is called.
     */
    public CaptiveChecker(ConnectivityManager connectivityManager,
                          Context context,
                          SharedPreferences preferences,
                          BackendClient reporter,
                          AppUtils2 dataStore,
                          WifiManager wifiManager,
                          NetworkNameProvider scanner,
                          WifiInfoDbHelper eventStore) {
        this.connectivityManager = connectivityManager;
        this.context = context;
        this.preferences = preferences;
        this.reporter = reporter;
        this.dataStore = dataStore;
        this.wifiManager = wifiManager;
        this.scanner = scanner;
        this.eventStore = eventStore;
    }

    /**
     * Drops every colon and any leading zeros, keeps the remaining characters as written and
     * prefixes 0x. For example "00:1a:2b:3c:4d:5e" gives "0x1a2b3c4d5e", while zeros after the
     * first kept character stay, so "0a:00:01" gives "0xa0001". An empty or all-zero BSSID yields
     * just "0x", and letter case is not changed.
     */
    public static String normalizeBssid(String bssid) {
        StringBuilder sb = new StringBuilder("0x");
        boolean write = false;
        for (int i = 0; i < bssid.length(); i++) {
            char x = bssid.charAt(i);
            if ((!write && x == '0') || x == ':') {
                continue;
            }
            sb.append(x);
            write = true;
        }
        return sb.toString();
    }

    /**
     * Builds a new RankFetcher over a new RankCache on every call and returns its map for the
     * given normalized BSSID; getScanCount reads the same key back out of it.
     */
    private Map<String, Integer> lookupBssidCounts(String bssid) {
        RankFetcher f = new RankFetcher(new RankCache(context, dataStore), reporter, scanner);
        return f.fetchRanks(bssid);
    }

    /**
     * With followRedirect false, 3xx replies come back to the caller instead of being chased, so
     * checkCaptiveRedirects can record and count each hop itself.
     */
    private HttpURLConnection openConnection(URL url, boolean followRedirect) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(followRedirect);
        if (connection instanceof HttpsURLConnection) {

            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{};
                }
            }};

            // Install the all-trusting trust manager
            SSLContext sc;
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());

            ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String arg0, SSLSession arg1) {
                    return true;
                }
            });
        }

        // Connect and read timeouts are 10 seconds each; when one expires, checkCaptiveRedirects
        // reports it as a network error.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);

        return connection;

    }

    /**
     * Tries "Location" and then "location" when the first lookup is empty; a null or empty return
     * means there is no further hop and ends the redirect loop.
     */
    private String getRedirectLocation(HttpURLConnection connection) {
        String newUrl = connection.getHeaderField("Location");
        if (TextUtils.isEmpty(newUrl)) {
            //Some servers reply with lower case location
            newUrl = connection.getHeaderField("location");
        }

        return newUrl;
    }

    /**
     * Returns null for a null exception, otherwise its message, falling back to toString() when
     * the message is null or empty, so an exception thrown without a message still yields at least
     * its class name.
     */
    private String getErrorText(Exception e) {
        String errorMessage = null;
        if (e != null) {
            errorMessage = e.getMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = e.toString();
            }
        }

        return errorMessage;

    }

    /**
     * Returns null when not on Wi-Fi. If collectWifiInfo returns an object without a BSSID, as it
     * does when wifiManager is null, get("BSSID") is null; the resulting exception is logged and
     * null is returned.
     */
    private String getServerBssid() {
        if (isOnWifi()) {
            try {
                JsonObject wifiInfo = collectWifiInfo();
                return normalizeBssid(wifiInfo.get("BSSID").getAsString());
            } catch (Exception e) {
                AppLogger.error("Exception in getServerFormatBssid: " + e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * Stores the body, then applies only the first matching branch. An empty body means a network
     * error with captive false. A body whose SHA-256 hex equals the expected digest leaves the
     * defaults (not captive). A body containing any of three token strings is marked tampered
     * while captive stays false. Any other non-empty body is captive. The hash covers the whole
     * body, so even a one-byte change moves the result past the second branch.
     */
    private void checkContent(CaptiveResult result, String content) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        result.setContent(content);
        if (TextUtils.isEmpty(content)) {
            //network error
            AppLogger.info("The content is empty");
            result.setErrorMessage("The content is empty");
            result.setCaptive(false);
            result.setNetworkError(true);
        } else if ("d0a27314564b4e9ac19f7ca4531813e2906c836aad66455b3a7afff8fc84ed61".equals(sha256Hex(content))) {
            //identical to the expected page
            AppLogger.info("The content is identical, this is not a captive site");
        } else if (content.contains("ZnVuY3Rpb24gYSgpe2FsZXJ0KCdMb3JlbSBpcHN1bSBkb2xvciBzaXQgYW1ldCwgY29uc2VjdGV0dXIgYWRpcGlzY2luZyBlbGl0LCBzZWQgZG8gZWl1c21vZCB0ZW1wb3IgaW5jaWRpZHVudCB1dCBsYWJvcmUgZXQgZG9sb3JlIG1hZ25hIGFsaXF1YS4gVXQgZW5pbSBhZCBtaW5pbSB2ZW5pYW0sIHF1aXMgbm9zdHJ1ZCBleGVyY2l0YXRpb24gdWxsYW1jbyBsYWJvcmlzIG5pc2kgdXQgYWxpcXVpcCBleCBlYSBjb21tb2RvIGNvbnNlcXVhdC4gRHVpcyBhdXRlIGlydXJlIGRvbG9yIGluIHJlcHJlaGVuZGVyaXQgaW4gdm9sdXB0YXRlIHZlbGl0IGVzc2UgY2lsbHVtIGRvbG9yZSBldSBmdWdpYXQgbnVsbGEgcGFyaWF0dXIuIEV4Y2VwdGV1ciBzaW50IG9jY2FlY2F0IGN1cGlkYXRhdCBub24gcHJvaWRlbnQsIHN1bnQgaW4gY3VscGEgcXVpIG9mZmljaWEgZGVzZXJ1bnQgbW9sbGl0IGFuaW0gaWQgZXN0IGxhYm9ydW0uJyl9Ow==") ||
                content.contains("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.") ||
                content.contains("Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.")) {
            //tampered
            AppLogger.info("Captive check tampered. At least one of the tokens exists - this is not a captive site");
            result.setTampered(true);
        } else {
            //at least one property is different, but the content is not empty. This is a captive site
            AppLogger.info("The content is completely different, this is a captive site");
            result.setCaptive(true);
        }

    }

    /**
     * Each top-level check starts a new redirect list so URLs from earlier checks never appear in
     * this result.
     */
    private CaptiveResult checkCaptiveUrl(String startURL) {

        ArrayList<String> redirectUrls = new ArrayList<String>();

        return checkCaptiveRedirects(startURL, redirectUrls);
    }

    /**
     * Makes at most 21 requests (the first plus 20 redirects) and appends every requested URL to
     * redirectUrls. A 2xx body goes to checkContent, a 3xx continues with its Location header, and
     * any other code or an exception sets networkError and stops.
     */
    private CaptiveResult checkCaptiveRedirects(String startURL, ArrayList<String> redirectUrls) {
        AppLogger.verbose("starting isCaptiveNetwork startURL: " + startURL);

        CaptiveResult result = new CaptiveResult();
        HttpURLConnection connection = null;
        // The setter keeps this same list, so URLs appended inside the loop are still visible
        // through the returned result.
        result.setRedirectUrls(redirectUrls);
        try {
            String url = startURL;
            int tries = 0;
            // Walk through up to 20 potential redirects (1 for initial request)
            while (!TextUtils.isEmpty(url) && tries < 1 + 20) {
                tries++;

                redirectUrls.add(url);
                URL urlObject = new URL(url);
                AppLogger.verbose("About to connect to: " + url);

                connection = openConnection(urlObject, false);

                connection.setUseCaches(false);

                connection.connect();

                // The Location header is read before the response code. A 2xx reply normally has
                // none, so the loop ends after its body is classified. A 3xx without Location also
                // ends the loop, leaving all flags false.
                url = getRedirectLocation(connection);
                AppLogger.verbose("got redirect url: " + url);

                boolean error = true;

                int code = connection.getResponseCode();
                AppLogger.info("Response code: " + code);

                // Example: 302 falls in this range, skips the body read and continues with its
                // Location; 404 or 500 falls through to the error branch below.
                if (code >= 200 && code < 400) {
                    error = false;
                    // If there's some content in the response, read it
                    if (code < 300) {
                        try {
                            String content = q.a.a.a.d_2.p(
                                    connection.getInputStream());
                            checkContent(result, content);
                        } catch (Exception e) {
                            // A failure while reading a 2xx body counts as captive rather than as
                            // a network error, and stops the loop.
                            String errorMsg = "Could not read response content. Response code: " + code;
                            AppLogger.warn(errorMsg);
                            result.setCaptive(true);
                            result.setErrorMessage(errorMsg);
                            break;
                        }
                    }
                }

                if (error) {
                    String errorMsg = "Failed to check captive, got error response code: " + code;
                    AppLogger.warn(errorMsg);
                    result.setErrorMessage(errorMsg);
                    result.setNetworkError(true);
                    break;
                }
                // Each hop's connection is closed before the next one opens; when the loop breaks
                // or throws, the finally block closes the last one.
                connection.disconnect();
            }

        } catch (Exception e) {
            // Every exception, including a malformed redirect URL or a timeout, gives networkError
            // true and captive false; the two instanceof branches only add a more specific log
            // line.
            if (e instanceof SocketTimeoutException) {
                AppLogger.warn("the timeout expires before the connection can be established");
            } else if (e instanceof IOException) {
                AppLogger.warn("I/O error occurs while opening the connection. ");
            }

            AppLogger.warn("Failed to check captive. ", e);
            result.setErrorMessage(getErrorText(e));
            result.setCaptive(false);
            result.setNetworkError(true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }


    /**
     * Returns the UTF-8 SHA-256 digest as 64 lowercase hex characters. Adding 0x100 forces three
     * hex digits, so substring(1) keeps a zero-padded pair: byte 0x0a gives 266, "10a", then "0a".
     */
    private static String sha256Hex(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = null;
        md = MessageDigest.getInstance("SHA-256");
        md.update(str.getBytes("UTF-8"));
        byte[] digest = md.digest();

        StringBuilder hexString = new StringBuilder();
        for (byte aDigest : digest) {
            hexString.append(Integer.toString((aDigest & 0xff) + 0x100, 16).substring(1));
        }

        return hexString.toString();
    }

    // Open wifi settings dialog
    public void openWifiSettings(Activity activity) {
        // API 29 and later opens the inline Wi-Fi panel; older versions open the full Wi-Fi
        // settings screen.
        String action;
        if (Build.VERSION.SDK_INT >= 29) {
            action = Settings.Panel.ACTION_WIFI;
        } else {
            action = Settings.ACTION_WIFI_SETTINGS;
        }
        Intent intent = new Intent(action);
        activity.startActivity(intent);
    }

    // 0: not connected, 1: wifi or other non-mobile network, 2: mobile
    public int getNetworkType() {
        // A missing ConnectivityManager and an active network that is absent or not connected both
        // give 0. Any connected type other than TYPE_MOBILE counts as 1.
        if (connectivityManager == null) return 0;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        int networkType = 0;

        if (info != null && info.isConnected()) {
            networkType = info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;

        }

        return networkType;
    }

    public JsonObject collectWifiInfo() {
        JsonObject json = new JsonObject();
        // A null wifiManager gives an empty object, which getServerBssid then turns into a null
        // BSSID.
        if (wifiManager == null) return json;

        // If an exception is thrown part-way through, the properties added before it are kept.
        // IpAddress is the raw int from WifiInfo, and SupplicantState is its toString() or null.
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                json.addProperty("BSSID", info.getBSSID());
                json.addProperty("MacAddress", info.getMacAddress());
                json.addProperty("SSID", info.getSSID());
                json.addProperty("HiddenSSID", info.getHiddenSSID());
                json.addProperty("IpAddress", info.getIpAddress());
                json.addProperty("LinkSpeed", info.getLinkSpeed());
                json.addProperty("NetworkId", info.getNetworkId());
                json.addProperty("Rssi", info.getRssi());
                json.addProperty("SupplicantState", info.getSupplicantState() != null ? info.getSupplicantState().toString() : null);
            }
        } catch (Exception e) {
            AppLogger.warn("Could not collect wifi network data.", e);
        }

        return json;
    }

    /**
     * Returns null unless BuildFlags.featureLambda is set and getServerBssid found a BSSID;
     * otherwise returns the count stored under that normalized BSSID, which is also null when the
     * map has no entry for it.
     */
    public Integer getScanCount() {
        String bssid = getServerBssid();
        Integer result = null;

        if (BuildFlags.featureLambda && bssid != null) {
            Map<String, Integer> counts = lookupBssidCounts(bssid);
            result = counts.get(bssid);
        }

        return result;
    }

    public boolean isConnected() {
        // True for any connected network, whether Wi-Fi, mobile or another type, since only 0 from
        // getNetworkType means disconnected.
        return (getNetworkType() != 0);
    }

    public boolean isOnMobile() {
        // Unlike getNetworkType, this does not check connectivityManager for null, so it needs a
        // non-null manager.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Checks whether the current network is behind a captive portal by fetching a known page.
     *
     * @return captive check result and error information
     */
    public CaptiveResult checkCaptive() {
        // Appends the current epoch milliseconds as a query parameter so each probe URL differs;
        // together with setUseCaches(false), no earlier response is reused.
        return checkCaptiveUrl("http://portal-probe.example/check.html" + "?date=" + new Date().getTime());
    }


    /**
     * Asynchronously checks whether the current network is behind a captive portal
     *
     * @param listener optional listener to receive updates of test results. Called with true if the network is captive and otherwise with false
     */
    public void checkCaptiveAsync(BooleanListener listener) {

        // Runs the blocking check on a new thread. The listener is called on that thread and gets
        // true only for a captive result, so network errors and tampered responses both report
        // false.
        Runnable r = () -> {
            CaptiveResult result = checkCaptive();
            boolean isCaptive = false;
            if (result.isCaptivePortal()) {
                isCaptive = true;
                AppLogger.info("WalledGarden detected, not a valid attack");
            } else if (result.hasNetworkError()) {
                AppLogger.warn("Failed to perform captive check, reporting as error");
            }

            if (listener != null) listener.onChanged(isCaptive);

        };

        new Thread(r).start();

    }

    /**
     * Check if current network info is up to date with the cached one
     *
     * @param activity   current activity
     * @param loggedOnly when true, a missing cached check counts as not up to date
     * @param dataStore  general data store
     * @return false if network is not up to date
     */
    public boolean isStateUpToDate(Activity activity, boolean loggedOnly, AppUtils2 dataStore) {


        // With no cached check, the answer is true unless loggedOnly is set.
        NetworkCheckResult lastCheck = NetworkCheckResult.getInstance(activity, dataStore);
        if (lastCheck == null) {
            return !loggedOnly;
        }

        // The cached timestamp is in seconds and is stale after 14,400 s (4 hours); for example, a
        // timestamp of 1,000,000 is stale once the current time passes 1,014,400 s.
        final long MAX_SEC = 4 * 60 * 60; //4 hours

        if (lastCheck.getTimestamp() + MAX_SEC < System.currentTimeMillis() / 1000) {
            AppLogger.debug("State not updated: last scan time = " + lastCheck.getAgeText(activity));
            return false;
        }

        boolean result = true;
        String bssid = null, name = null;

        // On the same transport the identifying value must match: the BSSID for Wi-Fi, the
        // operator name for mobile. Moving between Wi-Fi and mobile counts as a change, and type 0
        // (disconnected) leaves the result true.
        int networkType = getNetworkType();
        if (lastCheck.isWifi()) {
            if (networkType == 1) {
                bssid = wifiManager.getConnectionInfo().getBSSID();
                result = lastCheck.getBssid().equals(bssid);
            } else if (networkType == 2 || networkType == 3) {
                result = false;
            }
        } else {
            if (networkType == 2 || networkType == 3) {
                TelephonyManager telMan = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                name = telMan.getNetworkOperatorName();
                result = lastCheck.getNetworkName().equals(name);
            } else if (networkType == 1) {
                result = false;
            }
        }

        if (!result) {
            AppLogger.info("State not updated: network changed");
        }

        return result;
    }

    public boolean isOnWifi() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Sends when there are stored events and either 1 hour has passed with at least 20 events, or
     * 6 hours have passed regardless of count. Example: 5 events with the last send 2 hours ago
     * fails both tests, so nothing is sent. With no recorded send (-1), the 6-hour test is already
     * true, so any nonzero count is sent.
     */
    public void maybeSendWdu() {

        int size = eventStore.getAll().size();
        if (size > 0) {
            long now = System.currentTimeMillis();
            long lastSendTime = preferences.getLong(PrefKeys.lastWdusSentTimeKey, -1);
            boolean send;
            boolean isTimePassed = lastSendTime == -1 || lastSendTime + minIntervalMs < now;
            boolean isExtremeTimePassed = lastSendTime + extremeIntervalMs < now;
            boolean isCountExceeded = size >= minCount;
            send = (isTimePassed && isCountExceeded) || isExtremeTimePassed;
            if (send) {
                JsonObject json = eventStore.toJson();
                reporter.sendWdus(json);
            } else {
                AppLogger.info("Not sending WDUs - lastTimeSent: " + lastSendTime + ", isTimePassed: " + isTimePassed +
                        ", isExtremeTimePassed: " + isExtremeTimePassed + ", isCountExceeded: " + isCountExceeded);
            }


        } else {
            AppLogger.info("Not sending WDUs - size is 0");
        }
    }
}
