package app.logging;

/**
 * Areas of the security library; each log line of the library names the area it comes from.
 */
public enum LogCategory {
    SDK,
    APP_LIST,
    THREATS,
    POLICY,
    NETWORK,
    MITM_DETECTION,
    ROOT_DETECTION,
    PROPERTIES,
    WORK,
    LEGACY
}
