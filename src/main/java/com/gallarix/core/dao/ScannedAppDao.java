/*
 * Counts and clears the scanned_apps table through Room for the ScannedAppStore contract. count
 * runs a pooled COUNT query and falls back to 0 if the cursor has no row. deleteAll reuses one
 * shared DELETE statement inside a transaction and gives it back to the pool afterwards.
 */
package com.gallarix.core.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ScannedAppDao extends ScannedAppStore {
  private final RoomDatabase database;

  /**
   * Compiled once and reused; acquire and release must stay paired.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public ScannedAppDao(final RoomDatabase database) {
    this.database = database;
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM scanned_apps";
      }
    };
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM scanned_apps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    // An exception skips setTransactionSuccessful, so the delete rolls back, and the statement is
    // still released.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
