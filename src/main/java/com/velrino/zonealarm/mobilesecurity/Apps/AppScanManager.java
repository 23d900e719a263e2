/*
 * Runs malware scans through the SDK client, both over installed apps and over APK files that are
 * found on the device or were recorded earlier. File scan results are stored in scanStorage. Each
 * scan wraps its caller's listener in a ScanCompletion, which forwards the status and then raises
 * notifications and reports events for that scan kind. File scans first pass canRunScan, then
 * start one scan per file, and every file's callback shares the same counters. onFileScanResult
 * uses those counters to find the last result, save a file count to preferences and fire the
 * wrapper once. buildReport reads the same storage and the same preference count to summarize apps
 * and files.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.MaliciousAppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.AppSelectionListener;
import com.velrino.zonealarm.mobilesecurity.callbacks.IntListener;
import com.velrino.zonealarm.mobilesecurity.core.AppForegroundState;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.ApkFilesSearcher;
import com.gallarix.sdk.SBMClient;
import com.gallarix.sdk.SBMFileScanResult;
import com.gallarix.sdk.SBMScanResult;
import com.gallarix.sdk.details.SBMFileRisk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AppScanManager {
    private AppUtils2 errorReporter;
    protected PackageManager packageManager;
    protected SharedPreferences prefs;
    protected ApkFileDatabase scanStorage;
    protected AppPackageInspector packageInspector;
    private LicenseManager licenseManager;
    private NotificationHelper notificationCenter;
    private SdkService clientProvider;
    private ThreatFactorUtils threatFactorUtils;
    private ThreatPopupHelper threatLogger;

    private EventDatabase scanEventTracker;
    /**
     * Passed to each ApkFilesSearcher that scanApkFiles creates.
     */
    private PermissionDialogs fileSearchConfig;

    protected AppScanManager(Context context, SharedPreferences prefs, PackageManager packageManager,
                             LicenseManager licenseManager, NotificationHelper notificationCenter, AppUtils2 errorReporter,
                             SdkService clientProvider, ThreatFactorUtils threatFactorUtils, ThreatPopupHelper threatLogger,
                             AppPackageInspector packageInspector, ApkFileDatabase scanStorage, EventDatabase scanEventTracker, PermissionDialogs fileSearchConfig) {
        this.errorReporter = errorReporter;
        this.packageManager = packageManager;
        this.prefs = prefs;
        this.scanStorage = scanStorage;
        this.packageInspector = packageInspector;
        this.licenseManager = licenseManager;
        this.notificationCenter = notificationCenter;
        this.clientProvider = clientProvider;
        this.threatFactorUtils = threatFactorUtils;
        this.threatLogger = threatLogger;
        this.scanEventTracker = scanEventTracker;
        this.fileSearchConfig = fileSearchConfig;
    }

    public void scanInstalledApps(IntListener completion) {
        // Kind 1 marks an installed-app scan, and ScanCompletion raises the malicious-apps
        // notification for it.
        ScanCompletion wrapper = new ScanCompletion(1, completion);

        try {
            SBMClient client = clientProvider.getSdkClient();
            client.scan(results -> {
                // Only the status of the first result entry is reported.
                int result = ((SBMScanResult) results.get(0)).getStatus();

                AppLogger.info("Finished scanning applications (result: " + result + ")");

                wrapper.onValue(result);
            }, -1, null, 2);

        } catch (Exception e) {
            // Exceptions thrown while starting the scan are handed to reportError together with
            // the wrapper.
            AppUtils2.reportError("Failed to perform apps scan", e, wrapper);
        }
    }

    /**
     * Scan all installed apps and APK's files
     *
     * @param appCallback  - notify when app scan is completed
     * @param fileCallback - notify when file scan is completed
     */
    public void scanAll(IntListener appCallback, IntListener fileCallback) {
        // Both scans are started one after the other with no waiting between them, and each one
        // reports through its own listener.
        scanInstalledApps(appCallback);
        scanApkFiles(fileCallback);
    }

    public void scanApkFiles(IntListener completion) {
        Collection<File> apkFiles = new HashSet<>();

        // The license and version gate runs before any file search. On refusal the listener gets 1
        // and nothing is searched.
        if (!canRunScan(completion, "checkAllFiles (1)")) {
            return;
        }

        try {
            ApkFilesSearcher searcher = new ApkFilesSearcher(fileSearchConfig);
            // If the search throws, apkFiles stays an empty set, so scanFiles below reports 0
            // right away.
            apkFiles = searcher.search();
        } catch (Exception e) {
            AppLogger.error("Search for apk files", e);

            AppUtils2.reportException(e);
        }

        scanFiles(apkFiles, completion);
    }

    /**
     * Scan the recorded files that still exist.
     */
    public void scanRecordedFiles(List<AppScanRecord> records) {
        Collection<File> apkFiles = new HashSet<>();

        // Passes no listener, so a refusal is only logged. The finished scan still goes through
        // ScanCompletion's notifications, but there is no listener to forward the status to.
        if (!canRunScan(null, "checkAllFiles (2)")) {
            return;
        }

        k.b.d_2.i(records)
                .h(app -> {
                    // Records whose path no longer exists on disk are dropped, and the HashSet
                    // merges records that share a path into one file.
                    File file = new File(app.getPath());
                    if (file.exists()) {
                        apkFiles.add(file);
                    }
                });
        scanFiles(apkFiles, null);
    }


    public void checkFile(String filePath ,AppSelectionListener callback) {
        AppLogger.info("start checkFile");
        try {

            // Inputs that start with this prefix are skipped entirely: no scan runs and the
            // callback is not invoked.
            if (!filePath.startsWith("com.velrino.")) {
                File fileToScan = new File(filePath);
                ArrayList<File> files = new ArrayList<>();
                files.add(fileToScan);
                // Scans a single file, so the status this lambda receives is the status of that
                // one file.
                scanFiles(files, result -> {

                    if (result == 0) {
                        // After a successful scan, the stored record is looked up by the file's
                        // absolute path so that its threat state can be passed to the callback.
                        AppScanRecord record = scanStorage.getApp(fileToScan.getAbsolutePath(), 2);

                        if (record != null) {
                            callback.onAppSelected(record, record.getThreatState());
                        } else {
                            callback.onCleared();
                            AppLogger.error( "File not exist in database");
                        }

                    } else {
                        // Any nonzero status clears the selection and is logged as a server error.
                        callback.onCleared();
                        AppLogger.error("Server error on file: " + filePath);
                    }
                });
            }

        } catch (Exception e) {
            AppLogger.error("Exception in checkApp - " + e.toString(), e);
        }
    }

    /**
     * Scan collection of files
     */
    private void scanFiles(Collection<File> files, IntListener callback) {

        // Kind 2 marks a file scan, and ScanCompletion raises the APK notification for it.
        ScanCompletion wrapper = new ScanCompletion(2, callback);

        // The start time feeds the elapsed-time log when the last file finishes.
        final long startTime = System.currentTimeMillis();

        final int totalFileCount = files.size();

        // An empty collection completes at once with status 0, so the caller's listener still
        // receives a result.
        if (totalFileCount == 0) {
            AppLogger.info("No file to scan. Apk's list is empty");
            wrapper.onValue(0);
            return;
        }

        final SBMClient client = clientProvider.getSdkClient();

        // Both counters are shared by every file's callback. Counting completions separately from
        // successes lets the last finisher be found even when some files fail.
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger completionCount = new AtomicInteger(0);

        try {
            for (File currFile : files) {
                String path = currFile.getAbsolutePath();

                // Every file's callback gets the same counters, total, wrapper and start time.
                ApkScanCallback currCallback = new ApkScanCallback(this, completionCount, currFile, successCount, totalFileCount, wrapper, startTime);
                client.scanFile(currCallback, path);
            }
        } catch (Exception e) {
            // If starting a scan throws, the stored file count is refreshed before the error is
            // reported with the wrapper.
            saveThreatFileCount();
            AppUtils2.reportError("Failed to perform files scan", e, wrapper);
        }
    }

    /**
     * Check if we can run scan - check the license and the validity of the current version of the application
     */
    private boolean canRunScan(IntListener callback, String extra) {
        // Formats the log suffix: "checkAllFiles (1)" becomes " - checkAllFiles (1)", and a null
        // or empty value becomes "".
        extra = TextUtils.isEmpty(extra) ? "" : " - " + extra;
        // The scan is refused when isRatingDue() is true, which the log calls an old client
        // version. Both refusal paths send 1 to a non-null listener and call cancelAll2() before
        // returning false.
        if (errorReporter.isRatingDue()) {
            AppLogger.info("Not running scans: this client is using an old version" + extra);
            if (callback != null) {
                callback.onValue(1);
            }
            notificationCenter.cancelAll2();
            return false;
        }

        // Check license before start
        if (!licenseManager.isLicenseActive()) {

            AppLogger.info("Not running scans: license is not ok" + extra);
            if (callback != null) {
                callback.onValue(1);
            }
            notificationCenter.cancelAll2();
            return false;
        }
        return true;
    }

    public List<AppScanRecord> getThreatRecords(boolean installed) {

        List<AppScanRecord> packages = scanStorage.getAppsByAnalysis(installed, 2);

        return packages;
    }

    public int getStoredFileCount() {
        // Returns 0 until saveThreatFileCount has written the key.
        return prefs.getInt(PrefKeys.totalSafeApkFilesKey, 0);

    }

    public int getInstalledAppCount() {
        // Installed packages that have no launch intent are not counted.
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        return packageInspector.filterLaunchableApps(installedApps).size();
    }

    /**
     * Build DataMessageBuilder with all installed application data
     */
    public DataMessageBuilder buildReport() {
        DataMessageBuilder builder = new DataMessageBuilder(LogCategory.APP);
        builder.setTitle("Apps");
        // app summary
        List<AppScanRecord> maliciousApps = threatFactorUtils.getThreatApplicationsFromTFDetails();
        // The installed-app count already includes malicious apps; the file total adds the malicious count to the base count.
        builder.addEntry("Total apps", getInstalledAppCount());
        builder.addEntry("Malicious apps found", maliciousApps.size());
        //apk file  summary
        List<AppScanRecord> maliciousFiles = getThreatRecords(true);
        builder.addEntry("Total files", getStoredFileCount() + maliciousFiles.size());
        builder.addEntry("Malicious files found", maliciousFiles.size());
        // malicious app details
        builder.addDump("");
        // Each malicious app's path is used as its package name for the label lookup, and an
        // unknown package falls back to the path itself.
        maliciousApps.stream().forEach(app -> {
            String packageName = app.getPath();
            String appName = packageInspector.getAppLabel(packageName, packageName);
            builder.addDump("[App name: " + appName + ",\nPackage: " +packageName+ ",\nThreats: " + app.getThreatsJson() + ",\n]\n");
        });
        //add malicious file details
        maliciousFiles.stream().forEach(file -> {
            String path = file.getPath();
            String fileName = packageInspector.getAppLabel(path, path);
            // A path that got no label is cut to its last segment, so "/sdcard/Download/tool.apk"
            // becomes "tool.apk". A path with no slash stays whole, because lastIndexOf returns -1
            // and the substring starts at 0.
            if (path.equals(fileName)) {
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            }
            builder.addDump("[File name: " + fileName + ",\nPath: " + path + ",\nThreats: "+file.getThreatsJson()+",\n]\n");
        });
        return builder;

    }

    /**
     * Wraps a scan callback and handles the scan result
     */
    protected class ScanCompletion implements IntListener {
        /**
         * The caller's listener, which may be null; in that case only the side effects below run.
         */
        private IntListener delegate;
        private int scanKind;

        public ScanCompletion(int kind, IntListener delegate) {
            this.delegate = delegate;
            this.scanKind = kind;
        }

        /**
         * Kind 1 raises the malicious-apps notification; any other kind raises the APK file
         * notification.
         */
        private void showNotification(int notificationCount) {
            if (notificationCount == 1) {
                notificationCenter.handle(new MaliciousAppsNotification(threatFactorUtils, packageInspector));
            } else {
                notificationCenter.handle(new com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification());
            }
        }

        @Override
        public void onValue(int value) {
            // The caller hears the status before notifications, popups and event reporting run.
            if (delegate != null) {
                delegate.onValue(value);
            }
            int threatCount = scanKind;

            // Display any notifications if required
            showNotification(threatCount);
            // When the foreground flag is set, updateDb is called; otherwise the malicious-app
            // popup is shown.
            if (AppForegroundState.getForegroundFlag())
                threatLogger.updateDb(threatCount, "AppThreatManager");
            else
                threatLogger.showMaliciousAppPopup(threatCount, "AppThreatManager");

            scanEventTracker.reportEvents(scanKind);

        }
    }

    /**
     * Handles the result of a single APK file scan
     */
    public void onFileScanResult(AtomicInteger successCount, File currFile, AtomicInteger completionCount,
                           int totalFileCount, IntListener wrapper, long startTime, SBMFileScanResult fileScanResult) {

        // Status 0 is the only success. Any other status is logged and nothing is stored.
        int result = fileScanResult.getStatus();

        if (result == 0) {
            successCount.incrementAndGet();

            try {
                SBMFileRisk risk = fileScanResult.getFileRisk();
                List<String> threatList = threatFactorUtils.getThreatFactorList(risk.findings);
                // Source is 1 for an online verdict and 2 otherwise. createTimedRecord sets the
                // threat state from whether threatList is empty.
                AppScanRecord res = AppScanRecord.createTimedRecord(risk.metadata.appMetadata.appId, risk.metadata.appMetadata.path, threatList,
                        risk.online ? 1 : 2, System.currentTimeMillis());
                scanStorage.saveApp(res);
            } catch (Exception e) {
                // A failure to build or save the record is reported without a listener, and the
                // file still counts as a success.
                AppUtils2.reportError("Error: failed to scan File (" + currFile.getAbsolutePath() + ")", e, null);
            }
        } else {
            AppLogger.warn("Failed to scan File (" + currFile.getAbsolutePath() + ")");
        }

        // Runs once, for whichever file completes last. With 3 files, the third completion brings
        // the counter to 3 and closes the scan.
        if (completionCount.incrementAndGet() == totalFileCount) {

            AppLogger.info(
                    "Finished scanning apk files (results: " + successCount.get() + "/" + totalFileCount + " succeeded)");

            saveThreatFileCount();
            // Only the status of the last file to finish is reported. For example, if three files
            // finish and the last has status 4, the result is 4.
            wrapper.onValue(result);

            // Timing is logged only for multi-file scans: starting at 1000 ms and finishing at
            // 3500 ms logs "2.50 sec".
            if (totalFileCount > 1) {
                long finishTime = System.currentTimeMillis();
                float diffSeconds = (finishTime - startTime) / 1000.0f;
                AppLogger.info(String.format("scan time (" + totalFileCount + " files) =  %.2f sec", diffSeconds));
            }
        }
    }

    /**
     * Stores the size of getAppsByAnalysis(false, 2) under the key that getStoredFileCount reads,
     * and uses commit so the write is synchronous.
     */
    private void saveThreatFileCount() {
        SharedPreferences.Editor editor = prefs.edit();
        List<AppScanRecord> records = scanStorage.getAppsByAnalysis(false, 2);
        int count = records.size();
        editor.putInt(PrefKeys.totalSafeApkFilesKey, count).commit();
    }
}
