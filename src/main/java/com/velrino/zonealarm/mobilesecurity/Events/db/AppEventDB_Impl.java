/*
 * Database class for the app event table. createOpenHelper builds an open helper whose delegate
 * creates, drops, validates and opens the version 1 schema. getAppEventDao lazily builds the
 * single DAO that runs the queries. When the file opens, the delegate stores the database, starts
 * change tracking for app_history_event_table, and then runs the registered callbacks. A schema
 * identity hash is written into room_master_table and also given to the helper, so a stored schema
 * that differs is noticed before use.
 */
package com.velrino.zonealarm.mobilesecurity.Events.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Schema version 1 with no migrations, because getAutoMigrations returns an empty list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppEventDB_Impl extends AppEventDB {
  // Volatile so the unlocked read in getAppEventDao sees a fully built DAO that another thread
  // published.
  private volatile AppEventDao _appEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for schema version 1; RoomOpenHelper calls its methods as the file is created,
    // migrated, validated and opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key allows one row per (hash, path) pair. The DAO's INSERT OR
        // REPLACE relies on this to overwrite an existing pair instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_history_event_table` (`name` TEXT, `type` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `hash` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`hash`, `path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds the identity hash; it is the same string passed as the
        // helper's first hash argument below, which is compared on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffaa5c709d876389c1ad9121e3df3cd2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the event table is dropped and room_master_table stays. Each registered callback
        // then gets onDestructiveMigration with the same database.
        _db.execSQL("DROP TABLE IF EXISTS `app_history_event_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs the callbacks' onCreate only when the file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before internalInitInvalidationTracker and the callbacks run, so they see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after any migration step to remove full-text-search sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns, sized for five entries. Only name may be null. hash and path carry key
        // positions 1 and 2, mirroring PRIMARY KEY(`hash`, `path`); position 0 marks a column
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsAppHistoryEventTable = new HashMap<String, TableInfo.Column>(5);
        _columnsAppHistoryEventTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistoryEventTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistoryEventTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistoryEventTable.put("hash", new TableInfo.Column("hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistoryEventTable.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppHistoryEventTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppHistoryEventTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppHistoryEventTable = new TableInfo("app_history_event_table", _columnsAppHistoryEventTable, _foreignKeysAppHistoryEventTable, _indicesAppHistoryEventTable);
        // Reads the table as it actually exists in the file, so its columns, foreign keys and
        // indices can be compared with the expected ones.
        final TableInfo _existingAppHistoryEventTable = TableInfo.read(_db, "app_history_event_table");
        // Any difference, for example path stored as nullable, returns an invalid result whose
        // message prints both expected and found layouts, and opening fails.
        if (! _infoAppHistoryEventTable.equals(_existingAppHistoryEventTable)) {
          return new RoomOpenHelper.ValidationResult(false, "app_history_event_table(com.velrino.zonealarm.mobilesecurity.Events.db.AppEvent).\n"
                  + " Expected:\n" + _infoAppHistoryEventTable + "\n"
                  + " Found:\n" + _existingAppHistoryEventTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ffaa5c709d876389c1ad9121e3df3cd2", "b8a2776ff73f35ffbbc69568fd0b9f66");
    // The database file name comes from the configuration; with the Android SQLite helper, a null
    // name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper implementation backs this
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified when app_history_event_table changes; both maps are empty because
    // there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_history_event_table");
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns no automatic migrations, matching the empty set of required specs above.
    return Arrays.asList();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry maps to an empty list.
    _typeConvertersMap.put(AppEventDao.class, AppEventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the delete below blocks on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row inside a transaction; the table itself and room_master_table remain.
      _db.execSQL("DELETE FROM `app_history_event_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AppEventDao getAppEventDao() {
    // Fast path without locking once the DAO exists.
    if (_appEventDao != null) {
      return _appEventDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads arriving together create only one DAO.
        if(_appEventDao == null) {
          _appEventDao = new AppEventDao_Impl(this);
        }
        return _appEventDao;
      }
    }
  }
}
