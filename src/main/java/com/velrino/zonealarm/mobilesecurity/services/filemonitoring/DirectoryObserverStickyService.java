/*
 * Sticky service that watches directories for files moved into them, checks those that are
 * readable APKs, and reacts to the result. onStartCommand() hands each intent to a new thread
 * running handleIntent(), which under a static lock either replaces the watched set with the
 * intent's directories, saving them, or on a restart with a null intent restores the saved ones;
 * it then arms stagefright detection and the connectivity receiver. ZaFileObserver instances get
 * this service as their FileProgressListener; onFileProgress() passes real APKs to
 * AppScanManager.checkFile, and results arrive through onAppSelected() or onCleared().
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import com.velrino.zonealarm.mobilesecurity.Activities.ObserverDialogActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.DownloadedFileNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.callbacks.AppSelectionListener;
import com.velrino.zonealarm.mobilesecurity.callbacks.FileProgressListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.receivers.ConnectivityChangedReceiver;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetector;

import gr.cosmote.mobilesecurity.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DirectoryObserverStickyService extends Service implements FileProgressListener, AppSelectionListener {

    /**
     * Static map from directory path to its observer; it keeps every observer reachable across
     * service instances in the process and lets a restart skip paths already watched.
     */
    private static HashMap<String, ZaFileObserver> observers = new HashMap<>();
    /**
     * Serializes handleIntent(), since every start command runs it on its own new thread.
     */
    private static final Object lock = new Object();

    AppPackageInspector apkReader;
    AppScanManager fileAnalyzer;
    StagefrightDetector stagefrightController;
    NotificationHelper notificationPoster;

    public static ConnectivityChangedReceiver connectivityReceiver;
    private FileObserver stagefrightObserver;

    private boolean isApk(final File file) {
        return file.getAbsolutePath().endsWith(".apk");
    }

    /**
     * Any exception from reading the manifest counts the same as a missing manifest, so the file
     * is treated as not a real APK.
     */
    private boolean isBrokenApk(final File file) {
        String manifestMf = null;

        try {
            manifestMf = apkReader.readManifest(file);
        } catch (Exception e) {
            // do nothing
        }

        if (manifestMf == null) {
            AppLogger.debug("Not real apk file (manifest mf is NULL)");
            return true;
        }

        return false;
    }

    private void registerConnectivityReceiver() {

        // Together with the N check in handleIntent(), registration only happens on SDK levels N
        // up to just below O, i.e. API 24 and 25.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLogger.info("Sticky service - register connectivity receiver ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (null == connectivityReceiver) {
                connectivityReceiver = new ConnectivityChangedReceiver();
            }
            registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    private void stopObservers(HashMap<String, ZaFileObserver> observers) {
        for (String key : observers.keySet()) {
            ZaFileObserver fileObserver = observers.get(key);
            fileObserver.stopWatching();
        }
    }

    private void startObservingSavedDirectories() {

        SharedPreferences preferences =
                getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);

        // Null when no directory set has ever been saved, in which case nothing is restored.
        Set<String> directories = preferences.getStringSet("directories_path", null);
        if(directories == null) {
            return;
        }

        for(String path : directories) {

            // Already watched paths are skipped, so repeated null-intent restarts don't create a
            // second observer for the same path.
            if (observers.containsKey(path))
                continue;

            // MOVED_TO reports only files moved or renamed into the directory, not files written
            // in place.
            ZaFileObserver fileObserver = new ZaFileObserver(path ,
                    FileObserver.MOVED_TO,
                    this);
            fileObserver.startWatching();
            observers.put(path, fileObserver);
        }
    }

    private void handleIntent(Intent intent) {

        synchronized (lock) {
            if (intent == null) {
                startObservingSavedDirectories();
                AppLogger.info("Sticky Service has restarted with null intent");
            } else {
                String[] directories =
                        intent.getStringArrayExtra("directories_path");

                if (directories != null && directories.length > 0) {
                    startObservingDirectories(directories);
                } else {
                    AppLogger.info("File Observer has been called with no directories to observe");
                }
            }

            startStagefrightDetection();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerConnectivityReceiver();
            }
        }
    }

    /**
     * Replaces the whole watched set: every existing observer is stopped and a fresh map is built,
     * so directories missing from this intent stop being watched. The set is then saved so a
     * restart with a null intent can restore it.
     */
    private void startObservingDirectories(String[] directories) {

        Set<String> directoriesSet = new HashSet<>();

        stopObservers(observers);
        observers = new HashMap<>();
        // one file observer per directory
        ZaFileObserver fileObserver;
        for(String dir : directories) {
            directoriesSet.add(dir);
            fileObserver = new ZaFileObserver(
                    dir,
                    FileObserver.MOVED_TO,
                    DirectoryObserverStickyService.this);

            fileObserver.startWatching();
            observers.put(dir, fileObserver);
        }

        SharedPreferences preferences =
                getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);

        preferences
                .edit()
                .putStringSet("directories_path",
                        directoriesSet)
                .commit();
    }

    private void startStagefrightDetection() {
        // Detection runs only when the should_detect_stagefright resource is true and the SDK
        // level is below M.
        boolean shouldTestForStagefright = this.getResources().getBoolean(R.bool.should_detect_stagefright);
        if (!shouldTestForStagefright) {
            AppLogger.info("Stagefright is off, not starting the file observer");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLogger.info("Android 6 and up, no need to test stagefright");
            return;
        }

        // A previous observer is stopped before being replaced, so repeated calls leave one
        // watcher on the library file.
        if (stagefrightObserver != null) {
            stagefrightObserver.stopWatching();
        }

        stagefrightController.resetMediaProcessId();

        AppLogger.info("Starting stagefright detection...");
        // CLOSE_NOWRITE fires whenever the library file, opened without write access, is closed;
        // each such event triggers checkForPayload().
        stagefrightObserver = new FileObserver("/system/lib/libstagefright.so", FileObserver.CLOSE_NOWRITE) {
            @Override
            public void onEvent(int event, String path) {
                AppLogger.info("Got event startStageFrightObserver: " + event + ", " + path);

                stagefrightController.checkForPayload();
            }
        };
        stagefrightObserver.startWatching();
    }

    private void unregisterConnectivityReceiver() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLogger.info("Sticky service - unregister connectivity receiver ");
            // The shared receiver is nulled after unregistering, so the next registration creates
            // a new one.
            if (null != connectivityReceiver) {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
    }

    @Override
    public void onFileProgress(File file, int progress) {

        if (file == null) {
            AppLogger.error("File is null");
            return;
        }

        if (!file.exists()) {
            AppLogger.error("File doesn't exist: " + file.getName());
            return;
        }

        if (!isApk(file) || isBrokenApk(file)) {
            return;
        }

        if (file.exists()) {
            AppLogger.info("Downloaded file sent to analyzed - " + file.getAbsolutePath());
            fileAnalyzer.checkFile(file.getAbsolutePath(), this);
        }
    }

    @Override
    public void onAppSelected(AppScanRecord app, int implicitAllowFlag) {

        // Flag 0 posts a safe-file notification for the path; any other value opens the dialog
        // activity, but only below Q, so from Q on nothing is shown for that case.
        if (implicitAllowFlag == 0) {
            final String filepath = app.getPath();
            notificationPoster.handle(new DownloadedFileNotification(getApplicationContext(), filepath, false));
            AppLogger.info("Safe file has been added to the device - " + filepath);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            final Context appContext = getApplicationContext();
            Intent dialogIntent = new Intent(appContext, ObserverDialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as a service.
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("file_model", app);
            appContext.startActivity(dialogIntent);
            notificationPoster.handle(new ApkNotification());
        }
    }

    @Override
    public void onCleared() {
        // Posts the notification with an empty path and the flag set to true.
        notificationPoster.handle(new DownloadedFileNotification(getApplicationContext(), "", true));
        AppLogger.error("File hasn't been identify by the system");
    }

    @Override
    public IBinder onBind(Intent arg0) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();

        ((ZaApplication) getApplicationContext()).getZaComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterConnectivityReceiver();
        }
        if (stagefrightObserver != null) {
            stagefrightObserver.stopWatching();
        }
        AppLogger.info("destroy file observer");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // handleIntent() runs off the main thread because it touches preferences and the file
        // system; the listener is registered on every start.
        new Thread(() ->  handleIntent(intent)).start();
        ((ZaApplication) getApplicationContext()).getAppComponent().registerAppSelectionListener(this);

        // START_STICKY makes the system recreate the service after killing it and call this again
        // with a null intent, which handleIntent() answers by restoring the saved directories.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent service) {
        // Runs only when stopService is called through this service's own Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterConnectivityReceiver();
        }
        AppLogger.info("Stop file observer");
        return super.stopService(service);
    }
}
