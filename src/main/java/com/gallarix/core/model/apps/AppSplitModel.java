/*
 * Plain holder for one split entry, linked to its base by baseId; note that the constructor takes
 * splitId before baseId.
 */
package com.gallarix.core.model.apps;

public class AppSplitModel {

    public static final String TABLE_NAME = "app_split";

    public String baseId;
    public long size;
    public String splitId;
    public String path;

    public AppSplitModel(String splitId, String baseId, String path, long size){

        this.splitId = splitId;
        this.baseId = baseId;
        this.size = size;
        this.path = path;

    }
}
