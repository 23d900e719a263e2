/*
 * Holds a device's configuration as a string-to-string map, plus a few plain fields such as
 * server, certificate and hashed device ID, and turns map entries into typed settings. The typed
 * getters read through the raw accessors getInt, getLong, getBoolean and getStr. When a numeric or
 * boolean entry is absent or does not parse, the getter logs and falls back to a constant declared
 * at the top or written inline. setValue and setConfigMap fill the map that every getter reads.
 * The class is Serializable, so the map and the plain fields travel with the object.
 */
package com.gallarix.core.shared.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.odd.OddApi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BaseDeviceConfiguration implements Serializable {

    public final static long DEFAULT_FILE_UPLOAD_TIMEOUT = 120000;

    public final static long DEFAULT_GCM_BULK_TIME_THRESHOLD = 60000;

    public final static long DEFAULT_GCM_BULK_SERVICE_DELAY = 60000;

    /**
     * Private, unlike most defaults, so within this class only getAppUploadFrequencyThreshold uses
     * it.
     */
    private final static int DEFAULT_APP_UPLOAD_FREQUENCY_THRESHOLD = 5;

    public final static int DEFAULT_GEO_LOCATION_VALID_TIME_MIN = 15;

    /**
     * 600,000 ms, held in an int and widened when getMitmConnectivityGracePeriod assigns it to a
     * long.
     */
    public final static int DEFAULT_MITM_CONNECTIVITY_GRACE_PERIOD = 10 * 60 * 1000; // 10 minutes

    /**
     * The trailing L makes the last multiplication a long one: 7*24*60*60 = 604,800 seconds, times
     * 1000L gives 604,800,000 ms.
     */
    public final static long DEFAULT_RESENDABLE_PROPERTIES_INTERVAL = 7 * 24 * 60 * 60 * 1000L; // 7 days

    public final static int DEFAULT_MITM_SCHEDULE_INTERVAL = 15 * 60 * 1000; // 15 minutes

    /**
     * 12*60*60*1000 = 43,200,000 ms, computed in int arithmetic and widened to long.
     */
    public final static long DEFAULT_VERITY_MODE_CHANGE_THRESHOLD = 12 * 60 * 60 * 1000; // 12 hours

    public static final int DEFAULT_URLF_SUPRESSION_TIME_PER_DOMAIN = 2;

    /**
     * TimeUnit gives 86,400,000 ms here and 3,600,000 ms for the captive cache time below.
     */
    public static final long DEFAULT_ARP_RECORD_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(1);

    public static final long DEFAULT_CAPTIVE_CACHE_TIME_MILLIS = TimeUnit.HOURS.toMillis(1);

    public static final int DEFAULT_APK_BACKUP_MAX_STORAGE_MB = 100;

    public static final int DEFAULT_LAUNCH_DARKLY_POLLING_INTERVAL = 15 * 60 * 1000; // 15 minutes

    /**
     * Two days in minutes: 2 * 1440 = 2880, narrowed to int.
     */
    public static final int DEFAULT_APK_BACKUP_LIFETIME_MIN = (int) TimeUnit.DAYS.toMinutes(2);

    public static final int DEFAULT_FAST_ANALYSIS_ANALYTICS_THRESHOLD = 0;

    public static final boolean DEFAULT_SHOULD_ENABLE_NETWORK_SECURITY = false;

    /**
     * 1000*60*2 = 120,000 ms.
     */
    public static final long DEFAULT_BULK_MODE_INTERVAL = 1000 * 60 * 2L;

    public static final long DEFAULT_BULK_TIME_THRESHOLD = 1000 * 60L;

    public static final int DEFAULT_BULK_COUNT_THRESHOLD = 10;

    public static final int DEFAULT_PREVENTION_WHITELIST_INSTALLER_INTERVAL = 5 * 1000; //MILLISECONDS

    /**
     * Seven days is 604,800,000 ms, still below Integer.MAX_VALUE, so the int product does not
     * overflow.
     */
    private final static int DEFAULT_SERVER_CONNECTIVITY_DELAY_THRESHOLD = 7 * 24 * 60 * 60 * 1000;

    /**
     * Both device-info defaults are one hour, 3,600,000 ms. DEFAULT_DEVICE_INFO_USB_INTERVAL also
     * backs getSendNetworkStatsInterval.
     */
    private final static int DEFAULT_DEVICE_INFO_INTERVAL = 60 * 60 * 1000;

    private final static int DEFAULT_DEVICE_INFO_USB_INTERVAL = 60 * 60 * 1000;

    /**
     * 43,200,000 ms, twelve hours.
     */
    private final static int DEFAULT_SCAN_DEVICE_DETECTED_ATTRIBUTES_INTERVAL = 12 * 60 * 60 * 1000;

    public final static String DEFAULT_ATO_SERVER_ADDRESS = "ato-dev-api-gw.portal.example";

    public static final boolean DEFAULT_SHOULD_CHECK_BLUETOOTH_PAIRING = true;

    public static final int DEFAULT_GET_THREAT_FACTORS_LIMIT = 100;

    /**
     * 1,209,600,033 ms in total, which still fits an int (maximum 2,147,483,647).
     */
    private final static int DEFAULT_SCAN_SMS_HISTORY_MESSAGES_TIME_PERIOD = 14 * 24 * 60 * 60 * 1000 + 33; // 2 weeks in milliseconds + 33

    private final static int SCAN_SMS_COUNT_LIMIT = 500;

    /**
     * 259,200,000 ms.
     */
    private final static int DEFAULT_PERIODIC_SCAN_SMS_HISTORY_MESSAGES_TIME_PERIOD = 72 * 60 * 60 * 1000; // 72Hours

    public static final int DEFAULT_GET_SECURITY_PATCH_MAX_MONTHS = -1;


    /**
     * Fixed so that serialized instances stay readable. Changing it makes previously serialized
     * objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8503552239983346956L;

    /**
     * These connection settings are plain fields rather than entries in configMap, so the
     * key-based accessors never read or write them.
     */
    private String certificate;
    private long keepAliveInterval;
    private String server;
    private String uploadServer;
    /**
     * Backing store for every key-based setting. Values stay as raw strings and are parsed on each
     * read, so nothing is validated when stored; subclasses can reach the map directly because it
     * is protected.
     */
    protected Map<String, String> configMap = new HashMap<>();
    private String hashedDeviceId;
    private String http;
    private String preferedcipher;
    private String serverVersion;
    /**
     * Starts at 0 and is not part of configMap; being private, it is read only through the
     * deprecated getter.
     */
    private long alertPopupRetrayInterval = 0;

    /**
     * Goes through getConfigMap rather than the field, so an override of getConfigMap changes what
     * counts as present.
     */
    public boolean containsKey(String key) {
        return getConfigMap().containsKey(key);
    }

    @Deprecated
    public long getAlertPopupRetrayInterval() {
        return alertPopupRetrayInterval;
    }

    /**
     * This is the fallback pattern of the numeric getters. A missing key makes getInt parse null,
     * which throws NumberFormatException, so the 2880-minute default is returned; non-numeric text
     * takes the same path.
     */
    public int getApkBackupLifeTime() {
        int lifeTime = DEFAULT_APK_BACKUP_LIFETIME_MIN;
        try {
            lifeTime = getInt("apk_backup_lifetime_min");
        } catch (NumberFormatException e) {
            Logger.debug("failed to get apk_backup_lifetime_min, returning default param");
        }
        return lifeTime;
    }

    public int getApkBackupMaxStorageMb() {
        int maxStorage = DEFAULT_APK_BACKUP_MAX_STORAGE_MB;
        try {
            maxStorage = getInt("apk_backup_max_storage_mb");
        } catch (NumberFormatException e) {
            Logger.info("failed to get apk_backup_max_storage_mb, returning default param");
        }
        return maxStorage;
    }

    public int getAppUploadFrequencyThreshold() {
        int threshold = DEFAULT_APP_UPLOAD_FREQUENCY_THRESHOLD;
        try {
            threshold = getInt("app_upload_frequency_threshold");
        } catch (NumberFormatException e) {
            Logger.debug("failed to get app_upload_frequency_threshold, returning default param");
        }
        return threshold;
    }

    /**
     * Parses with getInt and then widens. A stored value above Integer.MAX_VALUE, e.g. 3000000000,
     * therefore throws NumberFormatException and yields the one-day default of 86,400,000 ms.
     */
    public long getArpRecordLifetimeMillis() {
        long lifeTime = DEFAULT_ARP_RECORD_LIFETIME_MILLIS;
        try {
            lifeTime = (long) getInt("arp_record_lifetime_millis");
        } catch (NumberFormatException e) {
            Logger.info("failed to get arp_record_lifetime_millis, returning default param");
        }
        return lifeTime;
    }

    /**
     * A missing key throws IllegalStateException, so callers can tell absent from false. A present
     * value goes through Boolean.parseBoolean, which returns true only for "true" in any letter
     * case, so "yes" or "1" read as false without an exception.
     */
    public boolean getBoolean(String key) {
        String str = configMap.get(key);
        if (str == null) {
            throw new IllegalStateException();
        }
        return Boolean.parseBoolean(str);
    }

    public int getBulkCountThreshold() {
        int threshold = DEFAULT_BULK_COUNT_THRESHOLD;
        try {
            threshold = getInt("bulk_count_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get bulk_count_threshold, returning default param");
        }
        return threshold;
    }

    /**
     * Uses getLong, so values beyond int range are accepted, unlike the getInt-based getters.
     */
    public long getBulkModeInterval() {
        long interval = DEFAULT_BULK_MODE_INTERVAL;
        try {
            interval = getLong("bulk_mode_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get bulk_mode_interval, returning default param");
        }
        return interval;
    }

    public long getBulkTimeThreshold() {
        long threshold = DEFAULT_BULK_TIME_THRESHOLD;
        try {
            threshold = getLong("bulk_time_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get bulk_time_threshold, returning default param");
        }
        return threshold;
    }

    public long getCaptiveCacheTimeMillis() {
        long cacheTime = DEFAULT_CAPTIVE_CACHE_TIME_MILLIS;
        try {
            cacheTime = getLong("captive_cache_time_millis");
        } catch (NumberFormatException e) {
            Logger.debug("failed to get captive_cache_time_millis, returning default param");
        }
        return cacheTime;
    }

    public String getCertificate() {
        return certificate;
    }

    /**
     * Returns the live map rather than a copy, so writes made through it are visible to every
     * getter.
     */
    public Map<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * Throws NumberFormatException both for non-numeric text and for a missing key, because
     * Integer.parseInt rejects null; the typed getters rely on this to fall back to defaults.
     * Surrounding whitespace, as in " 5", also fails.
     */
    public int getInt(String key) {
        String str = configMap.get(key);
        return Integer.parseInt(str);
    }

    /**
     * Same contract as getInt over the long range; a missing key also ends in
     * NumberFormatException.
     */
    public long getLong(String key) {
        String str = configMap.get(key);
        return Long.parseLong(str);
    }

    /**
     * getStr returns null for a missing key rather than throwing, so callers get null in that
     * case. The empty-string branch is reached only if the lookup itself throws, as when the map
     * is null.
     */
    public String getDescriptionKey() {
        try {
            return getStr("description_key");
        } catch (Exception e) {
            Logger.debug("failed to get description_key, returning default param");
            return "";
        }
    }

    public String getDeviceId() {
        try {
            return getStr("deviceId");
        } catch (Exception e) {
            Logger.debug("failed to get deviceId, returning default param");
            return "";
        }
    }

    public String getDeviceManagment() {
        try {
            return getStr("deviceManagment");
        } catch (Exception e) {
            Logger.debug("failed to get deviceManagment, returning default param");
            return "";
        }
    }

    public int getFastAnalysisAnalyticsThreshold() {
        int threshold = DEFAULT_FAST_ANALYSIS_ANALYTICS_THRESHOLD;
        try {
            threshold = getInt("fa_analytics_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get fa_analytics_threshold, returning default param");
        }
        return threshold;
    }

    /**
     * Gets the file upload timeout in milliseconds.
     *
     * @return the file upload timeout in milliseconds
     */
    public long getFileUploadTimeoutInMillis() {
        // The value is expected in milliseconds; the 120,000 ms default is two minutes.
        long timeoutInMillis = DEFAULT_FILE_UPLOAD_TIMEOUT;
        try {
            timeoutInMillis = getLong("file_upload_timeout");
        } catch (NumberFormatException e) {
            Logger.info("failed to get file_upload_timeout, returning default param");
        }
        return timeoutInMillis;
    }

    public long getGcmBulkServiceDelay() {
        long delay = DEFAULT_GCM_BULK_SERVICE_DELAY;
        try {
            delay = getLong("gcm_bulk_service_delay");
        } catch (NumberFormatException e) {
            Logger.info("failed to get gcm_bulk_service_delay, returning default param");
        }
        return delay;
    }

    public long getGcmBulkTimeThreshold() {
        long threshold = DEFAULT_GCM_BULK_TIME_THRESHOLD;
        try {
            threshold = getLong("gcm_bulk_time_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get gcm_bulk_time_threshold, returning default param");
        }
        return threshold;
    }

    public int getGeoLocationValidTimeMin() {
        int validTime = DEFAULT_GEO_LOCATION_VALID_TIME_MIN;
        try {
            validTime = getInt("geo_location_valid_time_min");
        } catch (NumberFormatException e) {
            Logger.info("failed to get geo_location_valid_time_min, returning default param");
        }
        return validTime;
    }

    public int getGetThreatFactorsLimit() {
        int limit = DEFAULT_GET_THREAT_FACTORS_LIMIT;
        try {
            limit = getInt("get_threat_factors_limit");
        } catch (NumberFormatException e) {
            Logger.info("failed to get get_threat_factors_limit, returning default param");
        }
        return limit;
    }

    public String getHashedDeviceId() {
        return hashedDeviceId;
    }

    public String getHttp() {
        return http;
    }

    /**
     * Treats the stored value as a JSON object and returns one member as a string, e.g.
     * {"host":"a","port":"80"} with arg "port" gives "80". A stored JSON array or primitive fails
     * the cast with ClassCastException. An absent member makes obj.get return null, so getAsString
     * throws NullPointerException; neither exception is caught here.
     */
    public String getJsonStr(String key, String arg) {
        JsonParser parser = new JsonParser();
        JsonObject obj = (JsonObject) parser.parse(configMap.get(key));
        return obj.get(arg).getAsString();
    }

    public long getKeepAliveInterval() {
        return keepAliveInterval;
    }

    /**
     * Parsed as a long even though its default is an int constant, which is widened on assignment.
     */
    public long getMitmConnectivityGracePeriod() {
        long gracePeriod = DEFAULT_MITM_CONNECTIVITY_GRACE_PERIOD;
        try {
            gracePeriod = getLong("mitm_connectivity_grace_period");
        } catch (NumberFormatException e) {
            Logger.info("failed to get mitm_connectivity_grace_period, returning default param");
        }
        return gracePeriod;
    }

    public long getMitmScheduleInterval() {
        long interval = DEFAULT_MITM_SCHEDULE_INTERVAL;
        try {
            interval = getLong("mitm_schedule_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get mitm_schedule_interval, returning default param");
        }
        return interval;
    }

    public String getPolicyKey() {
        try {
            return getStr("policy_key");
        } catch (Exception e) {
            Logger.debug("failed to get policy_key, returning default param");
            return "";
        }
    }

    public String getPolicySseCustomerKey() {
        try {
            return getStr("policy_sse_customer_key");
        } catch (Exception e) {
            Logger.debug("failed to get policy_sse_customer_key, returning default param");
            return "";
        }
    }

    public String getPreferedcipher() {
        return preferedcipher;
    }

    public long getResendablePropertiesInterval() {
        long interval = DEFAULT_RESENDABLE_PROPERTIES_INTERVAL;
        try {
            interval = getLong("resendable_properties_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get resendable_properties_interval, returning default param");
        }
        return interval;
    }


    public long getScanDeviceDetectedAttributesInterval() {
        long interval = DEFAULT_SCAN_DEVICE_DETECTED_ATTRIBUTES_INTERVAL;
        try {
            interval = getLong("scan_device_detected_attributes_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get scan_device_detected_attributes_interval, returning default param");
        }
        return interval;
    }

    /**
     * Unlike the other defaults this one is negative, -1, and it is returned whenever the key is
     * absent or unparsable.
     */
    public int getSecurityPatchMaxDateAllowed() {
        int maxDate = DEFAULT_GET_SECURITY_PATCH_MAX_MONTHS;
        try {
            maxDate = getInt("security_patch_max_date_allowed");
        } catch (NumberFormatException e) {
            Logger.info("failed to get security_patch_max_date_allowed, returning default param");
        }
        return maxDate;
    }



    public long getSendDeviceInfoInterval() {
        long interval = DEFAULT_DEVICE_INFO_INTERVAL;
        try {
            interval = getLong("send_device_info_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get send_device_info_interval, returning default param");
        }
        return interval;
    }

    public long getSendDeviceInfoUsbOnInterval() {
        long interval = DEFAULT_DEVICE_INFO_USB_INTERVAL;
        try {
            interval = getLong("send_device_info_usb_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get send_device_info_usb_interval, returning default param");
        }
        return interval;
    }

    /**
     * Falls back to DEFAULT_DEVICE_INFO_USB_INTERVAL, one hour, the same default that
     * getSendDeviceInfoUsbOnInterval uses.
     */
    public long getSendNetworkStatsInterval() {
        long interval = DEFAULT_DEVICE_INFO_USB_INTERVAL;
        try {
            interval = getLong("send_network_stats_interval");
        } catch (NumberFormatException e) {
            Logger.info("failed to get send_network_stats_interval, returning default param");
        }
        return interval;
    }

    public String getServer() {
        return server;
    }

    /**
     * Default is 604,800,000 ms, seven days.
     */
    public long getServerConnectivityDelayThreshold() {
        long delay = DEFAULT_SERVER_CONNECTIVITY_DELAY_THRESHOLD;
        try {
            delay = getLong("server_connectivity_delay_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get server_connectivity_delay_threshold, returning default param");
        }
        return delay;
    }

    public String getServerVersion() {
        return serverVersion;
    }


    /**
     * Plain lookup with no parsing; it returns null for an absent key, and the string getters
     * above pass that straight through.
     */
    public String getStr(String key) {
        return configMap.get(key);
    }

    /**
     * Parses the stored value as a JSON array and copies each element's string form, e.g.
     * ["a","b"] becomes {"a","b"} and [] gives an empty array. A non-array value fails the cast,
     * and nested objects or arrays fail in getAsString.
     */
    public String[] getStringArray(String key) {
        JsonParser parser = new JsonParser();
        JsonArray jArray = (JsonArray) parser.parse(configMap.get(key));
        String[] result = new String[jArray.size()];

        for (int i = 0; i < result.length; i++)
            result[i] = jArray.get(i).getAsString();

        return result;
    }

    /**
     * Checks containsKey instead of testing for null, so a key explicitly mapped to null returns
     * null rather than defaultVal.
     */
    public String getStringOrDefault(String key, String defaultVal) {
        String val;
        if (configMap.containsKey(key)) {
            val = configMap.get(key);
        } else {
            val = defaultVal;
        }
        return val;
    }

    public String getUploadServer() {
        return uploadServer;
    }

    public long getVerityModeChangeThreshold() {
        long threshold = DEFAULT_VERITY_MODE_CHANGE_THRESHOLD;
        try {
            threshold = getLong("veritymode_change_threshold");
        } catch (NumberFormatException e) {
            Logger.debug("failed to get veritymode_change_threshold, returning default param");
        }
        return threshold;
    }

    /**
     * Same lookup as getDescriptionKey: an absent key gives null, not the empty string.
     */
    public String getAwsDataBucketName() {
        try {
            return getStr("aws_data_bucket_name");
        } catch (Exception e) {
            Logger.debug("failed to get aws_data_bucket_name, returning default param");
            return "";
        }
    }

    public String getAwsDataAccessKey() {
        try {
            return getStr("aws_data_access_key");
        } catch (Exception e) {
            Logger.debug("failed to get aws_data_access_key, returning default param");
            return "";
        }
    }

    public String getAwsDataSecretKey() {
        try {
            return getStr("aws_data_secret_key");
        } catch (Exception e) {
            Logger.debug("failed to get aws_data_secret_key, returning default param");
            return "";
        }
    }

    public String getAwsDataRegion() {
        try {
            return getStr("aws_data_region");
        } catch (Exception e) {
            Logger.debug("failed to get aws_data_region, returning default param");
            return "";
        }
    }

    public String getAwsSharedBucketName() {
        try {
            return getStr("aws_shared_bucket_name");
        } catch (Exception e) {
            Logger.debug("failed to get aws_shared_bucket_name, returning default param");
            return "";
        }
    }

    public String getAwsSharedAccessKey() {
        try {
            return getStr("aws_shared_access_key");
        } catch (Exception e) {
            Logger.debug("failed to get aws_shared_access_key, returning default param");
            return "";
        }
    }

    public String getAwsSharedSecretKey() {
        try {
            return getStr("aws_shared_secret_key");
        } catch (Exception e) {
            Logger.debug("failed to get aws_shared_secret_key, returning default param");
            return "";
        }
    }

    public String getAwsSharedRegionKey() {
        try {
            return getStr("aws_shared_region_key");
        } catch (Exception e) {
            Logger.debug("failed to get aws_shared_region_key, returning default param");
            return "";
        }
    }

    /**
     * Has no fallback. Whatever getStr returns, including null, is handed to
     * OddApi.BucketName.parseDeviceConfiguration, and any exception propagates to the caller.
     */
    public OddApi.BucketName getAwsOddBucketName() {
        return OddApi.BucketName.parseDeviceConfiguration(getStr("aws_odd_bucket_name"));
    }

    public String getYaraRulesEncryptionKey() {
        try {
            return getStr("yara_rules_encryption_key");
        } catch (Exception e) {
            Logger.debug("failed to get yara_rules_encryption_key, returning default param");
            return "";
        }
    }

    /**
     * Reads is_arp_high_sensitivity and returns false when that key is absent.
     */
    public boolean isArpHighSensitivity() {
        try {
            return getBoolean("is_arp_high_sensitivity");
        } catch (IllegalStateException e) {
            Logger.debug("failed to get should_request_accessibility_permission, returning default param");
            return false;
        }
    }

    /**
     * Uses the two-argument getBoolean, which catches any exception, so an absent key gives false.
     */
    public boolean isDeviceApiEnabled() {
        return getBoolean("enable_device_api", false);
    }

    /**
     * The default of 100 is inline rather than a named constant; an absent or unparsable value
     * returns it.
     */
    public int mediaCrashAlertThreshold() {
        int threshold = 100;
        try {
            threshold = getInt("media_crash_alert_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get media_crash_alert_threshold, returning default param");
        }
        return threshold;
    }

    public int mediaCrashAlertTurnOffThreshold() {
        // Inline default of 3,600,000 ms, one hour; rootAdvancedIntervalThreshold below uses the
        // same value.
        int threshold = 60 * 60 * 1000; //1 hour
        try {
            threshold = getInt("media_crash_alert_turn_off_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get media_crash_alert_turn_off_threshold, returning default param");
        }
        return threshold;
    }

    public int rootAdvancedIntervalThreshold() {
        int threshold = 60 * 60 * 1000; //1 hour
        try {
            threshold = getInt("root_advanced_interval_threshold");
        } catch (NumberFormatException e) {
            Logger.info("failed to get root_advanced_interval_threshold, returning default param");
        }
        return threshold;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    /**
     * Stores the given reference, not a copy. Passing null makes the readers throw
     * NullPointerException, which the numeric getters do not catch, until setValue replaces the
     * map with a fresh HashMap.
     */
    public void setConfigMap(Map<String, String> configMap) {
        this.configMap = configMap;
    }

    public void setHashedDeviceId(String hashedDeviceId) {
        this.hashedDeviceId = hashedDeviceId;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUploadServer(String uploadServer) {
        this.uploadServer = uploadServer;
    }

    /**
     * Creates the map when it is null, so a configuration whose map was set to null can still take
     * values; an existing key is overwritten.
     */
    public void setValue(String key, String value) {
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        configMap.put(key, value);
    }

    /**
     * The only flag getter here whose fallback is true, through
     * DEFAULT_SHOULD_CHECK_BLUETOOTH_PAIRING, so the check stays on when the key is absent.
     */
    public boolean shouldCheckBluetoothPairing() {
        try {
            return getBoolean("should_check_bluetooth_pairing");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_check_bluetooth_pairing, returning default param");
            return DEFAULT_SHOULD_CHECK_BLUETOOTH_PAIRING;
        }
    }

    public boolean shouldCollectGeoLocation() {
        try {
            return getBoolean("should_collect_geo_location");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_collect_geo_location, returning default param");
            return false;
        }
    }

    /**
     * An absent key gives false. A present value other than "true" also gives false, since
     * getBoolean throws only for a missing key.
     */
    public boolean shouldDetectArpPoisoning() {
        try {
            return getBoolean("should_detect_arp_poisoning");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_arp_poisoning, returning default param");
            return false;
        }
    }

    public boolean shouldDetectBlueborneVulnerability() {
        try {
            return getBoolean("should_detect_blueborne_vulnerability");
        } catch (IllegalStateException e) {
            Logger.debug("failed to get should_detect_blueborne_vulnerability, returning default param");
            return false;
        }
    }

    public boolean shouldDetectMediaCrash() {
        try {
            return getBoolean("should_detect_media_crash");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_detect_media_crash, returning default param");
            return false;
        }
    }

    public boolean shouldDetectRootAdvanced() {
        try {
            return getBoolean("should_detect_root_advanced");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_detect_root_advanced, returning default param");
            return false;
        }
    }

    public boolean shouldDetectStageFright() {
        try {
            return getBoolean("should_detect_stagefright");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_detect_stagefright, returning default param");
            return false;
        }
    }

    public boolean shouldDownloadMmsAttachment() {
        try {
            return getBoolean("should_download_mms_attachment");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_download_mms_attachment, returning default param");
            return false;
        }
    }

    public boolean shouldRequestAccessibilityPermission() {
        try {
            return getBoolean("should_request_accessibility_permission");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_request_accessibility_permission, returning default param");
            return false;
        }
    }

    public boolean shouldUploadDailyLogs() {
        try {
            return getBoolean("should_upload_daily_logs");
        } catch (IllegalStateException e) {
            Logger.info("failed to get should_upload_daily_logs, returning default param");
            return false;
        }
    }


    /**
     * Catches every Exception, not only IllegalStateException, so it also returns defaultValue
     * when the map is null.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return getBoolean(key);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
}
