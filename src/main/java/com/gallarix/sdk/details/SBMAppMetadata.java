package com.gallarix.sdk.details;

import androidx.annotation.Keep;

import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;

/**
 * This class holds application information exists in metadata.
 */
@Keep
public class SBMAppMetadata {

    /**
     * Copies the four fields directly; appDetails must be non-null.
     */
    public SBMAppMetadata(PolicyAppDetailsMetadata appDetails) {
        this.packageName = appDetails.packageName;
        this.appName = appDetails.appName;
        this.appId = appDetails.appId;
        this.path = appDetails.path;
    }

    /* package name */
    public final String packageName;

    /* App name */
    public final String appName;
    /* the id of the application */
    public final String appId;

    /* application path */
    public final String path;

    @Override
    public String toString() {
        // Example: SBMAppMetadata(packageName=p, appName=n, appId=i, path=x).
        return "SBMAppMetadata(" +
                "packageName=" + packageName +
                ", appName=" + appName +
                ", appId=" + appId +
                ", path=" + path +
                ')';
    }
}
