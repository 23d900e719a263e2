/*
 * An SQLite cache in rank.db mapping bssid strings to integer ranks, each stamped with the Unix
 * second it was written. updateRanks writes the given ranks and then deletes rows older than a
 * cutoff, all inside one transaction. getRanks returns only the requested bssids whose rows are at
 * or after a cutoff. Entries with a null bssid or rank are skipped on both write and read.
 */
package com.velrino.zonealarm.mobilesecurity.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;

import java.util.HashMap;
import java.util.Map;

public class RankCache extends SQLiteOpenHelper {
    private static final String logTag = RankCache.class.getSimpleName();
    AppUtils2 utils;

    public RankCache(Context context, AppUtils2 utils) {
        super(context, "rank.db", null, 1);
        this.utils  = utils;
    }

    /**
     * Builds comma-separated SQL placeholders, for example 3 gives "?,?,?"; 0 or less still yields
     * a single "?".
     */
    private String placeholders(int len) {
        StringBuilder ret = new StringBuilder();
        ret.append("?");
        for (int i = 1; i < len; i++) {
            ret.append(",?");
        }
        return ret.toString();
    }

    /**
     * Collects the matched rows into a map; the finally block closes the cursor even if reading
     * throws.
     */
    private Map<String, Integer> queryRanks(SQLiteDatabase database, String whereClause, String[] args) {
        final String[] columns = new String[]{"bssid", "rank"};
        final Cursor cursor = database.query("wifis_rank", columns, whereClause, args, null, null, null);

        try {
            final Map<String, Integer> result = new HashMap<>();

            while (cursor.moveToNext()) {
                final String bssid = AppUtils2.getCursorString(cursor, "bssid");
                final Integer rank = AppUtils2.getCursorInteger(cursor, "rank");
                // Rows missing either value are logged and left out, so the map can hold fewer
                // entries than the rows matched.
                if (bssid == null || rank == null) {
                    AppLogger.warn(logTag + ", query: bssid or rank is null");
                } else {
                    result.put(bssid, rank);
                }
            }

            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The timestamp placeholder comes first, matching prependTimestamp; two bssids give
     * "wifis_rank.timestamp >= ? AND bssid IN (?,?)".
     */
    private String buildWhereClause(String[] bssids) {
        return "wifis_rank.timestamp >= ? AND bssid IN (" + placeholders(bssids.length) + ")";
    }

    /**
     * Example: cutoff 1000 with ["a","b"] gives ["1000","a","b"], since selection arguments are
     * strings.
     */
    private String[] prependTimestamp(Integer timestamp, String[] bssids) {
        final String[] result = new String[1 + bssids.length];
        int i = 0;
        result[i++] = timestamp.toString();
        for (final String bssid: bssids) {
            result[i++] = bssid;
        }
        return result;
    }

    /**
     * Rows stamped exactly at the cutoff stay, matching the >= used by getRanks.
     */
    private void deleteObsoleteRecords(SQLiteDatabase database, int timestampSec) {
        final String whereClause = "wifis_rank.timestamp < ?";
        final String[] whereArg = new String[]{String.valueOf(timestampSec)};
        int numRowsDeleted = database.delete("wifis_rank", whereClause, whereArg);

        AppLogger.verbose(logTag + ", deleteObsoleteRecords: numbers of rows deleted = " + numRowsDeleted);
    }

    /**
     * Each entry is inserted on its own; a failure is logged and the loop goes on with the rest.
     */
    private void insertRanks(SQLiteDatabase database, Map<String, Integer> ranks) {
        for (final Map.Entry<String, Integer> i: ranks.entrySet()) {
            try {
                if (i.getKey() == null || i.getValue() == null) {
                    continue;
                }

                final ContentValues values = new ContentValues();
                values.put("bssid", i.getKey());
                values.put("rank", i.getValue());
                // Each row is stamped with the current time, not the caller's timestampSec, which
                // only sets the deletion cutoff.
                values.put("timestamp", AppUtils2.getUnixTimeSeconds());

                // CONFLICT_REPLACE replaces any existing row with the same bssid, so both the rank
                // and its timestamp are overwritten.
                final long rowId = database.insertWithOnConflict("wifis_rank", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                if (rowId == -1) {
                    AppLogger.warn(logTag + ", insert: insert row has failed");
                }
            } catch (Exception e) {
                AppLogger.error(logTag + ", insert: insert row has thrown exception", e);
            }
        }
    }

    /**
     * timestampSec is a freshness cutoff: a row written at 900 is left out for a cutoff of 1000.
     */
    public Map<String, Integer> getRanks(String[] bssids, int timestampSec) {
        final String whereClause = buildWhereClause(bssids);
        final String[] args = prependTimestamp(timestampSec, bssids);
        return queryRanks(getReadableDatabase(), whereClause, args);
    }

    /**
     * If anything throws, the error is logged, setTransactionSuccessful is skipped and
     * endTransaction rolls back both the inserts and the deletion.
     */
    public void updateRanks(Map<String, Integer> ranks, int timestampSec) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        try {
            insertRanks(database, ranks);
            deleteObsoleteRecords(database, timestampSec);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.error("Update ranks's cache has failed", e);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes any open database connection when the object is collected.
        close();
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // bssid is the primary key, so each bssid has at most one row; rank and timestamp cannot
        // be null.
        String statement = "CREATE TABLE wifis_rank (" +
                "bssid TEXT PRIMARY KEY," +
                "rank INTEGER NOT NULL," +
                "timestamp INTEGER NOT NULL " +
                ");";
        database.execSQL(statement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, discarding all cached ranks.
        database.execSQL("DROP TABLE IF EXISTS wifis_rank");
        onCreate(database);
    }
}
