/*
 * Contract for reporting analytics events by key or by plain string, with optional parameter maps,
 * timed events, identifier updates and exception logging.
 */
package com.gallarix.core.common.utils;

import java.util.Map;

public interface ITrackerUtils {
    /**
     * Lets callers report keys from the enum below or from any other type that implements getKey.
     */
    interface FirebaseAnalyticsKeys {
        String getKey();
    }

    /**
     * Keys for values tracked by firebase analytic
     */
    enum CoreFirebaseAnalyticsKeys implements FirebaseAnalyticsKeys {
        // Core
        ODD_Analyze_Apk_Event("ODD_Analyze_Apk_Event"),
        // Core network requests
        Sync_Threat_Factors_Request_Time("Sync_Threat_Factors_Request_Time"),
        Get_Threat_Factors_Request_Time("Get_Threat_Factors_Request_Time"),
        Sync_Threat_Factors_Request_Body_Size("Sync_Threat_Factors_Request_Body_Size"),
        // Params
        ANTI_DEBUGGING("anti_debugging"),
        ODD_ANALYSIS_WITHOUT_YARA_RULES("odd_analysis_without_yara_rules"),
        ODD_YARA_RULE_ERROR("odd_yara_rule_error"),
        RUN_TYPE("run_type"),
        DEVICE("device"),
        API("api"),
        VERSION("version");

        /**
         * Each constant carries the key string that getKey reports. Event names keep the
         * constant's spelling, while parameter keys are lower case, so RUN_TYPE reports run_type.
         */
        private String key;

        CoreFirebaseAnalyticsKeys(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    void report(FirebaseAnalyticsKeys key, Map<String, Object> params);

    void report(String valueToLog, Map<String, Object> params);

    void updateIdentifiers();

    void report(FirebaseAnalyticsKeys key);

    void reportTimeEvent(String eventName, long initialTimeMillis);

    void logException(Throwable throwable);

}
