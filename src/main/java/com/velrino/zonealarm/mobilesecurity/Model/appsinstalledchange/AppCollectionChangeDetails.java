/*
 * Gson-mapped container for three lists of AppCollectionChangeData, stored under the JSON keys
 * "new", "updated" and "removed". It is filled either by AppCollectionChangeConverter or by the
 * constructor.
 */
package com.velrino.zonealarm.mobilesecurity.Model.appsinstalledchange;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppCollectionChangeDetails {

    /**
     * Gson matches fields by these annotated keys, so renaming a Java field leaves parsing
     * unchanged, but editing a key changes which JSON is read.
     */
    @SerializedName("removed")
    List<AppCollectionChangeData> removedApps;
    @SerializedName("updated")
    List<AppCollectionChangeData> updatedApps;
    @SerializedName("new")
    List<AppCollectionChangeData> newApps;

    public List<AppCollectionChangeData> getNewApps() {
        return newApps;
    }

    public List<AppCollectionChangeData> getRemovedApps() {
        return removedApps;
    }

    public List<AppCollectionChangeData> getUpdatedApps() {
        return updatedApps;
    }

    public void setNewApps(List<AppCollectionChangeData> newApps) {
        this.newApps = newApps;
    }

    public void setRemovedApps(List<AppCollectionChangeData> removedApps) {
        this.removedApps = removedApps;
    }

    public void setUpdatedApps(List<AppCollectionChangeData> updatedApps) {
        this.updatedApps = updatedApps;
    }

    /**
     * Arguments come in the order new, updated, removed, which differs from the field order. A key
     * missing from parsed JSON leaves its list null.
     */
    public AppCollectionChangeDetails(List<AppCollectionChangeData> newApps, List<AppCollectionChangeData> updatedApps, List<AppCollectionChangeData> removedApps) {
        this.newApps = newApps;
        this.updatedApps = updatedApps;
        this.removedApps = removedApps;
    }
}
