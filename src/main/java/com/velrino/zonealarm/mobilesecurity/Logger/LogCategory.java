/*
 * Ten plain constants with no fields or behavior; declaration order sets each ordinal.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

public enum LogCategory {
    APPLICATION_INFO,
    LICENSE,
    PERMISSIONS,
    BACKGROUND_SCANS,
    SDK_CLIENT,
    ONP,
    NETWORK,
    ROOT,
    DEVICE_SETTINGS,
    APP
}
