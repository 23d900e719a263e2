/*
 * Defines the Room migrations that carry the on-device schema from version 1 to 34, one object per
 * step, which DatabaseManager registers in order. Each step extends VersionedMigration. Its final
 * migrate logs the step and runs the step's upgrade SQL. On an SQLiteException it hands the
 * database path to DatabaseManager.handleDatabaseError, which wipes the database and exits. Steps
 * with empty bodies only keep the chain unbroken, so Room can walk from any stored version without
 * falling back to a destructive rebuild. Step 29-30 reads the live table layout through
 * hasWrongColumnType and rebuilds tables whose column type is not INTEGER.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import app.log.Logger;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

class DatabaseMigrations {
    /**
     * Adds two nullable columns to device_property. ALTER TABLE ADD COLUMN fails if the table is
     * missing or the column already exists, and that SQLiteException ends in handleDatabaseError.
     */
    static final Migration MIGRATION_1_2 = new VersionedMigration(1, 2) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE device_property ADD COLUMN threat_id TEXT");
            database.execSQL("ALTER TABLE device_property ADD COLUMN last_sig_time INTEGER");
        }
    };

    /**
     * No schema change. This step and the other empty ones exist so every consecutive version pair
     * has a registered migration.
     */
    static final Migration MIGRATION_2_3 = new VersionedMigration(2, 3) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_3_4 = new VersionedMigration(3, 4) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // The default 0 fills the new column in rows that already exist, so they read 0 rather
            // than null.
            database.execSQL("ALTER TABLE retry_msg ADD COLUMN server_failure_support INTEGER default 0");
        }
    };

    static final Migration MIGRATION_4_5 = new VersionedMigration(4, 5) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE device_property ADD COLUMN extra TEXT");
        }
    };

    static final Migration MIGRATION_5_6 = new VersionedMigration(5, 6) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE retry_msg ADD COLUMN priority INTEGER default 0");
        }
    };

    static final Migration MIGRATION_6_7 = new VersionedMigration(6, 7) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Creates basic_threats with its first set of columns. IF NOT EXISTS makes the
            // statement a no-op when the table is already present, and its existing columns stay
            // as they are.
            database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT)");
        }
    };

    static final Migration MIGRATION_7_8 = new VersionedMigration(7, 8) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // SQLite adds one column per ALTER TABLE statement, so the five new columns take five
            // statements.
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN package_name TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN app_name TEXT");
            // Square brackets quote key as an identifier, the same job the backticks do in the
            // CREATE statements.
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN [key] TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN value TEXT");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN title TEXT");
        }
    };


    static final Migration MIGRATION_8_9 = new VersionedMigration(8, 9) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Existing device_property rows get event_timestamp 0. detectedByFastAnalysis is
            // declared INTEGER here, which is the type step 29-30 later checks for.
            database.execSQL("ALTER TABLE device_property ADD COLUMN event_timestamp INTEGER default 0");
            database.execSQL("ALTER TABLE basic_threats ADD COLUMN detectedByFastAnalysis INTEGER");
        }
    };

    static final Migration MIGRATION_9_10 = new VersionedMigration(9, 10) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // The table starts without a title column; step 11-12 adds it.
            database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `description` TEXT)");
        }
    };

    static final Migration MIGRATION_10_11 = new VersionedMigration(10, 11) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Creates policy_mitigations without policy_group; step 26-27 adds that column.
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT)");
        }
    };

    static final Migration MIGRATION_11_12 = new VersionedMigration(11, 12) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE threat_factors_description ADD COLUMN title TEXT");
        }
    };

    static final Migration MIGRATION_12_13 = new VersionedMigration(12, 13) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_13_14 = new VersionedMigration(13, 14) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Creates app_threat_factors; steps 14-15 and 16-17 later add valid_until and state.
            database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER)");
        }
    };

    static final Migration MIGRATION_14_15 = new VersionedMigration(14, 15) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Rows already in app_threat_factors get valid_until 0 rather than null.
            database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN valid_until INTEGER default 0");
        }
    };

    static final Migration MIGRATION_15_16 = new VersionedMigration(15, 16) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_16_17 = new VersionedMigration(16, 17) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // The ALTER needs app_threat_factors from step 13-14. The malware_list created next is
            // new here and gains more columns in steps 18-19 through 26-27.
            database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN state TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `actions_parameters` TEXT, `active` INTEGER, `app_name` TEXT, `description` TEXT, `detectedByFastAnalysis` INTEGER, `detected_on_server` INTEGER, `key` TEXT, `package_name` TEXT, `removed` INTEGER, `risk_level` TEXT, `threat_factors` TEXT, `threat_id` TEXT, `threat_off` TEXT, `threat_on` TEXT, `threat_type` TEXT, `timestamp` INTEGER, `title` TEXT, `value` TEXT)");
        }
    };

    static final Migration MIGRATION_17_18 = new VersionedMigration(17, 18) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_18_19 = new VersionedMigration(18, 19) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Adds to malware_list the extra column that device_property received in step 4-5.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN extra TEXT");
        }
    };

    static final Migration MIGRATION_19_20 = new VersionedMigration(19, 20) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_20_21 = new VersionedMigration(20, 21) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_21_22 = new VersionedMigration(21, 22) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_22_23 = new VersionedMigration(22, 23) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Malware list tables
            database.execSQL("ALTER TABLE malware_list ADD COLUMN alert_id TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN subtitle TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN type TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN discard_button_desc TEXT");
        }
    };

    static final Migration MIGRATION_23_24 = new VersionedMigration(23, 24) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_24_25 = new VersionedMigration(24, 25) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Two nullable text columns that sit beside discard_button_desc from step 22-23.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN is_was_me_button_desc TEXT");
            database.execSQL("ALTER TABLE malware_list ADD COLUMN it_was_not_me_button_desc TEXT");

        }
    };

    static final Migration MIGRATION_25_26 = new VersionedMigration(25, 26) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
        }
    };

    static final Migration MIGRATION_26_27 = new VersionedMigration(26, 27) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Malware list tables
            database.execSQL("ALTER TABLE malware_list ADD COLUMN groups TEXT");
            // These ALTER statements run before the CREATE statements below, so malware_list and
            // policy_mitigations must already exist. If either is missing, the SQLiteException
            // ends in handleDatabaseError.
            database.execSQL("ALTER TABLE malware_list ADD COLUMN details TEXT");

            //Mitigation tables
            database.execSQL("ALTER TABLE policy_mitigations ADD COLUMN policy_group TEXT");
            // Create message queue tables
            database.execSQL("CREATE TABLE IF NOT EXISTS event_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `data` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `priority` INTEGER)");
            // Every CREATE from here on uses IF NOT EXISTS. A table already present is left
            // untouched, and a missing one is created with all the columns the earlier steps would
            // have added. Either way, a database lacking some tables reaches the version-27 layout
            // in this one step.
            database.execSQL("CREATE TABLE IF NOT EXISTS retry_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS app_change (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `package_name` TEXT, `version` TEXT, `count` INTEGER, `timestamp` INTEGER)");
            // Malware list tables
            database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)");
            // Holds the same columns that steps 16-17, 18-19, 22-23, 24-25 and this step's ALTERs
            // give malware_list, in a different order. An existing table ends up with the same set
            // whichever path it took.
            database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)");

            //Mitigation tables
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_action_params (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `action_params` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS application_policy (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `policy` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)");
            // Includes the policy_group column that the ALTER above adds to an existing table.
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_groups (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `summary` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS scanned_apps (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT)");

            // app analysis
            database.execSQL("CREATE TABLE IF NOT EXISTS device_property (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS device_detected_attribute (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `attribute_id` TEXT, `type` TEXT, `value` TEXT, `state` TEXT, `threat_factors` TEXT, `event_timestamp` INTEGER, `threat_id` TEXT, `msg_thread_id` TEXT, `msg_address` TEXT, `msg_date` TEXT, `msg_urls` TEXT, `msg_type` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS sms_messages (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `msg_id` TEXT, `msg_thread_id` TEXT, `msg_date` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS url_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `threat_factors` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS feature_flag (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS policy_descriptions (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `blackList` TEXT, `whiteList` TEXT, `userApproval` TEXT)");
            // Includes title, matching what steps 9-10 and 11-12 give an existing table.
            database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `title` TEXT, `description` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS apk_upload_status (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `status` TEXT)");

            // vpn
            database.execSQL("CREATE TABLE IF NOT EXISTS urlf_vpn_mitigation (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)");

            // arp records

            database.execSQL("CREATE TABLE IF NOT EXISTS arp_records (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)");
        }
    };

    static final Migration MIGRATION_27_28 = new VersionedMigration(27, 28) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // Adds client_identifier to device_detected_attribute as created in step 26-27.
            database.execSQL("ALTER TABLE device_detected_attribute ADD COLUMN client_identifier TEXT");
        }
    };

    static final Migration MIGRATION_28_29 = new VersionedMigration(28, 29) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // New table keyed by an autoincrement Id, with two nullable text columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS scanned_files (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)");
        }
    };

    static final Migration MIGRATION_29_30 = new VersionedMigration(29, 30) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            {
                // Each table's check sits in its own block, so tableName and newTempTable can be
                // declared again for the second table.
                final String tableName = "basic_threats";
                final String newTempTable = tableName + "_temp";
                // Rebuilds only when detectedByFastAnalysis exists with a type other than INTEGER.
                // With INTEGER, or with the column absent, hasWrongColumnType returns false and
                // the table is left as it is.
                if (hasWrongColumnType(database, tableName, "detectedByFastAnalysis", "INTEGER")) {
                    Logger.info("recreating " + tableName);
                    // SQLite cannot change a column's type in place, so a temporary table is
                    // created with the INTEGER declaration.
                    database.execSQL("CREATE TABLE IF NOT EXISTS " + newTempTable + " (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER)");
                    // Only threat_id, threat_type and timestamp are copied; the other columns of
                    // each copied row are null. Id is not listed, so AUTOINCREMENT assigns fresh
                    // ids.
                    database.execSQL("INSERT INTO " + newTempTable + "(threat_id, threat_type, timestamp) SELECT threat_id, threat_type, timestamp FROM " + tableName);
                    // The drop must come after the copy, and the rename gives the new table the
                    // original name for later code.
                    database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    database.execSQL("ALTER TABLE " + newTempTable + " RENAME TO " + tableName);
                }
            }
            {
                final String tableName = "retry_msg";
                final String newTempTable = tableName + "_temp";
                // Same check and rebuild for retry_msg's server_failure_support column.
                if (hasWrongColumnType(database, tableName, "server_failure_support", "INTEGER")) {
                    Logger.info("recreating " + tableName);
                    database.execSQL("CREATE TABLE IF NOT EXISTS " + newTempTable + " (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
                    // Copies every column except Id, so the queued rows survive with renumbered
                    // ids.
                    database.execSQL("INSERT INTO " + newTempTable + "(target_url, retry_type, request_type, payload, headers, retry_count, ttl, server_failure_support, priority) SELECT target_url, retry_type, request_type, payload, headers, retry_count, ttl, server_failure_support, priority FROM " + tableName);
                    database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    database.execSQL("ALTER TABLE " + newTempTable + " RENAME TO " + tableName);
                }
            }
            // Drops two tables created in step 26-27. DROP TABLE IF EXISTS does nothing when a
            // table is already absent.
            database.execSQL("DROP TABLE IF EXISTS sms_messages");
            database.execSQL("DROP TABLE IF EXISTS url_threat_factors");
            // Only malware_list rows matching both conditions are deleted; all other rows stay.
            database.execSQL("DELETE FROM malware_list WHERE threat_type = 'DEVICE_DETECTED_ATTRIBUTE' AND [key] = 'SMS_PHISHING'");
        }
    };

    static final Migration MIGRATION_30_31 = new VersionedMigration(30, 31) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // application_policy comes from step 26-27; the new policy_type column is null in
            // existing rows.
            database.execSQL("ALTER TABLE application_policy ADD COLUMN policy_type TEXT");
            // When a database crosses steps 29-30 and 30-31 in one upgrade, retry_msg may be
            // rebuilt and then dropped here.
            database.execSQL("DROP TABLE IF EXISTS event_msg");
            database.execSQL("DROP TABLE IF EXISTS retry_msg");
        }
    };

    static final Migration MIGRATION_31_32 = new VersionedMigration(31, 32) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS scanned_apps");
            database.execSQL("DROP TABLE IF EXISTS feature_flag");
        }
    };

    static final Migration MIGRATION_32_33 = new VersionedMigration(32, 33) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // app_metadata is keyed by the text app_id, which must be non-null, rather than an
            // autoincrement Id. report_time is NOT NULL DEFAULT 0, so an insert may leave it out.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (`app_id` TEXT NOT NULL, `package_name` TEXT, `name` TEXT, `version` TEXT, `fingerprints` TEXT, `path` TEXT, `report_time` INTEGER NOT NULL DEFAULT 0, `upload_status` TEXT, PRIMARY KEY(`app_id`))");
            // split_id is the non-null key; size defaults to 0. Step 33-34 drops this table again.
            database.execSQL("CREATE TABLE IF NOT EXISTS `app_split` (`split_id` TEXT NOT NULL, `base_id` TEXT, `path` TEXT, `size` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`split_id`))");
            database.execSQL("DROP TABLE IF EXISTS policy_descriptions");
            database.execSQL("DROP TABLE IF EXISTS app_change");
            database.execSQL("DROP TABLE IF EXISTS apk_upload_status");
        }
    };

    static final Migration MIGRATION_33_34 = new VersionedMigration(33, 34) {
        @Override
        void upgrade(SupportSQLiteDatabase database) {
            // This step only drops tables, and IF EXISTS lets it succeed whichever of them earlier
            // steps created.
            database.execSQL("DROP TABLE IF EXISTS policy_action_params");
            database.execSQL("DROP TABLE IF EXISTS application_policy");
            database.execSQL("DROP TABLE IF EXISTS app_split");
            database.execSQL("DROP TABLE IF EXISTS basic_threats");
            database.execSQL("DROP TABLE IF EXISTS device_detected_attribute");
            database.execSQL("DROP TABLE IF EXISTS threat_factors_description");
            database.execSQL("DROP TABLE IF EXISTS urlf_vpn_mitigation");
        }
    };

    /**
     * Base for every step. It keeps Room's start and end versions and routes the SQL through one
     * logging and error path.
     */
    abstract static class VersionedMigration extends Migration {

        VersionedMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        /**
         * For a step built with 29 and 30 this returns "29-30".
         */
        private String getRangeName() {
            return startVersion + "-" + endVersion;
        }

        /**
         * Each step puts its SQL here; migrate wraps the call.
         */
        abstract void upgrade(SupportSQLiteDatabase database);

        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            String name = getRangeName();
            try {
                Logger.info("db migration started: " + name);
                upgrade(database);
                Logger.info("db migration finished " + name);
            } catch (SQLiteException exception) {
                Logger.error("error in migration: " + name, exception);
                // The path lets handleDatabaseError delete the database file and its companions
                // before it ends the process.
                DatabaseManager.handleDatabaseError(database.getPath(), exception);
            }
        }

        /**
         * Returns true only when the table has a column named column whose declared type differs
         * from expectedType, ignoring case. For example, a declared type of integer against
         * INTEGER gives false, TEXT gives true, and a missing column or table gives false.
         */
        boolean hasWrongColumnType(SupportSQLiteDatabase database, String table, String column, String expectedType) {
            boolean res = false;
            Cursor c = database.query("PRAGMA table_info(" + table + ")");
            int nameColumnIndex = c.getColumnIndexOrThrow("name");
            int typeColumnIndex = c.getColumnIndexOrThrow("type");

            // The name comparison is case-sensitive, and the loop stops at the first matching
            // column.
            while (c.moveToNext()) {
                if (column.equals(c.getString(nameColumnIndex))) {
                    String type = c.getString(typeColumnIndex);
                    if (expectedType.equalsIgnoreCase(type)) {
                        Logger.info(String.format("column [%s] is match type %s", column, type));
                    } else {
                        Logger.info(String.format("column [%s] expected type: %s, actual %s", column, expectedType, type));
                        res = true;
                    }
                    break;
                }
            }

            // Closed before returning on both outcomes, so each call leaves no cursor open.
            c.close();
            return res;
        }
    }
}
