/*
 * Keeps scanned Wi-Fi access point records in a local SQLite table keyed by the hash from
 * WifiAccessPoint.computeHash. save() looks the hash up first, then either inserts a full row or
 * merges timestamps into the stored record and rewrites only the timestamp column. Reads rebuild
 * WifiAccessPoint objects through readRecord, which maps cursor columns by position, and toJson
 * wraps every stored record in a data array. Location is stored as a "lat,lon" string and a
 * missing analysis result as -1; readRecord turns both back into null.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.checkresult.AttackFlags;
import com.velrino.zonealarm.mobilesecurity.checkresult.WifiAccessPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class WifiInfoDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every stored record.
     */
    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "wifiInfo";

    private static final String TABLE_NAME = "WDU";
    private static final String KEY_WDU_HASH = "wduHash";
    private static final String KEY_BSSID = "bssid";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_CLIENT_STATE = "clientState";
    private static final String KEY_ENCRYPTION = "encryption";
    private static final String KEY_ANALYZE_RESULTS = "analyzeResults";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_SIGNAL_STRENGTH = "signalStrength";
    private static final String KEY_TIME_STAMP = "timeStamp";
    private static final String KEY_DEVICE_ID = "deviceId";

    WifiInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Columns are read by position, not by name, so any query feeding this must return them in an
     * order that matches these indexes; position 0, the hash, is not read.
     */
    private WifiAccessPoint readRecord(Cursor c) {
        Location location = new Location("DB");
        // Example: "51.5,-0.12" gives latitude 51.5 and longitude -0.12. NULL, an empty string, or
        // text that does not split into exactly two parts gives a null location; a part that is
        // not a number makes parseDouble throw.
        if (c.getString(6) != null && c.getString(6).length() > 0) {
            String[] locationArr = c.getString(6).split(",");
            if (locationArr != null && locationArr.length == 2) {
                location.setLatitude(Double.parseDouble(locationArr[0]));
                location.setLongitude(Double.parseDouble(locationArr[1]));
            } else {
                location = null;
            }
        } else {
            location = null;
        }
        int bitmask = c.getInt(5);
        AttackFlags analyzeResult = null;
        // -1 is the marker that insertRecord writes when there is no analysis result.
        if (bitmask != -1) {
            analyzeResult = new AttackFlags(bitmask);
        }
        // The constructor takes position 3 first, then 1, 2 and 4, an order that differs from the
        // column order.
        WifiAccessPoint newWdu = new WifiAccessPoint(c.getInt(3), c.getString(1), c.getString(2), c.getInt(4),
                analyzeResult,
                location,
                c.getInt(7),
                c.getString(8));

        return newWdu;
    }

    public void save(final WifiAccessPoint wdu) {
        // Identity is the computed hash alone, so two access points with the same hash share one
        // row.
        WifiAccessPoint existingWdu = findByHash(wdu.computeHash());
        if (existingWdu == null) {
            AppLogger.verbose("Writing new wdu...");
            insertRecord(wdu);
        } else {
            AppLogger.verbose("Updating wdu...");
            // Only timestamps change for an existing row; other stored fields, such as SSID or
            // location, keep their first-saved values even if wdu carries new ones.
            existingWdu.addTimestamps(wdu.getTimestamps());
            updateTimestamp(existingWdu);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public void deleteAll() {
        // A null where clause deletes every row and returns the count; the table itself remains.
        int rowsDeleted = getWritableDatabase().delete(TABLE_NAME, null, null);
        AppLogger.info("Deleted " + rowsDeleted + " rows");
    }

    public JsonObject toJson() {
        List<WifiAccessPoint> list = getAll();
        JsonObject json = new JsonObject();
        JsonArray jData = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject current = list.get(i).toJson();
            jData.add(current);
        }
        // An empty table gives {"data":[]}.
        json.add("data", jData);
        return json;
    }

    public List<WifiAccessPoint> getAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        List<WifiAccessPoint> accessPoints = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(sql, null);
        try {
            // moveToFirst returns false on an empty table, so the do-while body never runs and an
            // empty list is returned.
            if (c.moveToFirst()) {
                do {
                    WifiAccessPoint current = readRecord(c);
                    accessPoints.add(current);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return accessPoints;
    }

    private void createTable(SQLiteDatabase db) {
        // This column order sets the positions that readRecord sees for SELECT *. wduHash as
        // PRIMARY KEY rejects a second row with the same hash.
        String sb = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_WDU_HASH + " TEXT PRIMARY KEY,"
                + KEY_BSSID + " TEXT,"
                + KEY_SSID + " TEXT,"
                + KEY_CLIENT_STATE + " INTEGER,"
                + KEY_ENCRYPTION + " INTEGER,"
                + KEY_ANALYZE_RESULTS + " INTEGER,"
                + KEY_LOCATION + " TEXT,"
                + KEY_SIGNAL_STRENGTH + " INTEGER,"
                + KEY_DEVICE_ID + " TEXT,"
                + KEY_TIME_STAMP + " TEXT"
                + ")";
        db.execSQL(sb);
    }

    private void insertRecord(WifiAccessPoint wifi) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_WDU_HASH, wifi.computeHash());
        values.put(KEY_BSSID, wifi.getBssid());
        values.put(KEY_SSID, wifi.getSsid());
        values.put(KEY_CLIENT_STATE, wifi.getClientState());
        values.put(KEY_ENCRYPTION, wifi.getEncryption());
        if (wifi.getAnalyzeResult() != null) {
            values.put(KEY_ANALYZE_RESULTS, wifi.getAnalyzeResult().toBitmask());
        } else {
            // Passed as a string; the INTEGER column's affinity stores it as the integer -1 that
            // readRecord checks for.
            values.put(KEY_ANALYZE_RESULTS, "-1");
        }
        WifiAccessPoint.GeoLocation location = wifi.getLocation();
        // The location column is left NULL unless both coordinates exist, and readRecord reads
        // NULL as no location.
        if (location != null && location.getLongitude() != null && location.getLatitude() != null) {
            values.put(KEY_LOCATION, location.getLatitude() + "," + location.getLongitude());
        }
        // Signal strength comes from the location object, so a null location leaves this column
        // unset.
        if (location != null) {
            values.put(KEY_SIGNAL_STRENGTH, location.getSignalStrength());
        }

        if (wifi.getDeviceId() != null) {
            values.put(KEY_DEVICE_ID, wifi.getDeviceId());
        } else {
            // A null device ID is stored as an empty string rather than NULL.
            values.put(KEY_DEVICE_ID, "");
        }
        values.put(KEY_TIME_STAMP, wifi.getTimestampsString());

        // insert returns -1 instead of throwing on a primary-key conflict; save avoids that case
        // by checking findByHash first.
        db.insert(TABLE_NAME, null, values);
    }

    public WifiAccessPoint findByHash(String wduHash) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.query(TABLE_NAME, new String[]{
                        KEY_WDU_HASH, KEY_BSSID, KEY_SSID, KEY_CLIENT_STATE, KEY_ENCRYPTION, KEY_ANALYZE_RESULTS,
                        KEY_LOCATION, KEY_SIGNAL_STRENGTH, KEY_TIME_STAMP},
                KEY_WDU_HASH + "=?", new String[]{wduHash}, null, null, null, null);

        try {
            if (c != null) {
                c.moveToFirst();
            }
            // Returns null when no row has the hash; with the hash as primary key, at most one row
            // can match.
            if (c.getCount() == 0) {
                return null;
            } else {
                return readRecord(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private int updateTimestamp(WifiAccessPoint wdu) {
        SQLiteDatabase db = WifiInfoDbHelper.this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIME_STAMP, wdu.getTimestampsString());
        // Matches on the hash recomputed from wdu, so the merged record must still hash to the row
        // it was loaded from; returns 0 or 1.
        int rowsUpdated = db.update(TABLE_NAME, values, KEY_WDU_HASH + " = ?", new String[]{wdu.computeHash()});
        return rowsUpdated;
    }
}
