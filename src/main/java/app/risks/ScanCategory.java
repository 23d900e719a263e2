package app.risks;

/**
 * What a risk is about; the metadata type strings "app", "root", "device_settings" and "network"
 * map to the constants, anything else to UNKNOWN.
 */
public enum ScanCategory {
    APP,
    ROOT,
    DEVICE_SETTINGS,
    NETWORK,
    UNKNOWN;

    public static ScanCategory fromType(String type) {
        if (type == null) {
            return UNKNOWN;
        }
        switch (type) {
            case "app":
                return APP;
            case "root":
                return ROOT;
            case "device_settings":
                return DEVICE_SETTINGS;
            case "network":
                return NETWORK;
            default:
                return UNKNOWN;
        }
    }
}
