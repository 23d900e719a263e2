package logging;

/**
 * The area of the security SDK a log message comes from. Messages logged without one are
 * {@link #LEGACY}.
 */
public enum LogCategory {
    APP_LIST,
    LEGACY,
    MITM_DETECTION,
    NETWORK,
    POLICY,
    PROPERTIES,
    ROOT_DETECTION,
    SDK,
    THREATS,
    WORK
}
