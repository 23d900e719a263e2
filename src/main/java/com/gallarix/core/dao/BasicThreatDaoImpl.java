/*
 * Persists BasicThreat rows in the basic_threats table and reads them back, implementing the
 * abstract queries of BasicThreatDao. The constructor prepares an insert-or-replace adapter over
 * seventeen columns and a reusable delete-by-threat_id statement, which insert and
 * deleteByThreatId run inside a transaction. Three reads build pooled queries: getThreatsByType
 * maps every matching row into a list, getByThreatId maps only the first, and
 * existsByThreatIdAndType reads a single 0 or 1. Boolean fields are stored as INTEGER 1 or 0, and
 * null is kept as SQL NULL in both directions, so a stored null never becomes false.
 */
package com.gallarix.core.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallarix.core.model.BasicThreat;

import java.util.ArrayList;
import java.util.List;

public final class BasicThreatDaoImpl extends BasicThreatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BasicThreat> __insertionAdapterOfBasicThreat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByThreatId;

  public BasicThreatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT fixes bind positions 1 to 17 in bind, so adding a column
    // means adding a name and a bind at the same position. With OR REPLACE, a row that conflicts
    // on a key or unique constraint replaces the existing row rather than being rejected, which
    // upsert relies on when it writes a stored threat back.
    this.__insertionAdapterOfBasicThreat = new EntityInsertionAdapter<BasicThreat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `basic_threats` (`Id`,`threat_id`,`threat_type`,`threat_on`,`threat_off`,`timestamp`,`active`,`removed`,`description`,`detected_on_server`,`actions_parameters`,`package_name`,`app_name`,`key`,`value`,`title`,`detectedByFastAnalysis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BasicThreat value) {
        // Each absent field binds SQL NULL instead of a default value. Present id and timestamp
        // values bind as integers, and text fields bind as strings.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.threatId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.threatId);
        }
        if (value.threatType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.threatType);
        }
        if (value.threatOn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.threatOn);
        }
        if (value.threatOff == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.threatOff);
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTimestamp());
        }
        // Three-state mapping: true binds 1, false binds 0 and null binds NULL. For example,
        // setActive(false) stores 0, which the read side turns back into false because 0 != 0 is
        // false.
        final Integer _tmp;
        if (value.getActive() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActive() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Integer _tmp_1;
        if (value.getRemoved() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getRemoved() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.description == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.description);
        }
        final Integer _tmp_2;
        if (value.getDetectedOnServer() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDetectedOnServer() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        if (value.actionsParameters == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.actionsParameters);
        }
        if (value.packageName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.packageName);
        }
        if (value.appName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.appName);
        }
        if (value.key == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.value);
        }
        if (value.title == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.title);
        }
        // Position 17 is the last column in the INSERT. The same 1, 0 or NULL mapping is used here
        // as for active, removed and detected_on_server.
        final Integer _tmp_3;
        if (value.getDetectedByFastAnalysis() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getDetectedByFastAnalysis() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
      }
    };
    // Compiled once and shared. Each use takes it with acquire and must release it in finally so
    // the next call can reuse it.
    this.__preparedStmtOfDeleteByThreatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM basic_threats WHERE threat_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BasicThreat basicThreat) {
    // Fails fast inside a suspending Room transaction. If insert throws, setTransactionSuccessful
    // is skipped, so endTransaction rolls back and the table is left unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBasicThreat.insert(basicThreat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByThreatId(final String threatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByThreatId.acquire();
    int _argIndex = 1;
    // A null threatId binds NULL, and threat_id = NULL is never true in SQL, so that call deletes
    // nothing.
    if (threatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not handed to another caller while this
      // delete is still open.
      __preparedStmtOfDeleteByThreatId.release(_stmt);
    }
  }

  @Override
  public List<BasicThreat> getThreatsByType(final String threatType) {
    final String _sql = "SELECT * FROM basic_threats WHERE threat_type = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threatType binds NULL and matches no row, so the result is an empty list.
    if (threatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threatType);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal. The finally block below closes the cursor and
    // returns the pooled query even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the row loop. getColumnIndexOrThrow throws if
      // a named column is missing from the SELECT * result, so the table and these names must stay
      // in step.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfThreatId = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_id");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_type");
      final int _cursorIndexOfThreatOn = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_on");
      final int _cursorIndexOfThreatOff = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_off");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDetectedOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_on_server");
      final int _cursorIndexOfActionsParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_parameters");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDetectedByFastAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedByFastAnalysis");
      // The list is presized from the row count. No match gives an empty list, never null.
      final List<BasicThreat> _result = new ArrayList<BasicThreat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BasicThreat _item;
        _item = new BasicThreat();
        // Id and timestamp are checked with isNull because getLong returns 0 for NULL, which would
        // look like a real value. Text columns are read directly, since getString already yields
        // null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.threatId = _cursor.getString(_cursorIndexOfThreatId);
        _item.threatType = _cursor.getString(_cursorIndexOfThreatType);
        _item.threatOn = _cursor.getString(_cursorIndexOfThreatOn);
        _item.threatOff = _cursor.getString(_cursorIndexOfThreatOff);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        // Any nonzero integer reads as true, so a stored 2 becomes true, 0 becomes false and NULL
        // stays null.
        _item.setActive(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRemoved)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfRemoved);
        }
        _item.setRemoved(_tmp_2 == null ? null : _tmp_2 != 0);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDetectedOnServer)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDetectedOnServer);
        }
        _item.setDetectedOnServer(_tmp_3 == null ? null : _tmp_3 != 0);
        _item.actionsParameters = _cursor.getString(_cursorIndexOfActionsParameters);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDetectedByFastAnalysis)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDetectedByFastAnalysis);
        }
        _item.setDetectedByFastAnalysis(_tmp_4 == null ? null : _tmp_4 != 0);
        // Each row becomes a new BasicThreat in cursor order. No ORDER BY is given, so that order
        // is not fixed by this query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BasicThreat getByThreatId(final String threatId) {
    // upsert in BasicThreatDao uses the null this returns for no match to decide between a plain
    // insert and a write-back of the stored threat.
    final String _sql = "SELECT * FROM basic_threats WHERE threat_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfThreatId = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_id");
      final int _cursorIndexOfThreatType = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_type");
      final int _cursorIndexOfThreatOn = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_on");
      final int _cursorIndexOfThreatOff = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_off");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDetectedOnServer = CursorUtil.getColumnIndexOrThrow(_cursor, "detected_on_server");
      final int _cursorIndexOfActionsParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_parameters");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDetectedByFastAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedByFastAnalysis");
      final BasicThreat _result;
      // Only the first row is mapped. If several rows share a threat_id, the query has no ORDER
      // BY, so which one comes first is not fixed here.
      if(_cursor.moveToFirst()) {
        _result = new BasicThreat();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.threatId = _cursor.getString(_cursorIndexOfThreatId);
        _result.threatType = _cursor.getString(_cursorIndexOfThreatType);
        _result.threatOn = _cursor.getString(_cursorIndexOfThreatOn);
        _result.threatOff = _cursor.getString(_cursorIndexOfThreatOff);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        _result.setActive(_tmp_1 == null ? null : _tmp_1 != 0);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRemoved)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfRemoved);
        }
        _result.setRemoved(_tmp_2 == null ? null : _tmp_2 != 0);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDetectedOnServer)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfDetectedOnServer);
        }
        _result.setDetectedOnServer(_tmp_3 == null ? null : _tmp_3 != 0);
        _result.actionsParameters = _cursor.getString(_cursorIndexOfActionsParameters);
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.appName = _cursor.getString(_cursorIndexOfAppName);
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getString(_cursorIndexOfValue);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDetectedByFastAnalysis)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDetectedByFastAnalysis);
        }
        _result.setDetectedByFastAnalysis(_tmp_4 == null ? null : _tmp_4 != 0);
      } else {
        // No row for threatId, including a null threatId, which binds NULL and matches nothing,
        // gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByThreatIdAndType(final String threatId, final String threatType) {
    // COUNT(*) > 0 always yields exactly one row holding 1 or 0, so the else branch below only
    // covers an empty cursor.
    final String _sql = "SELECT COUNT(*) > 0 FROM basic_threats WHERE threat_type = ? AND threat_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding follows the SQL order, threat_type first and then threat_id, which is the reverse of
    // the parameter order. Swapping the two binds would compare each value against the other
    // column.
    if (threatType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threatType);
    }
    _argIndex = 2;
    if (threatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Column 0 holds the comparison result. The SELECT has a single unnamed expression, so no
        // name lookup is needed.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every path, including an exception from
      // getInt.
      _cursor.close();
      _statement.release();
    }
  }
}
