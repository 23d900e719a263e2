/*
 * Metadata for a policy detail about one app, holding its name, package name, id and path beside
 * the inherited type field.
 */
package com.gallarix.core.model.policy.details;

import com.google.gson.annotations.SerializedName;

public class PolicyAppDetailsMetadata extends PolicyDetailsMetadata {

    @SerializedName("appName")
    public String appName;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("appId")
    public String appId;

    @SerializedName("path")
    public String path;

    /**
     * Always passes APP as the type, which is the value the converter checks before deserializing
     * metadata as this subclass.
     */
    public PolicyAppDetailsMetadata(String appName, String packageName, String appId, String path) {
        super(APP);
        this.appName = appName;
        this.packageName = packageName;
        this.appId = appId;
        this.path = path;
    }

}
