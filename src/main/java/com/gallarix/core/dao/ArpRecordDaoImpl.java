/*
 * Stores and reads gateway records in the arp_records table through Room, matching rows in its
 * queries by the ssid, bssid and gw_ip triple. The constructor builds one insert-or-replace
 * adapter and two reusable delete statements on the given database. The write methods bind
 * arguments to these and run them inside a transaction. findBySsidBssidGwIp builds a pooled query,
 * maps at most the first matching row into an ArpRecordModel, and frees the cursor and the query
 * in a finally block.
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

import com.gallarix.core.model.ArpRecordModel;

public final class ArpRecordDaoImpl extends ArpRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArpRecordModel> __insertionAdapterOfArpRecordModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySsidBssidGwIp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  public ArpRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT fixes bind positions 1 to 6 in bind, so a new column must be
    // added to both lists at the same position. With OR REPLACE, a row that conflicts with an
    // existing one on a key or unique constraint replaces it instead of failing.
    this.__insertionAdapterOfArpRecordModel = new EntityInsertionAdapter<ArpRecordModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `arp_records` (`Id`,`ssid`,`bssid`,`gw_ip`,`gw_mac`,`last_update`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArpRecordModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.ssid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ssid);
        }
        if (value.bssid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bssid);
        }
        if (value.gwIp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.gwIp);
        }
        if (value.gwMac == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.gwMac);
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLastUpdate());
        }
      }
    };
    // Shared statements are compiled once and handed out by acquire; every caller releases them in
    // a finally block so later calls can reuse the compiled statement.
    this.__preparedStmtOfDeleteBySsidBssidGwIp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM arp_records WHERE last_update < ?";
        return _query;
      }
    };
  }

  @Override
  public void update(final ArpRecordModel arpRecordModel) {
    // Fails fast inside a suspending Room transaction. If insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArpRecordModel.insert(arpRecordModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySsidBssidGwIp(final String ssid, final String bssid, final String gwIp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySsidBssidGwIp.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and NULL = NULL is never true in SQL, so such a call
    // deletes no rows.
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    _argIndex = 2;
    if (bssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bssid);
    }
    _argIndex = 3;
    if (gwIp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gwIp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement stays with this call until the delete
      // is committed or rolled back.
      __preparedStmtOfDeleteBySsidBssidGwIp.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    int _argIndex = 1;
    // The bound value is compared with last_update using a strict less-than: a value of 1000
    // deletes a row at 999 and keeps one at 1000.
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public ArpRecordModel findBySsidBssidGwIp(final String ssid, final String bssid,
      final String gwIp) {
    final String _sql = "SELECT * FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Any null among the three arguments binds NULL, so the WHERE matches nothing and the method
    // returns null.
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    _argIndex = 2;
    if (bssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bssid);
    }
    _argIndex = 3;
    if (gwIp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gwIp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfGwIp = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_ip");
      final int _cursorIndexOfGwMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_mac");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final ArpRecordModel _result;
      // Only the first matching row is mapped, further matches are ignored, and no match yields
      // null.
      if(_cursor.moveToFirst()) {
        _result = new ArpRecordModel();
        // Id and last_update are checked with isNull because getLong would return 0 for a NULL
        // column, which could not be told apart from a stored 0. The text columns come back as
        // null straight from getString.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.ssid = _cursor.getString(_cursorIndexOfSsid);
        _result.bssid = _cursor.getString(_cursorIndexOfBssid);
        _result.gwIp = _cursor.getString(_cursorIndexOfGwIp);
        _result.gwMac = _cursor.getString(_cursorIndexOfGwMac);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _result.setLastUpdate(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs on every exit, including when getColumnIndexOrThrow throws, so the cursor is
      // always closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }
}
