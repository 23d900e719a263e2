/*
 * Owns the app's Room database. The constructor opens the database with the full chain of schema
 * steps from DatabaseMigrations, and the getters hand out the DAOs. The constructor also stores
 * itself in a static field, because a failing migration reaches it through the static
 * handleDatabaseError. That path reports the exception through the injected EventLogger, deletes
 * the database file with its -shm and -wal companions, and ends the process.
 */
package app.database;

import android.content.Context;

import app.env.EventLogger;
import app.storage.AppThreatFactorDao;
import app.storage.ArpRecordDao;
import app.storage.MitigationDao;
import app.storage.PolicyMitigationDao;
import app.storage.PolicyQueryDao;
import app.storage.ScanReportDao;

import com.gallarix.core.db.AppDatabase;

import java.io.File;

import androidx.room.Room;

import javax.inject.Provider;

import app.log.Logger;

import dao.DeviceDao;

public class DatabaseManager {
    /**
     * Last constructed manager. It is read only by handleDatabaseError, which is static and has no
     * receiver of its own.
     */
    private static DatabaseManager instance;
    /**
     * get() is called only inside reportException, so the logger is resolved at report time and
     * not at construction.
     */
    private final Provider<EventLogger> reporterProvider;
    private final AppDatabase database;

    public DatabaseManager(Context applicationContext, Provider<EventLogger> reporterProvider) {
        // Assigned before the database is built, so a migration that fails later can reach this
        // object through handleDatabaseError.
        instance = this;
        this.reporterProvider = reporterProvider;
        // The steps chain version 1 through 34 with no gaps, and Room applies the ones between the
        // stored version and the current one in order. fallbackToDestructiveMigration makes Room
        // drop and recreate the tables when it finds no registered chain, instead of throwing. The
        // application context is used so the database does not hold on to a shorter-lived context.
        this.database = (AppDatabase)Room.databaseBuilder(applicationContext.getApplicationContext(), AppDatabase.class, "Lacoon.db").addMigrations(DatabaseMigrations.MIGRATION_1_2, DatabaseMigrations.MIGRATION_2_3, DatabaseMigrations.MIGRATION_3_4, DatabaseMigrations.MIGRATION_4_5, DatabaseMigrations.MIGRATION_5_6, DatabaseMigrations.MIGRATION_6_7, DatabaseMigrations.MIGRATION_7_8, DatabaseMigrations.MIGRATION_8_9, DatabaseMigrations.MIGRATION_9_10, DatabaseMigrations.MIGRATION_10_11, DatabaseMigrations.MIGRATION_11_12, DatabaseMigrations.MIGRATION_12_13, DatabaseMigrations.MIGRATION_13_14, DatabaseMigrations.MIGRATION_14_15, DatabaseMigrations.MIGRATION_15_16, DatabaseMigrations.MIGRATION_16_17, DatabaseMigrations.MIGRATION_17_18, DatabaseMigrations.MIGRATION_18_19, DatabaseMigrations.MIGRATION_19_20, DatabaseMigrations.MIGRATION_20_21, DatabaseMigrations.MIGRATION_21_22, DatabaseMigrations.MIGRATION_22_23, DatabaseMigrations.MIGRATION_23_24, DatabaseMigrations.MIGRATION_24_25, DatabaseMigrations.MIGRATION_25_26, DatabaseMigrations.MIGRATION_26_27, DatabaseMigrations.MIGRATION_27_28, DatabaseMigrations.MIGRATION_28_29, DatabaseMigrations.MIGRATION_29_30, DatabaseMigrations.MIGRATION_30_31, DatabaseMigrations.MIGRATION_31_32, DatabaseMigrations.MIGRATION_32_33, DatabaseMigrations.MIGRATION_33_34).fallbackToDestructiveMigration().build();
    }

    /**
     * Removes the database file at path. Failures are logged and not rethrown, so the caller
     * always carries on to its next step.
     */
    private void deleteDatabaseFiles(String path) {
        try {
            Logger.info("DB path " + path);
            // The result is only logged. The -shm and -wal files below are removed even when this
            // delete returns false.
            boolean isDeleted = new File(path).delete();
            Logger.info("IS DB DELETED: " + isDeleted);
            // SQLite keeps these companion files beside the main file in write-ahead-log mode.
            // Leaving them behind could let stale pages sit next to a recreated database.
            final File shmDB = new File(path + "-shm");
            if (shmDB.exists()) {
                shmDB.delete();
            }
            final File walDB = new File(path + "-wal");
            if (walDB.exists()) {
                walDB.delete();
            }
        } catch (Exception e) {
            Logger.error("Error deleting db", e);
        }
    }

    /**
     * Called from VersionedMigration.migrate when a step throws an SQLiteException. The class lock
     * serialises concurrent callers, so two failures cannot report and delete at once. The order
     * is fixed: report first, then delete the files, then exit. Any exception along the way is
     * logged here.
     */
    static void handleDatabaseError(String path, Throwable exception) {
        try {
            synchronized (DatabaseManager.class) {
                instance.reportException(exception);
                instance.deleteDatabaseFiles(path);
                // Ends the process with status 0 once the files are gone, so the next launch
                // builds the database from scratch.
                System.exit(0);
            }
        } catch (Exception e) {
            Logger.error("Error handling db exception", e);
        }
    }

    private void reportException(Throwable exception) {
        try {
            // A failure in the provider or the logger is logged and swallowed, so
            // handleDatabaseError still goes on to delete the files.
            reporterProvider.get().logError(exception);
        } catch (Exception e) {
            Logger.error("Can't logException", e);
        }
    }

    public DeviceDao getAppMetadataDao() {
        return database.getAppMetadataDao();
    }

    public AppThreatFactorDao getAppThreatFactorDao() {
        return database.getAppThreatFactorDao();
    }

    public ArpRecordDao getArpRecordDao() {
        return database.getArpRecordDao();
    }

    /**
     * Exposes the Room database itself to callers that need more than the DAOs returned by the
     * other getters, which each delegate to it.
     */
    public AppDatabase getDatabase() {
        return database;
    }

    public ScanReportDao getDevicePropertyDao() {
        return database.getDevicePropertyDao();
    }

    public MitigationDao getMalwareDao() {
        return database.getMalwareDao();
    }

    public PolicyMitigationDao getPolicyMitigationDao() {
        return database.getPolicyMitigationDao();
    }

    public PolicyQueryDao getScannedFileDao() {
        return database.getScannedFileDao();
    }
}
