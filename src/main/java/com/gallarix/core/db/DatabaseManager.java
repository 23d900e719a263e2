/*
 * Opens a Room database file under a fixed name and hands out its DAO and store objects, one
 * getter each. The constructor records itself in a static field so the static handleMigrationCrash
 * can later reach the tracker and file-deletion helpers. That handler logs the error, deletes the
 * database file along with its -shm and -wal companions, and then exits the process. The tracker
 * is taken from its provider only when an exception is logged.
 */
package com.gallarix.core.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.ArpRecordDao;
import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.dao.MalwareDao;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.dao.ScannedAppStore;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.logging.SdkLogger;

import java.io.File;

public class DatabaseManager {

    /**
     * Built once in the constructor; every getter delegates to it.
     */
    private final AppDatabase database;
    /**
     * Each constructor call overwrites this, so it refers to the most recently created manager; it
     * is null until one is built.
     */
    private static DatabaseManager instance;
    /**
     * Kept as a provider so the tracker is resolved only inside logException2, at crash time.
     */
    private javax.inject.Provider<ITrackerUtils> trackerUtilsProvider;

    public DatabaseManager(Context context, javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
        // Assigned before the builder runs so handleMigrationCrash has an instance to use if a
        // failure surfaces while the database is being built.
        instance = this;
        this.trackerUtilsProvider = trackerUtilsProvider;
        // The application context is used so the database does not keep the passed-in context,
        // such as an Activity, alive.
        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "Lacoon.db");
        // Twenty-nine migration objects, one per step from version 1 to 30, each raising the
        // schema by exactly one version; a new schema version needs its step appended here in
        // order.
        builder.b(
                DatabaseMigrations.MIGRATION_1_2,
                DatabaseMigrations.MIGRATION_2_3,
                DatabaseMigrations.MIGRATION_3_4,
                DatabaseMigrations.MIGRATION_4_5,
                DatabaseMigrations.MIGRATION_5_6,
                DatabaseMigrations.MIGRATION_6_7,
                DatabaseMigrations.MIGRATION_7_8,
                DatabaseMigrations.MIGRATION_8_9,
                DatabaseMigrations.MIGRATION_9_10,
                DatabaseMigrations.MIGRATION_10_11,
                DatabaseMigrations.MIGRATION_11_12,
                DatabaseMigrations.MIGRATION_12_13,
                DatabaseMigrations.MIGRATION_13_14,
                DatabaseMigrations.MIGRATION_14_15,
                DatabaseMigrations.MIGRATION_15_16,
                DatabaseMigrations.MIGRATION_16_17,
                DatabaseMigrations.MIGRATION_17_18,
                DatabaseMigrations.MIGRATION_18_19,
                DatabaseMigrations.MIGRATION_19_20,
                DatabaseMigrations.MIGRATION_20_21,
                DatabaseMigrations.MIGRATION_21_22,
                DatabaseMigrations.MIGRATION_22_23,
                DatabaseMigrations.MIGRATION_23_24,
                DatabaseMigrations.MIGRATION_24_25,
                DatabaseMigrations.MIGRATION_25_26,
                DatabaseMigrations.MIGRATION_26_27,
                DatabaseMigrations.MIGRATION_27_28,
                DatabaseMigrations.MIGRATION_28_29,
                DatabaseMigrations.MIGRATION_29_30);
        builder.c();

        // The builder's result is cast to AppDatabase, the class given to databaseBuilder above.
        database = (AppDatabase) builder.d();
    }

    // Logs the failure, deletes the database files and terminates the process.
    static void handleMigrationCrash(String dbPath, Throwable e) {
        try {
            // Locking on the class makes concurrent crash reports run one at a time; the first to
            // get here ends the process.
            synchronized (DatabaseManager.class) {
                SdkLogger.verbose2("handleMigrationCrash:", dbPath);
                // If no manager was ever constructed, instance is null and the
                // NullPointerException falls to the catch below, so nothing is deleted and the
                // process keeps running.
                instance.logException2(e);
                // Files are deleted before exiting so the next launch creates the database afresh
                // instead of meeting the same failure.
                instance.deleteDatabaseFiles(dbPath);
                System.exit(0);
            }
        } catch (Exception e2) {
            // Both helpers catch their own Exceptions, so this handles failures outside them, such
            // as a null instance.
            SdkLogger.errorWithCause("Error handling db exception", e2);
        }
    }

    /**
     * Each getter returns, unchanged, the database's object of the declared return type, here the
     * AppChangeDao.
     */
    public AppChangeDao getEventDao() {
        return database.getAppChangeDao();
    }

    public AppThreatFactorsDao getDeviceDao() {
        return database.getAppThreatFactorsDao();
    }


    public ArpRecordDao getPolicyDao() {
        return database.getArpRecordDao();
    }

    public BasicThreatDao getScanDao() {
        return database.getBasicThreatDao();
    }

    public DevicePropertyDao getThreatDao() {
        return database.getDevicePropertyDao();
    }

    public MalwareDao getAppInfoDao() {
        return database.getMalwareDao();
    }

    public PolicyActionParamDao getFileDao() {
        return database.getPolicyActionParamDao();
    }

    public ApplicationPolicyStore getNetworkDao() {
        return database.getApplicationPolicyStore();
    }

    public PolicyGroupStore getSettingsDao() {
        return database.getPolicyGroupStore();
    }

    public PolicyMitigationStore getAccountDao() {
        return database.getPolicyMitigationStore();
    }

    public RetryQueue getCertificateDao() {
        return database.getRetryQueue();
    }

    public ScannedAppStore getLogDao() {
        return database.getScannedAppStore();
    }

    public ScannedFilesDao getReportDao() {
        return database.getScannedFilesDao();
    }


    /**
     * Swallows failures from the provider or the tracker so a logging problem cannot stop
     * handleMigrationCrash from deleting the files.
     */
    private void logException2(Throwable e) {
        try {
            trackerUtilsProvider.get().logException(e);
        } catch (Exception e1) {
            SdkLogger.errorWithCause("Can't logException", e1);
        }
    }


    /**
     * For a path p, removes p, then p-shm and p-wal, SQLite's shared-memory and write-ahead-log
     * files, when they exist.
     */
    private void deleteDatabaseFiles(String path) {
        try {
            SdkLogger.info2("DB path " + path);
            // Only this result is logged; the companion deletions ignore their return values.
            boolean isDeleted = new File(path).delete();
            SdkLogger.info2("IS DB DELETED: " + isDeleted);
            File tmpFile = new File(path + "-shm");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            tmpFile = new File(path + "-wal");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } catch (Exception e1) {
            // Logged and not rethrown, so the caller still goes on to exit.
            SdkLogger.errorWithCause("Error deleting db", e1);
        }
    }

    public EventMsgDao getStateDao() {
        return database.getEventMsgDao();
    }
}
