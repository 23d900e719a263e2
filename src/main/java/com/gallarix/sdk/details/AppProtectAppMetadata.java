/*
 * Read-only description of an app: package name, app name, id and path. One constructor copies the
 * four fields from policy metadata, and the other takes them directly; both store the values as
 * given, nulls included. These objects are serialized to JSON in installation-change broadcasts.
 */
package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;

@Keep
public class AppProtectAppMetadata {
    public final String packageName;
    public final String appName;
    public final String appId;
    public final String path;

    /**
     * The argument must be non-null, because its fields are read directly.
     */
    public AppProtectAppMetadata(PolicyAppDetailsMetadata policyAppDetailsMetadata) {
        this.packageName = policyAppDetailsMetadata.packageName;
        this.appName = policyAppDetailsMetadata.appName;
        this.appId = policyAppDetailsMetadata.appId;
        this.path = policyAppDetailsMetadata.path;
    }

    public AppProtectAppMetadata(String packageName, String appName, String appId, String path) {
        this.packageName = packageName;
        this.appName = appName;
        this.appId = appId;
        this.path = path;
    }

    @Override
    public String toString() {
        return "AppProtectAppMetadata(packageName=" + packageName +
                ", appName=" + appName +
                ", appId=" + appId +
                ", path=" + path + ")";
    }
}
