/*
 * Implements ARP record storage on a Room table named arp_records. Writes use an INSERT OR REPLACE
 * adapter or one of two shared delete statements, one by the ssid, bssid and gateway IP key and
 * one by age. Each write runs in its own transaction that commits only if execution returns
 * normally. findByKey binds the three key parts into a pooled query and maps the first matching
 * row back to an ArpRecord. Statements, queries and cursors are released or closed in finally
 * blocks so they can be reused.
 */
package app.storage;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import model.ArpRecord;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ArpRecordDaoImpl extends ArpRecordDao {
  private final RoomDatabase db;

  /**
   * Inserts one record in the column order of the statement. A row that conflicts with an existing
   * row on a primary or unique key replaces it.
   */
  private final androidx.room.EntityInsertionAdapter<ArpRecord> insertionAdapter;

  /**
   * Shared, reusable delete by the three-part key, acquired and released around each call.
   */
  private final SharedSQLiteStatement deleteByKeyStatement;

  private final SharedSQLiteStatement deleteOlderStatement;

  public ArpRecordDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<ArpRecord>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `arp_records` (`Id`,`ssid`,`bssid`,`gw_ip`,`gw_mac`,`last_update`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final ArpRecord entity) {
        // Null fields bind as SQL NULL, since unboxing a null Long into bindLong would throw.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.ssid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.ssid);
        }
        if (entity.bssid == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.bssid);
        }
        if (entity.gatewayIp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.gatewayIp);
        }
        if (entity.gatewayMac == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.gatewayMac);
        }
        if (entity.lastUpdate == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.lastUpdate);
        }
      }
    };
    this.deleteByKeyStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?";
        return _query;
      }
    };
    this.deleteOlderStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        // The strict less-than keeps a record whose last_update equals the cutoff. With a cutoff
        // of 1000, a row at 999 is deleted and a row at 1000 stays. Rows with a NULL last_update
        // are never deleted.
        final String _query = "DELETE FROM arp_records WHERE last_update < ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteOlderThan(final long lastUpdate) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteOlderStatement.acquire();
    int _argIndex = 1;
    // lastUpdate is a primitive long, so no null branch is needed.
    _stmt.bindLong(_argIndex, lastUpdate);
    this.db.beginTransaction();
    try {
      // The deleted row count is discarded, so callers cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteOlderStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByKey(final String ssid, final String bssid, final String gatewayIp) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByKeyStatement.acquire();
    int _argIndex = 1;
    // A null key part binds NULL, and equality with NULL is never true, so such a call deletes
    // nothing.
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    // Indexes 1 to 3 follow the placeholder order ssid, bssid, gw_ip in the query.
    _argIndex = 2;
    if (bssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bssid);
    }
    _argIndex = 3;
    if (gatewayIp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gatewayIp);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteByKeyStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final ArpRecord arp) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.insertionAdapter.insert(arp);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public ArpRecord findByKey(final String ssid, final String bssid, final String gatewayIp) {
    final String _sql = "SELECT * FROM arp_records WHERE ssid = ? AND bssid = ? AND gw_ip = ?";
    // Three argument slots, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // If any key part is null it binds NULL, and its equality test is never true. The method then
    // returns null, so upsert inserts a new record instead of reusing an id.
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
    if (gatewayIp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayIp);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Columns are resolved by name, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfGatewayIp = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_ip");
      final int _cursorIndexOfGatewayMac = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_mac");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final ArpRecord _result;
      // Only the first matching row is mapped, and null is returned when no row matches the key.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpSsid;
        if (_cursor.isNull(_cursorIndexOfSsid)) {
          _tmpSsid = null;
        } else {
          _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        }
        final String _tmpBssid;
        if (_cursor.isNull(_cursorIndexOfBssid)) {
          _tmpBssid = null;
        } else {
          _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        }
        final String _tmpGatewayIp;
        if (_cursor.isNull(_cursorIndexOfGatewayIp)) {
          _tmpGatewayIp = null;
        } else {
          _tmpGatewayIp = _cursor.getString(_cursorIndexOfGatewayIp);
        }
        final String _tmpGatewayMac;
        if (_cursor.isNull(_cursorIndexOfGatewayMac)) {
          _tmpGatewayMac = null;
        } else {
          _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
        }
        final Long _tmpLastUpdate;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmpLastUpdate = null;
        } else {
          _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _result = new ArpRecord(_tmpId,_tmpSsid,_tmpBssid,_tmpGatewayIp,_tmpGatewayMac,_tmpLastUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, including when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter instances are required for this entity.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
