package com.gallarix.sdk;

/**
 * Detection type codes as used by DetectionScanner and SBMScanResult.
 */
public final class SBMDetectionType {
    public static final int ROOT = 1;
    public static final int APPS = 2;
    public static final int NETWORK = 3;
    public static final int DEVICE_PROPERTIES = 4;

    private SBMDetectionType() {
    }

    /**
     * Text representation of a detection type, used by {@link SBMScanResult#toString()}.
     */
    public static String getDetectionString(int type) {
        switch (type) {
            case ROOT:
                return "ROOT";
            case APPS:
                return "APPS";
            case NETWORK:
                return "NETWORK";
            case DEVICE_PROPERTIES:
                return "DEVICE PROPERTIES";
        }
        // Unknown types are described instead of throwing, so toString() stays usable.
        return "Invalid type: " + type;
    }
}
