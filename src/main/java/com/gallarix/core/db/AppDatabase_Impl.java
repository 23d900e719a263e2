package com.gallarix.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.dao.AppChangeDaoImpl;
import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.AppThreatFactorsDaoImpl;
import com.gallarix.core.dao.ArpRecordDao;
import com.gallarix.core.dao.ArpRecordDaoImpl;
import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.dao.BasicThreatDaoImpl;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.dao.DevicePropertyDaoImpl;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.dao.MalwareDao;
import com.gallarix.core.dao.MalwareDaoImpl;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.PolicyActionParamDaoImpl;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationDao;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.dao.RetryMsgDao_Impl;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.dao.RoomApplicationPolicyStore;
import com.gallarix.core.dao.RoomPolicyGroupStore;
import com.gallarix.core.dao.ScannedAppDao;
import com.gallarix.core.dao.ScannedAppStore;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.dao.ScannedFilesDaoImpl;
import com.gallarix.core.dao.EventMsgDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation for AppDatabase. It creates, drops, validates and clears 20 tables,
 * and hands out one lazily created DAO or store per type. The table list appears in five places:
 * clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema.
 * Adding, renaming or removing a table means changing all five together.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Every DAO field is volatile because the getters below use double-checked locking. Without
   * volatile, a thread could see a non-null reference before the constructor's writes are visible.
   */
  private volatile MalwareDao malwareDao;

  private volatile ApplicationPolicyStore applicationPolicyStore;

  private volatile PolicyMitigationStore policyMitigationStore;

  private volatile PolicyGroupStore policyGroupStore;

  private volatile ScannedAppStore scannedAppStore;

  private volatile ScannedFilesDao scannedFilesDao;

  private volatile DevicePropertyDao devicePropertyDao;

  private volatile RetryQueue retryQueue;

  private volatile BasicThreatDao basicThreatDao;

  private volatile AppThreatFactorsDao appThreatFactorsDao;

  private volatile AppChangeDao appChangeDao;

  private volatile PolicyActionParamDao policyActionParamDao;

  private volatile EventMsgDao eventMsgDao;

  private volatile ArpRecordDao arpRecordDao;

  /**
   * Deletes every row from every table in one transaction, then checkpoints the log and tries to
   * shrink the file. The tables themselves stay in place, so the schema and the room_master_table
   * row survive.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread. The deletes, checkpoint and VACUUM can take long
    // enough to block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().b();
    try {
      // The deletes run in one transaction, so another reader sees either all tables full or all
      // tables empty, never a mix.
      super.beginTransaction();
      // The order of the deletes does not matter because no table declares a foreign key (every
      // foreign-key set in onValidateSchema is empty). If foreign keys are added, child tables
      // must be cleared before their parents.
      _db.execSQL("DELETE FROM `event_msg`");
      _db.execSQL("DELETE FROM `retry_msg`");
      _db.execSQL("DELETE FROM `app_change`");
      _db.execSQL("DELETE FROM `app_threat_factors`");
      _db.execSQL("DELETE FROM `basic_threats`");
      _db.execSQL("DELETE FROM `malware_list`");
      _db.execSQL("DELETE FROM `policy_action_params`");
      _db.execSQL("DELETE FROM `application_policy`");
      _db.execSQL("DELETE FROM `policy_mitigations`");
      _db.execSQL("DELETE FROM `policy_groups`");
      _db.execSQL("DELETE FROM `scanned_apps`");
      _db.execSQL("DELETE FROM `device_property`");
      _db.execSQL("DELETE FROM `device_detected_attribute`");
      _db.execSQL("DELETE FROM `feature_flag`");
      _db.execSQL("DELETE FROM `policy_descriptions`");
      _db.execSQL("DELETE FROM `threat_factors_description`");
      _db.execSQL("DELETE FROM `apk_upload_status`");
      _db.execSQL("DELETE FROM `urlf_vpn_mitigation`");
      _db.execSQL("DELETE FROM `arp_records`");
      _db.execSQL("DELETE FROM `scanned_files`");
      // This is reached only if every DELETE succeeded. If any statement throws, the transaction
      // ends without this mark and all deletes are rolled back.
      super.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure, so the transaction is always closed before the
      // checkpoint and VACUUM below. The checkpoint therefore also runs after a rolled-back clear.
      super.endTransaction();
      // Checkpoint the write-ahead log, then compact the file when no transaction is open
      _db.o0("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller wraps this method in its own
      // outer transaction, the compaction is skipped and the rows are still gone.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists every table so that observers of query results are told when one of these tables
   * changes. A table left out of this list gives no change notifications, and its observers keep
   * stale data.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS tables and no database views. The capacity
    // of 0 matches that.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must be exactly the ones in createAllTables, including case.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_msg","retry_msg","app_change","app_threat_factors","basic_threats","malware_list","policy_action_params","application_policy","policy_mitigations","policy_groups","scanned_apps","device_property","device_detected_attribute","feature_flag","policy_descriptions","threat_factors_description","apk_upload_status","urlf_vpn_mitigation","arp_records","scanned_files");
  }

  /**
   * Builds the open helper that creates, validates and migrates the file on first access. Room's
   * callbacks for create, open and destructive migration are wired up here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 30 is the schema version. Any change to the CREATE statements or to onValidateSchema needs a
    // higher number and a matching migration; otherwise existing installs fail validation on open.
    // The first hash string after the delegate must stay identical to the one inserted into
    // room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(30) {
      // Runs only for a fresh file, or after dropAllTables during a destructive migration. Every
      // table uses an INTEGER PRIMARY KEY AUTOINCREMENT id, and every other column is nullable.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement harmless if the table is already there, so a partly
        // created file can be completed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_msg` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `data` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `priority` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `retry_msg` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_change` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `package_name` TEXT, `version` TEXT, `count` INTEGER, `timestamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_threat_factors` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `basic_threats` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `malware_list` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_action_params` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `action_params` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `application_policy` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `policy` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_mitigations` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
        // This table's key column is lowercase `id`, unlike the `Id` used everywhere else. The
        // expected schema for policy_groups uses the same spelling, so a rename must change both
        // places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `summary` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_apps` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_property` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_detected_attribute` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `attribute_id` TEXT, `type` TEXT, `value` TEXT, `state` TEXT, `threat_factors` TEXT, `event_timestamp` INTEGER, `threat_id` TEXT, `msg_thread_id` TEXT, `msg_address` TEXT, `msg_date` TEXT, `msg_urls` TEXT, `msg_type` TEXT, `client_identifier` TEXT)");
        // In this table `value` is INTEGER. In device_property, basic_threats and malware_list,
        // `value` is TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feature_flag` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_descriptions` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `blackList` TEXT, `whiteList` TEXT, `userApproval` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `threat_factors_description` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `title` TEXT, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apk_upload_status` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `status` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `urlf_vpn_mitigation` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `arp_records` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_files` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)");
        // room_master_table holds a single row, forced by the fixed id and INSERT OR REPLACE. Room
        // compares its identity_hash with the expected hash on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // If this hash differs from the one passed to RoomOpenHelper, Room treats the file as
        // having a different schema on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f4dd43451637ce93d6ba645184fff79')");
      }

      // Drops every entity table but leaves room_master_table in place. Room then calls
      // createAllTables, which rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `event_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `retry_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `app_change`");
        _db.execSQL("DROP TABLE IF EXISTS `app_threat_factors`");
        _db.execSQL("DROP TABLE IF EXISTS `basic_threats`");
        _db.execSQL("DROP TABLE IF EXISTS `malware_list`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_action_params`");
        _db.execSQL("DROP TABLE IF EXISTS `application_policy`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_mitigations`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `scanned_apps`");
        _db.execSQL("DROP TABLE IF EXISTS `device_property`");
        _db.execSQL("DROP TABLE IF EXISTS `device_detected_attribute`");
        _db.execSQL("DROP TABLE IF EXISTS `feature_flag`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_descriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `threat_factors_description`");
        _db.execSQL("DROP TABLE IF EXISTS `apk_upload_status`");
        _db.execSQL("DROP TABLE IF EXISTS `urlf_vpn_mitigation`");
        _db.execSQL("DROP TABLE IF EXISTS `arp_records`");
        _db.execSQL("DROP TABLE IF EXISTS `scanned_files`");
        // Callbacks are told of the destructive migration only after all tables are gone. The null
        // check covers a database built without any callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // This is called once, after createAllTables, for a newly created file. It is not called on
      // later opens.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // This runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is started, and before user
        // callbacks run, so they can run queries through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. Room's FTS sync triggers are removed so a migration can
      // alter tables without firing them. Room recreates them afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the live schema of each table with the one this code expects. It returns a
      // failure for the first table that differs and does not check the tables after it. A
      // successful result requires all 20 tables to match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count: 6 here, 28 for malware_list. It must change
        // when columns are added.
        final HashMap<String, TableInfo.Column> _columnsEventMsg = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, SQL type, notNull, primary-key position, default value and
        // origin. Id is primary-key column 1; every other column has position 0, meaning not part
        // of the key. All columns are nullable, including Id, which matches the CREATE statement
        // since it has no NOT NULL.
        _columnsEventMsg.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsEventMsg.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsEventMsg.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsEventMsg.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", false, 0, null, 1));
        _columnsEventMsg.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0, null, 1));
        _columnsEventMsg.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
        // No foreign keys and no indices are expected. A foreign key or index added to the file
        // without being added here makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventMsg = new TableInfo("event_msg", _columnsEventMsg, _foreignKeysEventMsg, _indicesEventMsg);
        // Reads the actual column list, foreign keys and indices from the open file. A missing
        // table compares as unequal and fails validation.
        final TableInfo _existingEventMsg = TableInfo.read(_db, "event_msg");
        // The comparison covers column names, types, nullability and key positions. A column whose
        // type is changed only in createAllTables therefore fails here on the next open.
        if (! _infoEventMsg.equals(_existingEventMsg)) {
          // The message names both the table and the model class it maps to, then prints the
          // expected and found schemas for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "event_msg(com.gallarix.core.model.EventMsg).\n"
                  + " Expected:\n" + _infoEventMsg + "\n"
                  + " Found:\n" + _existingEventMsg);
        }
        final HashMap<String, TableInfo.Column> _columnsRetryMsg = new HashMap<String, TableInfo.Column>(10);
        _columnsRetryMsg.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsRetryMsg.put("target_url", new TableInfo.Column("target_url", "TEXT", false, 0, null, 1));
        _columnsRetryMsg.put("retry_type", new TableInfo.Column("retry_type", "TEXT", false, 0, null, 1));
        _columnsRetryMsg.put("request_type", new TableInfo.Column("request_type", "TEXT", false, 0, null, 1));
        _columnsRetryMsg.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
        _columnsRetryMsg.put("headers", new TableInfo.Column("headers", "TEXT", false, 0, null, 1));
        _columnsRetryMsg.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", false, 0, null, 1));
        _columnsRetryMsg.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0, null, 1));
        _columnsRetryMsg.put("server_failure_support", new TableInfo.Column("server_failure_support", "INTEGER", false, 0, null, 1));
        _columnsRetryMsg.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetryMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetryMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRetryMsg = new TableInfo("retry_msg", _columnsRetryMsg, _foreignKeysRetryMsg, _indicesRetryMsg);
        final TableInfo _existingRetryMsg = TableInfo.read(_db, "retry_msg");
        if (! _infoRetryMsg.equals(_existingRetryMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "retry_msg(com.gallarix.core.model.RetryMsg).\n"
                  + " Expected:\n" + _infoRetryMsg + "\n"
                  + " Found:\n" + _existingRetryMsg);
        }
        final HashMap<String, TableInfo.Column> _columnsAppChange = new HashMap<String, TableInfo.Column>(5);
        _columnsAppChange.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsAppChange.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsAppChange.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsAppChange.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, 1));
        _columnsAppChange.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppChange = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppChange = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppChange = new TableInfo("app_change", _columnsAppChange, _foreignKeysAppChange, _indicesAppChange);
        final TableInfo _existingAppChange = TableInfo.read(_db, "app_change");
        if (! _infoAppChange.equals(_existingAppChange)) {
          return new RoomOpenHelper.ValidationResult(false, "app_change(com.gallarix.core.model.AppChangeModel).\n"
                  + " Expected:\n" + _infoAppChange + "\n"
                  + " Found:\n" + _existingAppChange);
        }
        final HashMap<String, TableInfo.Column> _columnsAppThreatFactors = new HashMap<String, TableInfo.Column>(7);
        _columnsAppThreatFactors.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsAppThreatFactors.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        _columnsAppThreatFactors.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsAppThreatFactors.put("threat_factors", new TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1));
        _columnsAppThreatFactors.put("last_update", new TableInfo.Column("last_update", "INTEGER", false, 0, null, 1));
        _columnsAppThreatFactors.put("valid_until", new TableInfo.Column("valid_until", "INTEGER", false, 0, null, 1));
        _columnsAppThreatFactors.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppThreatFactors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppThreatFactors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppThreatFactors = new TableInfo("app_threat_factors", _columnsAppThreatFactors, _foreignKeysAppThreatFactors, _indicesAppThreatFactors);
        final TableInfo _existingAppThreatFactors = TableInfo.read(_db, "app_threat_factors");
        if (! _infoAppThreatFactors.equals(_existingAppThreatFactors)) {
          return new RoomOpenHelper.ValidationResult(false, "app_threat_factors(com.gallarix.core.model.AppThreatFactorsModel).\n"
                  + " Expected:\n" + _infoAppThreatFactors + "\n"
                  + " Found:\n" + _existingAppThreatFactors);
        }
        final HashMap<String, TableInfo.Column> _columnsBasicThreats = new HashMap<String, TableInfo.Column>(17);
        _columnsBasicThreats.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsBasicThreats.put("threat_id", new TableInfo.Column("threat_id", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("threat_type", new TableInfo.Column("threat_type", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("threat_on", new TableInfo.Column("threat_on", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("threat_off", new TableInfo.Column("threat_off", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        _columnsBasicThreats.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsBasicThreats.put("removed", new TableInfo.Column("removed", "INTEGER", false, 0, null, 1));
        _columnsBasicThreats.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("detected_on_server", new TableInfo.Column("detected_on_server", "INTEGER", false, 0, null, 1));
        _columnsBasicThreats.put("actions_parameters", new TableInfo.Column("actions_parameters", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsBasicThreats.put("detectedByFastAnalysis", new TableInfo.Column("detectedByFastAnalysis", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasicThreats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasicThreats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasicThreats = new TableInfo("basic_threats", _columnsBasicThreats, _foreignKeysBasicThreats, _indicesBasicThreats);
        final TableInfo _existingBasicThreats = TableInfo.read(_db, "basic_threats");
        if (! _infoBasicThreats.equals(_existingBasicThreats)) {
          return new RoomOpenHelper.ValidationResult(false, "basic_threats(com.gallarix.core.model.BasicThreat).\n"
                  + " Expected:\n" + _infoBasicThreats + "\n"
                  + " Found:\n" + _existingBasicThreats);
        }
        final HashMap<String, TableInfo.Column> _columnsMalwareList = new HashMap<String, TableInfo.Column>(28);
        _columnsMalwareList.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsMalwareList.put("threat_id", new TableInfo.Column("threat_id", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("threat_type", new TableInfo.Column("threat_type", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("threat_on", new TableInfo.Column("threat_on", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("threat_off", new TableInfo.Column("threat_off", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        _columnsMalwareList.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsMalwareList.put("removed", new TableInfo.Column("removed", "INTEGER", false, 0, null, 1));
        _columnsMalwareList.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("detected_on_server", new TableInfo.Column("detected_on_server", "INTEGER", false, 0, null, 1));
        _columnsMalwareList.put("actions_parameters", new TableInfo.Column("actions_parameters", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("risk_level", new TableInfo.Column("risk_level", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("threat_factors", new TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("detectedByFastAnalysis", new TableInfo.Column("detectedByFastAnalysis", "INTEGER", false, 0, null, 1));
        _columnsMalwareList.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("groups", new TableInfo.Column("groups", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("alert_id", new TableInfo.Column("alert_id", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("is_was_me_button_desc", new TableInfo.Column("is_was_me_button_desc", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("it_was_not_me_button_desc", new TableInfo.Column("it_was_not_me_button_desc", "TEXT", false, 0, null, 1));
        _columnsMalwareList.put("discard_button_desc", new TableInfo.Column("discard_button_desc", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMalwareList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMalwareList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMalwareList = new TableInfo("malware_list", _columnsMalwareList, _foreignKeysMalwareList, _indicesMalwareList);
        final TableInfo _existingMalwareList = TableInfo.read(_db, "malware_list");
        if (! _infoMalwareList.equals(_existingMalwareList)) {
          return new RoomOpenHelper.ValidationResult(false, "malware_list(com.gallarix.core.model.MalwareModel).\n"
                  + " Expected:\n" + _infoMalwareList + "\n"
                  + " Found:\n" + _existingMalwareList);
        }
        final HashMap<String, TableInfo.Column> _columnsPolicyActionParams = new HashMap<String, TableInfo.Column>(3);
        _columnsPolicyActionParams.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsPolicyActionParams.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        _columnsPolicyActionParams.put("action_params", new TableInfo.Column("action_params", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicyActionParams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicyActionParams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicyActionParams = new TableInfo("policy_action_params", _columnsPolicyActionParams, _foreignKeysPolicyActionParams, _indicesPolicyActionParams);
        final TableInfo _existingPolicyActionParams = TableInfo.read(_db, "policy_action_params");
        if (! _infoPolicyActionParams.equals(_existingPolicyActionParams)) {
          return new RoomOpenHelper.ValidationResult(false, "policy_action_params(com.gallarix.core.model.PolicyActionParamModel).\n"
                  + " Expected:\n" + _infoPolicyActionParams + "\n"
                  + " Found:\n" + _existingPolicyActionParams);
        }
        final HashMap<String, TableInfo.Column> _columnsApplicationPolicy = new HashMap<String, TableInfo.Column>(5);
        _columnsApplicationPolicy.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsApplicationPolicy.put("policy", new TableInfo.Column("policy", "TEXT", false, 0, null, 1));
        _columnsApplicationPolicy.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsApplicationPolicy.put("certificates", new TableInfo.Column("certificates", "TEXT", false, 0, null, 1));
        _columnsApplicationPolicy.put("sha", new TableInfo.Column("sha", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationPolicy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationPolicy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationPolicy = new TableInfo("application_policy", _columnsApplicationPolicy, _foreignKeysApplicationPolicy, _indicesApplicationPolicy);
        final TableInfo _existingApplicationPolicy = TableInfo.read(_db, "application_policy");
        if (! _infoApplicationPolicy.equals(_existingApplicationPolicy)) {
          return new RoomOpenHelper.ValidationResult(false, "application_policy(com.gallarix.core.model.PolicyApplicationModel).\n"
                  + " Expected:\n" + _infoApplicationPolicy + "\n"
                  + " Found:\n" + _existingApplicationPolicy);
        }
        final HashMap<String, TableInfo.Column> _columnsPolicyMitigations = new HashMap<String, TableInfo.Column>(6);
        _columnsPolicyMitigations.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsPolicyMitigations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPolicyMitigations.put("risk_level", new TableInfo.Column("risk_level", "TEXT", false, 0, null, 1));
        _columnsPolicyMitigations.put("actions_on", new TableInfo.Column("actions_on", "TEXT", false, 0, null, 1));
        _columnsPolicyMitigations.put("actions_off", new TableInfo.Column("actions_off", "TEXT", false, 0, null, 1));
        _columnsPolicyMitigations.put("policy_group", new TableInfo.Column("policy_group", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicyMitigations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicyMitigations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicyMitigations = new TableInfo("policy_mitigations", _columnsPolicyMitigations, _foreignKeysPolicyMitigations, _indicesPolicyMitigations);
        final TableInfo _existingPolicyMitigations = TableInfo.read(_db, "policy_mitigations");
        if (! _infoPolicyMitigations.equals(_existingPolicyMitigations)) {
          return new RoomOpenHelper.ValidationResult(false, "policy_mitigations(com.gallarix.core.model.PolicyMitigationModel).\n"
                  + " Expected:\n" + _infoPolicyMitigations + "\n"
                  + " Found:\n" + _existingPolicyMitigations);
        }
        final HashMap<String, TableInfo.Column> _columnsPolicyGroups = new HashMap<String, TableInfo.Column>(3);
        // Lowercase `id`, matching the CREATE statement for policy_groups.
        _columnsPolicyGroups.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsPolicyGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPolicyGroups.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicyGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicyGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicyGroups = new TableInfo("policy_groups", _columnsPolicyGroups, _foreignKeysPolicyGroups, _indicesPolicyGroups);
        final TableInfo _existingPolicyGroups = TableInfo.read(_db, "policy_groups");
        if (! _infoPolicyGroups.equals(_existingPolicyGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "policy_groups(com.gallarix.core.model.PolicyGroupModel).\n"
                  + " Expected:\n" + _infoPolicyGroups + "\n"
                  + " Found:\n" + _existingPolicyGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsScannedApps = new HashMap<String, TableInfo.Column>(2);
        _columnsScannedApps.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsScannedApps.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedApps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedApps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedApps = new TableInfo("scanned_apps", _columnsScannedApps, _foreignKeysScannedApps, _indicesScannedApps);
        final TableInfo _existingScannedApps = TableInfo.read(_db, "scanned_apps");
        if (! _infoScannedApps.equals(_existingScannedApps)) {
          return new RoomOpenHelper.ValidationResult(false, "scanned_apps(com.gallarix.core.model.ScannedAppsModel).\n"
                  + " Expected:\n" + _infoScannedApps + "\n"
                  + " Found:\n" + _existingScannedApps);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceProperty = new HashMap<String, TableInfo.Column>(7);
        _columnsDeviceProperty.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsDeviceProperty.put("threat_id", new TableInfo.Column("threat_id", "TEXT", false, 0, null, 1));
        _columnsDeviceProperty.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        _columnsDeviceProperty.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsDeviceProperty.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsDeviceProperty.put("last_sig_time", new TableInfo.Column("last_sig_time", "INTEGER", false, 0, null, 1));
        _columnsDeviceProperty.put("event_timestamp", new TableInfo.Column("event_timestamp", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceProperty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceProperty = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceProperty = new TableInfo("device_property", _columnsDeviceProperty, _foreignKeysDeviceProperty, _indicesDeviceProperty);
        final TableInfo _existingDeviceProperty = TableInfo.read(_db, "device_property");
        if (! _infoDeviceProperty.equals(_existingDeviceProperty)) {
          return new RoomOpenHelper.ValidationResult(false, "device_property(com.gallarix.core.model.DevicePropertyModel).\n"
                  + " Expected:\n" + _infoDeviceProperty + "\n"
                  + " Found:\n" + _existingDeviceProperty);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceDetectedAttribute = new HashMap<String, TableInfo.Column>(14);
        _columnsDeviceDetectedAttribute.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsDeviceDetectedAttribute.put("attribute_id", new TableInfo.Column("attribute_id", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("threat_factors", new TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("event_timestamp", new TableInfo.Column("event_timestamp", "INTEGER", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("threat_id", new TableInfo.Column("threat_id", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("msg_thread_id", new TableInfo.Column("msg_thread_id", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("msg_address", new TableInfo.Column("msg_address", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("msg_date", new TableInfo.Column("msg_date", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("msg_urls", new TableInfo.Column("msg_urls", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, 1));
        _columnsDeviceDetectedAttribute.put("client_identifier", new TableInfo.Column("client_identifier", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceDetectedAttribute = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceDetectedAttribute = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceDetectedAttribute = new TableInfo("device_detected_attribute", _columnsDeviceDetectedAttribute, _foreignKeysDeviceDetectedAttribute, _indicesDeviceDetectedAttribute);
        final TableInfo _existingDeviceDetectedAttribute = TableInfo.read(_db, "device_detected_attribute");
        if (! _infoDeviceDetectedAttribute.equals(_existingDeviceDetectedAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "device_detected_attribute(com.gallarix.core.model.DeviceDetectedAttributeModel).\n"
                  + " Expected:\n" + _infoDeviceDetectedAttribute + "\n"
                  + " Found:\n" + _existingDeviceDetectedAttribute);
        }
        final HashMap<String, TableInfo.Column> _columnsFeatureFlag = new HashMap<String, TableInfo.Column>(3);
        _columnsFeatureFlag.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsFeatureFlag.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        // INTEGER, matching the CREATE statement for feature_flag.
        _columnsFeatureFlag.put("value", new TableInfo.Column("value", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureFlag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureFlag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureFlag = new TableInfo("feature_flag", _columnsFeatureFlag, _foreignKeysFeatureFlag, _indicesFeatureFlag);
        final TableInfo _existingFeatureFlag = TableInfo.read(_db, "feature_flag");
        if (! _infoFeatureFlag.equals(_existingFeatureFlag)) {
          return new RoomOpenHelper.ValidationResult(false, "feature_flag(com.gallarix.core.model.FeatureFlagModel).\n"
                  + " Expected:\n" + _infoFeatureFlag + "\n"
                  + " Found:\n" + _existingFeatureFlag);
        }
        final HashMap<String, TableInfo.Column> _columnsPolicyDescriptions = new HashMap<String, TableInfo.Column>(5);
        _columnsPolicyDescriptions.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsPolicyDescriptions.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsPolicyDescriptions.put("blackList", new TableInfo.Column("blackList", "TEXT", false, 0, null, 1));
        _columnsPolicyDescriptions.put("whiteList", new TableInfo.Column("whiteList", "TEXT", false, 0, null, 1));
        _columnsPolicyDescriptions.put("userApproval", new TableInfo.Column("userApproval", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicyDescriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicyDescriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicyDescriptions = new TableInfo("policy_descriptions", _columnsPolicyDescriptions, _foreignKeysPolicyDescriptions, _indicesPolicyDescriptions);
        final TableInfo _existingPolicyDescriptions = TableInfo.read(_db, "policy_descriptions");
        if (! _infoPolicyDescriptions.equals(_existingPolicyDescriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "policy_descriptions(com.gallarix.core.model.PolicyDescriptionModel).\n"
                  + " Expected:\n" + _infoPolicyDescriptions + "\n"
                  + " Found:\n" + _existingPolicyDescriptions);
        }
        final HashMap<String, TableInfo.Column> _columnsThreatFactorsDescription = new HashMap<String, TableInfo.Column>(4);
        _columnsThreatFactorsDescription.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsThreatFactorsDescription.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsThreatFactorsDescription.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsThreatFactorsDescription.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThreatFactorsDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThreatFactorsDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThreatFactorsDescription = new TableInfo("threat_factors_description", _columnsThreatFactorsDescription, _foreignKeysThreatFactorsDescription, _indicesThreatFactorsDescription);
        final TableInfo _existingThreatFactorsDescription = TableInfo.read(_db, "threat_factors_description");
        if (! _infoThreatFactorsDescription.equals(_existingThreatFactorsDescription)) {
          return new RoomOpenHelper.ValidationResult(false, "threat_factors_description(com.gallarix.core.model.ThreatFactorDescriptionModel).\n"
                  + " Expected:\n" + _infoThreatFactorsDescription + "\n"
                  + " Found:\n" + _existingThreatFactorsDescription);
        }
        final HashMap<String, TableInfo.Column> _columnsApkUploadStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsApkUploadStatus.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsApkUploadStatus.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        _columnsApkUploadStatus.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApkUploadStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApkUploadStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApkUploadStatus = new TableInfo("apk_upload_status", _columnsApkUploadStatus, _foreignKeysApkUploadStatus, _indicesApkUploadStatus);
        final TableInfo _existingApkUploadStatus = TableInfo.read(_db, "apk_upload_status");
        if (! _infoApkUploadStatus.equals(_existingApkUploadStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "apk_upload_status(com.gallarix.core.model.ApkUploadStatusModel).\n"
                  + " Expected:\n" + _infoApkUploadStatus + "\n"
                  + " Found:\n" + _existingApkUploadStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsUrlfVpnMitigation = new HashMap<String, TableInfo.Column>(5);
        _columnsUrlfVpnMitigation.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsUrlfVpnMitigation.put("rule_id", new TableInfo.Column("rule_id", "INTEGER", false, 0, null, 1));
        _columnsUrlfVpnMitigation.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, 1));
        _columnsUrlfVpnMitigation.put("risk_level", new TableInfo.Column("risk_level", "TEXT", false, 0, null, 1));
        _columnsUrlfVpnMitigation.put("has_domain", new TableInfo.Column("has_domain", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrlfVpnMitigation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrlfVpnMitigation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrlfVpnMitigation = new TableInfo("urlf_vpn_mitigation", _columnsUrlfVpnMitigation, _foreignKeysUrlfVpnMitigation, _indicesUrlfVpnMitigation);
        final TableInfo _existingUrlfVpnMitigation = TableInfo.read(_db, "urlf_vpn_mitigation");
        if (! _infoUrlfVpnMitigation.equals(_existingUrlfVpnMitigation)) {
          return new RoomOpenHelper.ValidationResult(false, "urlf_vpn_mitigation(com.gallarix.core.model.urlf.UrlfVpnMitigationModel).\n"
                  + " Expected:\n" + _infoUrlfVpnMitigation + "\n"
                  + " Found:\n" + _existingUrlfVpnMitigation);
        }
        final HashMap<String, TableInfo.Column> _columnsArpRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsArpRecords.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsArpRecords.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
        _columnsArpRecords.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
        _columnsArpRecords.put("gw_ip", new TableInfo.Column("gw_ip", "TEXT", false, 0, null, 1));
        _columnsArpRecords.put("gw_mac", new TableInfo.Column("gw_mac", "TEXT", false, 0, null, 1));
        _columnsArpRecords.put("last_update", new TableInfo.Column("last_update", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArpRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArpRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArpRecords = new TableInfo("arp_records", _columnsArpRecords, _foreignKeysArpRecords, _indicesArpRecords);
        final TableInfo _existingArpRecords = TableInfo.read(_db, "arp_records");
        if (! _infoArpRecords.equals(_existingArpRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "arp_records(com.gallarix.core.model.ArpRecordModel).\n"
                  + " Expected:\n" + _infoArpRecords + "\n"
                  + " Found:\n" + _existingArpRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsScannedFiles = new HashMap<String, TableInfo.Column>(3);
        _columnsScannedFiles.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
        _columnsScannedFiles.put("app_key", new TableInfo.Column("app_key", "TEXT", false, 0, null, 1));
        _columnsScannedFiles.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedFiles = new TableInfo("scanned_files", _columnsScannedFiles, _foreignKeysScannedFiles, _indicesScannedFiles);
        final TableInfo _existingScannedFiles = TableInfo.read(_db, "scanned_files");
        if (! _infoScannedFiles.equals(_existingScannedFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "scanned_files(com.gallarix.core.model.ScannedFilesModel).\n"
                  + " Expected:\n" + _infoScannedFiles + "\n"
                  + " Found:\n" + _existingScannedFiles);
        }
        // Reached only when all 20 tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // There is nothing to restore after migration because the schema has no FTS triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "0f4dd43451637ce93d6ba645184fff79", "843d3170b865cc09d5914f357772e9d9");
    // The file name and the callback come from Room's configuration. The caller-supplied factory
    // in config decides how the file is actually opened.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Lazily creates one PolicyGroupStore per database instance. Later calls return that same
   * object. The remaining getters follow the same double-checked pattern, each guarding its own
   * field with the lock on this instance.
   */
  @Override
  public PolicyGroupStore policyGroupStore() {
    // Fast path: once set, the field is read without taking the lock.
    if (policyGroupStore != null) {
      return policyGroupStore;
    } else {
      // The check is repeated under the lock so that two threads racing past the first check
      // cannot both construct an instance.
      synchronized(this) {
        if(policyGroupStore == null) {
          policyGroupStore = new RoomPolicyGroupStore(this);
        }
        return policyGroupStore;
      }
    }
  }

  /**
   * The PolicyMitigationStore interface is backed by the PolicyMitigationDao class.
   */
  @Override
  public PolicyMitigationStore policyMitigationStore() {
    if (policyMitigationStore != null) {
      return policyMitigationStore;
    } else {
      synchronized(this) {
        if(policyMitigationStore == null) {
          policyMitigationStore = new PolicyMitigationDao(this);
        }
        return policyMitigationStore;
      }
    }
  }

  /**
   * The RetryQueue interface is backed by RetryMsgDao_Impl.
   */
  @Override
  public RetryQueue retryQueue() {
    if (retryQueue != null) {
      return retryQueue;
    } else {
      synchronized(this) {
        if(retryQueue == null) {
          retryQueue = new RetryMsgDao_Impl(this);
        }
        return retryQueue;
      }
    }
  }

  /**
   * The ScannedAppStore interface is backed by the ScannedAppDao class.
   */
  @Override
  public ScannedAppStore scannedAppStore() {
    if (scannedAppStore != null) {
      return scannedAppStore;
    } else {
      synchronized(this) {
        if(scannedAppStore == null) {
          scannedAppStore = new ScannedAppDao(this);
        }
        return scannedAppStore;
      }
    }
  }

  @Override
  public ScannedFilesDao scannedFilesDao() {
    if (scannedFilesDao != null) {
      return scannedFilesDao;
    } else {
      synchronized(this) {
        if(scannedFilesDao == null) {
          scannedFilesDao = new ScannedFilesDaoImpl(this);
        }
        return scannedFilesDao;
      }
    }
  }

  @Override
  public ArpRecordDao arpRecordDao() {
    if (arpRecordDao != null) {
      return arpRecordDao;
    } else {
      synchronized(this) {
        if(arpRecordDao == null) {
          arpRecordDao = new ArpRecordDaoImpl(this);
        }
        return arpRecordDao;
      }
    }
  }

  @Override
  public BasicThreatDao basicThreatDao() {
    if (basicThreatDao != null) {
      return basicThreatDao;
    } else {
      synchronized(this) {
        if(basicThreatDao == null) {
          basicThreatDao = new BasicThreatDaoImpl(this);
        }
        return basicThreatDao;
      }
    }
  }

  @Override
  public DevicePropertyDao devicePropertyDao() {
    if (devicePropertyDao != null) {
      return devicePropertyDao;
    } else {
      synchronized(this) {
        if(devicePropertyDao == null) {
          devicePropertyDao = new DevicePropertyDaoImpl(this);
        }
        return devicePropertyDao;
      }
    }
  }

  /**
   * Package-private, so only code in com.gallarix.core.db can reach this DAO through the
   * database.
   */
  @Override
  EventMsgDao eventMsgDao() {
    if (eventMsgDao != null) {
      return eventMsgDao;
    } else {
      synchronized(this) {
        if(eventMsgDao == null) {
          eventMsgDao = new EventMsgDaoImpl(this);
        }
        return eventMsgDao;
      }
    }
  }

  @Override
  public MalwareDao malwareDao() {
    if (malwareDao != null) {
      return malwareDao;
    } else {
      synchronized(this) {
        if(malwareDao == null) {
          malwareDao = new MalwareDaoImpl(this);
        }
        return malwareDao;
      }
    }
  }

  @Override
  public PolicyActionParamDao policyActionParamDao() {
    if (policyActionParamDao != null) {
      return policyActionParamDao;
    } else {
      synchronized(this) {
        if(policyActionParamDao == null) {
          policyActionParamDao = new PolicyActionParamDaoImpl(this);
        }
        return policyActionParamDao;
      }
    }
  }

  /**
   * The ApplicationPolicyStore interface is backed by RoomApplicationPolicyStore.
   */
  @Override
  public ApplicationPolicyStore applicationPolicyStore() {
    if (applicationPolicyStore != null) {
      return applicationPolicyStore;
    } else {
      synchronized(this) {
        if(applicationPolicyStore == null) {
          applicationPolicyStore = new RoomApplicationPolicyStore(this);
        }
        return applicationPolicyStore;
      }
    }
  }

  @Override
  public AppChangeDao appChangeDao() {
    if (appChangeDao != null) {
      return appChangeDao;
    } else {
      synchronized(this) {
        if(appChangeDao == null) {
          appChangeDao = new AppChangeDaoImpl(this);
        }
        return appChangeDao;
      }
    }
  }

  @Override
  public AppThreatFactorsDao appThreatFactorsDao() {
    if (appThreatFactorsDao != null) {
      return appThreatFactorsDao;
    } else {
      synchronized(this) {
        if(appThreatFactorsDao == null) {
          appThreatFactorsDao = new AppThreatFactorsDaoImpl(this);
        }
        return appThreatFactorsDao;
      }
    }
  }
}
