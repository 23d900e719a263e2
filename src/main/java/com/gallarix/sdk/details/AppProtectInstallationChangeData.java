/*
 * Carries the new, updated and removed app lists of one installation change and converts them to
 * and from JSON with Gson. The constructor turns each list into an array, so none of the lists may
 * be null. fromJson rebuilds an instance from a broadcast's string extra.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;

@Keep
public class AppProtectInstallationChangeData {
    public final AppProtectAppMetadata[] newApps;
    public final AppProtectAppMetadata[] updatedApps;
    public final AppProtectAppMetadata[] removedApps;

    public AppProtectInstallationChangeData(List<AppProtectAppMetadata> newApps, List<AppProtectAppMetadata> updatedApps, List<AppProtectAppMetadata> removedApps) {
        this.newApps = newApps.toArray(new AppProtectAppMetadata[0]);
        this.updatedApps = updatedApps.toArray(new AppProtectAppMetadata[0]);
        this.removedApps = removedApps.toArray(new AppProtectAppMetadata[0]);
    }

    public static AppProtectInstallationChangeData fromJson(String json) {
        return new Gson().fromJson(json, AppProtectInstallationChangeData.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
