/*
 * Starts app scans through the SDK and builds a text report of malicious apps and files. scanApps
 * wraps the caller's listener in a ScanCallback. When the SDK finishes, onScanFinished takes the
 * first result's status and passes it to that wrapper. The wrapper calls the caller, posts a
 * notification, updates the popup manager and records the status, in that order. buildReport
 * combines malware apps from the threat analyzer, file threats from the database, a launchable-app
 * count from the PackageManager and a stored file count from preferences.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;
import app.navigation.MaliciousAppPopupManager;
import app.prefs.PreferenceKeys;
import app.protect.ScanResult;
import app.protect.ScanType;
import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.AppsNotification;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import app.crash.CrashHandler;

import registration.ResultListener;

import app.database.DatabaseHelper;
import app.events.EventDbHandler;

import java.util.List;

public class AppScanner {

    private final com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper notificationManager;
    private final SdkManager scanner;
    private final ThreatAnalyzer threatRepository;
    private final MaliciousAppPopupManager popupManager;
    protected PackageInspector packageInspector;
    protected DatabaseHelper fileScanner;
    protected SharedPreferences preferences;
    protected Context context;
    protected PackageManager packageManager;
    private final EventDbHandler statusReporter;
    private final ForegroundObserver foregroundObserver;
    private final CrashHandler errorLogger;

    protected AppScanner(Context context, SharedPreferences preferences, PackageManager packageManager,
                         com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper notificationManager,
                         SdkManager scanner, ThreatAnalyzer threatRepository, MaliciousAppPopupManager popupManager,
                         PackageInspector packageInspector, DatabaseHelper fileScanner, EventDbHandler statusReporter,
                         ForegroundObserver foregroundObserver, CrashHandler errorLogger) {

        this.context = context;
        this.packageManager = packageManager;
        this.preferences = preferences;
        this.fileScanner = fileScanner;
        this.packageInspector = packageInspector;
        this.notificationManager = notificationManager;
        this.scanner = scanner;
        this.threatRepository = threatRepository;
        this.popupManager = popupManager;
        this.statusReporter = statusReporter;
        this.foregroundObserver = foregroundObserver;
        this.errorLogger = errorLogger;
    }

    /**
     * This is an inner class, not a static one, so each callback uses the enclosing scanner's
     * notification helper, popup manager, foreground observer and status reporter.
     */
    protected class ScanCallback implements ResultListener {
        private ResultListener callback;
        private int scanType;

        public ScanCallback(int scanType, ResultListener callback) {
            this.callback = callback;
            this.scanType = scanType;
        }

        /**
         * A scan type of 1 posts the apps notification and every other value posts the APK
         * notification; scanApps always passes 1.
         */
        private void notifyUser(int scanType) {
            if (scanType == 1) {
                notificationManager.handleNotificationAction(new AppsNotification(threatRepository, packageInspector));
            } else {
                notificationManager.handleNotificationAction(new ApkNotification());
            }
        }

        @Override
        public void onResult(ScanResult.ScanStatus status) {
            // The caller's listener is optional; with null, the notification, popup and status
            // record still happen.
            if (callback != null) {
                callback.onResult(status);
            }
            notifyUser(scanType);
            // In the foreground only the stored app list is refreshed; in the background the popup
            // manager decides whether to show a popup.
            if (foregroundObserver.isInForeground()) {
                popupManager.updateStoredApps(scanType, "AppThreatManager");
            } else {
                popupManager.showPopupIfNeeded(scanType, "AppThreatManager");

            }
            statusReporter.recordStatus(scanType);
        }
    }

    public void scanApps(ResultListener callback) {
        // Wrapping first means the caller's listener runs before the post-scan notification and
        // popup steps.
        ResultListener listener = new ScanCallback(1, callback);
        try {
            // The SDK's result list is routed through onScanFinished, which reduces it to one
            // status for the wrapper.
            scanner.getSdk().scheduleScan(results -> {
                AppScanner.onScanFinished(listener, results);
            }, -1, null, ScanType.APP);
        } catch (Exception e) {
            // An exception while scheduling is handed to the crash handler together with the
            // wrapped listener, and no scan result arrives through scheduleScan.
            errorLogger.report("Failed to perform apps scan", e, listener);
        }
    }

    public DataMessage buildReport() {
        DataMessage report = new DataMessage(ReportType.APP)
                .setTitle("Apps");

        List<PackageThreat> threatApps = threatRepository.getMalwareApps();
        // The launchable-app count already includes the malicious apps, so it is the "Total apps".
        report.addKeyValue("Total apps", getAppCount());
        report.addKeyValue("Malicious apps found", threatApps.size());

        List<PackageThreat> threatFiles = getFileThreats(true);
        // The stored safe-file count is added to the threat count; for example, 10 stored and 2
        // threats give "Total files" 12 and "Malicious files found" 2.
        report.addKeyValue("Total files", getFileCount() + threatFiles.size());
        report.addKeyValue("Malicious files found", threatFiles.size());


        // addDump is called once with an empty string before any entries, even when both threat
        // lists are empty.
        report.addDump("");

        // App entries are all appended before file entries, each list in the order returned.
        threatApps.forEach(app -> appendAppThreat(report, app));
        threatFiles.forEach(file -> appendFileThreat(report, file));

        return report;
    }

    private void appendAppThreat(DataMessage report, PackageThreat app) {
        String packageName = app.getPath();
        // The package name doubles as the fallback label when the package is not installed.
        String appName = packageInspector.getAppLabel(packageName, packageName);

        String info = "[App name: " + appName + ",\n" +
                "Package: " + packageName + ",\n" +
                "Threats: " + app.toJson() + ",\n" +
                "]\n";
        report.addDump(info);
    }

    private void appendFileThreat(DataMessage report, PackageThreat file) {
        String path = file.getPath();
        // The file path is looked up as if it were a package name; when no package matches, the
        // path itself comes back.
        String fileName = packageInspector.getAppLabel(path, path);

        // Only when the lookup fell back to the path, the name is cut to the text after the last
        // slash: "/sdcard/Download/x.apk" becomes "x.apk", and a path with no slash (lastIndexOf
        // gives -1) stays whole.
        if (path.equals(fileName)) {
            int lastSlash = fileName.lastIndexOf("/");
            fileName = fileName.substring(lastSlash + 1);
        }

        String info = "[File name: " + fileName + ",\n" +
                "Path: " + path + ",\n" +
                "Threats: " + file.toJson() + ",\n" +
                "]\n";
        report.addDump(info);
    }

    /**
     * Expects at least one result; only the first element's status is reported, and any later
     * results are ignored.
     */
    private static void onScanFinished(ResultListener callback, List<ScanResult> results) {
        ScanResult.ScanStatus status = results.get(0).getStatus();
        Logger.infoMessage("Finished scanning applications (status: " + status + ")");
        callback.onResult(status);
    }

    /**
     * Both listeners must be non-null; they get the same status, success first, and both run
     * before the ScanCallback notification and popup steps.
     */
    public void scanAppsWithFallback(ResultListener success, ResultListener fallback) {
        scanApps(status -> {
            success.onResult(status);
            fallback.onResult(status);
        });
    }

    /**
     * Passes the session flag straight to the database query with the PackageThreat.APP type code;
     * buildReport asks for the current session only.
     */
    public List<PackageThreat> getFileThreats(boolean currentSessionOnly) {
        return fileScanner.queryFileThreats(currentSessionOnly, PackageThreat.APP);
    }

    public int getFileCount() {
        // Reads 0 when the preference has never been written.
        return preferences.getInt(PreferenceKeys.totalSafeApkFilesKey, 0);
    }

    /**
     * Returns the number of installed apps that have a launch intent.
     */
    public int getAppCount() {
        List<ApplicationInfo> self = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // Apps without a launch intent, and apps whose lookup throws, are left out of the count.
        return packageInspector.filterLaunchable(self).size();
    }
}
