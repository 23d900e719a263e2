package models;

import java.util.List;

/**
 * The apps installed, updated and removed since the app list was last collected.
 */
public class InstallChangeData {
    private final List<AppInfo> newApps;
    private final List<AppInfo> updatedApps;
    private final List<AppInfo> removedApps;

    public InstallChangeData(List<AppInfo> newApps, List<AppInfo> updatedApps, List<AppInfo> removedApps) {
        this.newApps = newApps;
        this.updatedApps = updatedApps;
        this.removedApps = removedApps;
    }

    public List<AppInfo> getNewApps() {
        return newApps;
    }

    public List<AppInfo> getUpdatedApps() {
        return updatedApps;
    }

    public List<AppInfo> getRemovedApps() {
        return removedApps;
    }
}
