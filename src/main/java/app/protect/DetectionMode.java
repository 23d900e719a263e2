package app.protect;

/**
 * DetectionMode control how the SDK scans for threats, on the client
 */
public enum DetectionMode {
    /**
     * Enables event receivers and scheduled background scans
     */
    BACKGROUND_ALL,
    /**
     * Disables all background detection
     */
    BACKGROUND_OFF,
    /**
     * Set up periodic background scanning to detect for threats
     */
    BACKGROUND_SCHEDULED,
    /**
     * Set up event receivers for application or network events
     */
    BACKGROUND_EVENTS,
    /**
     * Background detection without background scans
     */
    BACKGROUND_NO_SCANS
}
