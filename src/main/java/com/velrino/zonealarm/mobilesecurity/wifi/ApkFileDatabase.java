/*
 * Opens the "appsInfo" SQLite database at schema version 11 and fronts an ApkFileDao built on this
 * same helper. The type-checked methods reach the DAO only for type 2, and otherwise log an error
 * and return null, 0 or an empty list. onCreate builds apks_table and md5_table, and any version
 * change drops both and recreates them, so stored rows do not survive an upgrade.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ApkFileDatabase extends SQLiteOpenHelper {
    private ApkFileDao dao;

    ApkFileDatabase(Context context) {
        // Raising the version number triggers onUpgrade, which wipes both tables.
        super(context, "appsInfo", null, 11);
        // The DAO opens the database lazily through this helper on its first query.
        initDao(this);
    }

    private void initDao(ApkFileDatabase dbHandler){
        dao = new ApkFileDao(dbHandler);
    }

    /**
     * Looks the record up by file path. Any other type logs an error and
     * returns null.
     */
    public AppScanRecord getApp(String path, int apkType) {
        // only apk type 2 is kept in this database
        if(apkType == 2)
                return dao.getByPath(path);

            AppLogger.error("No valid app type - get record");

        return null;
    }

    public void saveApp(AppScanRecord scanRecord) {
        dao.save(scanRecord);
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the DAO before closing any open database of this helper.
        dao = null;
        close();
        super.finalize();
    }

    /**
     * identifier is handled as a file path; any type other than 2 deletes nothing.
     */
    public int deleteApp(String identifier, int apkType) {
        if(apkType == 2)
            return dao.deleteByPath(identifier);

        AppLogger.error("No valid app type - delete by package name");
        return 0;
    }

    /**
     * Unlike its neighbours, this does no type check: each given value is matched against
     * scan_type.
     */
    public List<AppScanRecord> getAppsByScanType(int... scanTypes) {
        return dao.getByScanTypes(scanTypes);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.debug("ApkFileDBHandler - OnCreate");
        String CREATE_APKs_TABLE = "CREATE TABLE apks_table("
                + "md5 TEXT PRIMARY KEY,"
                + "path TEXT,"
                + "analysis INTEGER,"
                + "threat_factors TEXT,"
                + "scan_type TEXT,"
                + "timestamp TEXT"
                + ")";

        String CREATE_MD5_TABLE = "CREATE TABLE md5_table("
                + "app_hash TEXT PRIMARY KEY,"
                + "md5 TEXT,"
                + "timestamp TEXT,"
                + "file_type INTEGER NOT NULL"
                + ")";

        db.execSQL(CREATE_APKs_TABLE);
        db.execSQL(CREATE_MD5_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A destructive upgrade: every stored row is discarded, whatever the old and new versions
        // are.
        db.execSQL("DROP TABLE IF EXISTS apks_table");
        db.execSQL("DROP TABLE IF EXISTS md5_table");
        onCreate(db);
    }

    public List<AppScanRecord> getAppsByAnalysis(boolean finished, int scanType) {
        if(scanType == 2)
            return dao.getByAnalysis(finished);

        AppLogger.error("No valid app type - get all records with analysis of one type");

        return new ArrayList<>();
    }
}
