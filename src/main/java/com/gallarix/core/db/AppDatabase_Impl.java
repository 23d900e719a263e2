/*
 * Defines the app's Room database and keeps it in step with its SQLite file. The open helper's
 * callback creates, drops and checks eight tables. Those same tables are registered with the
 * invalidation tracker and can be wiped in one call, and the class hands out DAO objects. Nothing
 * touches disk when the helper is built; the callback runs on the first connection, creating
 * tables on a fresh file, or running migrations (or drop-and-recreate on destructive migration)
 * and then comparing the live schema with the expected one. onOpen stores the connection and
 * starts invalidation tracking before user callbacks run, and each DAO getter builds its object
 * once under the instance lock.
 */
package com.gallarix.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storage.AppThreatFactorDao;
import app.storage.AppThreatFactorDaoImpl;
import app.storage.ArpRecordDao;
import app.storage.ArpRecordDaoImpl;
import app.storage.MitigationDao;
import app.storage.MitigationDaoImpl;
import app.storage.PolicyGroupDao;
import app.storage.PolicyGroupDaoImpl;
import app.storage.PolicyMitigationDao;
import app.storage.PolicyMitigationDaoImpl;
import app.storage.PolicyQueryDao;
import app.storage.PolicyQueryDaoImpl;
import app.storage.ScanReportDao;
import app.storage.ScanReportDaoImpl;

import dao.DeviceDao;
import dao.DeviceDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation for AppDatabase. It creates, drops, validates and clears 8 tables,
 * and hands out one lazily created DAO or store per type. The table list appears in five places:
 * clearAllTables, createInvalidationTracker, createAllTables, dropAllTables and onValidateSchema.
 * Adding, renaming or removing a table means changing all five together.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of these eight fields starts null and is set once by its getter. Volatile lets the
   * unlocked first check in that getter see a fully built object written by another thread.
   */
  private volatile PolicyGroupDao policyGroupDao;

  /**
   * Set by getAppMetadataDao.
   */
  private volatile DeviceDao deviceDao;

  /**
   * Set by getAppThreatFactorDao.
   */
  private volatile AppThreatFactorDao appThreatFactorDao;

  /**
   * Set by getArpRecordDao.
   */
  private volatile ArpRecordDao arpRecordDao;

  /**
   * Set by getDevicePropertyDao.
   */
  private volatile ScanReportDao scanReportDao;

  /**
   * Set by getMalwareDao.
   */
  private volatile MitigationDao mitigationDao;

  /**
   * Set by getPolicyMitigationDao.
   */
  private volatile PolicyMitigationDao policyMitigationDao;

  /**
   * Set by getScannedFileDao.
   */
  private volatile PolicyQueryDao policyQueryDao;

  /**
   * Deletes every row from all eight tables in one transaction: either all are emptied, or a
   * failing delete rolls the transaction back and its exception propagates. DELETE does not reset
   * the AUTOINCREMENT counters kept in sqlite_sequence, so if a table's last Id was 57, the next
   * insert after clearing gets 58, not 1.
   */
  @Override
  public void clearAllTables() {
    // Throws IllegalStateException on the main thread unless the builder allowed main-thread
    // queries; this call ends with a VACUUM that rewrites the whole file.
    super.assertNotMainThread();
    // Getting the writable database opens the file on first use, which may first run table
    // creation, migrations and schema validation through the helper built in createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The RoomDatabase transaction methods are used rather than the connection's own, so the
      // invalidation tracker is synced and observers of these tables are notified once the
      // transaction ends.
      super.beginTransaction();
      // No CREATE statement declares a foreign key, so the order of these deletes carries no
      // constraint.
      _db.execSQL("DELETE FROM `app_metadata`");
      _db.execSQL("DELETE FROM `app_threat_factors`");
      _db.execSQL("DELETE FROM `malware_list`");
      _db.execSQL("DELETE FROM `policy_mitigations`");
      _db.execSQL("DELETE FROM `policy_groups`");
      _db.execSQL("DELETE FROM `device_property`");
      _db.execSQL("DELETE FROM `arp_records`");
      _db.execSQL("DELETE FROM `scanned_files`");
      // Without this mark, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs whether or not a delete threw, so the transaction is always closed
      // before the checkpoint below.
      super.endTransaction();
      // Checkpoint the write-ahead log, then compact the file when no transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. inTransaction is still true here when
      // clearAllTables was called inside a caller's outer transaction, because endTransaction
      // above closed only the nested one.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the pages freed by the deletes are released and the file can
        // shrink.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lists the tables whose writes are watched, so observing queries rerun after changes. Both maps
   * are empty since there are no FTS shadow tables or views. Each name must be a table created by
   * createAllTables, since the tracker sets up its bookkeeping per listed table.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_metadata","app_threat_factors","malware_list","policy_mitigations","policy_groups","device_property","arp_records","scanned_files");
  }

  /**
   * Builds, but does not open, the SQLite helper. RoomDatabase calls this during its setup, and
   * the callback below runs only when a connection is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 34 is the schema version, the one DatabaseMigrations ends at. Any change to the CREATE statements or to onValidateSchema needs a
    // higher number and a matching migration; otherwise existing installs fail validation on open.
    // The first hash string after the delegate must stay identical to the one inserted into
    // room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(34) {
      // Runs on a brand-new file and after dropAllTables during destructive migration. IF NOT
      // EXISTS keeps it from failing on a table that is already there. Types, NOT NULL and DEFAULT
      // clauses here must agree with onValidateSchema, or any migrated database fails that check.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // app_metadata is the only table keyed by text: app_id is NOT NULL and the primary key.
        // report_time defaults to 0, so an insert that omits it stores 0 rather than NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (`app_id` TEXT NOT NULL, `package_name` TEXT, `name` TEXT, `version` TEXT, `fingerprints` TEXT, `path` TEXT, `report_time` INTEGER NOT NULL DEFAULT 0, `upload_status` TEXT, PRIMARY KEY(`app_id`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes Id an alias of the rowid, and SQLite does not
        // hand out an Id again even after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_threat_factors` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `malware_list` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_mitigations` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `summary` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_property` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `arp_records` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scanned_files` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)");
        // room_master_table is not in the tracker, the clear or the drop lists, so it survives
        // clearAllTables and dropAllTables and keeps the stored hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On open, RoomOpenHelper reads the hash from this row and compares it with the one passed
        // after the delegate; a mismatch throws. INSERT OR REPLACE overwrites an older hash in the
        // same row after a recreate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '868b47a33b71906052a19705bafd1bf7')");
      }

      // Used by destructive migration. It drops the eight tables; room_master_table stays and is
      // rewritten when createAllTables runs next. Then each registered callback is told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `app_threat_factors`");
        _db.execSQL("DROP TABLE IF EXISTS `malware_list`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_mitigations`");
        _db.execSQL("DROP TABLE IF EXISTS `policy_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `device_property`");
        _db.execSQL("DROP TABLE IF EXISTS `arp_records`");
        _db.execSQL("DROP TABLE IF EXISTS `scanned_files`");
        // mCallbacks is null when the builder added no callbacks; otherwise they are visited in
        // the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires the callbacks' onCreate only for a new file, after the tables have been built.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard and in-order loop as in dropAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in RoomDatabase's mDatabase before the tracker and the callbacks
        // run, so the database already counts as open while they execute.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping for the tables listed in createInvalidationTracker, so
        // later writes to them are detected.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes the FTS content-sync triggers Room keeps, so
        // migrations can change tables without those triggers in the way.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the live schema of each table with the one this code expects. It returns a
      // failure for the first table that differs and does not check the tables after it. A
      // successful result requires all 8 tables to match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0 when
        // not part of it), default value text, and where the definition came from. Here app_id is
        // NOT NULL at key position 1, matching PRIMARY KEY(app_id).
        final HashMap<String, TableInfo.Column> _columnsAppMetadata = new HashMap<String, TableInfo.Column>(8);
        _columnsAppMetadata.put("app_id", new TableInfo.Column("app_id", "TEXT", true, 1, null, 1));
        _columnsAppMetadata.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        _columnsAppMetadata.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAppMetadata.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsAppMetadata.put("fingerprints", new TableInfo.Column("fingerprints", "TEXT", false, 0, null, 1));
        _columnsAppMetadata.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        // The default "0" must match DEFAULT 0 in the CREATE statement; if only one side changes,
        // app_metadata fails the comparison.
        _columnsAppMetadata.put("report_time", new TableInfo.Column("report_time", "INTEGER", true, 0, "0", 1));
        _columnsAppMetadata.put("upload_status", new TableInfo.Column("upload_status", "TEXT", false, 0, null, 1));
        // Empty sets mean this table is expected to carry no foreign keys and no indices in the
        // live file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppMetadata = new TableInfo("app_metadata", _columnsAppMetadata, _foreignKeysAppMetadata, _indicesAppMetadata);
        final TableInfo _existingAppMetadata = TableInfo.read(_db, "app_metadata");
        if (! _infoAppMetadata.equals(_existingAppMetadata)) {
          // The message names the table and its model class and prints both schemas.
          // RoomOpenHelper turns a false result into an exception carrying this text, which shows
          // which column differs.
          return new RoomOpenHelper.ValidationResult(false, "app_metadata(entity.StoredApp).\n"
                  + " Expected:\n" + _infoAppMetadata + "\n"
                  + " Found:\n" + _existingAppMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsAppThreatFactors = new HashMap<String, TableInfo.Column>(7);
        // Id sits at key position 1 with NOT NULL false, because SQLite reports an INTEGER PRIMARY
        // KEY column without an explicit NOT NULL as nullable.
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
        // 28 columns, one for each in the malware_list CREATE statement. A column added there must
        // also be added here, or the maps differ and validation fails.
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
        // The same equals test as above; for this table a single mismatched flag among the 28
        // columns is enough to fail.
        if (! _infoMalwareList.equals(_existingMalwareList)) {
          return new RoomOpenHelper.ValidationResult(false, "malware_list(com.gallarix.core.model.MalwareModel).\n"
                  + " Expected:\n" + _infoMalwareList + "\n"
                  + " Found:\n" + _existingMalwareList);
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
        // Lower-case id matches the policy_groups CREATE statement, unlike the Id of the other
        // tables; keep both spellings in step.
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
        // scanned_files is checked last, so a mismatch here is reported only after the seven
        // earlier tables have passed.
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
        // Reached only when all 8 tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Does nothing after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "868b47a33b71906052a19705bafd1bf7", "868b47a33b71906052a19705bafd1bf7");
    // config.name becomes the database file name; Room passes null for an in-memory database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory picks the SQLite implementation. The helper returned here is the one
    // getOpenHelper gives clearAllTables.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Lazily creates one PolicyGroupDao per database instance. Later calls return that same
   * object. The remaining getters follow the same double-checked pattern, each guarding its own
   * field with the lock on this instance.
   */
  @Override
  public PolicyGroupDao policyGroupDao() {
    // Fast path without the lock: once the field is set, callers skip synchronization entirely.
    if (policyGroupDao != null) {
      return policyGroupDao;
    } else {
      // Threads that saw null queue here on this instance's lock.
      synchronized(this) {
        // The second check stops two threads that both saw null from each building an object.
        if(policyGroupDao == null) {
          policyGroupDao = new PolicyGroupDaoImpl(this);
        }
        // Returning inside the lock hands back the one stored object, so every caller shares the
        // same instance.
        return policyGroupDao;
      }
    }
  }

  /**
   * The app_metadata DAO.
   */
  @Override
  public DeviceDao getAppMetadataDao() {
    // Same two checks on deviceDao; the object built is a DeviceDaoImpl over this database.
    if (deviceDao != null) {
      return deviceDao;
    } else {
      synchronized(this) {
        if(deviceDao == null) {
          deviceDao = new DeviceDaoImpl(this);
        }
        return deviceDao;
      }
    }
  }

  /**
   * The app_threat_factors DAO.
   */
  @Override
  public AppThreatFactorDao getAppThreatFactorDao() {
    // Same two checks on appThreatFactorDao, building an AppThreatFactorDaoImpl.
    if (appThreatFactorDao != null) {
      return appThreatFactorDao;
    } else {
      synchronized(this) {
        if(appThreatFactorDao == null) {
          appThreatFactorDao = new AppThreatFactorDaoImpl(this);
        }
        return appThreatFactorDao;
      }
    }
  }

  /**
   * The arp_records DAO.
   */
  @Override
  public ArpRecordDao getArpRecordDao() {
    // Same two checks on arpRecordDao, building an ArpRecordDaoImpl.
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

  /**
   * The device_property DAO.
   */
  @Override
  public ScanReportDao getDevicePropertyDao() {
    // Same two checks on scanReportDao; the object built is a ScanReportDaoImpl.
    if (scanReportDao != null) {
      return scanReportDao;
    } else {
      synchronized(this) {
        if(scanReportDao == null) {
          scanReportDao = new ScanReportDaoImpl(this);
        }
        return scanReportDao;
      }
    }
  }

  /**
   * The malware_list DAO.
   */
  @Override
  public MitigationDao getMalwareDao() {
    // Same two checks on mitigationDao; the object built is a MitigationDaoImpl.
    if (mitigationDao != null) {
      return mitigationDao;
    } else {
      synchronized(this) {
        if(mitigationDao == null) {
          mitigationDao = new MitigationDaoImpl(this);
        }
        return mitigationDao;
      }
    }
  }

  /**
   * The policy_mitigations DAO.
   */
  @Override
  public PolicyMitigationDao getPolicyMitigationDao() {
    // Same two checks on policyMitigationDao, building a PolicyMitigationDaoImpl.
    if (policyMitigationDao != null) {
      return policyMitigationDao;
    } else {
      synchronized(this) {
        if(policyMitigationDao == null) {
          policyMitigationDao = new PolicyMitigationDaoImpl(this);
        }
        return policyMitigationDao;
      }
    }
  }

  /**
   * The scanned_files DAO.
   */
  @Override
  public PolicyQueryDao getScannedFileDao() {
    // Same two checks on policyQueryDao; the object built is a PolicyQueryDaoImpl.
    if (policyQueryDao != null) {
      return policyQueryDao;
    } else {
      synchronized(this) {
        if(policyQueryDao == null) {
          policyQueryDao = new PolicyQueryDaoImpl(this);
        }
        return policyQueryDao;
      }
    }
  }
}
