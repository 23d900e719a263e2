/*
 * Converts apks_table rows into AppScanRecord objects and edits the path column, where one row can
 * list several files joined by ",#,". Paths are stored with each '#' doubled: escapePath applies
 * that on the way in, splitPaths reverses it on the way out, and removePath works on the stored,
 * still-escaped form.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.database.Cursor;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ApkDbUtils {
    /**
     * Example: "/d/a#1.apk" becomes "/d/a##1.apk", so no stored path can itself contain the ",#,"
     * delimiter.
     */
    static String escapePath(String path) {
        return path.replace("#","##");
    }

    /**
     * The order must match both readApp's indexes and the apks_table column order, since readApp
     * also reads SELECT * cursors by position.
     */
    static String[] columns() {
        return new String[]{"md5",
                "path",
                "analysis",
                "threat_factors",
                "scan_type",
                "timestamp"};
    }

    /**
     * Index 2 (analysis) is not read, and the path comes back still escaped.
     */
    static AppScanRecord readApp(Cursor cursor) {
        return AppScanRecord.createTimedRecord(cursor.getString(0),
                cursor.getString(1),
                AppScanRecord.parseThreats(cursor.getString(3)),
                Integer.valueOf(cursor.getString(4)),
                Long.valueOf(cursor.getString(5)));
    }

    /**
     * Returns a copy and leaves the input record unchanged. Example: stored "/a,#,/b,#,/c" minus
     * "/b" gives "/a" and "/c" rejoined, with duplicates collapsed and the order set by HashSet
     * iteration. A single path that is not an exact match is logged and left as is.
     */
    static AppScanRecord removePath(AppScanRecord model, String path) {
        AppScanRecord modelResult = AppScanRecord.copyRecord(model);
        String modelPath = model.getPath();
        if (modelPath.equals(path)) {
            modelResult.setPath("");
        } else if (modelPath.contains(",#,")){
            String[] currentPaths = modelPath.split(",#,");
            HashSet<String> currentPathsSet = new HashSet<>(Arrays.asList(currentPaths));
            currentPathsSet.remove(path);

            int counter = 0;
            String builder = "";
            for (String p : currentPathsSet) {
                builder += p;

                if (++counter < currentPathsSet.size()) {
                    builder += ",#,";
                }
            }
            modelResult.setPath(builder);
        } else {
            AppLogger.warn("Trying to remove ('"+path+"') path from model, but model doesn't contain the path nor delimiter");
        }

        return modelResult;
    }

    /**
     * Yields one record per distinct path that exists on disk. A single-path record is unescaped
     * in place and returned itself, while multi-path rows yield copies.
     */
    static List<AppScanRecord> splitPaths(AppScanRecord record) {
        List<AppScanRecord> records = new ArrayList<>();
        String path = record.getPath();
        String DELIMITER = ",#,";
        if(path.contains(DELIMITER)) {
            String[] splitted = path.split(DELIMITER);
            HashSet<String> paths = new HashSet<>(Arrays.asList(splitted));
            for (String hashSetPath : paths) {
                hashSetPath = hashSetPath.replace("##","#");
                if(new File(hashSetPath).exists()) {
                    AppScanRecord newRecord = AppScanRecord.copyRecord(record);
                    newRecord.setPath(hashSetPath);
                    records.add(newRecord);
                }
            }
        } else {
            record.setPath(path.replace("##","#"));
            if(new File(record.getPath()).exists())
                records.add(record);
        }

        return records;
    }
}
