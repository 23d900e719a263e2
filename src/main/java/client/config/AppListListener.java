/*
 * Turns app-list change events into an install-change report. When an update has changes, the
 * added, updated and removed apps are each copied into the models.AppInfo form. Their counts are
 * logged, and all three lists go to InstallChangeExtras in one report. String and flag events are
 * ignored.
 */
package client.config;

import java.util.ArrayList;
import java.util.List;

import app.conversion.EventListener;
import applist.AppListUpdate;
import app.model.AppInfo;
import logging.LogCategory;
import logging.Logger;
import models.InstallChangeData;
import reporting.InstallChangeExtras;

public final class AppListListener implements EventListener {
    private final InstallChangeExtras sink;

    public AppListListener(InstallChangeExtras sink) {
        this.sink = sink;
    }

    /**
     * Copies the package name, app name, version name and version code of each app, keeping input
     * order. An empty input gives an empty list.
     */
    private List<models.AppInfo> toAppInfos(List<AppInfo> apps) {
        List<models.AppInfo> appInfos = new ArrayList<>();
        for (AppInfo app : apps) {
            appInfos.add(new models.AppInfo(app.getPackageName(), app.getAppName(), app.getVersionName(), app.getVersionCode()));
        }

        return appInfos;
    }

    @Override
    public void handleEvent(AppListUpdate appListUpdate) {
        // Without changes nothing is reported; only a log line is written.
        if (appListUpdate.hasChanges()) {
            List<models.AppInfo> newApps = toAppInfos(appListUpdate.getAdded());
            List<models.AppInfo> updatedApps = toAppInfos(appListUpdate.getUpdated());
            List<models.AppInfo> removedApps = toAppInfos(appListUpdate.getRemoved());

            Logger.log(LogCategory.APP_LIST, "applist has changed [newApps=" + newApps.size()
                    + ", updatedApps=" + updatedApps.size()
                    + ", removedApps=" + removedApps.size() + "]");

            sink.report(new InstallChangeData(newApps, updatedApps, removedApps));
        } else {
            Logger.log(LogCategory.APP_LIST, "no changes in applist");
        }
    }

    @Override
    public void handleStringValue(String key, String value) {}

    @Override
    public void handleFlag(String key, boolean value) {}
}
