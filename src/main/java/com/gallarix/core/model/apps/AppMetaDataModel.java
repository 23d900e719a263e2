/*
 * Plain mutable holder for one app's metadata row, with the table and key column names as
 * constants. Every field is public and is set straight from the constructor.
 */
package com.gallarix.core.model.apps;

import java.util.List;

public class AppMetaDataModel {

    public static final String TABLE_NAME = "app_metadata";
    public static final String COL_APP_ID = "app_id";

    public String appId;
    public String packageName;
    public String name;
    public String version;
    public List<String> fingerprints;
    public String path;
    public long reportTime;
    public String uploadStatus;

    public AppMetaDataModel(String appId, String packageName,
                            String name, String version,
                            List<String> fingerprints,
                            String path) {
        // This short form leaves reportTime at 0 and uploadStatus null.
        this(appId, packageName, name, version, fingerprints, path, 0, null);
    }

    public AppMetaDataModel(String appId, String packageName,
                            String name, String version,
                            List<String> fingerprints,
                            String path,
                            long reportTime,
                            String uploadStatus) {

        this.appId = appId;
        this.packageName = packageName;
        this.name = name;
        this.version = version;
        // The fingerprints list is stored by reference, so later changes the caller makes to that
        // list show through this object.
        this.fingerprints = fingerprints;
        this.path = path;
        this.reportTime = reportTime;
        this.uploadStatus = uploadStatus;

    }
}
