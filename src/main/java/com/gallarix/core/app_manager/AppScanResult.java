/*
 * Serializable summary of one app scan that AppScanner fills and writes to app_scan_result.json;
 * setAppIds keeps the list of scanned IDs as given, and getAppIds returns that same list.
 */
package com.gallarix.core.app_manager;

import java.io.Serializable;
import java.util.List;

public class AppScanResult implements Serializable {

    private List<String> appIds;

    public List<String> getAppIds() {
        return appIds;
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }

    public void setPlayStoreCount(int playStoreCount) {
    }

    public void setSystemCount(int systemCount) {
    }

    public void setRecentApps(List<OnlyWifiAppInfo> recentApps) {
    }

    public void setTotalCount(int size) {
    }
}
