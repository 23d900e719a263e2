/*
 * Immutable result pairing a detection type with one of five status codes. DetectionScanner
 * produces NOT_SUPPORTED when a type is disabled and UNAUTHORIZED when canScan is false. Event
 * completions produce SUCCESS or FAILURE.
 */
package com.gallarix.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SBMScanResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int TIMEOUT = 2;
    public static final int NOT_SUPPORTED = 3;
    public static final int UNAUTHORIZED = 4;

    /**
     * SOURCE retention means lint checks this annotation only at compile time, and any int is
     * accepted at runtime.
     */
    @IntDef({SUCCESS, FAILURE, TIMEOUT, NOT_SUPPORTED, UNAUTHORIZED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanResult {
    }


    private final int type;
    private final int status;

    /**
     * Package-private, so only SDK code creates results; status is not validated here.
     */
    SBMScanResult(int type, @ScanResult int status) {
        this.type = type;
        this.status = status;
    }

    /**
     * Text representation of a scan status, used by {@link #toString()}.
     */
    private static String statusName(@ScanResult int status) {
        switch (status) {
            case SUCCESS:
                return "SUCCESS";
            case FAILURE:
                return "FAILURE";
            case TIMEOUT:
                return "TIMEOUT";
            case NOT_SUPPORTED:
                return "NOT SUPPORTED";
            case UNAUTHORIZED:
                return "UNAUTHORIZED";
        }
        // Codes outside 0 to 4 fall through, so status 7 prints as "Invalid status: 7" instead of
        // throwing.
        return "Invalid status: " + status;
    }

    public
    @ScanResult
    int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SBMScanResult{" +
                "Type=" + SBMDetectionType.getDetectionString(type) +
                ", Status=" + statusName(status) +
                '}';
    }
}
