/*
 * Typed persistence for SDK settings, built on PersistenceManager. Encrypted strings hold JSON
 * blobs (app installation changes, detections, detection types), ints and booleans hold flags and
 * detection modes, and the nested enums define keys and defaults for setPref.
 * saveDeviceConfiguration is the main writer: it copies a server DeviceConfiguration into the
 * store and returns the set that the interval setters fill in. Reads go through the
 * migration-aware getters, and the JSON readers fall back to null or empty objects when data is
 * missing or unparsable. scanApps, getAppInstallationData and clearAppInstallationData form a
 * write, read and clear cycle on APP_INSTALLATION_DATA.
 */
package com.gallarix.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.base.Validation;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.prefs.SecurePreferences;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.model.Detections;
import com.gallarix.sdk.server.response.DeviceConfiguration;
import com.gallarix.sdk.server.api.response.detection.DetectionSettings;
import com.gallarix.sdk.server.api.response.detection.DetectionType;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;

public final class SettingsStore extends PersistenceManager {

    public SettingsStore(Context context, SharedPreferences preferences, AES256Cipher cipher) {
        super(context, preferences, cipher);
    }

    public AndroidAppsWrapper getAppInstallationData() {
        try {
            String rawData = getStringWithMigration("APP_INSTALLATION_DATA", null);
            // Parsing happens only when the j.a.a.c.c_2.d check on the raw string returns true;
            // otherwise the method returns null. It also returns null when reading or Gson parsing
            // throws, so callers cannot tell missing data from corrupt data.
            if (j.a.a.c.c_2.d(rawData)) {
                return new Gson().fromJson(rawData, AndroidAppsWrapper.class);
            } else {
                return null;
            }
        } catch (Exception exception) {
            SdkLogger.errorWithCause("Failed to getAppInstallationData", exception);
            return null;
        }
    }

    public void setLibraryVersion(String version) {

        // An empty version is rejected by Validation.checkNotEmpty before anything is written.
        Validation.checkNotEmpty(version, "version");

        putEncryptedString("LIBRARY_VERSION", version);
    }

    public String getLibraryVersion() {
        // Returns an empty string when no version has been stored.
        return getStringWithMigration("LIBRARY_VERSION", "");
    }

    public boolean isMaliciousAppsDataCleared() {
        return getBooleanWithMigration("MALICIOUS_APPS_DATA_CLEARED", false);
    }

    public void setMaliciousAppsDataCleared(boolean maliciousAppsDataCleared) {
        putBoolean("MALICIOUS_APPS_DATA_CLEARED", maliciousAppsDataCleared);
    }

    public boolean isMaliciousDeviceSettingsDataCleared() {
        return getBooleanWithMigration("MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED", false);
    }

    public void setMaliciousDeviceSettingsDataCleared(boolean maliciousDeviceSettingsDataCleared) {
        putBoolean("MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED", maliciousDeviceSettingsDataCleared);
    }

    public boolean isMaliciousNetworkDataCleared() {
        return getBooleanWithMigration("MALICIOUS_NETWORK_DATA_CLEARED", false);
    }

    public void setMaliciousNetworkDataCleared(boolean maliciousNetworkDataCleared) {
        putBoolean("MALICIOUS_NETWORK_DATA_CLEARED", maliciousNetworkDataCleared);
    }

    @Override
    public boolean isMitmDetected() {
        // Always returns false, whatever is stored.
        return false;
    }

    public boolean isRootingDataCleared() {
        return getBooleanWithMigration("ROOTING_DATA_CLEARED", false);
    }

    public void setRootingDataCleared(boolean rootingDataCleared) {
        putBoolean("ROOTING_DATA_CLEARED", rootingDataCleared);
    }

    @Override
    public boolean isCompromised() {
        // isCompromised and isRootDetected decode the same NETWORK_DETECTION_SETTINGS int. A value
        // of 0 (also the default when unset) makes both true, 3 makes only isCompromised true, 2
        // makes only isRootDetected true, and any other value makes both false.
        int networkDetectionSettings = getInt("NETWORK_DETECTION_SETTINGS", 0);

        return (networkDetectionSettings == 3) || (networkDetectionSettings == 0);
    }

    @Override
    public boolean isRootDetected() {
        int networkDetectionSettings = getInt("NETWORK_DETECTION_SETTINGS", 0);

        return (networkDetectionSettings == 0) || (networkDetectionSettings == 2);
    }

    public void clearAppInstallationData() {
        // After this call, getAppInstallationData returns null until scanApps stores new data.
        removeEncryptedKey("APP_INSTALLATION_DATA");
    }

    @Override
    public void scanApps(AndroidAppsWrapper jsonData) {
        // A null wrapper is ignored and leaves any earlier value in place. Otherwise the new JSON
        // replaces the previous value; it is not merged with it.
        if (jsonData != null) {
            putEncryptedString("APP_INSTALLATION_DATA", new Gson().toJson(jsonData));
        }
    }

    /**
     * The three detection-mode setters store raw ints with no range check. Of these keys, only
     * NETWORK_DETECTION_SETTINGS is read back here, by isCompromised and isRootDetected.
     */
    public void setDeviceDetectionSettings(int deviceDetectionSettings) {
        putInt("DEVICE_DETECTION_SETTINGS", deviceDetectionSettings);
    }

    public void setNetworkDetectionSettings(int networkDetectionSettings) {
        putInt("NETWORK_DETECTION_SETTINGS", networkDetectionSettings);
    }

    public void setAppsDetectionSettings(int appsDetectionSettings) {
        putInt("APPS_DETECTION_SETTINGS", appsDetectionSettings);
    }

    private void saveDetections(Detections detections) {
        putEncryptedString("DETECTIONS_ANDROID", new Gson().toJson(detections));
    }

    private void saveDetectionTypes(List<DetectionType> detectionTypes) {
        SdkLogger.verbose2("setDetectionTypesConfig", detectionTypes);

        // A null list is skipped, so previously saved detection types are kept.
        if (detectionTypes != null) {
            putEncryptedString("DETECTION_TYPES", new Gson().toJson(detectionTypes));
        }
    }

    private void saveServerApiSource(String serverApiSource) {
        putEncryptedString("server_api_source", serverApiSource);
    }

    public final void setApiKey(String apiKey) {
        putEncryptedString("api_key", apiKey);
    }

    public final String getApiKey() {
        return getStringWithMigration("api_key", "");
    }

    public final void setDeviceUuid(String deviceUuid) {
        putEncryptedString("device_uuid", deviceUuid);
    }

    public final String getDeviceUuid() {
        return getStringWithMigration("device_uuid", "");
    }

    public final String getServerApiSource() {
        // Falls back to a fixed default source name when no source has ever been saved.
        return getStringWithMigration("server_api_source", "ZONE_ALARM");
    }

    public final DetectionSettings getDetectionTypesConfig() {
        // The anonymous TypeToken subclass captures the generic List<DetectionType> type, so Gson
        // builds DetectionType elements instead of generic maps.
        Type type = new TypeToken<List<DetectionType>>() {
        }.getType();

        String detectionTypesStored = getStringWithMigration("DETECTION_TYPES", null);
        // With no stored value, an empty DetectionSettings is returned. A malformed value is not
        // caught here: Gson's JsonSyntaxException reaches the caller, and
        // clearCorruptedDetectionTypes depends on that.
        DetectionSettings detectionSettings = (detectionTypesStored == null) ? new DetectionSettings() :
                new DetectionSettings((List<DetectionType>) new Gson().fromJson(detectionTypesStored, type));

        SdkLogger.verbose2("getDetectionTypesConfig", detectionSettings);

        return detectionSettings;
    }

    /**
     * Drops the stored detection types when they can no longer be parsed.
     */
    public final void clearCorruptedDetectionTypes() {
        try {
            // The result is discarded; the call is made only to see whether parsing throws.
            getDetectionTypesConfig();
            SdkLogger.info2("DETECTION_TYPES key is fine (data hasn't been corrupted). Continue as usual");
        } catch (JsonSyntaxException e) {
            // The key is removed only when the parse error was caused by an IllegalStateException,
            // such as an object stored where a list is expected. Other JsonSyntaxException causes
            // leave the value in place, and other exception types propagate.
            if (e.getCause() != null && e.getCause() instanceof IllegalStateException) {
                SdkLogger.warning("Remove key: DETECTION_TYPES. Reason: clear key (contain corrupted data)");
                removeEncryptedKey("DETECTION_TYPES");
            }
        }
    }

    /* package */ Detections getDetections() {
        // Never returns null. A new empty Detections is returned when nothing is stored, when the
        // check fails, when Gson yields null, or when parsing throws.
        try {
            String detectionStored = getStringWithMigration("DETECTIONS_ANDROID", null);
            Detections detections = null;
            if (j.a.a.c.c_2.d(detectionStored)) {
                detections = new Gson().fromJson(detectionStored, Detections.class);
            }
            return detections == null ? new Detections() : detections;
        } catch (Exception exception) {
            SdkLogger.errorWithCause("Failed to parse Detections", exception);
            return new Detections();
        } finally {
            new Detections();
        }
    }

    @Override
    public Detections.DetectionsAndroid.Root getAndroidRootDetections() {

        Detections.DetectionsAndroid.Root root;

        try {
            Detections detections = getDetections();
            // If the parsed data has no nested android or root object, this chain throws. The
            // catch below then supplies an empty Root, so callers always receive an object.
            root = detections.getDetectionsAndroid().getRoot();

        } catch (Exception e) {

            SdkLogger.errorWithCause("Failed to get Detections.DetectionsAndroid.Root", e);
            root = new Detections.DetectionsAndroid.Root();
        }
        return root;
    }

    public int getInt(String key, int defaultValue) {
        // Delegates to getIntWithMigration, so plain int reads go through the same migration-aware
        // path as the other getters.
        return getIntWithMigration(key, defaultValue);
    }

    /**
     * The app certificate hash defaults to null, so reads before saveDeviceConfiguration has
     * stored a value return null.
     */
    public enum CertificateKey implements SecurePreferences.PrefKey<String> {

        APP_CERTIFICATE("app_certificate", null);

        private final String key;
        private final String defaultValue;

        CertificateKey(String key, String defaultValue) {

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
     * Both protection flags read as false until saveDeviceConfiguration stores the server's
     * values.
     */
    public enum BooleanSettingKey implements SecurePreferences.PrefKey<Boolean> {
        CLIPBOARD_PROTECTION_ENABLED("clipboard_protection_enabled", false),
        SCREENSHOT_PROTECTION_ENABLED("screenshot_protection_enabled", false);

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
            return defaultValue;
        }

    }

    public enum LongSettingKey implements SecurePreferences.PrefKey<Long> {

        KEEP_ALIVE_GRACE("keep_alive_grace", 60 * 60 * 1000L), // default is 1h
        LAST_KEEP_ALIVE_SENT("last_keep_alive_sent", -1L);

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
     * Fields are written one by one with no rollback. setHasDeviceConfiguration(true) runs last,
     * so an exception partway leaves earlier values saved without setting that flag on this call.
     */
    public final HashSet<String> saveDeviceConfiguration(DeviceConfiguration deviceConfiguration) {

        // Only the setters that receive this set can add to it: the send-device-info, MITM
        // schedule and dynamic configuration interval setters. An empty result means none of them
        // added anything, whatever else was written.
        HashSet<String> changed = new HashSet<>();

        // A null configuration throws NullPointerException here, before any write.
        setSendDeviceInfoInterval(deviceConfiguration.getSendDeviceInfoInterval(), changed);
        setShouldDetectArpPoisoning(deviceConfiguration.shouldDetectArpPoisoning());
        setArpRecordLifetimeMillis(deviceConfiguration.getArpRecordLifetimeMillis());
        setCaptiveCacheTimeMillis(deviceConfiguration.getCaptiveCacheTimeMillis());
        setArpHighSensitivity(deviceConfiguration.isArpHighSensitivity());
        setMitmScheduleInterval(deviceConfiguration.getMitmScheduleInterval(), changed);
        setMitmConnectivityGracePeriod(deviceConfiguration.getMitmConnectivityGracePeriod());

        saveExternalSites(deviceConfiguration.getExternalSites());

        // Geo-location collection is always set to false, whatever the configuration holds.
        setShouldCollectGeoLocation(false);

        setShouldDetectRootAdvanced(deviceConfiguration.shouldDetectRootAdvanced());
        setThreatFactorsLimit(deviceConfiguration.getThreatFactorsLimit());
        setSecurityPatchMaxDateAllowed(deviceConfiguration.getSecurityPatchMaxDateAllowed());
        setPref(NumericSettingKey.GEO_LOCATION_VALID_TIME_MIN, deviceConfiguration.getGeoLocationValidTimeMin());

        setShouldCheckBluetoothPairing(deviceConfiguration.shouldCheckBluetoothPairing());
        setDynamicConfigurationInterval(deviceConfiguration.getDynamicConfigurationInterval(), changed);

        // For verity detection
        setVerityModeChangeThreshold(deviceConfiguration.getVeritymodeChangeThreshold());

        // For BlueBorne detection
        setShouldDetectBlueborneVulnerability(deviceConfiguration.shouldDetectBlueborneVulnerability());

        // Detections are written even when null, which Gson serialises as the text null and
        // getDetections reads back as an empty Detections. A null detection-type list is skipped
        // instead.
        saveDetections(deviceConfiguration.getDetectionsAndroid());
        saveDetectionTypes(deviceConfiguration.getDetectionTypes());
        saveServerApiSource(deviceConfiguration.getServerApiSource());

        // The value is cast to long because KEEP_ALIVE_GRACE is a Long key. This replaces the
        // one-hour default with the server's minimum interval.
        setPref(LongSettingKey.KEEP_ALIVE_GRACE, (long) deviceConfiguration.getKeepAliveMinimumInterval());

        // set the ODD bucket endpoint info
        setAwsOddBucketName(OddDownloadScheduler.OddBucket.parseDeviceConfiguration(deviceConfiguration.getAwsOddBucketName()));

        setPref(StringSettingKey.YARA_RULES_ENCRYPTION_KEY, deviceConfiguration.getYaraRulesEncryptionKey());

        // set app protection settings
        setPref(BooleanSettingKey.CLIPBOARD_PROTECTION_ENABLED, deviceConfiguration.isClipboardProtectionEnabled());
        setPref(BooleanSettingKey.SCREENSHOT_PROTECTION_ENABLED, deviceConfiguration.isScreenshotProtectionEnabled());

        // set app certificate
        setPref(CertificateKey.APP_CERTIFICATE, deviceConfiguration.getAppCertificateHash());

        // set sdk configuration as retrieved
        setHasDeviceConfiguration(true);

        return changed;
    }
}
