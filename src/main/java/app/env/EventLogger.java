/*
 * Declares a logging sink for events with attribute maps, for errors and for timings. It also
 * lists the fixed names used for events and their attributes, each mapped to the string that is
 * actually logged.
 */
package app.env;

import java.util.Map;

public interface EventLogger {
    void logEvent(String eventType, Map<String, Object> runInfo);

    void logError(Throwable e);

    void logTiming(String eventName, long elapsedTime);

    enum EventName {
        ODD_Analyze_Apk_Event("ODD_Analyze_Apk_Event"),
        Sync_Threat_Factors_Request_Time("Sync_Threat_Factors_Request_Time"),
        Get_Threat_Factors_Request_Time("Get_Threat_Factors_Request_Time"),
        Sync_Threat_Factors_Request_Body_Size("Sync_Threat_Factors_Request_Body_Size"),
        ANTI_DEBUGGING("anti_debugging"),
        ODD_ANALYSIS_WITHOUT_YARA_RULES("odd_analysis_without_yara_rules"),
        ODD_YARA_RULE_ERROR("odd_yara_rule_error"),
        RUN_TYPE("run_type"),
        DEVICE("device"),
        API("api"),
        VERSION("version");

        /**
         * Some values equal the constant name exactly, while others are lowercase forms, so name()
         * and getValue() differ for those constants.
         */
        private final String value;

        EventName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
