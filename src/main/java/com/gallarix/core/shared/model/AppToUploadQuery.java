/*
 * Pairs an app id with its upload-from-device status. Gson annotations pin the JSON keys to
 * "appId" and "uploadFromDeviceStatus".
 */
package com.gallarix.core.shared.model;

import com.google.gson.annotations.SerializedName;

public class AppToUploadQuery {

    /**
     * Gson reads and writes this field under this key even if the field is later renamed.
     */
    @SerializedName(
            value = "appId"
    )
    protected String appId;

    @SerializedName(
            value = "uploadFromDeviceStatus"
    )
    protected String uploadFromDeviceStatus;

    /**
     * The no-argument constructor lets the object be created empty and filled in through the
     * setters.
     */
    public AppToUploadQuery() {

    }

    public AppToUploadQuery(String appId, String uploadFromDeviceStatus) {
        this.appId = appId;
        this.uploadFromDeviceStatus = uploadFromDeviceStatus;
    }

    public String getAppId() {
        return appId;
    }

    public String getUploadFromDeviceStatus() {
        return uploadFromDeviceStatus;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUploadFromDeviceStatus(String uploadFromDeviceStatus) {
        this.uploadFromDeviceStatus = uploadFromDeviceStatus;
    }

    @Override
    public String toString() {
        return "AppToUploadQuery{" +
                "appId='" + appId + '\'' +
                ", uploadFromDeviceStatus='" + uploadFromDeviceStatus + '\'' +
                '}';
    }
}
