/*
 * Runs the event table's SQL for the DAO. The constructor builds one reusable insert adapter and
 * one shared delete statement, and each method wraps its work in a database transaction.
 * insertInTransaction and deleteByKeys open an outer transaction and then call the base class,
 * which reaches insertAll or deleteByKey; those open their own nested transactions. A whole batch
 * therefore commits, or rolls back, as one when the outer transaction ends.
 */
package com.velrino.zonealarm.mobilesecurity.Events.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppEventDao_Impl extends AppEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppEvent> __insertionAdapterOfAppEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public AppEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppEvent = new EntityInsertionAdapter<AppEvent>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a row with an existing (hash, path) pair is replaced, so recording
        // the same pair twice leaves one row with the newer name, type and timestamp.
        return "INSERT OR REPLACE INTO `app_history_event_table` (`name`,`type`,`timestamp`,`hash`,`path`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEvent value) {
        // Bind indices 1 to 5 follow the column order in the query; a null name binds NULL, which
        // the nullable name column accepts.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getTimestamp());
        final AppEvent.EventKey _tmpKey = value.getKey();
        // A null key, hash or path binds NULL; because hash and path are NOT NULL in the schema,
        // such a row fails with a constraint error.
        if (_tmpKey != null) {
          if (_tmpKey.getHash() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpKey.getHash());
          }
          if (_tmpKey.getPath() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpKey.getPath());
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
      }
    };
    // One compiled delete statement shared across calls; deleteByKey acquires it and must release
    // it afterwards.
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_history_event_table WHERE hash = ? AND path = ?";
        return _query;
      }
    };
  }

  @Override
  void insertAll(List<AppEvent> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per list element; an empty list inserts nothing, but
      // the transaction still begins and ends.
      __insertionAdapterOfAppEvent.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertInTransaction(List<AppEvent> appEvents) {
    // Outer transaction around insertAll's own, so the batch succeeds or fails as one.
    __db.beginTransaction();
    try {
      super.insertInTransaction(appEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void deleteByKey(String hash, String path) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the finally block, so the next call can reuse it even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    int _argIndex = 1;
    if (hash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hash);
    }
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      // Deleting a key with no matching row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  @Override
  void deleteByKeys(List<AppEvent.EventKey> keys) {
    // Outer transaction so that all per-key deletes made by the base loop commit together; an
    // empty key list commits an empty transaction.
    __db.beginTransaction();
    try {
      super.deleteByKeys(keys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<AppEvent> getEventsSince(long since) {
    // Strictly greater than: with since = 1,000, a row stamped 1,000 is skipped and one stamped
    // 1,001 is returned.
    final String _sql = "SELECT * FROM app_history_event_table WHERE timestamp > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final List<AppEvent> _result = new ArrayList<AppEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        // name, hash and path are null-checked, while type and timestamp are read directly because
        // their columns are NOT NULL.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final AppEvent.EventKey _tmpKey;
        // Each row gets its own new key built from its hash and path.
        _tmpKey = new AppEvent.EventKey(_tmpHash,_tmpPath);
        final AppEvent _item;
        _item = new AppEvent(_tmpKey,_tmpName,_tmpType,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool, even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are needed because every column maps to a String, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
