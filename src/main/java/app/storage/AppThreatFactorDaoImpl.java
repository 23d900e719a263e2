package app.storage;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import converters.StringListConverter;
import model.AppThreatFactors;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Maps AppThreatFactors to app_threat_factors. Every read takes all seven columns, and
 * threat_factors is held as one string through StringListConverter.
 */
public final class AppThreatFactorDaoImpl extends AppThreatFactorDao {
  private final RoomDatabase db;

  private final androidx.room.EntityInsertionAdapter<AppThreatFactors> insertionAdapter;

  private final SharedSQLiteStatement deleteByAppIdStatement;

  private final SharedSQLiteStatement deleteByStateStatement;

  public AppThreatFactorDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<AppThreatFactors>(__db) {
      @Override
      public String e() {
        // On a key or unique conflict, SQLite deletes the existing row and inserts this one, so an
        // entity carrying a stored Id replaces that row.
        return "INSERT OR REPLACE INTO `app_threat_factors` (`Id`,`app_id`,`package_name`,`threat_factors`,`last_update`,`valid_until`,`state`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final androidx.sqlite.db.SupportSQLiteStatement statement,
          final AppThreatFactors entity) {
        // Bind positions 1 to 7 follow the column list above. Adding or reordering a column means
        // renumbering every bind below.
        if (entity.id == null) {
          statement.j0(1);
        } else {
          statement.G(1, entity.id);
        }
        if (entity.appId == null) {
          statement.j0(2);
        } else {
          statement.g(2, entity.appId);
        }
        if (entity.packageName == null) {
          statement.j0(3);
        } else {
          statement.g(3, entity.packageName);
        }
        // The whole factor list goes into one column as the string fromList produces. The read
        // paths turn it back with toList.
        final String _tmp = StringListConverter.fromList(entity.threatFactors);
        if (_tmp == null) {
          statement.j0(4);
        } else {
          statement.g(4, _tmp);
        }
        if (entity.lastUpdate == null) {
          statement.j0(5);
        } else {
          statement.G(5, entity.lastUpdate);
        }
        if (entity.validUntil == null) {
          statement.j0(6);
        } else {
          statement.G(6, entity.validUntil);
        }
        if (entity.state == null) {
          statement.j0(7);
        } else {
          statement.g(7, entity.state);
        }
      }
    };
    this.deleteByAppIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM app_threat_factors WHERE app_id = ?";
        return _query;
      }
    };
    this.deleteByStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM app_threat_factors WHERE state = ?";
        return _query;
      }
    };
  }

  @Override
  public int deleteByAppId(final String appId) {
    this.db.d();
    final SupportSQLiteStatement _stmt = this.deleteByAppIdStatement.b();
    int _argIndex = 1;
    if (appId == null) {
      _stmt.j0(_argIndex);
    } else {
      _stmt.g(_argIndex, appId);
    }
    this.db.e();
    // The argument is bound before the try. The finally calls run whether the delete returns or
    // throws.
    try {
      final int _result = _stmt.z();
      // Reached only when the delete returns without throwing.
      this.db.B();
      return _result;
    } finally {
      this.db.i();
      this.deleteByAppIdStatement.h(_stmt);
    }
  }

  @Override
  public int deleteNotInStates(final String[] states) {
    this.db.d();
    final StringBuilder _stringBuilder = StringUtil.b();
    // NOT IN keeps rows whose state is among the given states and deletes the others. A row whose
    // state is NULL is never matched by NOT IN, so it stays.
    _stringBuilder.append("DELETE FROM app_threat_factors WHERE state NOT IN(");
    // states must not be null, since reading length would throw NullPointerException.
    final int _inputSize = states.length;
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call because the SQL text depends on how many states are passed.
    final SupportSQLiteStatement _stmt = this.db.f(_sql);
    int _argIndex = 1;
    // Elements are bound in array order from index 1. Three states take indices 1, 2 and 3.
    for (String _item : states) {
      if (_item == null) {
        _stmt.j0(_argIndex);
      } else {
        _stmt.g(_argIndex, _item);
      }
      _argIndex++;
    }
    this.db.e();
    try {
      final int _result = _stmt.z();
      this.db.B();
      return _result;
    } finally {
      this.db.i();
    }
  }

  @Override
  public void insert(final AppThreatFactors tf) {
    this.db.d();
    this.db.e();
    try {
      this.insertionAdapter.k(tf);
      this.db.B();
    } finally {
      this.db.i();
    }
  }

  @Override
  public int deleteByState(final String state) {
    this.db.d();
    final SupportSQLiteStatement _stmt = this.deleteByStateStatement.b();
    int _argIndex = 1;
    if (state == null) {
      _stmt.j0(_argIndex);
    } else {
      _stmt.g(_argIndex, state);
    }
    this.db.e();
    try {
      final int _result = _stmt.z();
      this.db.B();
      return _result;
    } finally {
      this.db.i();
      this.deleteByStateStatement.h(_stmt);
    }
  }

  @Override
  public List<AppThreatFactors> findByStates(final String[] states) {
    final StringBuilder _stringBuilder = StringUtil.b();
    _stringBuilder.append("SELECT * FROM app_threat_factors WHERE state IN (");
    final int _inputSize = states.length;
    StringUtil.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per state and no others. Two states give an argument count of 2, bound at
    // indices 1 and 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : states) {
      if (_item == null) {
        _statement.j0(_argIndex);
      } else {
        _statement.g(_argIndex, _item);
      }
      _argIndex++;
    }
    this.db.d();
    final Cursor _cursor = DBUtil.b(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.e(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.e(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.e(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.e(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.e(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.e(_cursor, "state");
      // Sized from the cursor's row count. No matching rows yields an empty list, never null.
      final List<AppThreatFactors> _result = new ArrayList<AppThreatFactors>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AppThreatFactors _item_1;
        final Long _tmpId;
        // isNull is checked first so a NULL column becomes a null field rather than whatever
        // getLong or getString returns for NULL.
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
        // toList receives null when the column is NULL.
        _tmpThreatFactors = StringListConverter.toList(_tmp);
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
      // Closing the cursor in finally releases it even when building an entity throws.
      _cursor.close();
      _statement.B();
    }
  }

  @Override
  public AppThreatFactors findByAppId(final String appId) {
    final String _sql = "SELECT * FROM app_threat_factors WHERE app_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(_sql, 1);
    int _argIndex = 1;
    if (appId == null) {
      _statement.j0(_argIndex);
    } else {
      _statement.g(_argIndex, appId);
    }
    this.db.d();
    final Cursor _cursor = DBUtil.b(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.e(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.e(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.e(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.e(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.e(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.e(_cursor, "state");
      final AppThreatFactors _result;
      // Only the first matching row is read. When no row matches, the result is null.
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
        _tmpThreatFactors = StringListConverter.toList(_tmp);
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
      _statement.B();
    }
  }

  /**
   * Same row mapping as findByStates, filtered by a single state.
   */
  @Override
  public List<AppThreatFactors> findByState(final String state) {
    final String _sql = "SELECT * FROM app_threat_factors WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(_sql, 1);
    int _argIndex = 1;
    if (state == null) {
      _statement.j0(_argIndex);
    } else {
      _statement.g(_argIndex, state);
    }
    this.db.d();
    final Cursor _cursor = DBUtil.b(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "Id");
      final int _cursorIndexOfAppId = CursorUtil.e(_cursor, "app_id");
      final int _cursorIndexOfPackageName = CursorUtil.e(_cursor, "package_name");
      final int _cursorIndexOfThreatFactors = CursorUtil.e(_cursor, "threat_factors");
      final int _cursorIndexOfLastUpdate = CursorUtil.e(_cursor, "last_update");
      final int _cursorIndexOfValidUntil = CursorUtil.e(_cursor, "valid_until");
      final int _cursorIndexOfState = CursorUtil.e(_cursor, "state");
      final List<AppThreatFactors> _result = new ArrayList<AppThreatFactors>(_cursor.getCount());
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
        _tmpThreatFactors = StringListConverter.toList(_tmp);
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
      _statement.B();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
