/*
 * Records that an app has been scanned, identified only by its app id. Equality and hashing both
 * use mAppId alone and ignore the id field.
 */
package com.gallarix.core.model;

public class ScannedAppsModel {
    public static final String TABLE_NAME = "scanned_apps";

    public Long id;
    public String mAppId;

    public ScannedAppsModel() {
    }

    public ScannedAppsModel(String appId) {
        init(appId);
    }

    private void init(String appId) {
        this.mAppId = appId;
    }

    @Override
    public boolean equals(Object o) {
        boolean retVal = true;

        if (this == o) {
            return true;
        }

        if ((o == null) || (ScannedAppsModel.class != o.getClass())) {
            return false;
        }

        ScannedAppsModel that = (ScannedAppsModel) o;

        // Two null app ids count as equal; id is never compared, so rows with different ids but
        // the same app id are equal.
        retVal = mAppId != null ? mAppId.equals(that.mAppId) : that.mAppId == null;

        return retVal;
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public int hashCode() {
        // Since 31 * 0 drops out, the hash equals mAppId's own hashCode, or 0 when mAppId is null.
        int result = 0;
        result = 31 * result + (mAppId != null ? mAppId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ScannedAppsModel{" +
                "mAppId='" + mAppId + '\'' +
                '}';
    }
}
