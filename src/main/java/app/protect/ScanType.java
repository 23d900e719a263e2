package app.protect;

/**
 * Determines a type of scan to perform
 */
public enum ScanType {
    /**
     * Root check scan
     */
    ROOT,
    /**
     * App check scan
     */
    APP,
    /**
     * Network check scan
     */
    NETWORK,
    /**
     * Device settings check scan
     */
    DEVICE_SETTINGS
}
