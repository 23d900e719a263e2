/*
 * Gson-mapped entry that extends ResultMetadata and adds its own field, serialized under the key
 * "type".
 */
package com.velrino.zonealarm.mobilesecurity.Model.appsinstalledchange;

import com.velrino.zonealarm.mobilesecurity.Model.commonmodel.ResultMetadata;
import com.google.gson.annotations.SerializedName;

public class AppCollectionChangeData extends ResultMetadata {
    public static final String APP = "app";

    @SerializedName("type")
    String type;

    /**
     * All three arguments go to the ResultMetadata constructor.
     */
    public AppCollectionChangeData(String packageName, String versionName, String type) {
        super(packageName, versionName, type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
