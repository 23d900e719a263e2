/*
 * Groups app metadata entries into three JSON arrays, keyed "new", "updated" and "removed", so
 * Gson can read or write them as one object.
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppsInstallationStatus implements Serializable {

    @SerializedName("new")
    public List<PolicyAppDetailsMetadata> newApps;

    @SerializedName("updated")
    public List<PolicyAppDetailsMetadata> updatedApps;

    @SerializedName("removed")
    public List<PolicyAppDetailsMetadata> removedApps;

    /**
     * Stores the three lists as given, with no copy and no null check, so a caller that keeps a
     * reference sees any later changes to a list.
     */
    public AppsInstallationStatus(ArrayList<PolicyAppDetailsMetadata> newApps, ArrayList<PolicyAppDetailsMetadata> updatedApps,
                                  ArrayList<PolicyAppDetailsMetadata> removedApps) {
        this.newApps = newApps;
        this.updatedApps = updatedApps;
        this.removedApps = removedApps;
    }

}
