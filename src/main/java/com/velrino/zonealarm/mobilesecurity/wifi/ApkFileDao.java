/*
 * Stores scan results in apks_table, one row per md5 value, which save fills from the record's
 * package name. A row's path column can list several files, so save merges a new path into an
 * existing row instead of adding a row, and deleteByPath takes a single path back out. The lookup
 * methods turn each matching row into one record per path still present on disk, relying on
 * ApkDbUtils for row reading, escaping and splitting.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

class ApkFileDao {
    /**
     * Not final because finalize clears it.
     */
    private SQLiteOpenHelper dbHelper;

    ApkFileDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Only reached from save when no row has this md5, so the primary key is new. The delete first
     * drops a row whose path is exactly this one; rows that list it among other paths are kept.
     */
    private void insert(AppScanRecord model, SQLiteDatabase db) {
        db.delete("apks_table", "path = ?", new String[]{ApkDbUtils.escapePath(model.getPath())});
        ContentValues values = new ContentValues();
        values.put("md5", model.getPackageName());
        values.put("path", ApkDbUtils.escapePath(model.getPath()));
        values.put("analysis", model.getThreatState());
        values.put("timestamp", String.valueOf(model.getTimestamp()));
        values.put("scan_type", String.valueOf(model.getSource()));
        values.put("threat_factors", model.getThreatsJson());
        db.insert("apks_table", null, values);
    }

    /**
     * Returns the first row whose md5 matches, with its path still escaped, or null when none
     * does; try-with-resources closes the cursor.
     */
    private AppScanRecord findByMd5(String md5) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(
                "apks_table", ApkDbUtils.columns(), "md5=?", new String[]{md5}, null, null, null, null)) {
            if (cursor != null)
                cursor.moveToFirst();

            if (cursor != null && cursor.getCount() != 0) {
                return ApkDbUtils.readApp(cursor);
            }
            return null;
        }
    }

    /**
     * currentPath is the stored, escaped form, and the new path is escaped the same way before the
     * set add, so a repeated path collapses. Example: stored "/a.apk" plus new "/b#.apk" gives
     * "/a.apk" and "/b##.apk" joined by ",#," in HashSet order. The other columns take the new
     * record's values. Returns the rows updated, at most one since md5 is the primary key.
     */
    private int updatePath(String currentPath, AppScanRecord newModel, SQLiteDatabase db) {
        String newPath;
        String[] currentPaths = currentPath.split(",#,");
        HashSet<String> currentPathsSet = new HashSet<>(Arrays.asList(currentPaths));
        currentPathsSet.add(newModel.getPath().replace("#","##"));

        int counter = 0;
        StringBuilder builder = new StringBuilder();
        for (String p : currentPathsSet) {
            builder.append(p);

            // The delimiter goes between entries only, never after the last.
            if (++counter != currentPathsSet.size()) {
                builder.append(",#,");
            }
        }
        newPath = builder.toString();
        AppLogger.info("updateApkFile, currentPath: " + currentPath + ", newPath: " + newPath);

        ContentValues values = new ContentValues();
        values.put("path", newPath);
        values.put("analysis", newModel.getThreatState());
        values.put("timestamp", String.valueOf(newModel.getTimestamp()));
        values.put("scan_type", String.valueOf(newModel.getSource()));
        values.put("threat_factors", newModel.getThreatsJson());
        return db.update("apks_table", values, "md5 = ?", new String[] { newModel.getPackageName() });
    }

    /**
     * Removes one path from the first row that holds it as a whole entry. The row is deleted when
     * that was its only path, and rewritten otherwise. Returns the rows affected, or 0 when
     * nothing matches.
     */
    int deleteByPath(String path) {
        AppLogger.info("deleteByPath - path: " + path);

        String escPath = ApkDbUtils.escapePath(path);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM apks_table WHERE path LIKE ?";

        // '%' and '_' inside the path also act as LIKE wildcards, so rows found here are only
        // candidates.
        try (Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + escPath + "%"})) {
            while (cursor.moveToNext()) {

                AppScanRecord modelResult = ApkDbUtils.readApp(cursor);
                String storedPath = modelResult.getPath();
                AppLogger.info("deleteByPath - modelPath: " + modelResult.getPath());

                // The escaped form is removed because stored paths are escaped.
                modelResult = ApkDbUtils.removePath(modelResult, escPath);
                // An unchanged path means the text matched only inside another entry, e.g.
                // "/a.apk" within a row holding "/x/a.apk", so the next row is tried.
                if (modelResult.getPath().equals(storedPath))
                    continue;
                // That path was the row's only entry, so the row is deleted by an exact path
                // match.
                if (modelResult.getPath().isEmpty())
                    return db.delete("apks_table",
                            "path = ?",
                            new String[]{escPath});

                // threat_factors is left out, so the row keeps its stored value.
                ContentValues values = new ContentValues();
                values.put("path", modelResult.getPath());
                values.put("analysis", modelResult.getThreatState());
                values.put("timestamp", String.valueOf(modelResult.getTimestamp()));
                values.put("scan_type", String.valueOf(modelResult.getSource()));
                AppLogger.info("deleteByPath New path: " + modelResult.getPath());

                return db.update("apks_table", values, "md5 = ?", new String[]{modelResult.getPackageName()});
            }
        }

        return 0;
    }

    List<AppScanRecord> getByScanTypes(int[] types) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AppScanRecord> appRecords = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Example: {2, 3} gives "[2,3]", then "2,3", placeholders "?,?" and bound arguments
            // "2" and "3", matched as text against scan_type.
            String argsRaw = Arrays.toString(types).replaceAll("\\s+", "");
            String argsString = argsRaw.substring(1, argsRaw.length() - 1);
            String questionMarks = argsString.replaceAll("\\d", "?");
            String[] array = argsString.split(",");
            String selectQuery = "SELECT * FROM apks_table WHERE scan_type IN (" + questionMarks + ")";

            cursor = db.rawQuery(selectQuery, array);
            if (cursor.moveToFirst()) {
                do {
                    for(AppScanRecord record : ApkDbUtils.splitPaths(ApkDbUtils.readApp(cursor))){
                        appRecords.add(record);
                        AppLogger.debug("The path: " + record.getPath());
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return appRecords;
    }

    List<AppScanRecord> getByAnalysis(boolean finished) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<AppScanRecord> appRecords = new ArrayList<>();
        String selectQuery;
        Cursor c = null;

        if (finished) {
            // Rows with any other analysis value are returned by neither branch.
            selectQuery = "SELECT * FROM apks_table WHERE analysis = '1' OR analysis = '2'";
        } else {
            selectQuery = "SELECT * FROM apks_table WHERE analysis = '0'";
        }

        try {
            c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    for(AppScanRecord record : ApkDbUtils.splitPaths(ApkDbUtils.readApp(c))){
                        appRecords.add(record);
                        AppLogger.debug("The path: " + record.getPath());
                    }
                } while (c.moveToNext());
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return appRecords;
    }

    /**
     * Returns the record for exactly this path, or null. LIKE only narrows the search to the rows
     * containing the escaped text. The exact match runs after splitting, against the unescaped
     * path, and files missing on disk never match.
     */
    AppScanRecord getByPath(String path) {
        String escPath = ApkDbUtils.escapePath(path);
        String selectQuery = "SELECT * FROM apks_table WHERE path LIKE ?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + escPath + "%"});

        try {
            while (cursor.moveToNext()) {
                List<AppScanRecord> records = ApkDbUtils.splitPaths(ApkDbUtils.readApp(cursor));
                for(AppScanRecord record : records)
                    if(record.getPath().equals(path)){
                        AppLogger.debug("The path: " + record.getPath());
                        return record;
                    }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Drops the helper reference only; the helper is not closed here.
     */
    @Override
    protected void finalize() throws Throwable {
        dbHelper = null;
        super.finalize();
    }

    /**
     * Looks up by package name as md5. With no row it inserts a fresh row; with a row it merges
     * this path into it and overwrites its other columns from this record.
     */
    void save(AppScanRecord appScanRecord) {
        AppScanRecord fromDb = findByMd5(appScanRecord.getPackageName());
        AppScanRecord newRecord = AppScanRecord.copyRecord(appScanRecord);
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        if(fromDb == null){
            AppLogger.verbose("Writing new apk file...");
            insert(newRecord, db);
        } else {
            AppLogger.verbose("Updating apk file, rows changed: " + updatePath(fromDb.getPath(), newRecord, db));
        }
    }
}
