package app.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the hand-kept DAO implementations of the security library's database share: binding
 * arguments, running a query row by row and running a write in a transaction, as Room's generated
 * code does it.
 */
public final class RoomQueries {

    public interface RowReader<T> {
        T read(Cursor cursor);
    }

    private RoomQueries() {
    }

    /**
     * Binds a null as NULL, a Boolean as 0 or 1, a Number as a long and anything else as its text.
     */
    public static void bind(SupportSQLiteProgram statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    public static String getString(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static Long getLong(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * "prefix ?,?,? suffix" with count placeholders.
     */
    public static String withPlaceholders(String prefix, int count, String suffix) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(prefix);
        StringUtil.appendPlaceholders(builder, count);
        builder.append(suffix);
        return builder.toString();
    }

    public static <T> List<T> query(RoomDatabase db, String sql, List<?> args, RowReader<T> reader) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.size());
        for (int i = 0; i < args.size(); i++) {
            bind(statement, i + 1, args.get(i));
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            List<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(reader.read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public static <T> T queryFirst(RoomDatabase db, String sql, List<?> args, RowReader<T> reader) {
        List<T> rows = query(db, sql, args, reader);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs one INSERT, UPDATE or DELETE in its own transaction and returns the rows it changed.
     */
    public static int execute(RoomDatabase db, String sql, List<?> args) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            bind(statement, i + 1, args.get(i));
        }
        db.beginTransaction();
        try {
            int changed = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
            return changed;
        } finally {
            db.endTransaction();
            closeQuietly(statement);
        }
    }

    /**
     * Runs the same statement for each argument list, all in one transaction.
     */
    public static void executeAll(RoomDatabase db, String sql, List<? extends List<?>> argLists) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (List<?> args : argLists) {
                statement.clearBindings();
                for (int i = 0; i < args.size(); i++) {
                    bind(statement, i + 1, args.get(i));
                }
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeQuietly(statement);
        }
    }

    private static void closeQuietly(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
            // nothing more can be done with a statement that fails to close
        }
    }
}
