/*
 * Report kinds, with NONE for no report; the final four constants are marked deprecated.
 */
package com.gallarix.core.retry.types;

public enum ReportType {
    NONE, GENERAL, GENERAL_OVERRIDE, THREAT_LIST, APP_LIST, DEVICE_CONFIGURATION, PROPERTIES_LIST, POLICY,
    DESCRIPTIONS, SERVER_ATTRIBUTES, ODD, ROOT_DETECTION, NETWORK_SECURITY, KEEP_ALIVE,
    @Deprecated STORAGE_INFO,
    @Deprecated SMS_LIST,
    @Deprecated SMS_SCAN,
    @Deprecated DEVICE_DETECTED_ATTRIBUTES;
}
