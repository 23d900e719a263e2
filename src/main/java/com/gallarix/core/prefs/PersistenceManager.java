/*
 * Stores device-security settings and detection state as key/value entries through the inherited
 * SecurePreferences methods, and reads and writes small files in the app's private storage. Most
 * members are getter/setter pairs that share a string key and pass a default to the
 * get...WithMigration readers, so a key that was never written yields that default. Lists, sets,
 * maps and objects are turned into Gson JSON strings, stored with putEncryptedString and parsed
 * back; when nothing usable is stored, readers return an empty collection or a new object. The app
 * analyze-type map is read, changed and saved inside synchronized methods, so those
 * read-modify-write sequences on one instance do not interleave. Interval setters that take a
 * changed-settings set read the old value before they write the new one, and recordChangedSetting
 * compares the two.
 */
package com.gallarix.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.ScanType;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.common.utils.IPersistenceManagerDex;
import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.model.Detections;
import com.gallarix.core.model.ExternalMitmSite;
import com.gallarix.core.model.IExternalMitmSite;
import com.gallarix.core.model.RootDetectionCause;
import com.gallarix.core.shared.model.BaseDeviceConfiguration;
import com.gallarix.core.config.Preconditions2;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.wifi.WifiNetworkId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class PersistenceManager extends SecurePreferences implements IPersistenceManagerDex {
    /**
     * Default map passed to getLongMap by getYaraFilesLastModifiedMap. One static instance is
     * shared by every PersistenceManager and every call that falls back to the default.
     */
    private static final Map<String, Long> emptyLastModifiedMap = new HashMap<>();

    /**
     * 1 day is 86,400,000 ms, which fits in an int (max 2,147,483,647), so the cast keeps the
     * exact value. getDynamicConfigurationInterval uses it as its default.
     */
    public static final int ONE_DAY_MILLIS = (int) TimeUnit.DAYS.toMillis(1);

    /**
     * Preference key read by getDeviceId. That getter falls back to "N/A" when the key is unset.
     */
    private static String deviceIdKey = "deviceId";


    /**
     * Kept for the file helpers below, which resolve every file name inside the app's private
     * storage through this context.
     */
    protected Context context;

    /**
     * The store and cipher go to SecurePreferences, which supplies all the get/put methods used
     * here. The context is kept only for file access.
     */
    public PersistenceManager(final Context context, final SharedPreferences store, final AES256Cipher cipher) {
        super(store, cipher);
        this.context = context;
    }

    /**
     * Pairs a stored key name with its typed default through PrefKey, so one constant carries both
     * values. BULK_MODE_INTERVAL's default is 2 minutes, which is 120,000 ms.
     */
    public enum LongSettingKey implements PrefKey<Long> {
        POLICY_LAST_MODIFIED("policy_last_modified", -1L),
        BULK_MODE_INTERVAL("bulk_mode_interval", TimeUnit.MINUTES.toMillis(2));

        private final String key;
        private final long defaultValue;

        LongSettingKey(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Long getDefault() {
            return defaultValue;
        }
    }

    /**
     * Boolean settings with their stored key names and defaults. Most default to false;
     * BLUEBORNE_DETECTION_ENABLED and APK_UPLOAD_NEW_API_ENABLED default to true.
     */
    public enum BooleanSettingKey implements PrefKey<Boolean> {
        MITM_CHECK_EXTERNAL_SITES("mitm_check_external_sites", false),
        MITM_CHECK_SELF_REDIRECT("mitm_check_self_redirect", false),
        TLS_DOWNGRADE_ENABLED("tls_downgrade_enabled", false),
        BLUEBORNE_DETECTION_ENABLED("blueborne_detection_enabled", true),
        APPLIST_AGGREGATION_ENABLED("applist_aggregation_enabled", false),
        STORAGE_SCANNING_ENABLED("storage_scanning_enabled", false),
        UNOFFICIAL_ROM_DETECTION_ENABLED("unofficial_rom_detection_enabled", false),
        BULK_INSTALLATION_ALERT_ENABLED("bulk_installation_alert_enabled", false),
        APK_UPLOAD_NEW_API_ENABLED("apk_upload_new_api_enabled", true),
        APK_BACKUP_ENABLED("apk_backup_enabled", false),
        HAS_QUALCOMM_LIB("HAS_QUALCOMM_LIB", false),
        SCAN_ROGUE_ACCESS_POINT("scan_rogue_access_point", false),
        LINK_SCANNING_AUTO_OPEN("link_scanning_auto_open", false),
        SPLIT_APK_SHOULD_FILTER_CONFIG("split_apk_should_filter_config", false);

        private final String key;
        private final boolean defaultValue;

        BooleanSettingKey(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Boolean getDefault() {
            // Autoboxes the primitive default to match the PrefKey<Boolean> signature.
            return defaultValue;
        }
    }

    /**
     * String settings with key names and defaults. Several defaults are null, so callers must
     * handle a null result. The two rogue-access entries default to the JSON text of an empty
     * array.
     */
    public enum StringSettingKey implements PrefKey<String> {
        YARA_RULES_ENCRYPTION_KEY("yara_rules_encryption_key", null),
        MODE_STR_KEY("mode", "false"),
        REGISTRATION_ID_KEY("registration_id", null),
        SERVER_KEY("server", null),
        ODD_VERSION_KEY("odd_version", ""),
        ROGUE_ACCESS_CORPORATE_SSIDS("rogue_access_corporate_ssids", "[]"),
        ROGUE_ACCESS_CORPORATE_EXTERNAL_IPS("rogue_access_corporate_external_ips", "[]"),
        LINK_SCANNING_BROWSER_PACKAGE("link_scanning_browser_package", ""),
        LINK_SCANNING_BROWSER_NAME("link_scanning_browser_name", ""),
        LATEST_HMS_TOKEN("latest_hms_token", "");

        private final String key;
        private final String defaultValue;

        StringSettingKey(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getDefault() {
            return defaultValue;
        }
    }

    /**
     * Integer settings. APP_TF_CACHE_TTL_MIN defaults to 24 hours expressed in minutes, which is
     * 1440. getThreatFactorsCacheTtlMinutes reads that entry.
     */
    public enum IntSettingKey implements PrefKey<Integer> {
        APP_TF_CACHE_TTL_MIN("app_tf_cache_ttl_min", (int)TimeUnit.HOURS.toMinutes(24)),
        GEO_LOCATION_VALID_TIME_MIN("geo_location_valid_time_min", 15),
        BULK_COUNT_THRESHOLD("bulk_count_threshold", 10);

        private final String key;
        private final int defaultValue;

        IntSettingKey(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Integer getDefault() {
            return defaultValue;
        }
    }

    public abstract Detections.DetectionsAndroid.Root getAndroidRootDetections();

    public abstract void scanApps(AndroidAppsWrapper mapAndStore);

    /**
     * Because of the unchecked generic cast, the Throwable is thrown unchanged while the compiler
     * treats it as an unchecked T. This lets writeFile pass on checked exceptions it does not
     * declare. The method never returns normally; the RuntimeException return type only lets
     * callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public abstract boolean isCompromised();

    /**
     * Reads a JSON array of strings stored under key. It returns a new empty list when the
     * j.a.a.c.c_2.c check on the key holds, when nothing is stored, or when the j.a.a.a.a.d check
     * holds on the parsed result. There is no try/catch, so a Gson parse error reaches the caller.
     */
    private List<String> readStringList(String key) {
        if (j.a.a.c.c_2.c(key)) return new ArrayList<>();

        String listAsJSonStr = getStringWithMigration(key, null);
        List<String> list = null;
        if (listAsJSonStr != null) {
            // For the Collection<String> type Gson builds an ArrayList, so the result can be held
            // as a List.
            Type type = new TypeToken<Collection<String>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(listAsJSonStr, type);
        }
        if (j.a.a.a.a.d(list)) {
            list = new ArrayList<>();
        }
        return list;
    }

    public long getMitmConnectivityChangeTimestamp() {
        // With nothing stored, the current time is the default, so each call without a stored
        // value returns a different "now". refreshMitmConnectivityTimestamp writes this key.
        return getLongWithMigration("mitm_connectivity_change_timestamp", System.currentTimeMillis());
    }

    public long getMitmConnectivityGracePeriod() {
        // 1000 * 60 * 15 = 900,000 ms.
        final long defaultValue = 1000 * 60 * 15; // 15 Minutes
        return getLongWithMigration("mitm_connectivity_grace_period", defaultValue);
    }

    public long getMitmScheduleInterval() {
        // setting the default to 15 minutes
        final long DEFAULT_VALUE = 1000 * 60 * 15;

        return getLongWithMigration("mitm_schedule_interval", DEFAULT_VALUE);
    }

    public long getResendablePropertiesInterval() {
        // setting the default to 7 days
        final long DEFAULT_VALUE = 1000 * 60 * 60 * 24 * 7;

        // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms. The product is computed in int arithmetic and
        // stays below the int limit of 2,147,483,647.
        return getLongWithMigration("resendable_properties_interval", DEFAULT_VALUE);
    }

    public long getResendablePropertiesLastTimestamp() {
        final long DEFAULT_TIMESTAMP = 0;

        return getLongWithMigration("resendable_properties_last_timestamp", DEFAULT_TIMESTAMP);
    }

    public List<String> getResetRootDmVerityIds() {
        return readStringList("reset_root_dmverity_ids");
    }

    public List<String> getResetRootStateIds() {
        return readStringList("reset_root_state_ids");
    }

    /**
     * Never returns null. A missing value, a value where the j.a.a.c.c_2.d check does not hold,
     * JSON that parses to null, or any exception while reading or parsing all give a new default
     * RootDetectionCause. Exceptions are logged.
     */
    public RootDetectionCause getRootDetectionCause() {
        final String ROOTDETECTIONCAUSE_KEY = "ROOT_DETECTION_CAUSE";
        RootDetectionCause rootDetectionCause = null;
        try {
            String tempString = getStringWithMigration(ROOTDETECTIONCAUSE_KEY, null);
            if (j.a.a.c.c_2.d(tempString)) {
                rootDetectionCause = new Gson().fromJson(tempString, RootDetectionCause.class);
            }
            if (rootDetectionCause != null) {
                return rootDetectionCause;
            }

        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to getRootDetectionCause", e);
        }
        return new RootDetectionCause();
    }

    /**
     * Reads the stored name of a RootDetectionState constant, defaulting to "Normal". The stored
     * text must match a constant name exactly. A null or unknown value makes valueOf throw; the
     * exception is logged and Normal is returned.
     */
    public RootDetectionState getRootDetectionState() {
        final String ROOTDETECTIONSTATE_KEY = "ROOT_DETECTION_STATE";

        RootDetectionState rootDetectionState = RootDetectionState.Normal;
        // setRootDetectionState writes this same key, so the string it is given must be a constant
        // name for this read to succeed.
        String result = getStringWithMigration(ROOTDETECTIONSTATE_KEY, rootDetectionState.name());

        try {
            rootDetectionState = RootDetectionState.valueOf(result);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Unable to get the Root Detection state", ex);
        }

        return rootDetectionState;
    }

    public int getSecurityPatchMaxDateAllowed() {
        return getIntWithMigration("security_patch_max_date_allowed", -1);
    }

    public long getSendDeviceInfoInterval() {
        return getLongWithMigration("SEND_DEVICE_INFO_INTERVAL", TimeUnit.HOURS.toMillis(1));
    }

    /**
     * Parses the JSON string list under "unofficial_rom_list". Parse and read exceptions are
     * caught and logged. The finally block replaces the result with a new empty list when the
     * j.a.a.a.a.d check holds, so the list built there is the one returned.
     */
    public List<String> getUnofficialRomList() {
        List<String> romList = null;

        try {
            String listAsJSonStr = getStringWithMigration("unofficial_rom_list", null);
            if (listAsJSonStr != null) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                romList = gson.fromJson(listAsJSonStr, type);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("getUnofficialRomList: Failed to get roms list", e);
        } finally {
            if (j.a.a.a.a.d(romList)) {
                romList = new ArrayList<>();
            }
        }

        return romList;
    }

    /**
     * Works the same way as getUnofficialRomList, but reads the "unofficial_rom_package_list" key.
     */
    public List<String> getUnofficialRomPackageList() {
        List<String> romList = null;

        try {
            String listAsJSonStr = getStringWithMigration("unofficial_rom_package_list", null);
            if (listAsJSonStr != null) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                romList = gson.fromJson(listAsJSonStr, type);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("getUnofficialRomPackageList: Failed to get roms list", e);
        } finally {
            if (j.a.a.a.a.d(romList)) {
                romList = new ArrayList<>();
            }
        }

        return romList;
    }

    public int getWifiNetworkAttackCount() {
        final String WIFI_NETWORK_ATTACK_COUNT_KEY = "WIFI_NETWORK_ATTACK_COUNT";

        return getIntWithMigration(WIFI_NETWORK_ATTACK_COUNT_KEY, 0);
    }

    public int getWifiNetworkScannedCount() {
        final String WIFI_NETWORK_SCANNED_COUNT_KEY = "WIFI_NETWORK_SCANNED_COUNT";

        return getIntWithMigration(WIFI_NETWORK_SCANNED_COUNT_KEY, 0);
    }

    public Map<String, Long> getYaraFilesLastModifiedMap() {
        // Unlike the other JSON values, this map is stored through the inherited
        // getLongMap/putLongMap pair, not through Gson.
        return getLongMap("yara_files_last_modified_map", emptyLastModifiedMap);
    }

    public boolean hasDeviceConfiguration() {
        return getBooleanWithMigration("HAS_DEVICE_CONFIGURATION", false);
    }

    public boolean isAdbEnabled() {
        return getBooleanWithMigration("ADB_ENABLED", false);
    }

    public boolean isArpHighSensitivity() {
        return getBooleanWithMigration("is_arp_high_sensitivity", false);
    }

    public boolean isBluetoothConnectionSuspicious() {
        return getBooleanWithMigration("is_bluetooth_connection_suspicious", false);
    }

    public boolean isBluetoothReset() {
        return getBooleanWithMigration("is_bluetooth_reset", false);
    }

    public boolean isDataFolderEncrypted() {
        // Defaults to true, unlike most flags here, so an unset key reports the data folder as
        // encrypted.
        return getBooleanWithMigration("data_folder_encrypted", true);
    }

    public boolean isDeveloperModeEnabled() {
        return getBooleanWithMigration("developer_mode_enabled", false);
    }

    public boolean isDmVerityRootStateWasReset() {
        return getBooleanWithMigration("DM_VERITY_ROOT_STATE_WAS_RESET", false);
    }


    /**
     * When the j.a.a.a.a.d check holds, an empty list is used, so the stored JSON becomes "[]".
     * getExternalSites reads this key back as ExternalMitmSite objects.
     */
    protected void saveExternalSites(List<ExternalMitmSite> sites) {
        if (j.a.a.a.a.d(sites)) {
            sites = new ArrayList<>();
        }

        Gson gson = new Gson();
        String json = gson.toJson(sites);

        putEncryptedString("external_sites", json);
    }

    public boolean isFirstRun() {
        // Defaults to true until setFirstRun(false) writes the key.
        return getBooleanWithMigration("FIRST_RUN", true);
    }

    protected void setCaptiveCacheTimeMillis(long captiveCacheTimeMillis) {
        putLong("captive_cache_time_millis", captiveCacheTimeMillis);
    }

    public boolean isFirstScanCompleted() {
        return getBooleanWithMigration("FIRST_SCAN_COMPLETED", false);
    }

    public void setDataFolderEncrypted(boolean data_folder_encrypted_state) {
        putBoolean("data_folder_encrypted", data_folder_encrypted_state);
    }

    public boolean isRootStateWasReset() {
        final String ROOT_STATE_WAS_RESET = "ROOT_STATE_WAS_RESET";

        return getBooleanWithMigration(ROOT_STATE_WAS_RESET, false);
    }

    public void setAppListFullScanTime(long lastTime) {
        putLong("app_list_full_scan_time", lastTime);
    }

    public boolean isRootMountedChanged() {
        return getBooleanWithMigration("root_mounted_changed", false);
    }

    public void setDmVerityRootStateWasReset(boolean flag) {
        putBoolean("DM_VERITY_ROOT_STATE_WAS_RESET", flag);
    }

    public boolean isSeLinuxEnforcing() {
        // Defaults to true when the key was never written.
        return getBooleanWithMigration("se_linux_enforcing", true);
    }

    public void setFirstRun(boolean firstRun) {
        putBoolean("FIRST_RUN", firstRun);
    }

    public boolean isSuFileFound() {
        return getBooleanWithMigration("su_file_found", false);
    }

    /**
     * Stores now plus the grace period as the connectivity timestamp. With the default grace
     * period of 900,000 ms, a call at time T stores T + 900,000, 15 minutes ahead.
     */
    public void refreshMitmConnectivityTimestamp() {
        long gracePeriod = getMitmConnectivityGracePeriod();
        long threeDaysFromNow = System.currentTimeMillis() + gracePeriod;
        SdkLogger.info2("set Connectivity Checks Valid Date to: " + new Date(threeDaysFromNow).toString() + ", utc-ms: " + threeDaysFromNow);
        SdkLogger.info2("Connectivity Grace period is:" + gracePeriod);
        putLong("mitm_connectivity_change_timestamp", threeDaysFromNow);
    }

    @Override
    public int getAndroidVersionInVerityModeLastCheck()
    {
        final String KEY_VERITY_CHECK_ANDROID = "android_version_in_veritymode_last_check";

        int value = getIntWithMigration(KEY_VERITY_CHECK_ANDROID, 0);

        return value;
    }

    @Override
    public boolean getPreviousDmVerityStatus()
    {
        final String KEY_PREVIOUS_DMVERITYSTATUS = "dm_verity_pervious_status";
        boolean state = getBooleanWithMigration(KEY_PREVIOUS_DMVERITYSTATUS, false);

        return state;
    }

    @Override
    public boolean getPreviousSystemVerifiedState()
    {
        final String KEY_PREVIOUS_SYSTEM_VERIFIED_STATE = "root_system_verified_property";
        boolean state = getBooleanWithMigration(KEY_PREVIOUS_SYSTEM_VERIFIED_STATE, false);

        return state;
    }

    @Override
    public long getVerityModeChangeThresholdInMillis()
    {
        final long DEFAULT_VALUE = TimeUnit.HOURS.toMillis(12);
        final String KEY = "veritymode_change_threshold";

        long value = getLongWithMigration(KEY, DEFAULT_VALUE);

        return value;
    }

    @Override
    public long getVerityModeLastCheckInMillis()
    {
        final String KEY_VERITY_CHECK_TIME = "veritymode_last_check_time_millis";

        long value = getLongWithMigration(KEY_VERITY_CHECK_TIME, 0);

        return value;
    }

    @Override
    public String getVerityModeLastValue()
    {
        final String KEY_VERITY_CHECK_VALUE = "veritymode_last_value";

        String value = getStringWithMigration(KEY_VERITY_CHECK_VALUE, null);

        return value;
    }

    public void setHasDeviceConfiguration(boolean hasDeviceConfiguration) {
        putBoolean("HAS_DEVICE_CONFIGURATION", hasDeviceConfiguration);
    }

    public boolean shouldCheckBluetoothPairing() {
        // Defaults to true when the key was never written.
        return getBooleanWithMigration("should_check_bluetooth_pairing", true);
    }

    @Override
    public boolean hasCompromiseProperty()
    {
        final String KEY_HAS_COMPROMISE_PROPERTY = "root_system_property";
        boolean state = getBooleanWithMigration(KEY_HAS_COMPROMISE_PROPERTY, false);

        return state;
    }

    @Override
    public boolean hasUnixSocketOpened()
    {
        final String KEY_FOUND_UNIXSOCKET = "root_unix_socket";

        boolean state = getBooleanWithMigration(KEY_FOUND_UNIXSOCKET, false);

        return state;
    }

    public void setHasUnofficialRom(boolean hasUnofficialRom) {
        putBoolean("HAS_UNOFFICIAL_ROM", hasUnofficialRom);
    }

    @Override
    public boolean isContainPreviousDmVerityStatus()
    {
        final String KEY_PREVIOUS_DMVERITYSTATUS = "dm_verity_pervious_status";

        boolean status = containsKey(KEY_PREVIOUS_DMVERITYSTATUS);

        return status;
    }

    @Override
    public boolean isContainPreviousSystemVerifiedState()
    {
        final String KEY_PREVIOUS_SYSTEM_VERIFIED_STATE = "root_system_verified_property";

        return containsKey(KEY_PREVIOUS_SYSTEM_VERIFIED_STATE);
    }

    @Override
    public boolean isDMVeritiyChanged()
    {
        final String KEY_DMVERITY_CHANGED = "dm_verity_changed";

        return getBooleanWithMigration(KEY_DMVERITY_CHANGED, false);
    }

    @Override
    public boolean isFileExists(String fileName)
    {
        try
        {
            File f = context.getFileStreamPath(fileName);

            return f != null && f.exists();

        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to check if file exists", e);
        }

        return false;
    }

    @Override
    public boolean isMagiskHideDetected()
    {
        final String KEY_MAGISK_HIDE = "magisk_hide_detected";
        return getBooleanWithMigration(KEY_MAGISK_HIDE, false);
    }

    @Override
    public boolean isRWPartitionExists()
    {
        final String KEY_RW_PARTITION_EXISTS = "rw_partition_exists";
        boolean state = getBooleanWithMigration(KEY_RW_PARTITION_EXISTS, false);

        return state;
    }

    public void setLastWifiDefaultGatewayIp(String gatewayIp) {
        putEncryptedString("LAST_WIFI_DEFAULT_GATEWAY_IP", gatewayIp);
    }

    public boolean shouldCollectGeoLocation() {
        return getBooleanWithMigration("SHOULD_COLLECT_GEO_LOCATION", false);
    }

    public void setRootDetectionState(String json) {
        putEncryptedString("ROOT_DETECTION_STATE", json);
    }

    public boolean shouldDetectArpPoisoning() {
        return getBooleanWithMigration("SHOULD_DETECT_ARP_POISONING", false);
    }

    public long getArpRecordLifetimeMillis() {
        // The default comes from BaseDeviceConfiguration, so an unset key follows that class's
        // constant. setArpRecordLifetimeMillis overwrites it.
        return getLongWithMigration("arp_record_lifetime_millis", BaseDeviceConfiguration.DEFAULT_ARP_RECORD_LIFETIME_MILLIS);
    }

    public boolean shouldDetectRootAdvanced() {
        return getBooleanWithMigration("SHOULD_DETECT_ROOT_ADVANCED", false);
    }

    /**
     * Read with getRawString and written with putRawString in setAwsOddBucketName, so both sides
     * use the same raw form. A stored name that is not an OddBucket constant makes valueOf throw
     * IllegalArgumentException, and that exception is not caught here.
     */
    public OddDownloadScheduler.OddBucket getAwsOddBucketName() {
        String bucketName = getRawString("aws_odd_bucket_name", OddDownloadScheduler.OddBucket.PROD.name());
        return OddDownloadScheduler.OddBucket.valueOf(bucketName);
    }

    public long getCaptiveCacheTimeMillis() {
        return getLongWithMigration("captive_cache_time_millis", BaseDeviceConfiguration.DEFAULT_CAPTIVE_CACHE_TIME_MILLIS);
    }

    public void setRootStateWasReset(boolean stateWasReset) {
        putBoolean("ROOT_STATE_WAS_RESET", stateWasReset);
    }

    public String getDexKeys() {
        return getStringWithMigration("dex_keys", null);
    }

    public void setSeLinuxEnforcing(boolean mSeLinuxEnforcing) {
        putBoolean("se_linux_enforcing", mSeLinuxEnforcing);
    }

    public void setSuFileFound(boolean mSuFileFound) {
        putBoolean("su_file_found", mSuFileFound);
    }

    public List<IExternalMitmSite> getExternalSites() {
        // Gson parses the JSON into ExternalMitmSite objects and the list is returned as the
        // interface type. With nothing stored, or when the j.a.a.a.a.d check holds on the result,
        // a new empty list is returned. Parse errors are not caught.
        String listAsJSonStr = getStringWithMigration("external_sites", null);
        List<IExternalMitmSite> list = null;
        if (listAsJSonStr != null) {
            Type type = new TypeToken<Collection<ExternalMitmSite>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(listAsJSonStr, type);
        }

        if (j.a.a.a.a.d(list)) {
            list = new ArrayList<>();
        }
        return list;

    }

    @Override
    public void setAndroidVersionInVerityModeLastCheck(int androidVersion)
    {
        final String KEY_VERITY_CHECK_ANDROID = "android_version_in_veritymode_last_check";

        putInt(KEY_VERITY_CHECK_ANDROID, androidVersion);
    }

    @Override
    public void setCompromiseProperty(boolean hasCompromiseProperty)
    {
        final String KEY_HAS_COMPROMISE_PROPERTY = "root_system_property";

        putBoolean(KEY_HAS_COMPROMISE_PROPERTY, hasCompromiseProperty);
    }

    @Override
    public void setDMVeritiyChanged(boolean value)
    {
        final String KEY_DMVERITY_CHANGED = "dm_verity_changed";

        putBoolean(KEY_DMVERITY_CHANGED, value);
    }

    @Override
    public void setMagiskHideDetected(boolean detected)
    {
        final String KEY_MAGISK_HIDE = "magisk_hide_detected";

        putBoolean(KEY_MAGISK_HIDE, detected);
    }

    @Override
    public void setPreviousDmVerityStatus(boolean previousStateDmVerity)
    {
        final String KEY_PREVIOUS_DMVERITYSTATUS = "dm_verity_pervious_status";

        putBoolean(KEY_PREVIOUS_DMVERITYSTATUS, previousStateDmVerity);
    }

    @Override
    public void setPreviousSystemVerifiedState(boolean state)
    {
        final String KEY_PREVIOUS_SYSTEM_VERIFIED_STATE = "root_system_verified_property";

        putBoolean(KEY_PREVIOUS_SYSTEM_VERIFIED_STATE, state);
    }

    @Override
    public void setRWPartitionExists(boolean exists)
    {
        final String KEY_RW_PARTITION_EXISTS = "rw_partition_exists";

        putBoolean(KEY_RW_PARTITION_EXISTS, exists);
    }

    @Override
    public void setSkipVeritymodeResult(boolean skip)
    {
        final String KEY_SKIP_VERITY_RUNTIME = "veritymode_skip_prop";

        putBoolean(KEY_SKIP_VERITY_RUNTIME, skip);
    }

    @Override
    public void setUnixSocketOpened(boolean wasOpened)
    {
        final String KEY_FOUND_UNIXSOCKET = "root_unix_socket";

        putBoolean(KEY_FOUND_UNIXSOCKET, wasOpened);
    }

    @Override
    public void setVerityModeLastCheckInMillis(long timeInMillis)
    {
        final String KEY_VERITY_CHECK_TIME = "veritymode_last_check_time_millis";

        putLong(KEY_VERITY_CHECK_TIME, timeInMillis);
    }

    @Override
    public void setVerityModeLastValue(String verityMode)
    {
        final String KEY_VERITY_CHECK_VALUE = "veritymode_last_value";

        // Written with putEncryptedString and read back by getVerityModeLastValue through
        // getStringWithMigration.
        putEncryptedString(KEY_VERITY_CHECK_VALUE, verityMode);
    }

    @Override
    public boolean shouldSkipVeritymodeResult()
    {
        final String KEY_SKIP_VERITY_RUNTIME = "veritymode_skip_prop";

        return getBooleanWithMigration(KEY_SKIP_VERITY_RUNTIME, false);
    }

    public long getFileUploadTimeoutMillis() {
        // 2 minutes is 120,000 ms.
        return getLongWithMigration("FILE_UPLOAD_TIMEOUT_MILLIS", TimeUnit.MINUTES.toMillis(2));
    }

    public int getThreatFactorsLimit() {
        return getIntWithMigration("get_threat_factors_limit", 100);
    }

    public void setShouldCollectGeoLocation(boolean shouldCollectGeoLocation) {
        putBoolean("SHOULD_COLLECT_GEO_LOCATION", shouldCollectGeoLocation);
    }

    public void setShouldDetectArpPoisoning(boolean shouldDetect) {
        putBoolean("SHOULD_DETECT_ARP_POISONING", shouldDetect);
    }

    public int getLastNetwork() {
        // Returns 8 when setLastNetwork has never been called.
        return getIntWithMigration("last_network", 8);
    }

    public void setShouldDetectRootAdvanced(boolean newValue) {
        putBoolean("SHOULD_DETECT_ROOT_ADVANCED", newValue);
    }

    public int getMalwareAppsRemovedCount() {
        return getIntWithMigration("MALWARE_APPS_REMOVED_COUNT", 0);
    }

    /**
     * Reads the old value before writing, so recordChangedSetting compares against what was stored
     * (or the 1-hour default of 3,600,000 ms). If the put came first, the two values would always
     * match and no change would be recorded.
     */
    public void setSendDeviceInfoInterval(long sendDeviceInfoInterval, HashSet<String> retChangedSettings) {
        recordChangedSetting(sendDeviceInfoInterval, getSendDeviceInfoInterval(), "SEND_DEVICE_INFO_INTERVAL", retChangedSettings);
        putLong("SEND_DEVICE_INFO_INTERVAL", sendDeviceInfoInterval);
    }

    public void setMalwareAppsRemovedCount(int malwareAppsRemovedCount) {
        putInt("MALWARE_APPS_REMOVED_COUNT", malwareAppsRemovedCount);
    }

    public void setSecurityPatchMaxDateAllowed(int minDate) {
        putInt("security_patch_max_date_allowed", minDate);
    }

    /**
     * Utility function to write content to an existing file.
     * If the file doesn't exist it will be created.
     *
     * @param fileName cannot be null
     * @param content  cannot be null
     */
    public void writeFile(String fileName, String content) throws FileNotFoundException, UnsupportedEncodingException {
        // The whole body is inside the catch, so precondition failures, encoding errors and
        // close() errors are all passed on unchanged by rethrow.
        try {
            Preconditions2.checkNotEmpty(fileName, "fileName");
            Preconditions2.checkNotNull(content, "content");

            PrintStream ps = null;
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing content of the file; it does not append.
                // appendToFile is the appending variant.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                // PrintStream does not throw IOException from print; it only sets an internal
                // error flag. Write failures therefore do not surface from the print call.
                ps = new PrintStream(fos, false, "UTF-8");
                ps.print(content);
            } finally {
                // Closing ps also closes the wrapped fos. Closing fos afterwards is then a second
                // close of the same stream.
                if (ps != null) {
                    ps.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Throwable t) {
            // close() may throw an IOException that is not declared here
            throw rethrow(t);
        }
    }

    /**
     * Gets the File for the given name in the app's files directory.
     */
    public File getFile(String eventId) {
        // The parameter is used as a plain file name in the app's files directory. No check is
        // made that the file exists.
        return context.getFileStreamPath(eventId);
    }

    /**
     * Utility function to read content from file.
     *
     * @param fileName cannot be null
     * @return file content
     * @throws IOException if the file can't be read
     */
    public byte[] readFileBytes(String fileName) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            // If opening fails, the finally block still runs with a null fileInputStream, so the
            // j.a.a.b.e_2.j call receives null.
            fileInputStream = context.openFileInput(fileName);
            return j.a.a.b.e_2.r(fileInputStream);
        } finally {
            j.a.a.b.e_2.j(fileInputStream);
        }
    }

    /**
     * Utility function to read content from file.
     *
     * @param fileName cannot be null
     * @return file content
     * @throws IOException if the file can't be read
     */
    public String readFileText(String fileName) throws IOException {
        // Unlike readFileBytes, an empty or null name is rejected before any file is opened.
        Preconditions2.checkNotEmpty(fileName, "fileName");

        StringBuilder result = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            br = new BufferedReader(inputStreamReader);
            String line;

            // readLine strips line terminators and nothing is added back, so the lines are joined
            // with no separator: a file holding "a\nb\n" returns "ab".
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } finally {
            // Closes the outermost reader first. Each non-null stream is closed in turn, even
            // though closing br already closes the streams it wraps.
            if (br != null) {
                br.close();
            }

            if (inputStreamReader != null) {
                inputStreamReader.close();
            }

            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    public void setSettingsSystemInstallNonMarketAppsEnabled(boolean isEnabled) {
        putBoolean("SETTINGS_SYSTEM_INSTALL_NON_MARKET_APPS_ENABLED", isEnabled);
    }

    protected void setArpHighSensitivity(boolean shouldSensitivity) {
        putBoolean("is_arp_high_sensitivity", shouldSensitivity);
    }

    public void setBluetoothConnectionSuspicious(boolean isSuspicious) {
        putBoolean("is_bluetooth_connection_suspicious", isSuspicious);
    }

    public void setBluetoothReset(boolean set) {
        putBoolean("is_bluetooth_reset", set);
    }

    public void setNoExternalStoragePermission(boolean isGranted) {
        putBoolean("NO_EXTERNAL_STORAGE_PERMISSION", isGranted);
    }

    public String getDeviceId() {
        return getStringWithMigration(deviceIdKey, "N/A");
    }

    public void setRootMountedChanged(boolean rootMountedChanged) {
        putBoolean("root_mounted_changed", rootMountedChanged);
    }

    public long getDynamicConfigurationInterval() {
        // Reads the value as an int with a default of 86,400,000 and widens it to long for the
        // caller. setDynamicConfigurationInterval writes the same key with putLong.
        return getIntWithMigration("get_dynamic_configuration_interval", ONE_DAY_MILLIS);
    }

    public long getEverScannedAppIdsCount() {
        return getLongWithMigration("EVER_SCANNED_APP_IDS_COUNT", 0);
    }

    public void setSecurityPatchUpdated(boolean securityPatchUpdated) {
        putBoolean("security_patch_updated", securityPatchUpdated);
    }

    protected void setShouldCheckBluetoothPairing(boolean shouldCheckBluetoothPairing) {
        putBoolean("should_check_bluetooth_pairing", shouldCheckBluetoothPairing);
    }

    public long getAppListFullScanTime() {
        // -1 is returned when setAppListFullScanTime has never run.
        return getLongWithMigration("app_list_full_scan_time", -1);
    }

    /**
     * Parses the JSON set written by saveLastConnectedWifiNetworks; for a Set type Gson builds a
     * LinkedHashSet, keeping the stored order. A new empty LinkedHashSet is returned when the
     * j.a.a.c.c_2.c check holds on the stored string. Parse errors are not caught.
     */
    public Set<WifiNetworkId> getLastConnectedWifiNetworks() {
        final String LAST_CONNECTED_WIFI_NETWORKS_KEY = "LAST_CONNECTED_WIFI_NETWORKS";

        String listAsJSonStr = getStringWithMigration(LAST_CONNECTED_WIFI_NETWORKS_KEY, null);
        if (!j.a.a.c.c_2.c(listAsJSonStr)) {
            Type type = new TypeToken<Set<WifiNetworkId>>() {
            }.getType();
            Gson gson = new Gson();
            return gson.fromJson(listAsJSonStr, type);
        }

        return new LinkedHashSet<>();
    }

    public void setShouldDetectBlueborneVulnerability(boolean bulk) {
        putBoolean("should_detect_blueborne_vulnerability", bulk);
    }

    public String getLastWifiDefaultGatewayIp() {
        return getStringWithMigration("LAST_WIFI_DEFAULT_GATEWAY_IP", "");
    }

    public void setEverScannedAppIdsCount(long value) {
        putLong("EVER_SCANNED_APP_IDS_COUNT", value);
    }

    public void setDeveloperModeEnabled(boolean mDeveloperModeEnabled) {
        putBoolean("developer_mode_enabled", mDeveloperModeEnabled);
    }

    public void setMitmConnectivityGracePeriod(long value) {
        putLong("mitm_connectivity_grace_period", value);
    }

    /**
     * Each call parses a new map from storage, so changes to the returned map are not stored until
     * saveAppAnalyzeTypeMap runs. Synchronized, so it does not interleave with the update and
     * merge methods on the same instance. It returns a new empty HashMap when nothing valid is
     * stored.
     */
    public synchronized Map<String, ScanType> getAppAnalyzeTypeMap() {
        final String APP_ANALYZE_TYPE_MAP = "APP_ANALYZE_TYPE_MAP";
        String jsonMapAsStr = getStringWithMigration(APP_ANALYZE_TYPE_MAP, null);
        Map<String, ScanType> map = null;
        if (j.a.a.c.c_2.d(jsonMapAsStr)) {
            Type type = new TypeToken<Map<String, ScanType>>() {
            }.getType();
            Gson gson = new Gson();
            map = gson.fromJson(jsonMapAsStr, type);
        }
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }


    public int getThreatFactorsCacheTtlMinutes() {
        // Reads through the IntSettingKey constant, so both the key name and the 1440-minute
        // default come from the enum.
        return getIntWithMigration(IntSettingKey.APP_TF_CACHE_TTL_MIN.getKey(),
                IntSettingKey.APP_TF_CACHE_TTL_MIN.getDefault());
    }

    public synchronized void setLastNetwork(int type) {
        putInt("last_network", type);
    }

    public void setDmVerityOn(boolean isDmVerityOn) {
        putBoolean("dm_verity_on", isDmVerityOn);
    }

    public void setWifiNetworkScannedCount(int count) {
        final String WIFI_NETWORK_SCANNED_COUNT_KEY = "WIFI_NETWORK_SCANNED_COUNT";
        putInt(WIFI_NETWORK_SCANNED_COUNT_KEY, count);
    }

    protected void setArpRecordLifetimeMillis(long arpRecordLifetimeMillis) {
        putLong("arp_record_lifetime_millis", arpRecordLifetimeMillis);
    }

    /**
     * Paired with getYaraFilesLastModifiedMap through the inherited putLongMap/getLongMap helpers.
     */
    public void setYaraFilesLastModifiedMap(Map<String, Long> map) {
        putLongMap("yara_files_last_modified_map", map);
    }

    /**
     * Hands the files directory and a one-item list of folder names to deleteDirectory, so only
     * the "sbm_sdk_logs" folder under the files directory is targeted.
     */
    public void clearSbmSdkLogs() throws IOException {
        File filesDirectory = context.getFilesDir();
        List<String> folders = new ArrayList<>();
        folders.add("sbm_sdk_logs");
        deleteDirectory(filesDirectory, folders);
    }

    /**
     * Utility function to write binary data to an existing file.
     * If the file doesn't exist it will be created.
     */
    public void writeFileBytes(String fileName, byte[] content) throws IOException {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces existing content. The stream is passed to j.a.a.b.e_2.l in
            // finally even when opening failed and fos is still null.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            j.a.a.b.e_2.o(content, fos);
        } finally {
            j.a.a.b.e_2.l(fos);
        }
    }

    public void setThreatFactorsLimit(int limit) {
        putInt("get_threat_factors_limit", limit);
    }

    public void setScreenLockSecured(boolean isScreenLockSecured) {
        putBoolean("screen_lock_secured", isScreenLockSecured);
    }

    /**
     * Adds settingName to the set only when the set is non-null and the value changed. Example:
     * old 900,000, new 600,000 → "mitm_schedule_interval" is added; old and new both 900,000 →
     * nothing is added. A null set skips tracking entirely.
     */
    protected void recordChangedSetting(long newSetting, long oldSettings, String settingName, HashSet<String> retChangedSettings) {
        if ((retChangedSettings == null) || (newSetting == oldSettings)) {
            return;
        }
        retChangedSettings.add(settingName);
    }

    public void setResendablePropertiesLastTimestamp(long lastTimeStamp) {
        putLong("resendable_properties_last_timestamp", lastTimeStamp);
    }

    public void setVerityModeChangeThreshold(long lastTimeStamp) {
        putLong("veritymode_change_threshold", lastTimeStamp);
    }

    /**
     * Reads the old value through getMitmScheduleInterval before putLong, so an unset key compares
     * against the 900,000 ms default.
     */
    public void setMitmScheduleInterval(long mitmScheduleInterval, HashSet<String> retChangedSettings) {
        recordChangedSetting(mitmScheduleInterval, getMitmScheduleInterval(), "mitm_schedule_interval", retChangedSettings);
        putLong("mitm_schedule_interval", mitmScheduleInterval);
    }

    public void setFirstScanCompleted(boolean scanned) {
        putBoolean("FIRST_SCAN_COMPLETED", scanned);
    }

    /**
     * Returns false when the resolved file is null, when File.delete fails (including when the
     * file does not exist), or when an exception is caught and logged.
     */
    public boolean deleteFile(String fileName) {
        boolean result = false;

        try {
            File f = context.getFileStreamPath(fileName);
            if (f != null) {
                result = f.delete();
            }

        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to check if file exists", e);
        }

        return result;
    }

    public void setAdbEnabled(boolean mAdbEnabled) {
        putBoolean("ADB_ENABLED", mAdbEnabled);
    }

    public void setAwsOddBucketName(OddDownloadScheduler.OddBucket oddBucketName) {
        putRawString("aws_odd_bucket_name", oddBucketName.name());
    }

    /**
     * Writes into a private directory obtained from context.getDir, which Android creates if
     * needed and names with an "app_" prefix. The file is opened in append mode, so content is
     * added after any existing bytes.
     */
    public void appendToFile(String subDirectoryName, String fileName, String content) throws IOException {
        Preconditions2.checkNotEmpty(fileName, "fileName");
        Preconditions2.checkNotNull(content, "content");

        PrintStream ps = null;
        FileOutputStream fos = null;
        try {
            File dir = context.getDir(subDirectoryName, Context.MODE_PRIVATE);
            // Builds the path by string concatenation, so fileName is placed under dir as given,
            // including any separators it contains.
            File outputFile = new File(dir.getPath() + File.separator + fileName);
            fos = new FileOutputStream(outputFile, true);
            ps = new PrintStream(fos, false, "UTF-8");
            ps.append(content);
        } finally {
            if (ps != null) {
                ps.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
    }

    public void setLastAppScanTime(long lastScanTime) {
        putLong("last_app_scan_time", lastScanTime);
    }

    public void setWifiNetworkAttackCount(int count) {
        final String WIFI_NETWORK_ATTACK_COUNT_KEY = "WIFI_NETWORK_ATTACK_COUNT";

        putInt(WIFI_NETWORK_ATTACK_COUNT_KEY, count);
    }

    public void resetCache() {
        // Delegates to clearCache on the store inherited from SecurePreferences. No preference key
        // is written here.
        store.clearCache();
    }

    /**
     * Only called from the synchronized map methods below, so writes happen under the same lock as
     * the reads that came before them.
     */
    private void saveAppAnalyzeTypeMap(Map<String, ScanType> map) {
        final String APP_ANALYZE_TYPE_MAP = "APP_ANALYZE_TYPE_MAP";
        Gson gson = new Gson();
        String json = gson.toJson(map);
        putEncryptedString(APP_ANALYZE_TYPE_MAP, json);
    }

    /**
     * Builds a new map that holds only the ids in appList, so ids stored before but missing from
     * appList are dropped when the map is saved. Ids already stored keep their old type; new ids
     * get scanType and raise the ever-scanned counter. Example: stored {a:X, b:Y}, appList [b, c],
     * scanType Z → saved {b:Y, c:Z}, and the counter goes up by 1.
     */
    public synchronized void updateAppAnalyzeTypeMap(String caller, ArrayList<String> appList, ScanType scanType) {
        SdkLogger.verbose2("from", caller, "updateAppAnalyzeTypeMap ");
        Map<String, ScanType> appAnalyzeTypeMap = getAppAnalyzeTypeMap();
        long counter = getEverScannedAppIdsCount();
        HashMap<String, ScanType> newScanTypeMap = new HashMap<>();
        for (String appId : appList) {
            if (!appAnalyzeTypeMap.containsKey(appId)) {
                newScanTypeMap.put(appId, scanType);
                SdkLogger.verbose2("setting appId", appId, "with type", scanType);
                counter++;
            } else {
                newScanTypeMap.put(appId, appAnalyzeTypeMap.get(appId));
            }
        }

        saveAppAnalyzeTypeMap(newScanTypeMap);
        // The counter is saved after the map, and both run inside the same synchronized call, so
        // other synchronized callers on this instance never see the map and counter out of step.
        setEverScannedAppIdsCount(counter);
    }

    /**
     * Only ids that are in appIds and already in the stored map are overwritten. Ids in
     * useGoodAnalysis that are not stored are ignored. useGoodAnalysis.get returns null for an id
     * it lacks, and that null is put into the map.
     */
    public synchronized void mergeAppAnalyzeTypes(Map<String, ScanType> useGoodAnalysis,
                                                  Set<String> appIds) {
        final Map<String, ScanType> appAnalyzeTypeMap = getAppAnalyzeTypeMap();
        // If we have an app that needs to be scanned get the updated analysis
        for (String appId : appIds) {
            if (appAnalyzeTypeMap.containsKey(appId)) {
                appAnalyzeTypeMap.put(appId, useGoodAnalysis.get(appId));
            }
        }
        saveAppAnalyzeTypeMap(appAnalyzeTypeMap);
    }

    /**
     * The whole stored map is read and saved back, so entries for ids not in appIds are kept
     * unchanged.
     */
    public synchronized void setAppAnalyzeTypeForIds(Set<String> appIds, ScanType special) {
        final Map<String, ScanType> appAnalyzeTypeMap = getAppAnalyzeTypeMap();
        // Only apps already in the map get the new type
        for (String appId : appIds) {
            if (appAnalyzeTypeMap.containsKey(appId)) {
                appAnalyzeTypeMap.put(appId, special);
            }
        }
        saveAppAnalyzeTypeMap(appAnalyzeTypeMap);
    }

    /**
     * Serialises the set to JSON under the key that getLastConnectedWifiNetworks reads.
     */
    public void saveLastConnectedWifiNetworks(Set<WifiNetworkId> lastConnectedWifiNetworks) {
        final String LAST_CONNECTED_WIFI_NETWORKS_KEY = "LAST_CONNECTED_WIFI_NETWORKS";

        Gson gson = new Gson();
        String json = gson.toJson(lastConnectedWifiNetworks);
        putEncryptedString(LAST_CONNECTED_WIFI_NETWORKS_KEY, json);
    }

    /**
     * The Long is unboxed when it is passed to recordChangedSetting and to putLong, so a null
     * interval throws NullPointerException. The old value is read through
     * getDynamicConfigurationInterval before the write.
     */
    public void setDynamicConfigurationInterval(Long interval, HashSet<String> retChangedSettings) {
        recordChangedSetting(interval, getDynamicConfigurationInterval(), "get_dynamic_configuration_interval", retChangedSettings);
        putLong("get_dynamic_configuration_interval", interval);
    }

    /**
     * A null cause is ignored, so the previously stored cause stays. Serialisation or storage
     * exceptions are logged, not thrown.
     */
    public void setRootDetectionCause(RootDetectionCause rc) {
        final String ROOTDETECTIONCAUSE_KEY = "ROOT_DETECTION_CAUSE";
        try {
            if (rc != null) {
                Gson gson = new Gson();
                String json = gson.toJson(rc);
                putEncryptedString(ROOTDETECTIONCAUSE_KEY, json);
            }

        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to setRootDetectionCause", e);
        }
    }

    /**
     * A null set is treated as containing nothing, so the result is false instead of an exception.
     */
    public boolean containsEntry(Set<String> stringSet, String entry) {
        if (stringSet == null) {
            return false;
        }

        return stringSet.contains(entry);
    }

    @Deprecated
    public String getDeprecatedSummary() {
        return "";
    }

    public abstract boolean isRootDetected();

    public abstract boolean isMitmDetected();
}
