/*
 * Watches the public Downloads folder for created, written, modified or moved-in files, turns each
 * event into APK paths and schedules a storage scanning job for them. Scans run through
 * scanAllFiles or scanPaths, which call StorageScanner and hand results to reportScanResults.
 * Successful offline scans are scheduled again with a network requirement, then results go to the
 * notification helper in SDK library builds, or are merged by threat id and passed to the threat
 * handler for dismissal. Watching, event handling and scheduling are all gated by
 * isFeatureEnabled, and a DEVICE_REMOVED event stops watching and cancels periodic scans.
 */
package com.gallarix.core.storage;

import android.os.Environment;
import android.os.FileObserver;

import androidx.work.Constraints;
import androidx.work.NetworkType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;
import com.gallarix.core.server.LocalServerListener;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.MalwareInfo;
import com.gallarix.core.signature.ThreatHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class StorageScanningManager extends FileObserver implements LocalServerListener {
    /**
     * Captured generic type, so Gson reads and writes a List<String> instead of losing the element
     * type to erasure.
     */
    private static final Type stringListType = new TypeToken<List<String>>() {
    }.getType();
    /**
     * Base for event paths, which FileObserver reports relative to the watched directory.
     */
    private final String downloadsPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    private StorageScanner fileScanner;
    private ThreatHandler threatsProcessor;
    private IJobEnqueue jobEnqueue;
    private INotificationHelperUtil notificationHelper;

    StorageScanningManager(
            StorageScanner fileScanner,
            ThreatHandler threatsProcessor,
            IJobEnqueue jobEnqueue,
            INotificationHelperUtil notificationHelper,
            PersistenceManager persistenceManager,
            LocalServerService localServerService) {
        // The same four event kinds are tested again in onEvent, so the two masks must be kept in
        // step.
        super(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MODIFY);
        this.fileScanner = fileScanner;
        this.threatsProcessor = threatsProcessor;
        this.jobEnqueue = jobEnqueue;
        this.notificationHelper = notificationHelper;
    }

    /**
     * Offline rescheduling runs first and in both build modes; isFull reaches dismissThreats and
     * is true only when called from scanAllFiles.
     */
    private void reportScanResults(List<StorageScanner.StorageScanResult> scannedItems, boolean isFull) {
        // reschedule job for offline scans, with network connectivity constraints
        rescheduleOfflineScans(scannedItems);

        if (Utils.isSDKLibrary()) {
            List<PolicyMitigationFileDetails> fileDetails = toMitigationFileDetails(scannedItems);
            notificationHelper.sendFileScannedItems(fileDetails);
        } else {
            List<BasicThreatModel> infections = mergeThreatModels(scannedItems);
            threatsProcessor.dismissThreats(infections, isFull);
        }
    }

    /**
     * Groups malware hits by threatId; later hits add their paths to the first MalwareInfo seen,
     * which is changed in place. Example: two results for threat T with paths [a] and [b] give one
     * entry with paths [a, b]. Failed results and clean files are left out, and output order
     * follows the HashMap, not the input.
     */
    private List<BasicThreatModel> mergeThreatModels(List<StorageScanner.StorageScanResult> scannedItems) {
        Map<String, MalwareInfo> threatIdToMalwareInfo = new HashMap<>();
        for (StorageScanner.StorageScanResult storageScanResult : scannedItems) {
            if (storageScanResult.isSuccess() && storageScanResult.getMalwareInfo() != null) {
                MalwareInfo malwareInfo = storageScanResult.getMalwareInfo();

                MalwareInfo model = threatIdToMalwareInfo.get(malwareInfo.getThreatId());
                if (model != null) {
                    model.getPaths().addAll(malwareInfo.getPaths());
                } else {
                    threatIdToMalwareInfo.put(malwareInfo.getThreatId(), malwareInfo);
                }
            }
        }
        return new ArrayList<>(threatIdToMalwareInfo.values());
    }

    /**
     * Collects paths that scanned successfully but not online and schedules them as one job that
     * waits for a connected network; failed scans are not rescheduled here. Example: 5 results
     * with 2 scanned offline give one job for those 2 paths.
     */
    private void rescheduleOfflineScans(List<StorageScanner.StorageScanResult> scannedItems) {
        List<String> offlinePaths = new ArrayList<>();
        for (StorageScanner.StorageScanResult storageScanResult : scannedItems) {
            if (storageScanResult.isSuccess() && !storageScanResult.isScannedOnline()) {
                offlinePaths.add(storageScanResult.getPath());
            }
        }
        if (!offlinePaths.isEmpty()) {
            SdkLogger.info2(offlinePaths.size() + " out of " + scannedItems.size() + " files scanned offline, " +
                    "rescheduling with network connectivity constraint");
            schedulePartialScan(offlinePaths, true);
        }
    }

    /**
     * Maps every result, successful or not, to file details: malware details when present,
     * otherwise metadata built from the result's app info. The online flag comes from each result,
     * and the last argument is always true.
     */
    private List<PolicyMitigationFileDetails> toMitigationFileDetails(List<StorageScanner.StorageScanResult> scannedItems) {
        List<PolicyMitigationFileDetails> fileDetails = new ArrayList<>();
        PolicyMitigationDetails mitigationDetails;
        for (StorageScanner.StorageScanResult storageScanResult : scannedItems) {
            if (storageScanResult.getMalwareInfo() != null) {
                mitigationDetails = storageScanResult.getMalwareInfo().getDetails();
            } else {
                // create metadata from android app info
                AppBasicInfo appBasicInfo = storageScanResult.getAndroidApp();
                PolicyAppDetailsMetadata metadata = new PolicyAppDetailsMetadata(appBasicInfo.getName(),
                        appBasicInfo.getPackageName(), appBasicInfo.getAppID(), appBasicInfo.getApkLocation());
                mitigationDetails = new PolicyMitigationDetails(metadata, null);
            }
            fileDetails.add(new PolicyMitigationFileDetails(mitigationDetails, storageScanResult.isScannedOnline(), true));
        }
        return fileDetails;
    }

    /**
     * Scans the whole Downloads folder and reports it as a full scan; it shares this object's lock
     * with scanPaths and onEvent, so none of them overlap on one manager.
     */
    public synchronized void scanAllFiles() {
        SdkLogger.info2("Scanning all files");
        long timeMillis = System.currentTimeMillis();
        List<StorageScanner.StorageScanResult> scannedItems = fileScanner.scanDownloadFolder();
        timeMillis = System.currentTimeMillis() - timeMillis;

        SdkLogger.info2("Scanning complete, posting full file scan (" + scannedItems.size() + " files took "
                + timeMillis + " millis)");
        reportScanResults(scannedItems, true);
    }

    /**
     * Scans each path separately, keeping input order, and reports the batch as a partial scan; an
     * empty list still reaches reportScanResults with no results.
     */
    public synchronized void scanPaths(List<String> paths) {
        SdkLogger.info2("Scanning files: " + paths);
        long timeMillis = System.currentTimeMillis();
        List<StorageScanner.StorageScanResult> scannedItems = new ArrayList<>();
        for (String currentPath : paths) {
            scannedItems.add(fileScanner.scanPath(currentPath));
        }
        timeMillis = System.currentTimeMillis() - timeMillis;

        SdkLogger.info2("Scanning complete, posting file scan result (" + scannedItems.size() + " files took "
                + timeMillis + " millis)");
        reportScanResults(scannedItems, false);
    }


    @Override
    public synchronized void onEvent(int eventFlags, final String path) {
        // stop listening if feature flag is off
        if (!isFeatureEnabled()) {
            SdkLogger.info2("Feature flag is off, ignoring event and canceling listening");
            stopWatching();
            return;
        }

        // Hex form is used only in logs, for example flags 8 print as 0x00000008.
        String eventHex = String.format("0x%08x", eventFlags);
        // ignore unneeded event types
        if ((eventFlags & (FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MODIFY)) == 0) {
            return;
        }

        // A null path is dropped before it could be joined into a file name.
        if (path == null) {
            SdkLogger.info2("Got event but no path given, ignoring [eventHex=" + eventHex + "]");
            return;
        }

        // get the absolute path
        final String absolutePath = downloadsPath + File.separator + path;

        // check if exists
        File pathFile = new File(absolutePath);
        // The file may be gone by the time the event is handled; such events are logged and
        // ignored.
        if (!pathFile.exists()) {
            SdkLogger.info2("File does not exist, ignoring [eventHex=" + eventHex + "] " +
                    "[absolutePath=" + absolutePath + "]");
            return;
        }

        List<String> paths = new ArrayList<>();

        // list apk files in folder, recursively
        if (pathFile.isDirectory()) {
            Collection<File> apkFiles = j.a.a.b.b_2.d(
                    pathFile, new String[]{"apk"}, true);
            if (apkFiles.isEmpty()) {
                SdkLogger.info2("File is a directory which not contains apk files, ignoring [eventHex=" + eventHex + "] " +
                        "[absolutePath=" + absolutePath + "]");
                return;
            }
            for (File apkFile : apkFiles) {
                paths.add(apkFile.getAbsolutePath());
            }
        } else {
            // A plain file counts only if its name ends in lowercase .apk, so app.apk is kept but
            // App.APK or report.pdf leave the list empty and nothing is scheduled.
            if (absolutePath.endsWith(".apk")) {
                paths.add(absolutePath);
            }
        }

        if (!paths.isEmpty()) {
            SdkLogger.info2("Got event, scheduling file scan [eventHex=" + eventHex + "] [paths=" +
                    paths + "]");
            // Event-driven scans are scheduled without a network requirement.
            schedulePartialScan(paths, false);
        }
    }

    @Override
    public void startWatching() {
        // only start if feature flag is on, ignore the event otherwise
        if (!isFeatureEnabled()) {
            SdkLogger.info2("Feature flag is off, ignoring start listening command");
            return;
        }
        SdkLogger.info2("Start watching");
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        SdkLogger.info2("Stop watching");
        super.stopWatching();
    }

    // serialization helpers

    static public List<String> parsePathsJson(String pathsJson) {
        // Never returns null: a null input, the JSON literal null and unparseable text all give an
        // empty list, the last one also being logged.
        try {
            if (pathsJson == null) return new ArrayList<>();
            Gson gson = new Gson();
            List<String> parsed = gson.fromJson(pathsJson, stringListType);
            return parsed == null ? new ArrayList<String>() : parsed;
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to parse JSON as an array: " + pathsJson, e);
            return new ArrayList<>();
        }
    }

    /**
     * Inverse of parsePathsJson; a serialisation failure is logged and yields an empty JSON array
     * string.
     */
    static public String toPathsJson(List<String> paths) {
        try {
            Gson gson = new Gson();
            String pathsJson = gson.toJson(paths, stringListType);
            return pathsJson;
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to stringify paths: " + paths, e);
            return "[]";
        }
    }


    /**
     * Queues STORAGE_SCANNING_JOB with the paths as JSON under extra_paths and the APPEND policy;
     * constraints stay null unless a connected network is required.
     */
    private void schedulePartialScan(List<String> paths, boolean withNetworkConstraints) {
        if (!isFeatureEnabled()) {
            SdkLogger.info2("Feature flag is off, preventing scheduling partial storage scan");
            return;
        }
        SdkLogger.info2("Scheduling storage scan: " + paths);
        Map<String, Object> jobParams = buildJobParams(paths);

        // build constraints
        Constraints constraints = null;
        if (withNetworkConstraints) {
            constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        }
        // schedule the scan job, with network connectivity constraints if requested
        jobEnqueue.startJob("STORAGE_SCANNING_JOB", IJobEnqueue.JobHandlerPolicy.APPEND, jobParams,
                null, true, constraints);
    }

    /**
     * Called on device removal; stops file events and cancels periodic STORAGE_SCANNING_JOB runs.
     */
    public void stopScheduledScans() {
        SdkLogger.info2("Stopping scheduled StorageScanningManager functions");
        stopWatching();
        cancelDailyScan();
    }

    /**
     * A null list gives an empty map, so the job gets no extra_paths key at all.
     */
    public Map<String, Object> buildJobParams(List<String> paths) {
        Map<String, Object> jobParams = new HashMap<>();
        if (paths != null) {
            jobParams.put("extra_paths", toPathsJson(paths));
        }
        return jobParams;
    }

    private void cancelDailyScan() {
        SdkLogger.info2("Cancelling daily storage scan");
        jobEnqueue.cancelAllPeriodicJobsByType("STORAGE_SCANNING_JOB", -1);
    }

    @Override
    public void onDeviceConfigurationReceived(boolean hasNewPolicyVersion, HashSet<String> appsToScanIds) {
        // do nothing
    }

    @Override
    public void onEvent(LocalServerService.LocalEvent localEvent) {
        if (localEvent == LocalServerService.LocalEvent.DEVICE_REMOVED) {
            // call stopScheduledScans if the device is removed
            stopScheduledScans();
        }

    }

    /**
     * Single gate read by onEvent, startWatching and schedulePartialScan.
     */
    public boolean isFeatureEnabled() {
        return false;
    }
}
