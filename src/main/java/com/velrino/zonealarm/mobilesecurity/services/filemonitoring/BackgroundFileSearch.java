/*
 * Runs an hourly background check for newly appeared APK files and starts a full device scan when
 * one is found. onAttach() and onAlarmWake() both arm a one-shot RTC alarm an hour ahead through
 * scheduleAlarm(), which also stores the current time in preferences; onDetach() cancels it by
 * rebuilding a matching PendingIntent. On each wake, unless the app is in the foreground,
 * performFileSearch() lists APKs with ApkFilesSearcher and looks up each canonical path in the
 * file database, starting AppScanManager.scanAll on a worker thread at the first unknown path.
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextLifecycleListener;
import com.velrino.zonealarm.mobilesecurity.core.AppForegroundState;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BackgroundFileSearch implements ContextLifecycleListener {

    private static final String TAG = "e";

    /**
     * One hour, i.e. 3,600,000 ms, added to the current time for each alarm.
     */
    private static final long searchIntervalMs = TimeUnit.HOURS.toMillis(1);
    private Context context;
    private SharedPreferences preferences;

    // Instance fields
    private AppScanManager fileAnalyzer;
    private ApkFileDatabase fileRecordRepository;
    private AlarmManager alarmManager;

    private PermissionDialogs storagePermission;

    public BackgroundFileSearch(Context context, SharedPreferences preferences, AppScanManager appScanManager,
                                ApkFileDatabase apkFileDatabase, AlarmManager alarmManager, PermissionDialogs permissionDialogs) {
        this.context = context;
        this.preferences = preferences;
        this.fileAnalyzer = appScanManager;
        this.fileRecordRepository = apkFileDatabase;
        this.alarmManager = alarmManager;
        this.storagePermission = permissionDialogs;
    }

    /**
     * Only scheduleAlarm() calls this, so the stored value is the moment the alarm was armed, not
     * when a search finished.
     */
    private void commitScanTime() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("BACKGROUND_SEARCH_FILE_TIME", System.currentTimeMillis());

        // Commit and check return value: false iff the edit could not be written to disk
        if (!editor.commit()) {
            AppLogger.error(TAG + ", commitScanTime: commit background file search failed");
        }
    }

    @Override
    public void onAttach(Context context) {
        scheduleAlarm();
    }

    /**
     * Rebuilds a PendingIntent with request code 2 and the same receiver class scheduleAlarm()
     * uses, so the alarm manager can identify the alarm to cancel.
     */
    @Override
    public void onDetach(Context context) {
        // request code 2 is the file search alarm
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                2,
                new Intent(context, BackgroundScanAlarmManager.class),
                PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Reset the alarm after the last alarm finished
     */
    public void onAlarmWake() {
        // The alarm is re-armed on both branches, so skipping a search while in the foreground
        // never ends the hourly loop.
        if (AppForegroundState.getForegroundFlag()) {
            AppLogger.info("Wake by alarm to search files, but application is running in foreground, returning...");
        } else {
            AppLogger.debug("Wake by alarm, start background search for files");
            performFileSearch();
        }


        scheduleAlarm();
    }

    public void performFileSearch() {

        AppLogger.debug("Perform file search");

        Collection<File> allFiles;

        // search() already catches its own exceptions; this catch covers the rest, and a null
        // result, from here or from handleSearchError() when permission is held, ends the run
        // without any scan.
        try {
            ApkFilesSearcher searcher = new ApkFilesSearcher(storagePermission);

            allFiles = searcher.search();
        } catch (Exception e) {
            AppLogger.error("Search for apk files", e);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            allFiles = null;
        }

        if (allFiles == null) {
            AppLogger.info("Files' search result in null");
            return;
        }

        for (File file : allFiles) {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                AppLogger.error("Error! while trying to get the canonical path of a file");
                // An unreadable path is looked up as the empty string.
                canonicalPath = "";
            }

            // For each file in the file system, check if we already have it
            Object dbRecord = fileRecordRepository.getApp(canonicalPath, 2);
            // If we don't have it
            if (dbRecord == null) {
                // One of the files was added, therefore we should scan all files on the device
                AppLogger.info("New file has found -> Launch full device storage scan");
                // A fresh single-thread executor per trigger; shutdown() lets the submitted scan
                // finish and then lets the thread end, and the break means at most one full scan
                // is started per search.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
                    fileAnalyzer.scanAll(null, null);
                });
                executor.shutdown();
                break;
            }
        }


    }

    public void scheduleAlarm() {

        // When background scanning is disabled nothing is armed and no time is stored.
        if (!BackgroundScanAlarmManager.isBackgroundScanEnabled(context)) {
            return;
        }

        Intent intent = new Intent(context, BackgroundScanAlarmManager.class);
        // Request code 2 matches the one onDetach() uses; the receiver gets this extra with the
        // alarm.
        intent.putExtra("com.velrino.zonealarm.mobilesecurity.services.ALARM_TYPE",
                2);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                2,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        long triggerAt;

        triggerAt = System.currentTimeMillis() + searchIntervalMs;

        // RTC uses wall-clock time and does not wake a sleeping device, so the alarm fires at the
        // next wake after triggerAt.
        alarmManager.set(
                AlarmManager.RTC,
                triggerAt,
                pendingIntent);

        commitScanTime();

        AppLogger.info("Start file-search loop");
    }

}
