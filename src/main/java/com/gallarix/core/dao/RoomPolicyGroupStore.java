/*
 * Implements the policy group primitives on the Room table policy_groups, whose columns are id,
 * name and summary. Inserts run INSERT OR REPLACE through a reusable insertion adapter, and
 * deletion by name uses a shared statement. Both run inside their own transaction. Reads take a
 * pooled query, map rows to PolicyGroupModel, and release the cursor and query in finally blocks.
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

import com.gallarix.core.model.PolicyGroupModel;

import java.util.ArrayList;
import java.util.List;

public final class RoomPolicyGroupStore extends PolicyGroupStore {
    /**
     * Every statement and query in this class runs on this database.
     */
    private final RoomDatabase db;
    /**
     * Built once and reused by every insertPolicyGroup call.
     */
    private final EntityInsertionAdapter<PolicyGroupModel> insertAdapter;
    /**
     * Compiled once and shared across deletes. Each acquire is matched by a release in the finally
     * block of deletePolicyGroup.
     */
    private final SharedSQLiteStatement deleteByNameStatement;

    public RoomPolicyGroupStore(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<PolicyGroupModel>(db) {
          @Override
          public String createQuery() {
              // The column order fixes bind positions 1 to 3. REPLACE lets upsertPolicyGroup write
              // back a group it found under the same key.
              return "INSERT OR REPLACE INTO `policy_groups` (`id`,`name`,`summary`) VALUES (?,?,?)";
          }

          @Override
          public void bind(SupportSQLiteStatement stmt, PolicyGroupModel value) {
              // id is a nullable Long and bindLong takes a primitive, so a null id has to be bound
              // as NULL explicitly.
              if (value.id == null) {
                  stmt.bindNull(1);
              } else {
                  stmt.bindLong(1, value.id);
              }

              // A null name or summary is stored as NULL, since the string binders take non-null
              // values.
              if (value.name == null) {
                  stmt.bindNull(2);
              } else {
                  stmt.bindString(2, value.name);
              }

              if (value.summary == null) {
                  stmt.bindNull(3);
              } else {
                  stmt.bindString(3, value.summary);
              }

          }
      };
        this.deleteByNameStatement = new SharedSQLiteStatement(db) {
          @Override
          public String createQuery() {
              return "DELETE FROM policy_groups WHERE name= ? ";
          }
      };
        new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
              return "DELETE FROM policy_groups";
          }
    };
    }

    @Override
    public void deletePolicyGroup(String name) {
        // Room requires this check before blocking database work on the calling thread.
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByNameStatement.acquire();
        // A null name binds NULL, giving "name = NULL", which matches no row, so nothing is
        // deleted.
        if (name == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, name);
        }

        // Success is marked only after the delete runs. If the delete throws, endTransaction rolls
        // back, and finally still returns the shared statement.
        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByNameStatement.release(_stmt);
        }

    }

    @Override
    public void insertPolicyGroup(PolicyGroupModel item) {
        this.db.assertNotSuspendingTransaction();
        // The insert gets its own transaction and is rolled back if insert throws before
        // setTransactionSuccessful.
        this.db.beginTransaction();

        try {
            this.insertAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public PolicyGroupModel getPolicyGroupByName(String name) {
        // The query is taken from Room's pool with one argument slot and released in the finally
        // block after the cursor closes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM policy_groups WHERE name = ? ", 1);
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }

        this.db.assertNotSuspendingTransaction();
        PolicyGroupModel _result = null;
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.c(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.c(_cursor, "name");
            int _cursorIndexOfSummary = CursorUtil.c(_cursor, "summary");
            // Only the first matching row is read. If no row matches, the result is null, which
            // upsertPolicyGroup takes as the signal to insert a new group.
            if (_cursor.moveToFirst()) {
                _result = new PolicyGroupModel();
                // getLong would return 0 for a NULL id, so isNull keeps it as null instead.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }

                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.summary = _cursor.getString(_cursorIndexOfSummary);
            }

        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public List<PolicyGroupModel> getAllPolicyGroups() {
        // The query has no arguments, so it is acquired with zero slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM policy_groups", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<PolicyGroupModel> _result;
        try {
            int _cursorIndexOfId = CursorUtil.c(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.c(_cursor, "name");
            int _cursorIndexOfSummary = CursorUtil.c(_cursor, "summary");
            // The list is pre-sized to the row count. An empty table returns an empty list rather
            // than null, which applyPolicyGroups iterates directly.
            _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so the loop visits every row once.
            while (_cursor.moveToNext()) {
                PolicyGroupModel _item = new PolicyGroupModel();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }

                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.summary = _cursor.getString(_cursorIndexOfSummary);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
