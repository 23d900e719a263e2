package com.velrino.zonealarm.mobilesecurity.Events.db;

import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.room.RoomDatabase;

import com.gallarix.sdk.details.AppProtectAppMetadata;

/**
 * One row per recorded app event. The stored hash column holds the package name, which lets
 * lookups by package name match earlier events.
 */
public abstract class AppEventDB extends RoomDatabase {

    public abstract AppEventDao getAppEventDao();

    /**
     * Stores one event per threat whose package name is non-empty and was not recorded in the last
     * 14,400,000 ms (4 h × 3,600,000). All are inserted in one batch, and the stored events are
     * returned. Synchronized: callers at once (two status refreshes) would otherwise both find an
     * app new and record it twice.
     */
    public synchronized List<AppEvent> recordNewApps(List<PackageThreat> packageThreats) {
        long timestamp = System.currentTimeMillis();
        AppEventDao appEventDao = getAppEventDao();

        // events of the last four hours
        Collection<AppEvent> previouslyInstalledApps = appEventDao.getEventsSince(timestamp - 14400000L);
        // If two rows share a package name, the later one replaces the earlier. Only presence is
        // checked, so which one is kept does not matter.
        Map<String, AppEvent> previouslyInstalledHashedApps = new HashMap<>();
        previouslyInstalledApps.stream().forEach(appEvent -> indexByHash(previouslyInstalledHashedApps, appEvent));

        List<AppEvent> newApps = new ArrayList<>();
        // Threats in the same call are not checked against each other, so a repeated package name
        // yields two events. Rows with the same path collapse into one via REPLACE.
        packageThreats.stream()
                .filter(packageThreat -> isNewApp(previouslyInstalledHashedApps, packageThreat))
                .forEach(packageThreat -> addEvent(newApps, timestamp, packageThreat));
        appEventDao.insertInTransaction(newApps);
        return newApps;
    }

    /**
     * Each app becomes a (package name, path) key, the key recordNewApps stores. An empty array
     * still runs one empty delete batch.
     */
    public void deleteEvents(AppProtectAppMetadata[] appsForDelete) {
        List<AppEvent.EventKey> eventsForDelete = new ArrayList<>();
        for (AppProtectAppMetadata appInfo : appsForDelete) {
            eventsForDelete.add(new AppEvent.EventKey(appInfo.packageName, appInfo.path));
        }
        getAppEventDao().deleteByKeys(eventsForDelete);
    }

    private static void indexByHash(Map<String, AppEvent> dbMap, AppEvent dbAppInfo) {
        dbMap.put(dbAppInfo.getKey().getHash(), dbAppInfo);
    }

    private static boolean isNewApp(Map<String, AppEvent> previouslyInstalledHashedApps, PackageThreat packageThreat) {
        return !TextUtils.isEmpty(packageThreat.getPackageName()) && !previouslyInstalledHashedApps.containsKey(packageThreat.getPackageName());
    }

    /**
     * The package name fills the hash slot, and the path fills both the path and name slots.
     */
    private static void addEvent(List<AppEvent> newApps, long timestamp, PackageThreat packageThreat) {
        newApps.add(new AppEvent(
                packageThreat.getPackageName(),
                packageThreat.getPath(),
                packageThreat.getPath(),
                packageThreat.getType(),
                timestamp));
    }
}
