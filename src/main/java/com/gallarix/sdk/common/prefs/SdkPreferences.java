/*
 * Extends the base secure config store with SDK-specific preference keys and typed readers for
 * detection data. Keys are grouped in enums by value type, and each key carries its stored key
 * string and a default. applyConfigMap pushes a configuration map through the base setters for
 * every key of these enums and then marks that a device configuration exists. Detection modes are
 * saved as enum ordinals. Detection data is saved as JSON strings that getDetectionTypes and
 * getDetections parse with Gson, and both fall back to empty defaults when the value is missing or
 * unreadable.
 */
package com.gallarix.sdk.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import config.Detections;

import app.detection.DetectionSetting;
import app.detection.DetectionTypesConfig;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;
import app.protect.DetectionMode;
import app.events.SecurityConfigStore;
import app.util.StringUtils;
import com.gallarix.core.common.utils.AES256Cipher;

public final class SdkPreferences extends SecurityConfigStore {

    public SdkPreferences(Context context, SharedPreferences preferences, AES256Cipher cipher) {
        super(context, preferences, cipher);
    }

    @Override
    public boolean isLegacyMode() {
        return false;
    }

    @Override
    public List<String> getUnofficialRomNames() {
        return null;
    }

    @Override
    public List<String> getUnofficialRomPackageNames() {
        return null;
    }

    @Override
    public void applyConfigMap(@Nullable Map<String, String> configuration, Set<String> policyFlowProps) {
        super.applyConfigMap(configuration, policyFlowProps);
        for (StringKey key : StringKey.values()) {
            setStringConfig(configuration, key, policyFlowProps);
        }
        for (BooleanKey key : BooleanKey.values()) {
            setBooleanConfig(configuration, key, policyFlowProps);
        }
        for (IntConfigKey key : IntConfigKey.values()) {
            setIntConfig(configuration, key, policyFlowProps);
        }
        for (LongKey key : LongKey.values()) {
            setLongConfig(configuration, key, policyFlowProps);
        }

        putBoolean(SecurityConfigStore.BooleanConfigKey.HAS_DEVICE_CONFIGURATION, true);
    }

    // region keys
    public enum StringKey implements PreferenceKey<String> {
        /**
         * The certificate list and both detection JSON keys default to null rather than an empty
         * string, so readers must treat null as absent; the JSON readers below check with
         * isNotEmpty before parsing.
         */
        API_KEY("api_key", ""),
        DEVICE_UUID("device_uuid", ""),
        SERVER_API_SOURCE("server_api_source", "ZONE_ALARM"),
        APP_CERTIFICATE_LIST("original_certificate_fingerprint_list", null),
        DETECTION_TYPES("detection_types", null),
        DETECTIONS_ANDROID("detections_android", null),
        LIBRARY_VERSION("LIBRARY_VERSION", "");

        private final String key;
        private final String defaultValue;

        StringKey(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String defaultValue() {
            return defaultValue;
        }

    }

    /**
     * Detection modes are stored as DetectionMode ordinals and default to BACKGROUND_ALL;
     * reordering or inserting DetectionMode constants changes which mode an already stored number
     * decodes to.
     */
    public enum IntKey implements PreferenceKey<Integer> {

        APPS_DETECTION_SETTINGS("APPS_DETECTION_SETTINGS", DetectionMode.BACKGROUND_ALL.ordinal()),
        NETWORK_DETECTION_SETTINGS("NETWORK_DETECTION_SETTINGS", DetectionMode.BACKGROUND_ALL.ordinal()),
        DEVICE_DETECTION_SETTINGS("DEVICE_DETECTION_SETTINGS", DetectionMode.BACKGROUND_ALL.ordinal());

        private final String key;
        private final int defaultValue;

        IntKey(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Integer defaultValue() {
            return defaultValue;
        }
    }

    /**
     * True only for BACKGROUND_EVENTS or BACKGROUND_ALL; any other stored mode turns root
     * detection off, and an out-of-range stored value throws as described at getDetectionSetting.
     */
    @Override
    public boolean isRootDetectionEnabled() {
        DetectionMode networkDetectionSetting = getDetectionSetting(SdkPreferences.IntKey.NETWORK_DETECTION_SETTINGS);
        return networkDetectionSetting == DetectionMode.BACKGROUND_EVENTS || networkDetectionSetting == DetectionMode.BACKGROUND_ALL;
    }

    /**
     * Any exception from the lookup chain, for example from a null intermediate object, is logged
     * and replaced with a newly constructed default config, so callers get a value instead of an
     * exception.
     */
    @Override
    public Detections.DetectionsAndroid.RootDetectionConfig getRootDetectionState() {
        Detections.DetectionsAndroid.RootDetectionConfig rootDetection;
        try {
            rootDetection = getDetections().getDetectionsAndroid().getRootDetectionConfig();
        } catch (Exception e) {
            Logger.error("Failed to get Detections.DetectionsAndroid.Root", e);
            rootDetection = new Detections.DetectionsAndroid.RootDetectionConfig();
        }
        return rootDetection;
    }

    public enum BooleanKey implements PreferenceKey<Boolean> {
        ROOTING_DATA_CLEARED("ROOTING_DATA_CLEARED", false),
        MALICIOUS_APPS_DATA_CLEARED("MALICIOUS_APPS_DATA_CLEARED", false),
        MALICIOUS_NETWORK_DATA_CLEARED("MALICIOUS_NETWORK_DATA_CLEARED", false),
        MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED("MALICIOUS_DEVICE_SETTINGS_DATA_CLEARED", false);

        private final String key;
        private final boolean defaultValue;

        BooleanKey(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Boolean defaultValue() {
            return defaultValue;
        }
    }

    public enum LongKey implements PreferenceKey<Long> {
        KEEP_ALIVE_GRACE("keep_alive_grace", 3600000L),
        LAST_KEEP_ALIVE_SENT("last_keep_alive_sent", -1L);

        private final String key;
        private final long defaultValue;

        LongKey(String key, long defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Long defaultValue() {
            return defaultValue;
        }
    }

    // endregion keys

    public DetectionMode getDetectionSetting(IntKey key) {
        // Decodes by indexing DetectionMode.values() with the stored int; a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException instead of falling back to the
        // default.
        return DetectionMode.values()[SdkPreferences.this.getInt(key)];
    }

    /**
     * Stores the ordinal, which is the form getDetectionSetting decodes; a null mode throws
     * NullPointerException before anything is written.
     */
    public void setDetectionSetting(IntKey key, DetectionMode value) {
        putInt(key, value.ordinal());
    }

    /**
     * Parses the DETECTION_TYPES JSON as a list of DetectionSetting. A null or empty string, or
     * any exception while parsing or building the config, leaves detectionTypes null, and the
     * finally block then substitutes an empty DetectionTypesConfig, so this method never returns
     * null.
     */
    public DetectionTypesConfig getDetectionTypes() {
        DetectionTypesConfig detectionTypes = null;
        try {
            String detectionsJson = getString(SdkPreferences.StringKey.DETECTION_TYPES);
            if (StringUtils.isNotEmpty(detectionsJson)) {
                Type settingListType = new TypeToken<List<DetectionSetting>>() {
                }.getType();
                List<DetectionSetting> settings = new Gson().fromJson(detectionsJson, settingListType);
                detectionTypes = new DetectionTypesConfig(settings);
            }
        } catch (Exception e) {
            Logger.error("Failed to parse Detection types", e);
        } finally {
            if (detectionTypes == null) {
                detectionTypes = new DetectionTypesConfig();
            }
        }
        detectionTypes.toString();

        return detectionTypes;
    }

    /**
     * Uses the same fallback pattern for the DETECTIONS_ANDROID JSON. Gson returns null for the
     * literal text null, and the finally block replaces that as well, so callers such as
     * getRootDetectionState always receive an object.
     */
    Detections getDetections() {
        Detections detections = null;
        try {
            String detectionsJson = getString(SdkPreferences.StringKey.DETECTIONS_ANDROID);
            if (StringUtils.isNotEmpty(detectionsJson)) {
                detections = new Gson()
                        .fromJson(detectionsJson, Detections.class);
            }
        } catch (Exception e) {
            Logger.error("Failed to parse Detections", e);
        } finally {
            if (detections == null) {
                detections = new Detections();
            }
        }

        return detections;
    }

    public void clearCorruptedDetectionTypes() {
        // A JsonSyntaxException caused by an IllegalStateException marks the
        // stored DETECTION_TYPES data as corrupted, so the key is removed.
        try {
            String detectionsJson = getString(SdkPreferences.StringKey.DETECTION_TYPES);
            if (StringUtils.isNotEmpty(detectionsJson)) {
                new Gson().fromJson(detectionsJson, new TypeToken<List<DetectionSetting>>() {
                }.getType());
            }
            StringKey key = StringKey.DETECTION_TYPES;
            Logger.debug(key + " key is fine (data hasn't been corrupted). Continue as usual");
        } catch (JsonSyntaxException e) {
            // Gson wraps the IllegalStateException its reader raises on a token mismatch, for
            // example a stored object where an array is expected (Expected BEGIN_ARRAY but was
            // BEGIN_OBJECT); only that case removes the key. Other syntax errors, such as
            // truncated text, return with the value kept, and exceptions other than
            // JsonSyntaxException propagate to the caller.
            if (e.getCause() == null || !(e.getCause() instanceof IllegalStateException)) {
                return;
            }

            StringKey key = StringKey.DETECTION_TYPES;
            Logger.info("Remove key: " + key + ". Reason: clear key (contain corrupted data)");
            // Removes the key by its raw string, so the next read of DETECTION_TYPES finds no
            // stored value and getDetectionTypes falls back to its empty config.
            remove(key.getKey());
        }
    }
}
