/*
 * Captures one network check as a snapshot: three attack results, a status code, the network's
 * name and BSSID, an encryption level and whether it was Wi-Fi or mobile. create chooses the
 * mobile or Wi-Fi constructor from the monitor's active network; the Wi-Fi path reads the
 * connection info, resolves the name, finds the encryption from scan results or configured
 * networks and may save an access point record. One cached instance is shared through static
 * state, backed by a Base64 string in SharedPreferences: save writes both, getInstance loads
 * lazily and clearCache drops both. getAgeText and reportTo turn a snapshot into display text and
 * event entries.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import app.navigation.AppUtils;
import com.velrino.zonealarm.mobilesecurity.core.DeviceIdProvider;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import app.events.EventDbHandler;
import android.util.Base64;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import net.ixrino.NetworkMonitor;
import org.apache.commons.lang3.SerializationUtils;

import gr.cosmote.mobilesecurity.R;

import java.io.Serializable;
import java.util.List;

public class NetworkCheckResult implements Serializable {
    /**
     * These are the only values networkType takes; isWifi compares against WIFI_NETWORK.
     */
    public static int MOBILE_NETWORK = 2;
    public static int WIFI_NETWORK = 3;

    /**
     * Cache returned by getInstance; save sets it, clearCache nulls it, and getInstance fills it
     * from preferences on first use.
     */
    private static NetworkCheckResult instance;

    /**
     * Preference key, inside the PrefKeys.appName file, of the Base64 serialized last result.
     */
    private static String LAST_CHECK_RESULT_KEY= "LastCheckResultKey";

    /**
     * Seconds since the epoch, set once by the base constructor; getAgeText compares it with the
     * current time in seconds.
     */
    private Long timestamp;
    private String networkName;
    private String bssid;
    /**
     * Set by the three-argument constructor, which both other constructors call first.
     */
    private CheckResultStatus attackStatus;
    /**
     * Assigned only on the Wi-Fi path, so mobile results keep null, which isStatusOk counts as OK.
     */
    private Integer statusCode;

    /**
     * 0, 1 or 2 from toEncryptionLevel; mobile results never assign it and keep 0.
     */
    private int encryptionLevel;
    private int networkType;
    private boolean ssidFromFallback = false;

    /**
     * Runs the base constructor first so attackStatus and timestamp exist before the access point
     * record below is built from them.
     */
    private NetworkCheckResult(boolean certificatePinningResult,
                               boolean sslStrippingResult,
                               boolean machackingDetectedResult,
                               Integer statusCode,
                               Context context, NetworkNameProvider wifiInfo,
                               WifiInfoDbHelper dbHelper,
                               PermissionDialogs permissionDialogs) {
        this(certificatePinningResult, sslStrippingResult, machackingDetectedResult);
        AppLogger.info("Create network result for Wifi");
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        this.networkType = WIFI_NETWORK;
        // May be null, which skips the record save and makes findEncryption fall back.
        this.bssid = info.getBSSID();
        this.networkName = resolveNetworkName(info, wifiInfo);

        // The raw code goes into the saved record, while the field keeps only the reduced level.
        int wifiEncryption = findEncryption(this.bssid, wifiManager, permissionDialogs);
        this.encryptionLevel = toEncryptionLevel(wifiEncryption);

        // A record is saved only when BSSID and name are known and either location permission is
        // granted or the provider does not report the SSID as withheld.
        if (this.bssid != null && this.networkName != null && attackStatus != null &&
                (permissionDialogs.hasLocationPermission() || !wifiInfo.isSsidWithheld())) {
            try {
                // Any failure while saving is logged and swallowed, so the result is still built
                // without a record.
                dbHelper.save(new WifiAccessPoint(WifiAccessPoint.ENCRYPTION_UNKNOWN, this.bssid, this.networkName, wifiEncryption, new AttackFlags(attackStatus), null, info.getRssi(), DeviceIdProvider.getDeviceId(context)));
            } catch (Exception exc) {
                AppLogger.error("Exception in CheckResult constructor: " + exc.toString());
            }
        }

        // Set after the record save; the status code is not part of the saved access point.
        this.statusCode = statusCode;
    }

    /**
     * Mobile results carry no BSSID and take the operator name; encryptionLevel stays 0 and
     * statusCode null.
     */
    private NetworkCheckResult(boolean certificatePinningResult,
                               boolean sslStrippingResult,
                               boolean machackingDetectedResult,
                               TelephonyManager telephonyManager) {
        this(certificatePinningResult, sslStrippingResult, machackingDetectedResult);
        AppLogger.info("Create network result for Mobile");
        this.networkType = MOBILE_NETWORK;
        this.bssid = null;
        this.networkName = telephonyManager.getNetworkOperatorName();
    }

    private NetworkCheckResult(boolean certificatePinningResult,
                               boolean sslStrippingResult,
                               boolean machackingDetectedResult) {
        // The timestamp is whole seconds, e.g. 90,500 ms becomes 90.
        this.attackStatus = new CheckResultStatus(certificatePinningResult, sslStrippingResult, machackingDetectedResult);
        // set timestamp
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * Returns null when the monitor reports neither cellular nor Wi-Fi; statusCode, dbHelper and
     * the provider are used only on the Wi-Fi path.
     */
    public static NetworkCheckResult create(boolean certificatePinningResult,
                                            boolean sslStrippingResult,
                                            boolean machackingDetectedResult,
                                            Integer statusCode, Context context,
                                            NetworkMonitor utils, NetworkNameProvider wifiInfo,
                                            WifiInfoDbHelper dbHelper,
                                            PermissionDialogs permissionDialogs) {
        // Cellular is tested first, so if both checks are true the result is built as mobile.
        int activeNetworkType = utils.isCellular() ? 0 : utils.isWifi() ? 1 : -1;
        switch (activeNetworkType) {
            case 0:
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                return new NetworkCheckResult(certificatePinningResult, sslStrippingResult, machackingDetectedResult, telephonyManager);

            case 1:
                return new NetworkCheckResult(certificatePinningResult, sslStrippingResult, machackingDetectedResult,
                        statusCode, context, wifiInfo, dbHelper, permissionDialogs);
            default:
                AppLogger.warn("CheckResult createNewInstance - Network is not WiFi/Mobile, returning null");
                return null;
        }
    }

    /**
     * Above SDK 26, the provider's name is used whenever the SSID is withheld. Otherwise the SSID is
     * used with quotes stripped, falling back to the provider for "<unknown ssid>".
     * ssidFromFallback marks that the provider's name was used.
     */
    private String resolveNetworkName(WifiInfo info, NetworkNameProvider wifiInfo) {
        String wifiName;
        // The test is strictly greater than O, so API 26 itself takes the plain SSID branch below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (wifiInfo.isSsidWithheld()) {
                wifiName = wifiInfo.getNetworkName();
                ssidFromFallback = true;
                AppLogger.info("CheckResult - android O (wifi: " + wifiName + ")");
            } else {
                // All double quotes are removed, so a quoted "Home" becomes Home.
                wifiName = info.getSSID().replaceAll("\"", "");
                if ("<unknown ssid>".equals(wifiName)) {
                    wifiName = wifiInfo.getNetworkName();
                    ssidFromFallback = true;
                    AppLogger.info("CheckResult - android O, location permission granted but bssid isn't accessible (wifi: " + wifiName + ")");
                    // Recorded as a non-fatal exception so this case shows up in crash reporting
                    // without stopping the check.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("User running Android > O and granted location permission but we can't get it's wifi"));
                } else {
                    AppLogger.info("CheckResult - Android O, bssid accessible (wifi: " + wifiName + ")");
                }
            }
        } else {
            // On API 26 and below there is no fallback, so a literal "<unknown ssid>" is kept as
            // the name.
            wifiName = info.getSSID().replaceAll("\"", "");
            AppLogger.info("CheckResult (wifi: " + wifiName + ")");
        }
        return wifiName;
    }

    private static NetworkCheckResult loadFromPreferences(Context context, AppUtils utils) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
        String serializedCResult = prefs.getString(LAST_CHECK_RESULT_KEY, null);
        // Nothing stored, or a value removed by clearCache, yields null.
        if (serializedCResult == null) {
            AppLogger.info("checkResultFromSharedPreferences, no check result in sharedPreferences, returning null");
            return null;
        }
        try {
            // Any failure, such as malformed Base64, a stream that does not deserialize or an
            // object of another class, is logged and gives null instead of throwing.
            NetworkCheckResult cResult = (NetworkCheckResult) SerializationUtils.deserialize(Base64.decode(serializedCResult, Base64.DEFAULT));
            return cResult;
        } catch (Exception exception) {
            AppLogger.error("Error getting checkResultFromSharedPreferences", exception);
            return null;
        }
    }

    /**
     * Maps OPEN or -1 to 0, NONE to 1 and every other code, including UNSUPPORTED and any code
     * from a matched scan result, to 2; the fallback's "no data" case thus lands on 0.
     */
    private int toEncryptionLevel(int encryption) {
        if (encryption == WifiAccessPoint.ENCRYPTION_OPEN || encryption == -1) {
            return 0;
        } else if (encryption == WifiAccessPoint.ENCRYPTION_NONE) {
            return 1;
        } else {
            return 2;
        }
    }

    public static NetworkCheckResult getInstance(Context context, AppUtils utils) {
        // A null load leaves the cache null, so every later call reads preferences again until
        // save runs.
        if (instance == null) {
            instance = loadFromPreferences(context, utils);
        }
        return instance;
    }

    private int findEncryption(String bssid, WifiManager wifi, PermissionDialogs permissionDialogs) {
        // With location permission, the current BSSID is matched against scan results; without it,
        // or when nothing matches, the configured-network fallback decides.
        if (permissionDialogs.hasLocationPermission()) {
            if (bssid == null || wifi == null) {
                // Returns at once, without trying the fallback, which would also answer OPEN for a
                // null BSSID or manager.
                return WifiAccessPoint.ENCRYPTION_OPEN;
            }

            List<ScanResult> scanResults = wifi.getScanResults();
            // Fetched only to require a non-null connection before the scan results are used.
            WifiInfo connectionInfo = wifi.getConnectionInfo();

            if ((scanResults != null) && (connectionInfo != null)) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult != null) {
                        // The first scan result with the same BSSID decides the encryption code.
                        if (bssid.equals(scanResult.BSSID)) {
                            int wifiEncryption = WifiAccessPoint.getEncryptionType(scanResult);
                            AppLogger.info("getWiFiEncryption - wifiEncryption: " + wifiEncryption);
                            return wifiEncryption;
                        }
                    }
                }
            }
            // Reached when scan results or connection info are null or no BSSID matches.
            AppLogger.debug("Probably location services is off");
        } else {
            AppLogger.info("Location is not approved, using alternate method");
        }
        return getEncryptionFallback(bssid, wifi);

    }

    /**
     * Looks only at the configured network whose status is CURRENT; the first one found decides:
     * unknown gives OPEN, encrypted gives UNSUPPORTED, unencrypted gives NONE, so the levels are
     * 0, 2 and 1.
     */
    private int getEncryptionFallback(String bssid, WifiManager wifi) {
        if (bssid != null && wifi != null && wifi.getConfiguredNetworks() != null) {
            for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
                if (config != null) {
                    // only the network currently connected to
                    if (config.status != WifiConfiguration.Status.CURRENT) {
                        continue;
                    }
                    Boolean hasEncryption = hasEncryption(config);
                    if (hasEncryption == null) {
                        AppLogger.info("getWifiEncryptionAlternateMethod - null");
                        return WifiAccessPoint.ENCRYPTION_OPEN;
                    } else if (hasEncryption) {
                        AppLogger.info("getWifiEncryptionAlternateMethod - true");
                        return WifiAccessPoint.ENCRYPTION_UNSUPPORTED;
                    } else {
                        AppLogger.info("getWifiEncryptionAlternateMethod - false");
                        return WifiAccessPoint.ENCRYPTION_NONE;
                    }
                }
            }
        }

        AppLogger.info("getWifiEncryptionAlternateMethod - no data");
        // No current configuration, or a null BSSID, manager or list, gives OPEN and thus level 0.
        return WifiAccessPoint.ENCRYPTION_OPEN;
    }


    /**
     * Returns a tri-state: null when the config is null, the API is below 18 or reading the key
     * management bits throws, otherwise true exactly when KeyMgmt.NONE is not allowed.
     */
    private Boolean hasEncryption(final WifiConfiguration config) {
        AppLogger.info("hasEncryption()");
        Boolean hasEncryption = null;

        if (config == null) {
            AppLogger.info("config is null");
            return hasEncryption;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AppLogger.warn("Build is lower than 18");
            return hasEncryption;
        }

        try {
            final boolean noneConfiguration = config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE);
            AppLogger.info("noneConfiguration: " + noneConfiguration);
            // A configuration that allows NONE yields false, which the fallback turns into
            // ENCRYPTION_NONE.
            hasEncryption = !noneConfiguration;
        } catch (Exception ex) {
            AppLogger.error("hasEncryption Exception: " + ex.toString());
        }
        return hasEncryption;
    }

    public static void clearCache(Context context) {
        // Clears the cache as well as the stored string, so getInstance returns null until the
        // next save.
        instance = null;
        // Storing null removes the key in SharedPreferences; commit writes synchronously before
        // returning.
        context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE).edit().putString(LAST_CHECK_RESULT_KEY, null).commit();
    }

    public boolean isSsidFromFallback() {
        return this.ssidFromFallback;
    }

    public String getBssid() {
        return bssid;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Tests thresholds from the longest down, and the first one strictly exceeded picks the text;
     * a month here is four weeks, 28 days. A result 90 minutes old passes the 1 hour test but not
     * the 2 hour one, so it reads "more than one hour"; exactly two hours still reads the same.
     */
    public String getAgeText(Context context) {
        Long now = System.currentTimeMillis() / 1000;
        Long oneMin = new Long(60);
        Long oneHour = oneMin * 60;
        Long oneDay = oneHour * 24;
        Long oneWeek = oneDay * 7;
        Long oneMonth = oneWeek * 4;
        if (now > (this.timestamp + oneMonth)) {
            return context.getString(R.string.more_than_month);
        }
        if (now > (this.timestamp + (3 * oneWeek))) {
            return context.getString(R.string.more_than_three_weeks);
        }
        if (now > (this.timestamp + (2 * oneWeek))) {
            return context.getString(R.string.more_than_two_weeks);
        }
        if (now > (this.timestamp + (1 * oneWeek))) {
            return context.getString(R.string.more_than_one_week);
        }
        if (now > (this.timestamp + (6 * oneDay))) {
            return context.getString(R.string.more_than_six_days);
        }
        if (now > (this.timestamp + (5 * oneDay))) {
            return context.getString(R.string.more_than_five_days);
        }
        if (now > (this.timestamp + (4 * oneDay))) {
            return context.getString(R.string.more_than_four_days);
        }
        if (now > (this.timestamp + (3 * oneDay))) {
            return context.getString(R.string.more_than_three_days);
        }
        if (now > (this.timestamp + (2 * oneDay))) {
            return context.getString(R.string.more_than_two_days);
        }
        if (now > (this.timestamp + (oneDay))) {
            return context.getString(R.string.yesterday);
        }
        if (now > (this.timestamp + (12 * oneHour))) {
            return context.getString(R.string.more_than_twelve_hours);
        }
        if (now > (this.timestamp + (2 * oneHour))) {
            return context.getString(R.string.more_than_few_hours);
        }
        if (now > (this.timestamp + (1 * oneHour))) {
            return context.getString(R.string.more_than_one_hour);
        }
        if (now > (this.timestamp + (50 * oneMin))) {
            return context.getString(R.string.almost_one_hour);
        }
        if (now > (this.timestamp + (30 * oneMin))) {
            return context.getString(R.string.about_half_hour);
        }
        if (now > (this.timestamp + (2 * oneMin))) {
            return context.getString(R.string.few_minutes_ago);
        }
        // Two minutes or less, and a timestamp in the future, both read as just now.
        return context.getString(R.string.just_now);
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public CheckResultStatus getAttackStatus() {
        return this.attackStatus;
    }

    public int getEncryptionLevel() {
        return this.encryptionLevel;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public boolean isStatusOk () {
        // A null code, as on mobile results, counts as OK; any negative code, e.g. -1, does not.
        return (statusCode == null || statusCode >= 0);
    }

    public boolean isWifi() {
        return this.networkType == WIFI_NETWORK;
    }

    /**
     * A threat event is logged when any attack flag is set or the status is not OK. It is keyed by
     * the network name.
     */
    public void reportTo(boolean addToHistory, EventDbHandler report) {
        // Only the network name is logged here, and only on request; the event check below runs
        // either way.
        if (addToHistory) {
            report.logText(this.networkName);
        }
        // With no attack flag set and the status OK, nothing is recorded.
        if (this.attackStatus.hasAnyResult() || !isStatusOk()) {
            AppLogger.info("Adding high network event...");
            report.addEvent(1, this.networkName);
        }
    }

    public void save(Context context, AppUtils settingsStore) {
        // The whole object is serialized with commons-lang3 and Base64 encoded, so every field,
        // including the CheckResultStatus, has to serialize for this to succeed.
        context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE).edit().putString(LAST_CHECK_RESULT_KEY, Base64.encodeToString(SerializationUtils.serialize(this), Base64.DEFAULT)).commit();
        // Caching after the write lets getInstance return this object without reading preferences.
        instance = this;
    }
}
