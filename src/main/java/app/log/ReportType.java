/*
 * Report section kinds; DataMessage uses a constant's name as its default title.
 */
package app.log;

public enum ReportType {
    APPLICATION_INFO,
    LICENSE,
    PERMISSIONS,
    BACKGROUND_SCANS,
    SDK_CLIENT,
    ONP,
    NETWORK,
    ROOT,
    DEVICE_SETTINGS,
    APP,
}
