package com.gallarix.core.common.utils;

/**
 * foreground-service utilities.
 */
public final class ForegroundServiceUtils {
    /**
     * Flag that indicates whether the Foreground-Service is running.
     */
    private boolean isForegroundServiceRunning;

    public final boolean isForegroundServiceRunning() {
        return isForegroundServiceRunning;
    }

    /**
     * Only records the value. Nothing here starts or stops a service, so callers must keep it in
     * step with the real service state.
     */
    public final void setForegroundServiceRunning(boolean running) {
        isForegroundServiceRunning = running;
    }
}
