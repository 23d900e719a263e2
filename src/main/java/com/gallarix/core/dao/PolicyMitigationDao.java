/*
 * Reads and writes the policy_mitigations table through Room for the PolicyMitigationStore
 * contract. Writes use statements compiled once in the constructor, an insert adapter and a shared
 * delete-by-name statement, and each runs inside its own transaction. Reads acquire a pooled
 * RoomSQLiteQuery, run it with DBUtil.query and copy each cursor row into a new
 * PolicyMitigationModel, turning the risk_level text back into a risk level with
 * RiskLevelTypeConverter. Every public method checks it is not inside a suspending transaction
 * before touching the database, and releases its statement and cursor in a finally block so pooled
 * objects are returned even when SQL throws.
 */
package com.gallarix.core.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.type_converters.RiskLevelTypeConverter;

import java.util.ArrayList;
import java.util.List;

public final class PolicyMitigationDao extends PolicyMitigationStore {
  private final RoomDatabase database;

  /**
   * Compiled once per DAO; INSERT OR REPLACE replaces a row that clashes on a key instead of
   * failing the insert.
   */
  private final EntityInsertionAdapter<PolicyMitigationModel> insertAdapter;

  /**
   * Shared statement: each acquire must be matched by a release, or later callers cannot reuse it.
   */
  private final SharedSQLiteStatement deleteByNameStatement;

  public PolicyMitigationDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PolicyMitigationModel>(database) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes below: 1 Id, 2 name, 3 risk_level, 4
        // actions_on, 5 actions_off, 6 policy_group.
        return "INSERT OR REPLACE INTO `policy_mitigations` (`Id`,`name`,`risk_level`,`actions_on`,`actions_off`,`policy_group`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PolicyMitigationModel value) {
        // The null check is needed because bindLong takes a primitive long, so passing a null id
        // would throw on unboxing instead of storing NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final String _tmp;
        // Risk level is stored as the converter's text form; if the converter yields null the
        // column gets NULL.
        _tmp = RiskLevelTypeConverter.toString(value.riskLevel);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.actionsOn == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.actionsOn);
        }
        if (value.actionsOff == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.actionsOff);
        }
        if (value.group == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.group);
        }
      }
    };
    this.deleteByNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM policy_mitigations WHERE name= ? ";
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM policy_mitigations";
      }
    };
  }

  @Override
  public void deleteMitigation(String mitigationId) {
    this.database.assertNotSuspendingTransaction();
    // The argument is matched against the name column; a null argument binds NULL, and name = NULL
    // is never true in SQL, so nothing is deleted.
    final SupportSQLiteStatement _stmt = deleteByNameStatement.acquire();
    if (mitigationId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mitigationId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement goes back to the pool; an exception skips
      // setTransactionSuccessful, so the delete is rolled back.
      this.database.endTransaction();
      deleteByNameStatement.release(_stmt);
    }
  }

  @Override
  public void insertMitigation(PolicyMitigationModel mit) {
    this.database.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    this.database.beginTransaction();
    try {
      insertAdapter.insert(mit);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int countMitigations() {
    final String _sql = "SELECT COUNT(*) FROM policy_mitigations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row, so the 0 fallback only covers a cursor that unexpectedly
      // has no rows.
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
  public List<PolicyMitigationModel> getAllMitigations() {
    final String _sql = "SELECT * FROM policy_mitigations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once per query and throw if a column is missing, so a schema
      // mismatch fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "risk_level");
      final int _cursorIndexOfActionsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_on");
      final int _cursorIndexOfActionsOff = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_off");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_group");
      // The list is sized to the row count up front, so no growth happens while the rows are
      // copied.
      final List<PolicyMitigationModel> _result = new ArrayList<PolicyMitigationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PolicyMitigationModel _item;
        _item = new PolicyMitigationModel();
        // isNull is checked first so a NULL id stays null rather than whatever getLong returns for
        // NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.name = _cursor.getString(_cursorIndexOfName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRiskLevel);
        // A NULL risk_level column reaches the converter as null.
        _item.riskLevel = RiskLevelTypeConverter.toRiskLevel(_tmp);
        _item.actionsOn = _cursor.getString(_cursorIndexOfActionsOn);
        _item.actionsOff = _cursor.getString(_cursorIndexOfActionsOff);
        _item.group = _cursor.getString(_cursorIndexOfGroup);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PolicyMitigationModel getMitigationByName(String mitigationId) {
    // The lookup is by name, not by Id. A null argument binds NULL, which matches no row, so the
    // method returns null.
    final String _sql = "SELECT * FROM policy_mitigations WHERE name = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (mitigationId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, mitigationId);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "risk_level");
      final int _cursorIndexOfActionsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_on");
      final int _cursorIndexOfActionsOff = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_off");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_group");
      final PolicyMitigationModel _result;
      // Only the first matching row is mapped; if several rows share the name, the rest are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new PolicyMitigationModel();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.name = _cursor.getString(_cursorIndexOfName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRiskLevel);
          _result.riskLevel = RiskLevelTypeConverter.toRiskLevel(_tmp);
        _result.actionsOn = _cursor.getString(_cursorIndexOfActionsOn);
        _result.actionsOff = _cursor.getString(_cursorIndexOfActionsOff);
        _result.group = _cursor.getString(_cursorIndexOfGroup);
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
  public List<PolicyMitigationModel> getMitigationsByNames(String[] mitigationNames) {
    // Builds one placeholder per name, so three names give "IN (?,?,?)" with three bound
    // arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM policy_mitigations WHERE name IN (");
    // The array must not be null, because its length is read before anything else.
    final int _inputSize = mitigationNames.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    // SQLite bind indexes start at 1, so the first name is bound to index 1.
    int _argIndex = 1;
    for (String _item : mitigationNames) {
      // A null element binds NULL, which never equals any name, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "risk_level");
      final int _cursorIndexOfActionsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_on");
      final int _cursorIndexOfActionsOff = CursorUtil.getColumnIndexOrThrow(_cursor, "actions_off");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "policy_group");
      final List<PolicyMitigationModel> _result = new ArrayList<PolicyMitigationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PolicyMitigationModel _item_1;
        _item_1 = new PolicyMitigationModel();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.id = null;
        } else {
          _item_1.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRiskLevel);
        _item_1.riskLevel = RiskLevelTypeConverter.toRiskLevel(_tmp);
        _item_1.actionsOn = _cursor.getString(_cursorIndexOfActionsOn);
        _item_1.actionsOff = _cursor.getString(_cursorIndexOfActionsOff);
        _item_1.group = _cursor.getString(_cursorIndexOfGroup);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
