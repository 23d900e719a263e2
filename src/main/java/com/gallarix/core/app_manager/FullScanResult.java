/*
 * Serializable object that receives the Play Store, system and other app lists from AppScanner
 * before being written as JSON.
 */
package com.gallarix.core.app_manager;

import java.io.Serializable;
import java.util.List;

public class FullScanResult implements Serializable {

    public void setPlayStoreApps(List<OnlyWifiAppInfo> playStoreApps) {
    }

    public void setOtherApps(List<OnlyWifiAppInfo> otherApps) {
    }

    public void setSystemApps(List<OnlyWifiAppInfo> systemApps) {
    }
}
