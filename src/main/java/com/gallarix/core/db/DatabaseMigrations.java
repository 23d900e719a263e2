package com.gallarix.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.gallarix.core.logging.SdkLogger;

/**
 * The constants are package-private, so only code in this package can hand them to Room.
 */
class DatabaseMigrations {

    /**
     * Neither ADD COLUMN statement gives a default, so rows already in device_property get NULL in
     * both new columns.
     */
    static final Migration MIGRATION_1_2 = new VersionedMigration(1, 2) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE device_property ADD COLUMN threat_id TEXT");
            database.execSQL("ALTER TABLE device_property ADD COLUMN last_sig_time INTEGER");
        }
    };

    /**
     * No SQL runs here, but the object still has to exist so that Room finds a step from 2 to 3
     * and the chain from version 1 has no gap.
     */
    static final Migration MIGRATION_2_3 = new VersionedMigration(2, 3) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_3_4 = new VersionedMigration(3, 4) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // The default 0 fills the new column with 0 on every existing row instead of NULL.
            database.execSQL("ALTER TABLE retry_msg ADD COLUMN server_failure_support INTEGER default 0");
        }
    };

    static final Migration MIGRATION_4_5 = new VersionedMigration(4, 5) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // The new column has no default, so existing device_property rows read NULL for extra.
            database.execSQL("ALTER TABLE device_property ADD COLUMN extra TEXT");
        }
    };

    static final Migration MIGRATION_5_6 = new VersionedMigration(5, 6) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Same default-0 pattern as server_failure_support: queued rows written before version
            // 6 read priority 0.
            database.execSQL("ALTER TABLE retry_msg ADD COLUMN priority INTEGER default 0");
        }
    };

    static final Migration MIGRATION_6_7 = new VersionedMigration(6, 7) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes this a no-op when basic_threats is already present, and that
            // table then keeps its current columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, " +
                    "`timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, " +
                    "`detected_on_server` INTEGER, `actions_parameters` TEXT)");
        }
    };

    static final Migration MIGRATION_7_8 = new VersionedMigration(7, 8) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN package_name TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN app_name TEXT");
            // key is quoted with square brackets, SQLite's bracket form for identifiers, because
            // KEY is an SQL keyword. Later steps quote the same column with backticks.
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN [key] TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN value TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN title TEXT");
        }
    };

    static final Migration MIGRATION_8_9 = new VersionedMigration(8, 9) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Only event_timestamp gets a default. detectedByFastAnalysis stays NULL for
            // basic_threats rows written before version 9.
            database.execSQL("ALTER TABLE device_property ADD COLUMN event_timestamp INTEGER default 0");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN detectedByFastAnalysis INTEGER");
        }
    };

    static final Migration MIGRATION_9_10 = new VersionedMigration(9, 10) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // This table gains a title column in the 11-to-12 step, so that step depends on this
            // one having run.
            database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`name` TEXT, `description` TEXT)");
        }
    };

    static final Migration MIGRATION_10_11 = new VersionedMigration(10, 11) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // policy_mitigations is extended with policy_group in the 26-to-27 step.
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT)");
        }
    };

    static final Migration MIGRATION_11_12 = new VersionedMigration(11, 12) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Requires threat_factors_description from the 9-to-10 step. If the table is missing,
            // the SQLiteException is caught in migrate.
            database.execSQL("ALTER TABLE threat_factors_description ADD COLUMN title TEXT");
        }
    };

    static final Migration MIGRATION_12_13 = new VersionedMigration(12, 13) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_13_14 = new VersionedMigration(13, 14) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Created without valid_until or state. Those arrive in the 14-to-15 and 16-to-17
            // steps.
            database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER)");
        }
    };

    static final Migration MIGRATION_14_15 = new VersionedMigration(14, 15) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Existing app_threat_factors rows get valid_until 0 rather than NULL.
            database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN valid_until INTEGER default 0");
        }
    };

    static final Migration MIGRATION_15_16 = new VersionedMigration(15, 16) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_16_17 = new VersionedMigration(16, 17) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // The ALTER runs before the CREATE and needs app_threat_factors from the 13-to-14
            // step. malware_list starts with the basic_threats columns plus risk_level and
            // threat_factors.
            database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN state TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`actions_parameters` TEXT, `active` INTEGER, `app_name` TEXT, `description` TEXT, " +
                    "`detectedByFastAnalysis` INTEGER, `detected_on_server` INTEGER, `key` TEXT, " +
                    "`package_name` TEXT, `removed` INTEGER, `risk_level` TEXT, `threat_factors` TEXT, " +
                    "`threat_id` TEXT, `threat_off` TEXT, `threat_on` TEXT, `threat_type` TEXT, " +
                    "`timestamp` INTEGER, `title` TEXT, `value` TEXT)");
        }
    };


    static final Migration MIGRATION_17_18 = new VersionedMigration(17, 18) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_18_19 = new VersionedMigration(18, 19) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE malware_list ADD COLUMN extra TEXT");
        }
    };

    /**
     * Versions 19 through 22 are crossed by three empty steps in a row. Each one must still exist,
     * because Room needs a migration for every version pair on the path.
     */
    static final Migration MIGRATION_19_20 = new VersionedMigration(19, 20) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_20_21 = new VersionedMigration(20, 21) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_21_22 = new VersionedMigration(21, 22) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_22_23 = new VersionedMigration(22, 23) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Four nullable columns are added, so malware_list rows written before version 23 read
            // NULL in each of them.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN alert_id TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN subtitle TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN type TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN discard_button_desc TEXT");
        }
    };

    static final Migration MIGRATION_23_24 = new VersionedMigration(23, 24) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_24_25 = new VersionedMigration(24, 25) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // Both columns are nullable, with names used as spelled.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN is_was_me_button_desc TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN it_was_not_me_button_desc TEXT");
        }
    };

    static final Migration MIGRATION_25_26 = new VersionedMigration(25, 26) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // no op
        }
    };

    static final Migration MIGRATION_26_27 = new VersionedMigration(26, 27) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // These three ALTER statements run first and need malware_list and policy_mitigations
            // to exist already. SQLite rejects ADD COLUMN when the name is already present, and
            // that SQLiteException ends the step in migrate's catch.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN groups TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN details TEXT");
            database.execSQL("ALTER TABLE policy_mitigations ADD COLUMN policy_group TEXT");
            // From here on, every statement is CREATE TABLE IF NOT EXISTS with a full column list.
            // A table that is already present keeps its definition and rows. Only absent tables
            // are created, and they are created already holding the columns that earlier steps add
            // one by one.
            database.execSQL("CREATE TABLE IF NOT EXISTS event_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `data` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `priority` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS retry_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS app_change (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `package_name` TEXT, `version` TEXT, `count` INTEGER, `timestamp` INTEGER)");
            // This basic_threats definition includes the columns from the 7-to-8 and 8-to-9 steps.
            // A database lacking the table therefore gets it in the same shape the step-by-step
            // path produces.
            database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_action_params (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `action_params` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS application_policy (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `policy` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_groups (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `summary` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS scanned_apps (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT)");
            // device_property here has the columns added in the 1-to-2, 4-to-5 and 8-to-9 steps,
            // with the key column written in backticks.
            database.execSQL("CREATE TABLE IF NOT EXISTS device_property (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS device_detected_attribute (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `attribute_id` TEXT, `type` TEXT, `value` TEXT, `state` TEXT, `threat_factors` TEXT, `event_timestamp` INTEGER, `threat_id` TEXT, `msg_thread_id` TEXT, `msg_address` TEXT, `msg_date` TEXT, `msg_urls` TEXT, `msg_type` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS sms_messages (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `msg_id` TEXT, `msg_thread_id` TEXT, `msg_date` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS url_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `threat_factors` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS feature_flag (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_descriptions (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `blackList` TEXT, `whiteList` TEXT, `userApproval` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `title` TEXT, `description` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS apk_upload_status (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `status` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS urlf_vpn_mitigation (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS arp_records (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)");
        }
    };

    static final Migration MIGRATION_27_28 = new VersionedMigration(27, 28) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // The column is nullable, so attributes stored before version 28 read NULL.
            database.execSQL("ALTER TABLE device_detected_attribute ADD COLUMN client_identifier TEXT");
        }
    };

    static final Migration MIGRATION_28_29 = new VersionedMigration(28, 29) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // A new table, so IF NOT EXISTS only matters if scanned_files was created outside this
            // chain.
            database.execSQL("CREATE TABLE IF NOT EXISTS scanned_files (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)");
        }
    };

    static final Migration MIGRATION_29_30 = new VersionedMigration(29, 30) {
        @Override
        void applySchemaChange(SupportSQLiteDatabase database) {
            // recreate the tables whose column has a different type than expected
            if (hasColumn(database, "basic_threats", "detectedByFastAnalysis", "INTEGER")) {
                SdkLogger.info2("recreating basic_threats");
                // The temp table declares detectedByFastAnalysis as INTEGER. Because of IF NOT
                // EXISTS, a basic_threats_temp left from an earlier run would be reused with
                // whatever columns it has.
                database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats_temp (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`threat_id` TEXT, " +
                        "`threat_type` TEXT, " +
                        "`threat_on` TEXT, " +
                        "`threat_off` TEXT, " +
                        "`timestamp` INTEGER, " +
                        "`active` INTEGER, " +
                        "`removed` INTEGER, " +
                        "`description` TEXT, " +
                        "`detected_on_server` INTEGER, " +
                        "`actions_parameters` TEXT, " +
                        "`package_name` TEXT, " +
                        "`app_name` TEXT, " +
                        "`key` TEXT, " +
                        "`value` TEXT, " +
                        "`title` TEXT, " +
                        "`detectedByFastAnalysis` INTEGER" +
                        ")");

                // Every column except Id is carried over, and because Id is not copied,
                // AUTOINCREMENT assigns new Id values.
                database.execSQL("INSERT INTO basic_threats_temp(threat_id, threat_type, threat_on, threat_off, timestamp, active, removed, description, detected_on_server, actions_parameters, package_name, app_name, [key], value, title, detectedByFastAnalysis) " +
                        "SELECT threat_id, threat_type, threat_on, threat_off, timestamp, active, removed, description, detected_on_server, actions_parameters, package_name, app_name, [key], value, title, detectedByFastAnalysis FROM basic_threats");

                // The drop must come after the copy, which reads basic_threats, and before the
                // rename, which fails while a table named basic_threats still exists.
                database.execSQL("DROP TABLE IF EXISTS basic_threats");
                database.execSQL("ALTER TABLE basic_threats_temp RENAME TO basic_threats");
            }

            // The same check and rebuild for retry_msg, keyed on server_failure_support. The two
            // checks are independent, so either table, both or neither may be rebuilt.
            if (hasColumn(database, "retry_msg", "server_failure_support", "INTEGER")) {
                SdkLogger.info2("recreating retry_msg");
                database.execSQL("CREATE TABLE IF NOT EXISTS retry_msg_temp (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`target_url` TEXT, " +
                        "`retry_type` TEXT, " +
                        "`request_type` TEXT, " +
                        "`payload` TEXT, " +
                        "`headers` TEXT, " +
                        "`retry_count` INTEGER, " +
                        "`ttl` INTEGER, " +
                        "`server_failure_support` INTEGER, " +
                        "`priority` INTEGER" +
                        ")");

                // The column list leaves out Id here too, so queued messages receive fresh Ids in
                // retry_msg_temp.
                database.execSQL("INSERT INTO retry_msg_temp(target_url, retry_type, request_type, payload, headers, retry_count, ttl, server_failure_support, priority) " +
                        "SELECT target_url, retry_type, request_type, payload, headers, retry_count, ttl, server_failure_support, priority FROM retry_msg");

                // Same order as for basic_threats: copy, then drop, then rename the temp table
                // into place.
                database.execSQL("DROP TABLE IF EXISTS retry_msg");
                database.execSQL("ALTER TABLE retry_msg_temp RENAME TO retry_msg");
            }

            // These drops run whatever the two checks returned. IF EXISTS keeps them from failing
            // when a table was never created.
            database.execSQL("DROP TABLE IF EXISTS sms_messages");
            database.execSQL("DROP TABLE IF EXISTS url_threat_factors");


            // Deletes only malware_list rows where both threat_type is DEVICE_DETECTED_ATTRIBUTE
            // and key is SMS_PHISHING. Rows with any other type or key stay.
            database.execSQL("DELETE FROM malware_list WHERE threat_type = 'DEVICE_DETECTED_ATTRIBUTE' AND [key] = 'SMS_PHISHING'");
        }
    };


    /**
     * Subclasses supply only the SQL for their step. Room calls migrate, which this base class
     * fixes for logging and error handling.
     */
    abstract static class VersionedMigration extends Migration {

        /**
         * Room's Migration stores the two versions in startVersion and endVersion. Room uses them
         * to place this step in the chain, and migrationName reads them for the log.
         */
        VersionedMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        /**
         * Called only from migrate. A SQLiteException thrown here is handled there, while any
         * other exception passes on to Room.
         */
        abstract void applySchemaChange(SupportSQLiteDatabase database);

        // true when the column exists but its declared type differs from the expected one
        boolean hasColumn(SupportSQLiteDatabase database, String table, String column, String type) {
            Cursor cursor = database.query("PRAGMA table_info(" + table + ")");

            int nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            int typeColumnIndex = cursor.getColumnIndexOrThrow("type");
            boolean typeMismatch = false;
            // The name match is exact and case-sensitive, while the type comparison below ignores
            // case. The scan stops at the first matching row.
            while (cursor.moveToNext()) {
                 if (column.equals(cursor.getString(nameColumnIndex))) {
                    String actualType = cursor.getString(typeColumnIndex);
                    if (type.equalsIgnoreCase(actualType)) {
                        SdkLogger.info2(String.format("column [%s] is match type %s", column, actualType));
                    } else {
                        SdkLogger.info2(String.format("column [%s] expected type: %s, actual %s", column, type, actualType));
                        // Only this branch sets the result. A declared type of "TEXT" with
                        // expected "INTEGER" lands here and returns true.
                        typeMismatch = true;
                    }
                    break;
                }
            }

            cursor.close();
            // Returns false both when the column is absent and when its type matches, so callers
            // cannot tell those two cases apart.
            return typeMismatch;
        }

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            String name = migrationName();
            try {
                SdkLogger.info2("db migration started: " + name);
                applySchemaChange(database);
                SdkLogger.info2("db migration finished " + name);
            } catch (SQLiteException e) {
                SdkLogger.errorWithCause("error in migration: " + name, e);
                DatabaseManager.handleMigrationCrash(database.getPath(), e);
            }
        }

        private String migrationName() {
            // For the 29-to-30 step this yields "29-30", which tags the start, finish and error
            // log lines.
            return startVersion + "-" + endVersion;
        }
    }
}
