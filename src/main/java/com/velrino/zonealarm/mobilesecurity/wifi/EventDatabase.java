/*
 * Keeps a log of security events in the events table of the "events_info" database and reads it
 * back as SecurityEvent objects. Each log method picks a fixed event type number and info text and
 * passes them to insertEvent, which adds the current time. The setting log methods first compare
 * the new value with a flag kept in SharedPreferences, so an unchanged setting is skipped unless
 * the caller asks not to use the previous state. reportEvents gathers threat apps from the popup
 * helper and hands them to the app event store, writing type-2 events for app hashes.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.velrino.zonealarm.mobilesecurity.events.SecurityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDatabase extends SQLiteOpenHelper {
    private final Context context;
    private final AppEventDB appEventDb;
    private final ThreatPopupHelper store;
    private final AppPackageInspector appInfo;
    /**
     * A single thread, so reports submitted from the main thread run one at a time in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    EventDatabase(Context context, AppPackageInspector appInfo, ThreatPopupHelper store, AppEventDB appEventDb) {
        super(context, "events_info", null, 1);
        this.context=context;
        this.appInfo=appInfo;
        this.store=store;
        this.appEventDb=appEventDb;
        DateFormat.getDateFormat(context);
    }

    /**
     * True when the stored value differs from value. A missing key reads as value itself, so it
     * returns false. Example: stored false and value true gives true.
     */
    private boolean readPrefFlag(String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("event_Shared_Preferences_name", 0);
        return prefs.getBoolean(key, value) != value;
    }

    /**
     * Returns true if prevStateNeeded is false, and otherwise only when the value changed.
     * Example: with stored false and current true the value has changed, so the flag is rewritten
     * and true is returned, and a repeat call with true then returns false.
     */
    private boolean shouldLogFlag(boolean prevStateNeeded, boolean currValue, String key) {
        // the stored flag is always brought up to date, even when the previous state is not needed
        boolean changed = readPrefFlag(key, currValue);
        if (changed || !context.getSharedPreferences("event_Shared_Preferences_name", 0).contains(key)) {
            writePrefFlag(key, currValue);
        }
        return !prevStateNeeded || changed;
    }

    private void writePrefFlag(String key, boolean value) {
        // commit writes synchronously, so the next read already sees the new value.
        context.getSharedPreferences("event_Shared_Preferences_name", 0).edit().putBoolean(key, value).commit();
    }

    /**
     * Timestamps are milliseconds since the epoch, and deleteOldEvents ages rows by them rather
     * than by the AUTOINCREMENT id.
     */
    private void insertEvent(int eventType, String eventInfo, String eventHash) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event_timestamp", System.currentTimeMillis());
        values.put("event_type", eventType);
        values.put("event_info", eventInfo);
        values.put("event_hash", eventHash == null ? "" : eventHash);
        database.insert("events", null, values);
    }

    private void reportAll(int event) {
        List apps = store.getThreatApps(event);
        // Each app event handed to the lambda becomes a type-2 event whose info and hash are both
        // its app hash.
        k.b.d_2.i(appEventDb.addNewEvents(apps))
                .h(appEvent -> logAppHash(appEvent.getAppHash())).dispose();
    }

    private void logAppHash(String appMd5Hash) {
        insertEvent(2, appMd5Hash,appMd5Hash);
    }

    private void createTable(SQLiteDatabase db){
        String CREATE_EVENTS_TABLE = "CREATE TABLE events("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_timestamp INTEGER,"
                + "event_type INTEGER,"
                + "event_info TEXT,"
                + "event_hash TEXT"
                +")";
        db.execSQL(CREATE_EVENTS_TABLE);
    }

    public Void deleteOldEvents(){
        // res - number of deleted events
        int res;
        SQLiteDatabase database = this.getReadableDatabase();
        // The cutoff is 30 × 86,400,000 ms = 2,592,000,000 ms before now.
        long now = System.currentTimeMillis();
        // events older than 30 days
        res = database.delete("events", "event_timestamp < " + (now-2592000000L), null);
        AppLogger.info(res + " Events where deleted, as its were obsolete");
        return null;
    }

    public void logHarmfulSite(String siteName) {
        AppLogger.info("Add harmful site blocked...");
        insertEvent(6, siteName, null);
    }

    public void logReset() {
        insertEvent(13, "", null);
    }

    public void logNetworkThreat(int threatType, String name, String ssidHash) {
        AppLogger.info("Add network threat...");
        AppLogger.warn("hash: " + ssidHash);
        // Example: name "Cafe" with threatType 3 stores info "Cafe,3" and puts the SSID hash in
        // event_hash.
        insertEvent(5, name + "," + String.valueOf(threatType), ssidHash);
    }

    public void logUserEvent(String description) {
        insertEvent(0, description, null);
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public void logSettingSeven(boolean currentSettingFlag, boolean usePrevState) {
        // Stored info is "true" or "false"; logSettingNine and logSettingTen follow the same
        // pattern with their own keys.
        if (shouldLogFlag(usePrevState, currentSettingFlag, SecurityEvent.EventType.eventTypeKey(7))) {
            insertEvent(7, String.valueOf(currentSettingFlag), null);
        }
    }

    /**
     * On the main thread the work goes to the shared single-thread executor. Other threads run it
     * inline.
     */
    public void reportEvents(final int event) {
        if(AppUtils2.isMainThread()) {
            executor.submit(() -> reportAll(event));
        } else reportAll(event);
    }

    public void logFirstRun(){
        boolean currSetting = false;
        // The stored flag records whether storage permission is still missing.
        boolean shouldShow = !PermissionDialogs.isStorageGranted(context);
        // With prevStateNeeded false this always returns true, so every call logs event 11 with
        // info "true" whatever the flag holds.
        if (shouldLogFlag(currSetting, shouldShow, SecurityEvent.EventType.eventTypeKey(11))) {
            insertEvent(11, String.valueOf(true), null);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all logged events.
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }

    public void logSettingNine(boolean currentSettingFlag, boolean usePrevState) {
        if (shouldLogFlag(usePrevState, currentSettingFlag, SecurityEvent.EventType.eventTypeKey(9))) {
            insertEvent(9, String.valueOf(currentSettingFlag), null);
        }
    }

    public void logEventText(String str) {
        insertEvent(1, str, null);
    }

    public void logSettingTen(boolean currentSettingFlag, boolean usePrevState) {
        if (shouldLogFlag(usePrevState, currentSettingFlag, SecurityEvent.EventType.eventTypeKey(10))) {
            insertEvent(10, String.valueOf(currentSettingFlag), null);
        }
    }

    public void logBoolEvent(boolean res) {
        insertEvent(8, String.valueOf(res), null);
    }

    public void logText(String title) {
        insertEvent(4, title, null);
    }

    /**
     * Returns every row, with no ORDER BY, so row order is whatever SQLite returns. Columns are
     * read by position (1 timestamp, 2 type, 3 info), and the id and hash are not passed on.
     */
    public ArrayList<SecurityEvent> getEvents() {
        ArrayList<SecurityEvent> Events = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM events", null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    long eventTime = cursor.getLong(1);
                    int eventType = cursor.getInt(2);
                    String eventInfo = cursor.getString(3);
                    Events.add(new SecurityEvent(eventTime, eventInfo,eventType, context, appInfo));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Events;
    }
}
