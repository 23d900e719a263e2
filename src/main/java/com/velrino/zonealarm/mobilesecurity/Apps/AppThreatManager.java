/*
 * Coordinates the scanning of installed apps and APK files through the SBM client, stores per-file
 * findings in the threat database and caches the threat count in shared preferences. Scans go
 * through a single shared instance created by initialize. File scans submit one request per file
 * and count the asynchronous results in shared atomic counters, so the caller's callback fires
 * once, when the last result arrives. Every finished scan is wrapped in ScanResultCallback, which
 * forwards the status and then shows a notification and records an event. A nested IntentService
 * re-submits files whose stored result was produced offline.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Model.fileresultdata.FileResultConverter;
import com.velrino.zonealarm.mobilesecurity.Model.fileresultdata.FileResultDetails;
import com.velrino.zonealarm.mobilesecurity.Model.fileresultdata.FileResultMetadata;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.AlertNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.InstallAcceptedNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.ZaNotificationManager;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.database.ThreatDatabase;
import com.velrino.zonealarm.mobilesecurity.database.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.utils.AppForeground;
import com.velrino.zonealarm.mobilesecurity.utils.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.utils.EventReporter;
import com.velrino.zonealarm.mobilesecurity.utils.DeviceUtils;
import com.velrino.zonealarm.mobilesecurity.callbacks.ScanCallback;
import com.velrino.zonealarm.mobilesecurity.callbacks.FileAnalysisListener;
import com.velrino.zonealarm.mobilesecurity.preferences.PreferenceKeys;
import com.velrino.zonealarm.mobilesecurity.sdk.AppDataUploader;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.ApkFileFinder;
import com.google.android.gms.analytics.j_2;
import com.gallarix.sdk.SBMClient;
import com.gallarix.sdk.SBMFileScanResult;
import com.gallarix.sdk.SBMScanResult;
import util.stream.ThreatStream;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppThreatManager {

    /**
     * Shared instance; stays null until initialize runs, so getInstance callers, including the
     * refresher service, depend on that earlier call.
     */
    private static AppThreatManager instance;
    protected Context context;
    protected PackageManager packageManager;
    protected SharedPreferences preferences;

    protected ThreatDatabase threatDatabase;
    protected ApkParser appFilter;

    protected AppThreatManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        preferences = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // Database and filter come from their own singletons, so every manager instance shares the
        // same stored threats.
        threatDatabase = com.velrino.zonealarm.mobilesecurity.database.ThreatDatabase.getInstance();
        appFilter = ApkParser.getInstance();
    }

    /**
     * A new manager is built only on the first call or when force is true; otherwise the existing
     * instance and its context are kept.
     */
    public static void initialize(Context context, boolean force) {
        if (instance == null || force) {
            instance = new AppThreatManager(context);
        }
    }

    public static AppThreatManager getInstance() {
        return instance;
    }

    /**
     * Caches the number of non-safe threats of type 2 so getThreatCount can answer without
     * querying the database; commit writes synchronously on the calling thread.
     */
    private void saveThreatCount() {
        SharedPreferences.Editor editor = preferences.edit();
        final int size = threatDatabase.getThreats(false, 2).size();
        editor.putInt(PreferenceKeys.THREAT_COUNT_KEY, size).commit();
    }

    /**
     * Returns the number of installed apps that pass the app filter
     *
     * @return Number of filtered installed apps
     */
    public int countInstalledApps() {
        // Asks for installed applications with their metadata and counts those that pass the
        // filter, so the result can be lower than the raw installed count.
        return appFilter.filter(packageManager.getInstalledApplications(PackageManager.GET_META_DATA)).size();
    }


    /**
     * Finds the apk files on the device and starts scanning them.
     * @param scanCallback Scan callback that will run after the scan complete
     */
    public void scanApkFiles(final ScanCallback scanCallback) {
        // Starts as an empty set so that a failed search still reaches scanFiles, which then
        // reports status 0 through its empty-list path.
        Collection<File> apks = new HashSet<>();
        if(!isScanAllowed(scanCallback, "checkAllFiles (1)"))
            return;

        try {
            apks = new ApkFileFinder(context).findApkFiles();

        } catch (Exception e) {
            AppLogger.logError("Search for apk files", e);

            // report to analytics
            j_2 tracker = ZaApplication.getTracker();
            com.google.android.gms.analytics.d_2 builder = new com.google.android.gms.analytics.d_2();
            builder.b("Threat Manager");
            builder.a("Search for apk files");
            tracker.a(builder.a());

            DeviceUtils.reportError(e);
        }

        // Runs whether or not the search succeeded.
        scanFiles(apks, scanCallback);
    }

    /**
     * Both checks report status 1 to the callback and clear all notifications before refusing; the
     * version check runs first, so an old client never reaches the license check.
     */
    private boolean isScanAllowed(ScanCallback scanCallback, String postfix) {
        // Builds the log suffix: null or "" gives "", while "checkAllFiles (1)" gives " -
        // checkAllFiles (1)".
        postfix = postfix == null ? "" : postfix;
        postfix = postfix.isEmpty() ? "" : " - " + postfix;


        if(DeviceUtils.getClientInfo().isOldVersion()) {
            AppLogger.logInfo("Not running scans: this client is using an old version" + postfix);
            if(scanCallback != null)
                scanCallback.onScanComplete(1);

            ZaNotificationManager.getInstance().removeAllNotifications();
            return false;
        }

        if(!LicenseManager.getInstance().isValid()) {
            AppLogger.logInfo("Not running scans: license is not ok" + postfix);
            if(scanCallback != null)
                scanCallback.onScanComplete(1);

            ZaNotificationManager.getInstance().removeAllNotifications();
            return false;
        }

        return true;
    }

    public int getThreatCount() {
        // Returns the value last stored by saveThreatCount, or 0 if no file scan has finished yet.
        return preferences.getInt(PreferenceKeys.THREAT_COUNT_KEY, 0);
    }

    public List<AppThreatModel> getThreats(boolean includeSafe) {
        return threatDatabase.getThreats(includeSafe, 2);
    }

    /**
     * The two scans run independently and each reports to its own callback, so their completion
     * order is not fixed.
     */
    public void scanAll(ScanCallback appsScanCallback, ScanCallback filesScanCallback) {
        scanApps(appsScanCallback);
        scanApkFiles(filesScanCallback);
    }

    public void scanApps(ScanCallback scanCallback) {
        // Type 1 marks this as an apps scan for notifications and event records, whereas file
        // scans use type 2.
        final ScanResultCallback resultCallback = new ScanResultCallback(1, scanCallback);
        try {
            AppDataUploader.getClient()
                    .scan(result -> {
                        // Only the first entry of the result list is read for the overall status.
                        int scanResult = ((SBMScanResult) result.get(0)).getStatus();
                        AppLogger.logInfo("Finished scanning applications (result: " + scanResult + ")");

                        resultCallback.onScanComplete(scanResult);

                    }, -1, null, 2);

        } catch (Exception e) {
            DeviceUtils.reportError("Failed to perform apps scan", e, resultCallback);
        }
    }

    /**
     * Scans a single APK file and reports the stored analysis result to the listener.
     * @param fileName full filename path
     * @param listener use to report back analys result.
     */
    public void checkFile(String fileName, FileAnalysisListener listener) {
        AppLogger.logInfo("start checkFile");
        try {

            // Paths with this prefix are skipped without a scan.
            if(fileName.startsWith("com.velrino.")) {
                return;
            }
            else {
                File file = new File(fileName);
                scanFiles(Arrays.asList(file),(status -> {
                    if(status == 0){
                        AppThreatModel appThreatModel = threatDatabase.getThreat(file.getAbsolutePath(), 2);
                        if(appThreatModel != null) {
                            listener.onAnalysisResult(appThreatModel, appThreatModel.getScanStatus());
                        }
                        else {
                            listener.onAnalysisFailed();
                            AppLogger.logError("File not exist in database");
                        }
                    } else {
                        listener.onAnalysisFailed();
                        AppLogger.logError("Server error on file: " + fileName);
                    }
                }));
            }
        } catch(Exception e) {
            AppLogger.logError("Exception in checkApp - " + e.toString(), e);
        }
    }

    /**
     * Rescans the files of stored threats that still exist on disk; the set drops duplicate paths,
     * and no caller callback is given.
     */
    public void scanFileList(List<AppThreatModel> threatModels) {
        Collection<File> localFiles = new HashSet<>();

        // Passing null lets isScanAllowed refuse without calling back.
        if(!isScanAllowed(null, "checkAllFiles (2)"))
            return;

        ThreatStream.of(threatModels).forEach(threat -> {
            File file = new File(threat.getFilePath());
            if(file.exists())
                localFiles.add(file);
        });

        scanFiles(localFiles, null);
    }

    /**
     * Run file-scan on the given apk files.
     * @param apks Apk files to scan.
     */
    private void scanFiles(Collection<File> apks, ScanCallback scanCallback) {
        // Each file's result is handled separately, so the wrapper must be shared and must only be
        // called once, when all files are done.
        final ScanResultCallback resultCallback = new ScanResultCallback(2, scanCallback);

        final long startTime = System.currentTimeMillis();
        final int filesCount = apks.size();
        // An empty collection completes at once with status 0, since no handler would ever reach
        // the completion count.
        if (filesCount == 0) {
            AppLogger.logInfo("No file to scan. Apk's list is empty");
            resultCallback.onScanComplete(0);
            return;
        }

        final SBMClient client = AppDataUploader.getClient();
        // Counters shared by all handlers of this run; they are atomic because results may arrive
        // on other threads.
        final AtomicInteger succeeded = new AtomicInteger(0);
        final AtomicInteger completed = new AtomicInteger(0);

        try {
            for (final File file : apks) {
                String fileFullPath = file.getAbsolutePath();
                // Files submitted before an exception have already been sent, so their handlers
                // can still report later.
                client.scanFile(new FileScanResultHandler(this, completed, file, succeeded, filesCount, resultCallback, startTime), fileFullPath);
            }

        } catch (Exception e) {
            saveThreatCount();
            DeviceUtils.reportError("Failed to perform files scan", e, resultCallback);
        }


    }

    /**
     * Called once per scanned file. Success and failure both increment completed, so the last
     * result triggers the final step. With three files returning 0, 5 and 0 in that order,
     * succeeded ends at 2, completed reaches 3 on the third result, and the callback gets 0.
     */
    public void onFileScanResult(AtomicInteger succeeded, File file, AtomicInteger completed, int filesCount, ScanCallback resultCallback, long startTime, SBMFileScanResult result) {
        final int scanResult = result.getStatus();
        if (scanResult == 0) {
            succeeded.incrementAndGet();

            try {
                // Converts the raw details; a failure here is reported but the file still counts
                // as succeeded and completed.
                FileResultDetails details = FileResultConverter.toFileResultDetails(result.getDetails());
                FileResultMetadata metadata = details.getMetadata();

                List<String> threatFactorModences = ThreatFactorUtils.
                        getThreatFactorList(details.getFindings());

                // Results not marked online are stored with type 2, which the refresher service
                // later looks for in order to re-submit them.
                AppThreatModel appThreatModel = AppThreatModel.create(metadata.getAppId(),
                        metadata.getPath(),
                        threatFactorModences,
                        details.isOnline() ? 1 : 2,
                        System.currentTimeMillis());

                threatDatabase.insertThreat(appThreatModel);

            } catch (Exception e) {
                DeviceUtils.reportError("Error: failed to scan File (" + file.getAbsolutePath() + ")", e, null);
            }

        } else {
            AppLogger.logFailure("Failed to scan File (" + file.getAbsolutePath() + ")");
        }

        // Only the handler whose increment reaches filesCount runs this block, so the count is
        // saved and the callback fires exactly once per run.
        if (completed.incrementAndGet() == filesCount) {
            AppLogger.logInfo("Finished scanning apk files (results: " + succeeded.get() + "/" + filesCount + " succeeded)");
            saveThreatCount();

            int overallStatus = 0;

            // the overall status follows the last scanned file when it is not 0
            if(scanResult != 0)
                overallStatus = scanResult;

            // Statuses of files that completed earlier do not change the value passed on, only
            // this last result can make it non-zero.
            resultCallback.onScanComplete(overallStatus);

            // Timing is logged only for runs with more than one file, such as the full APK search,
            // not for checkFile.
            if(filesCount > 1) {
                float timeSec = (System.currentTimeMillis() - startTime) / 1000f;
                AppLogger.logInfo(String.format("scan time (" + filesCount + " files) = " + " %.2f sec", timeSec));
            }
        }
    }

    /**
     * Handles refresh requests on the IntentService worker thread, so the database query and scan
     * submission stay off the main thread.
     */
    public static class ScanRefresherService extends IntentService {

        private static final String TAG = ScanRefresherService.class.getSimpleName();

        public ScanRefresherService() {
            super(TAG);
        }

        /**
         * Start the scan refresh service
         *
         * @param context context used to start the service
         */
        public static void startRefreshScan(Context context) {
            // The action and type extra set here are both checked again in onHandleIntent; an
            // intent missing either is ignored.
            Intent refreshIntent = new Intent(context, ScanRefresherService.class);
            refreshIntent.setAction("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.ACTION_CHECK_SCANS_REFRESH");
            refreshIntent.putExtra("type", 1);
            // The service is started only when the device check passes; otherwise the refusal is
            // reported and logged.
            if(DeviceUtils.isSafe()){
                context.startService(refreshIntent);
            }
            else {
                DeviceUtils.reportNotSafe("Can't start Refresh Scan's service - not safe");
                AppLogger.logInfo("Can't start Refresh Scan's service - not safe");
            }
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if ("com.velrino.zonealarm.mobilesecurity.lacoon.mitm.action.ACTION_CHECK_SCANS_REFRESH".equals(action)) {
                    int serviceType = intent.getIntExtra("type", 0);
                    if (serviceType == 1) {
                        if (BackgroundScanAlarmManager.areBackgroundAlarmsEnabled(getApplicationContext())) {
                            refreshScanStatus();
                        } else {
                            AppLogger.logInfo("Background apps refresh scan is disabled");
                        }
                    }
                }
            }
        }

        // rescans the files of threats that were scanned locally
        private void refreshScanStatus() {
            // Threats of type 2 are the ones stored from results not marked online.
            List<AppThreatModel> models = ThreatDatabase.getInstance().getThreatsByTypes(new int[]{2});
            if (models != null && !models.isEmpty()) {
                // report to analytics
                j_2 tracker = ZaApplication.getTracker();
                com.google.android.gms.analytics.d_2 builder = new com.google.android.gms.analytics.d_2();
                builder.b("Server scan refresher");
                builder.a("Some apps with odd found");
                tracker.a(builder.a());

                AppLogger.logInfo("Some apps have been scanned locally. Start refresh status with server");
                // Needs initialize to have run in this process, since getInstance returns the
                // stored instance without creating one.
                AppThreatManager manager = AppThreatManager.getInstance();
                // Goes through scanFileList, so the version and license checks still apply and
                // missing files are dropped.
                manager.scanFileList(models);
            } else  {
                if(models == null) {
                    AppLogger.logWarning("No apps to refresh - models is null");
                }
                else {
                    AppLogger.logWarning("All apps are check by server");
                }
            }
        }
    }

    /**
     * Wraps a caller's callback so that apps and file scans both finish with the same notification
     * and event steps, tagged with their scan type.
     */
    protected static class ScanResultCallback implements ScanCallback {

        /**
         * May be null; scanFileList passes no callback.
         */
        private ScanCallback delegate;
        private int scanType;

        public ScanResultCallback(int scanType, ScanCallback scanCallback) {
            this.delegate = scanCallback;
            this.scanType = scanType;
        }

        /**
         * Status 1 shows an alert notification; any other value shows the install-accepted one.
         */
        private void showNotification(int safetyStatus) {
            if (safetyStatus == 1) {
                ZaNotificationManager.getInstance().handleNotificationAction(new AlertNotification());
            } else {
                ZaNotificationManager.getInstance().handleNotificationAction(new InstallAcceptedNotification());
            }
        }

        /**
         * The delegate is called first, so its work finishes before the notification, the
         * foreground or background event report and the event insert that follow.
         */
        @Override
        public void onScanComplete(int status) {
            // call delegate
            if(delegate != null)
                delegate.onScanComplete(status);

            // show notification
            showNotification(scanType);

            // report the event
            if (AppForeground.isInForeground()) {
                EventReporter.reportForeground(scanType, "AppThreatManager");
            } else {
                EventReporter.reportBackground(scanType, "AppThreatManager");
            }

            //save event
            EventDatabase.getInstance().insertEvent(scanType);
        }
    }
}
