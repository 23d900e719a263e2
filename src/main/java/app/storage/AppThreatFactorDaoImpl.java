/*
 * Implements the threat factor storage on a Room database table named app_threat_factors. Inserts
 * go through an INSERT OR REPLACE adapter. Deletes go through shared, reusable statements, or, for
 * a variable-length state list, through a statement compiled per call. Each write runs in its own
 * transaction that commits only when execution returns normally. Queries bind their arguments into
 * pooled RoomSQLiteQuery objects, read columns by name from a cursor and build AppThreatFactors
 * values, with the threat factor list stored as one string through StringsListTypeConverter. Every
 * statement, query and cursor is released or closed in a finally block.
 */
package app.storage;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.gallarix.core.model.type_converters.StringsListTypeConverter;
import model.AppThreatFactors;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppThreatFactorDaoImpl extends AppThreatFactorDao {
  /**
   * Database that all statements, queries and transactions of this class run against.
   */
  private final RoomDatabase db;

  /**
   * Builds the insert for one entity. Because of OR REPLACE, a row that conflicts with an existing
   * row on a primary or unique key replaces that row instead of failing.
   */
  private final androidx.room.EntityInsertionAdapter<AppThreatFactors> insertionAdapter;

  /**
   * Compiled once and reused. Every acquire must be matched by a release so later calls can take
   * the statement again.
   */
  private final SharedSQLiteStatement deleteByAppIdStatement;

  private final SharedSQLiteStatement deleteByStateStatement;

  public AppThreatFactorDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<AppThreatFactors>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 in bind below, so changing one
        // requires changing the other.
        return "INSERT OR REPLACE INTO `app_threat_factors` (`Id`,`app_id`,`package_name`,`threat_factors`,`last_update`,`valid_until`,`state`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final AppThreatFactors entity) {
        // Unboxing a null Long into bindLong would throw, so each nullable field is bound as SQL
        // NULL when it is null.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        if (entity.appId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.appId);
        }
        if (entity.packageName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.packageName);
        }
        // The list is stored as the single string the converter returns, and a null result is
        // written as NULL.
        final String _tmp = StringsListTypeConverter.listToString(entity.threatFactors);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.lastUpdate == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.lastUpdate);
        }
        if (entity.validUntil == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.validUntil);
        }
        if (entity.state == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.state);
        }
      }
    };
    this.deleteByAppIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM app_threat_factors WHERE app_id = ?";
        return _query;
      }
    };
    this.deleteByStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM app_threat_factors WHERE state = ?";
        return _query;
      }
    };
  }

  @Override
  public int deleteByAppId(final String appId) {
    // Room's guard against calling this blocking method inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByAppIdStatement.acquire();
    int _argIndex = 1;
    // A null appId binds NULL, and app_id = NULL is never true in SQL, so nothing is deleted and
    // the result is 0.
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    // setTransactionSuccessful is reached only if executeUpdateDelete returns, so an exception
    // makes endTransaction roll the delete back. The statement is released either way.
    this.db.beginTransaction();
    try {
      // Number of rows removed, or 0 when no row has this app id.
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.deleteByAppIdStatement.release(_stmt);
    }
  }

  @Override
  public int deleteNotInStates(final String[] states) {
    this.db.assertNotSuspendingTransaction();
    // The SQL is built per call because the placeholder count depends on states. For two states it
    // becomes DELETE FROM app_threat_factors WHERE state NOT IN(?,?). A null array throws
    // NullPointerException at states.length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM app_threat_factors WHERE state NOT IN(");
    final int _inputSize = states.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh rather than shared because the SQL text varies with the array length, so it
    // is closed in finally instead of released.
    final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
    int _argIndex = 1;
    // Values bind in array order from index 1. A null element binds NULL, and NOT IN with a NULL
    // member is never true in SQL, so the call then deletes no rows.
    for (String _item : states) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      try {
        // An IOException from close is ignored so it cannot replace the returned count or an
        // exception already in flight.
        _stmt.close();
      } catch (java.io.IOException ignored) {
      }
    }
  }

  @Override
  public void insert(final AppThreatFactors tf) {
    // Room's blocking-call guard, followed by one transaction for the whole insert.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Binds tf through the adapter and executes the INSERT OR REPLACE inside the transaction
      // opened above.
      this.insertionAdapter.insert(tf);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int deleteByState(final String state) {
    this.db.assertNotSuspendingTransaction();
    // Follows the same pattern as deleteByAppId: a null state binds NULL and matches no row, so
    // the result is then 0.
    final SupportSQLiteStatement _stmt = this.deleteByStateStatement.acquire();
    int _argIndex = 1;
    if (state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, state);
    }
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.deleteByStateStatement.release(_stmt);
    }
  }

  @Override
  public List<AppThreatFactors> findByStates(final String[] states) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Placeholders are appended per call as in deleteNotInStates. For example, states {"a", "b"}
    // yields SELECT * FROM app_threat_factors WHERE state IN (?,?).
    _stringBuilder.append("SELECT * FROM app_threat_factors WHERE state IN (");
    final int _inputSize = states.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query needs exactly one argument slot per placeholder, which here is the array
    // length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : states) {
      // A null element binds NULL, which state IN never matches, so it contributes no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.db.assertNotSuspendingTransaction();
    // The false flag returns the cursor without copying it, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // The list is presized from the row count and is empty, never null, when nothing matches.
      final List<AppThreatFactors> _result = new ArrayList<AppThreatFactors>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppThreatFactors _item_1;
        final Long _tmpId;
        // Each column is checked with isNull first so a NULL value stays null in the entity rather
        // than depending on what getLong or getString return for it.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final List<String> _tmpThreatFactors;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfThreatFactors)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfThreatFactors);
        }
        // The converter receives null for a NULL column, and what it returns then is up to
        // StringsListTypeConverter.
        _tmpThreatFactors = StringsListTypeConverter.stringToList(_tmp);
        final Long _tmpLastUpdate;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmpLastUpdate = null;
        } else {
          _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        final Long _tmpValidUntil;
        if (_cursor.isNull(_cursorIndexOfValidUntil)) {
          _tmpValidUntil = null;
        } else {
          _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item_1 = new AppThreatFactors(_tmpId,_tmpAppId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released back for reuse, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppThreatFactors findByAppId(final String appId) {
    // Matching is by exact app_id, so a null appId binds NULL and finds nothing.
    final String _sql = "SELECT * FROM app_threat_factors WHERE app_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final AppThreatFactors _result;
      // Only the first matching row is mapped. Any further rows with the same app id are ignored,
      // and null is returned when none match.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final List<String> _tmpThreatFactors;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfThreatFactors)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfThreatFactors);
        }
        _tmpThreatFactors = StringsListTypeConverter.stringToList(_tmp);
        final Long _tmpLastUpdate;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmpLastUpdate = null;
        } else {
          _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        final Long _tmpValidUntil;
        if (_cursor.isNull(_cursorIndexOfValidUntil)) {
          _tmpValidUntil = null;
        } else {
          _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _result = new AppThreatFactors(_tmpId,_tmpAppId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppThreatFactors> findByState(final String state) {
    // A null state binds NULL, and state = NULL is never true, so the returned list is then empty.
    final String _sql = "SELECT * FROM app_threat_factors WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.getColumnIndexOrThrow(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<AppThreatFactors> _result = new ArrayList<AppThreatFactors>(_cursor.getCount());
      // Rows map field by field exactly as in findByStates, giving one AppThreatFactors per row.
      while (_cursor.moveToNext()) {
        final AppThreatFactors _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpAppId;
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final List<String> _tmpThreatFactors;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfThreatFactors)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfThreatFactors);
        }
        _tmpThreatFactors = StringsListTypeConverter.stringToList(_tmp);
        final Long _tmpLastUpdate;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmpLastUpdate = null;
        } else {
          _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        final Long _tmpValidUntil;
        if (_cursor.isNull(_cursorIndexOfValidUntil)) {
          _tmpValidUntil = null;
        } else {
          _tmpValidUntil = _cursor.getLong(_cursorIndexOfValidUntil);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        _item = new AppThreatFactors(_tmpId,_tmpAppId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter instances are needed, since the list converter is used only through static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
