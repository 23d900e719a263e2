/*
 * Holds the outcome of one app-list scan: the full app list, a type code, and lists of added,
 * updated and removed apps. The stored lists are never modified by this class.
 */
package applist;

import app.model.AppInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppListUpdate {
    private final List<AppInfo> added;
    private final List<AppInfo> updated;
    private final List<AppInfo> removed;
    private final List<AppInfo> apps;
    private final int type;

    /**
     * Type 2 with a single app and no changes.
     */
    public AppListUpdate(AppInfo app) {
        this(Collections.singletonList(app), 2);
    }

    /**
     * Carries only the full list, so hasChanges is false.
     */
    public AppListUpdate(List<AppInfo> apps, int type) {
        this(type, apps, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    /**
     * Keeps the caller's lists as given, without copying. The argument order is apps, removed,
     * updated, then additions.
     */
    public AppListUpdate(int type, List<AppInfo> apps, List<AppInfo> removed, List<AppInfo> updated, List<AppInfo> additions) {
        this.type = type;
        this.apps = apps;
        this.removed = removed;
        this.updated = updated;
        this.added = additions;
    }

    public List<AppInfo> getRemoved() {
        return removed;
    }

    public List<AppInfo> getAdded() {
        return added;
    }

    public int getType() {
        return type;
    }

    public List<AppInfo> getUpdated() {
        return updated;
    }

    public boolean hasChanges() {
        // Ignores the full app list and looks only at the three change lists.
        return !removed.isEmpty() || !updated.isEmpty() || !added.isEmpty();
    }

    public List<AppInfo> getAppList() {
        return apps;
    }

    /**
     * If two apps share a package name, the later one in apps is kept.
     */
    public Map<String, AppInfo> mapByPackage() {
        Map<String, AppInfo> appMap = new HashMap<>(); // package name -> app
        for (AppInfo appInfo : apps) {
            appMap.put(appInfo.getPackageName(), appInfo);
        }
        return appMap;
    }
}
