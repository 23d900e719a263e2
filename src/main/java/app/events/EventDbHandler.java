package app.events;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEvent;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import app.log.Logger;
import app.navigation.AppUtils;
import app.navigation.MaliciousAppPopupManager;
import app.scan.events.ScanEvent;

/**
 * The recent security events shown in the history: one row per event with its time, its type
 * (ScanEvent's type codes) and its data. Setting events are stored only when the setting changed
 * since it was last stored, if the caller asks for that.
 */
public class EventDbHandler extends SQLiteOpenHelper {
    private static final String FLAGS_PREFERENCES = "event_Shared_Preferences_name";

    /**
     * Events older than 30 days are removed by the routine maintenance.
     */
    private static final long EVENT_LIFETIME_MILLIS = 30L * 24 * 3600 * 1000;

    private final Context context;
    private final PackageInspector packageInspector;
    private final MaliciousAppPopupManager maliciousApps;
    private final AppEventDB appEventDb;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Inject
    public EventDbHandler(Context context, PackageInspector packageInspector, MaliciousAppPopupManager maliciousApps, AppEventDB appEventDb) {
        super(context, "events_info", null, 1);
        this.context = context;
        this.packageInspector = packageInspector;
        this.maliciousApps = maliciousApps;
        this.appEventDb = appEventDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY AUTOINCREMENT, event_timestamp INTEGER, event_type INTEGER, event_info TEXT, event_hash TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }

    private void insertEvent(int type, String info, String hash) {
        ContentValues values = new ContentValues();
        values.put("event_timestamp", System.currentTimeMillis());
        values.put("event_type", type);
        values.put("event_info", info);
        values.put("event_hash", hash == null ? "" : hash);
        getWritableDatabase().insert("events", null, values);
    }

    /**
     * Stores value as the setting's last value. True when the event should be logged: always when
     * the previous value does not matter, otherwise only when the value changed.
     */
    private boolean shouldLogSetting(int type, boolean value, boolean usePreviousState) {
        SharedPreferences flags = context.getSharedPreferences(FLAGS_PREFERENCES, Context.MODE_PRIVATE);
        String key = ScanEvent.EventTypeKeys.eventTypeToKey(type);
        boolean stored = flags.contains(key);
        boolean changed = stored && flags.getBoolean(key, value) != value;
        if (changed || !stored) {
            flags.edit().putBoolean(key, value).commit();
        }
        return !usePreviousState || changed;
    }

    private void logSetting(int type, boolean value, boolean usePreviousState) {
        if (shouldLogSetting(type, value, usePreviousState)) {
            insertEvent(type, String.valueOf(value), null);
        }
    }

    /**
     * A network scan entry of the history, under the scanned network's name.
     */
    public void logText(String title) {
        insertEvent(4, title, null);
    }

    public void performRoutineMaintenance() {
        int deleted = getWritableDatabase().delete("events", "event_timestamp < ?",
                new String[]{String.valueOf(System.currentTimeMillis() - EVENT_LIFETIME_MILLIS)});
        Logger.infoMessage(deleted + " Events where deleted, as its were obsolete");
    }

    public void recordInstalled(String appName) {
        insertEvent(0, appName, null);
    }

    public void recordUpdated(String appName) {
        insertEvent(1, appName, null);
    }

    /**
     * A threat on the named network, with its severity (1 high, 2 low).
     */
    public void addEvent(int severity, String networkName) {
        Logger.infoMessage("Add network threat...");
        insertEvent(5, networkName + "," + severity, networkName);
    }

    /**
     * Removes the threat events of the named network once it is no longer attacked.
     */
    public void removeEvent(String networkName) {
        getWritableDatabase().delete("events", "event_type = ? AND event_hash = ?", new String[]{"5", networkName});
    }

    public void addBlockedDomain(String domain) {
        Logger.infoMessage("Add harmful site blocked...");
        insertEvent(6, domain, null);
    }

    public void logRootStatus(boolean rooted, boolean usePreviousState) {
        logSetting(7, rooted, usePreviousState);
    }

    /**
     * Logged on every call, true when the installed version is the latest.
     */
    public void setUpToDate(boolean upToDate) {
        insertEvent(8, String.valueOf(upToDate), null);
    }

    public void reportUnknownSources(boolean enabled, boolean usePreviousState) {
        logSetting(9, enabled, usePreviousState);
    }

    public void reportUsbDebugging(boolean enabled, boolean usePreviousState) {
        logSetting(10, enabled, usePreviousState);
    }

    /**
     * Logs an app-threat event for each malicious app of the scan type that has no event from the
     * last hours. Off the main thread, as it reads the app event database.
     */
    public void recordStatus(final int scanType) {
        if (AppUtils.isMainThread()) {
            executor.submit(() -> recordThreatApps(scanType));
        } else {
            recordThreatApps(scanType);
        }
    }

    /**
     * After a full scan: logs the threat-app events of both lists, the analyzer's malware apps
     * (1) and the policy's apps (2), off the main thread like recordStatus.
     */
    public void reportAll() {
        if (AppUtils.isMainThread()) {
            executor.submit(() -> {
                recordThreatApps(1);
                recordThreatApps(2);
            });
        } else {
            recordThreatApps(1);
            recordThreatApps(2);
        }
    }

    private void recordThreatApps(int scanType) {
        List<PackageThreat> apps = maliciousApps.getMaliciousApps(scanType);
        for (AppEvent appEvent : appEventDb.recordNewApps(apps)) {
            String packageName = appEvent.getKey().getHash();
            insertEvent(2, packageName, packageName);
        }
    }

    /**
     * In storage order; the history sorts them by time.
     */
    public ArrayList<ScanEvent> getEvents() {
        ArrayList<ScanEvent> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT event_timestamp, event_type, event_info FROM events", null)) {
            while (cursor.moveToNext()) {
                events.add(new ScanEvent(cursor.getLong(0), cursor.getString(2), cursor.getInt(1), context, packageInspector));
            }
        }
        return events;
    }
}
