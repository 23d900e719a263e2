/*
 * Implements the application policy primitives over the Room table application_policy, whose
 * columns are Id, policy, package_name, certificates and sha. Writes use a reusable insert adapter
 * or shared delete statements, and each runs in its own transaction. Reads take a pooled query,
 * map cursor rows to PolicyApplicationModel, and release the cursor and query in finally blocks.
 * The certificate list is stored as one string through StringsListTypeConverter and converted back
 * on read.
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

import com.gallarix.core.model.PolicyApplicationModel;
import com.gallarix.core.model.type_converters.StringsListTypeConverter;

import java.util.ArrayList;
import java.util.List;

public final class RoomApplicationPolicyStore extends ApplicationPolicyStore {
    /**
     * Every statement and query in this class runs on this database.
     */
    private final RoomDatabase db;
    /**
     * Built once in the constructor and reused by each insertApplication call.
     */
    private final EntityInsertionAdapter<PolicyApplicationModel> insertAdapter;
    /**
     * Compiled once and shared. Each acquire must be matched by a release, which deleteByPackage
     * does in finally.
     */
    private final SharedSQLiteStatement deleteByPackageStatement;
    /**
     * Shared statement used by deleteBySha, acquired and released the same way as the package
     * delete.
     */
    private final SharedSQLiteStatement deleteBySha;

    public RoomApplicationPolicyStore(RoomDatabase _db) {
        this.db = _db;
        this.insertAdapter = new EntityInsertionAdapter<PolicyApplicationModel>(_db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row whose key conflicts with a stored row replaces it.
                // This is how upsertApplication writes back a record it found. The column order
                // here fixes bind positions 1 to 5 below.
                return "INSERT OR REPLACE INTO `application_policy` (`Id`,`policy`,`package_name`,`certificates`,`sha`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PolicyApplicationModel value) {
                // id is a nullable Long and bindLong takes a primitive, so without this branch a
                // null id would fail on unboxing.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }

                if (value.policy == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.policy);
                }

                if (value.packageName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.packageName);
                }

                // The certificate list becomes a single column value. If the converter returns
                // null, the column is stored as NULL.
                String _tmp = StringsListTypeConverter.listToString(value.certificates);
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }

                if (value.sha == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.sha);
                }

            }
        };
        this.deleteByPackageStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM application_policy WHERE package_name= ? ";
            }
        };
        this.deleteBySha = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM application_policy WHERE sha= ? ";
            }
        };
        new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM application_policy";
            }
        };
    }

    @Override
    public void deleteByPackage(String packageName) {
        // Room requires this check before blocking work on the calling thread.
        this.db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByPackageStatement.acquire();
        // A null name binds NULL, making the condition "package_name = NULL", which SQL never
        // matches, so nothing is deleted.
        if (packageName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, packageName);
        }

        // setTransactionSuccessful is only reached after the delete. If the delete throws,
        // endTransaction rolls back, and the finally block still returns the shared statement.
        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteByPackageStatement.release(_stmt);
        }

    }

    @Override
    public void deleteBySha(String sha) {
        this.db.assertNotSuspendingTransaction();
        // Same acquire, bind, transaction and release sequence as deleteByPackage, with sha as the
        // key.
        SupportSQLiteStatement _stmt = this.deleteBySha.acquire();
        // A null sha binds NULL, which matches no row, so the call deletes nothing.
        if (sha == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, sha);
        }

        this.db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteBySha.release(_stmt);
        }

    }

    @Override
    public void insertApplication(PolicyApplicationModel item) {
        this.db.assertNotSuspendingTransaction();
        // The insert runs inside its own transaction and is rolled back by endTransaction if
        // insert throws before it is marked successful.
        this.db.beginTransaction();

        try {
            // The adapter compiles the INSERT OR REPLACE once, binds the five columns through bind
            // above and executes it.
            this.insertAdapter.insert(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public PolicyApplicationModel getBySha(String sha) {
        // The query comes from Room's pool with one argument slot. It must be released, which the
        // finally block does after closing the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM application_policy WHERE sha = ? ", 1);
        // A null sha gives "sha = NULL", which matches nothing, so the method returns null.
        if (sha == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sha);
        }

        this.db.assertNotSuspendingTransaction();
        PolicyApplicationModel _result = null;
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.c(_cursor, "Id");
            int _cursorIndexOfPolicy = CursorUtil.c(_cursor, "policy");
            int _cursorIndexOfPackageName = CursorUtil.c(_cursor, "package_name");
            int _cursorIndexOfCertificates = CursorUtil.c(_cursor, "certificates");
            int _cursorIndexOfSha = CursorUtil.c(_cursor, "sha");
            // Only the first row is read. If several rows share this sha the rest are ignored, and
            // with no rows the result stays null.
            if(_cursor.moveToFirst()) {
                _result = new PolicyApplicationModel();
                // getLong returns 0 for a NULL column, so isNull is checked first to keep a
                // missing Id as null rather than 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }

                _result.policy = _cursor.getString(_cursorIndexOfPolicy);
                _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                // The stored string is turned back into the certificate list by the same converter
                // used in bind.
                _result.certificates = StringsListTypeConverter.stringToList(_cursor.getString(_cursorIndexOfCertificates));
                _result.sha = _cursor.getString(_cursorIndexOfSha);
            }

        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public PolicyApplicationModel getByPackage(String packageName) {
        // findByPackageOrSha queries this first, and upsertApplication uses it when the model has
        // no sha. A null package name matches no row.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM application_policy WHERE package_name = ? ", 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }

        this.db.assertNotSuspendingTransaction();
        PolicyApplicationModel _result = null;
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.c(_cursor, "Id");
            int _cursorIndexOfPolicy = CursorUtil.c(_cursor, "policy");
            int _cursorIndexOfPackageName = CursorUtil.c(_cursor, "package_name");
            int _cursorIndexOfCertificates = CursorUtil.c(_cursor, "certificates");
            int _cursorIndexOfSha = CursorUtil.c(_cursor, "sha");
            // Only the first matching row is returned. If no row matches, the result is null,
            // which the callers treat as "not stored".
            if (_cursor.moveToFirst()) {
                _result = new PolicyApplicationModel();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }

                _result.policy = _cursor.getString(_cursorIndexOfPolicy);
                _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _result.certificates = StringsListTypeConverter.stringToList(_cursor.getString(_cursorIndexOfCertificates));
                _result.sha = _cursor.getString(_cursorIndexOfSha);
            }

        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public List<PolicyApplicationModel> getAllApplications() {
        // The query has no arguments, so its pooled statement is acquired with zero slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM application_policy", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<PolicyApplicationModel> _result;
        try {
            int _cursorIndexOfId = CursorUtil.c(_cursor, "Id");
            int _cursorIndexOfPolicy = CursorUtil.c(_cursor, "policy");
            int _cursorIndexOfPackageName = CursorUtil.c(_cursor, "package_name");
            int _cursorIndexOfCertificates = CursorUtil.c(_cursor, "certificates");
            int _cursorIndexOfSha = CursorUtil.c(_cursor, "sha");
            // The list is pre-sized to the row count. An empty table yields an empty list, not
            // null.
            _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
                PolicyApplicationModel _item = new PolicyApplicationModel();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }

                _item.policy = _cursor.getString(_cursorIndexOfPolicy);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                // Certificates are converted back per row, as in the single-row lookups.
                _item.certificates = StringsListTypeConverter.stringToList(_cursor.getString(_cursorIndexOfCertificates));
                _item.sha = _cursor.getString(_cursorIndexOfSha);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
