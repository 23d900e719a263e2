package com.gallarix.sdk;

import androidx.annotation.Keep;

/**
 * The scan result of a specific detection type.
 *
 * Used in the returned data of the {@link AppProtectApi} scan calls.
 *
 */
@Keep
public final class AppProtectScanResult {
    /**
     * The possible statuses of scan completion results.
     */
    @Keep
    public enum Status {
        /**
         * Completed successfully.
         */
        SUCCESS,
        /**
         * Completed with a failure.
         */
        FAILURE,
        /**
         * Timed out before completion.
         */
        TIMEOUT,
        /**
         * Not supported on the device.
         */
        NOT_SUPPORTED,
        /**
         * Unauthorized action - app was not authorized to run the scan.
         */
        UNAUTHORIZED
    }

    /**
     * A result pairs one detection type with one status. Both fields are final, so a result does
     * not change after construction.
     */
    private final AppProtectDetectionType detectionType;
    private final Status status;

    /**
     * Package-private, so only code in com.gallarix.sdk creates results and API users only read
     * them. There are no null checks, so a null argument is stored as is.
     */
    AppProtectScanResult(final AppProtectDetectionType detectionType, final Status status) {
        this.detectionType = detectionType;
        this.status = status;
    }

    /**
     * Obtains the current detection type relating to this scan results.
     *
     * @return the detection type
     */
    public AppProtectDetectionType getDetectionType() {
        return detectionType;
    }

    /**
     * Obtains the current status of the scan results.
     *
     * @return the scan results status
     */
    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AppProtectScanResult{" +
                "Type=" + detectionType +
                ", Status=" + status +
                '}';
    }
}
