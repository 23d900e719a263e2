/*
 * Runs on-demand detection scans and reports their outcome to callers through ScanResultCollector
 * objects. scan() checks each requested detection type against the stored DetectionSettings and
 * the canScan flag. For each type it either starts the matching scheduler and queues the collector
 * under that type in pendingScans, or records an immediate NOT_SUPPORTED or UNAUTHORIZED result.
 * Completion arrives later through the EventListener callbacks, which map event types back to
 * detection types and call completePendingScans. Dependencies must be injected before any method
 * runs, and events arrive only after register() has installed this listener.
 */
package com.gallarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.monitor.EventDispatcher.EventListener;
import com.gallarix.core.monitor.EventDispatcher.EventType;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.server.api.model.config.DetectionSettings;
import com.gallarix.sdk.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Handles results from configured detections
 */
final class DetectionScanner implements EventListener {

    /**
     * These dependency fields are package-private so DetectionScannerMembersInjector can assign
     * them after construction; each is null until then.
     */
    SettingsStore scanSettings;

    MitmScheduler networkScanner;

    RootDetectionScheduler rootDetector;

    DevicePropertiesReporter propertiesScanner;

    AppListJobScheduler appsScanner;

    EventDispatcher analysisDispatcher;

    /**
     * Job key passed to AppListJobScheduler.scheduleOneTimeJob for every apps scan started here.
     */
    private static final String appsScanKey;

    static {
        appsScanKey = "b";
    }

    /**
     * Set by the first register() call that passes a non-null context; later contexts are ignored,
     * and it is the context used for the first-scan broadcast.
     */
    private Context context;

    // Whether a fast analysis is currently running
    private boolean fastAnalysisRunning = false;

    /*
        ScanCollectors pending scans by detection type.
        Used to defer the response on SBMClient.scan and notify the client when scan is completed.
        Structure:
            DetectionType -> List <ScanCollector>.
    */
    private final SparseArray<List<ScanResultCollector>> pendingScans = new SparseArray<>();
    /**
     * Guards setListener so this instance is installed on the dispatcher at most once.
     */
    private boolean listenerRegistered = false;

    /**
     * Leaves every dependency null; the factory or the members injector must fill them before
     * scan() or any event callback is used.
     */
    public DetectionScanner() {
    }

    private void startPropertiesScan() {
        SdkLogger.info2("Starting properties and server detected attributes scan");
        propertiesScanner.reportNow();
    }

    private void startRootDetection() {
        SdkLogger.info2("Starting root detection");
        rootDetector.runRootDetectionNow();
    }

    /**
     * This is called after a scan was completed. We cache the scan completion state in SettingsStore
     * so the first scan completed event is only sent once.
     */
    private void markFirstScanCompleted() {
        SdkLogger.info2("setFirstScanCompleted");
        // The flag is checked and then set before broadcasting, so the broadcast goes out only
        // while the stored flag is still false. This is reached only from the apps-completion
        // branches of onEvent, never from root, network or properties events.
        if (!scanSettings.isFirstScanCompleted()) {
            scanSettings.setFirstScanCompleted(true);
            SdkLogger.info2("About to send first scan completed event");
            fireFirstScanCompletedEvent(context);
        }
    }

    public void scan(Context context,
                     SBMScanCallback callback, int timeout, TimeUnit timeUnit,
                     boolean canScan,
                     int... types) {
        SdkLogger.info2(String.format("start scan timeout %s timeUnit %s detectionTypes %s",
                timeout, timeUnit, Arrays.toString(types)));

        // Runs on every scan, but only its first effective call stores the context and installs
        // the listener.
        register(context);

        ScanResultCollector collector = new ScanResultCollector(callback, timeout, timeUnit);

        // Settings are read once per call, so a change made while this scan runs does not alter
        // which types it starts.
        DetectionSettings detectionSettings = scanSettings.getDetectionTypesConfig();
        boolean scanAppsEnabled = detectionSettings.isAppsDetectionEnabled();
        boolean scanPropertiesEnabled = detectionSettings.isDeviceDetectionEnabled();
        boolean scanRootEnabled = detectionSettings.isRootDetectionEnabled();
        boolean scanNetworkEnabled = detectionSettings.isNetworkDetectionEnabled();

        List<Integer> selectedTypes = new ArrayList<>();

        // Detection types: 1 root, 2 apps, 3 network, 4 device properties
        if (types == null || types.length == 0) {
            selectedTypes.add(2);
            selectedTypes.add(1);
            selectedTypes.add(3);
            selectedTypes.add(4);
            types = j.a.a.c.a.b(selectedTypes.toArray(new Integer[selectedTypes.size()]));
        }

        boolean started = false;

        // Example: types {2, 3} with apps enabled, network disabled and canScan true. Type 2 is
        // queued and its job scheduled, type 3 gets NOT_SUPPORTED at once, and the callback waits
        // for the apps event. A duplicate type registers the same collector twice and starts that
        // scan twice.
        for (int type : types) {
            switch (type) {
                case 2:
                    // canScan false gives UNAUTHORIZED regardless of settings, while canScan true
                    // with the type disabled gives NOT_SUPPORTED; the other three cases follow the
                    // same rule.
                    if (scanAppsEnabled && canScan) {
                        selectedTypes.add(type);
                        // The collector learns it expects this type before it becomes visible in
                        // pendingScans, so a completion event cannot reach it first.
                        collector.addPending(type);
                        addPendingScan(type, collector);
                        startAppsScan();
                        started = true;
                    } else {
                        collector.addResult(type, canScan ? SBMScanResult.NOT_SUPPORTED : SBMScanResult.UNAUTHORIZED);
                    }
                    break;
                case 4:
                    if (scanPropertiesEnabled && canScan) {
                        selectedTypes.add(type);
                        collector.addPending(type);
                        addPendingScan(type, collector);
                        startPropertiesScan();
                        started = true;
                    } else {
                        collector.addResult(type, canScan ? SBMScanResult.NOT_SUPPORTED : SBMScanResult.UNAUTHORIZED);
                    }
                    break;
                case 3:
                    if (scanNetworkEnabled && canScan) {
                        selectedTypes.add(type);
                        collector.addPending(type);
                        addPendingScan(type, collector);
                        startNetworkScan();
                        started = true;
                    } else {
                        collector.addResult(type, canScan ? SBMScanResult.NOT_SUPPORTED : SBMScanResult.UNAUTHORIZED);
                    }
                    break;
                case 1:
                    if (scanRootEnabled && canScan) {
                        selectedTypes.add(type);
                        collector.addPending(type);
                        addPendingScan(type, collector);
                        startRootDetection();
                        started = true;
                    } else {
                        collector.addResult(type, canScan ? SBMScanResult.NOT_SUPPORTED : SBMScanResult.UNAUTHORIZED);
                    }
                    break;
                default:
                    // Any type other than 1 to 4 throws, and types earlier in the array have
                    // already been queued and started by then.
                    throw new IllegalStateException("Unknown detection type: " + type);
            }

        }
        // With nothing started, the collector is in no pendingScans list and no event will reach
        // it, so it is asked to finish here with the results recorded above.
        if (!started) {
            SdkLogger.warning2("There are no supported detection types. Scan is canceled");
            collector.finishIfDone();
        }

    }

    public void register(Context context) {

        if (this.context == null) {
            this.context = context;
        }

        if (!listenerRegistered) {
            // Dispatcher callbacks reach this scanner only after this point, so events before the
            // first register or scan call are not seen.
            analysisDispatcher.setListener(this);
            listenerRegistered = true;
        }
    }

    private void startNetworkScan() {
        SdkLogger.info2("Starting network scan");
        networkScanner.checkMitm(true);
    }

    @Override
    public void onEventMessage(EventType eventType, String message) {
        // The log text marks these as start notifications. Only FastAnalysis and AnalyzeApps
        // change state, and the message argument is unused.
        SdkLogger.verbose2("startedWorking with category: ", eventType);
        switch (eventType) {
            case FastAnalysis:
                // Records that a fast analysis is in progress; a starting AnalyzeApps clears it
                // again.
                fastAnalysisRunning = true;
                break;
            case AnalyzeApps:
                fastAnalysisRunning = false;
                break;
            default:
                // no-op
        }
    }

    @Override
    public void onEvent(EventType eventType) {
        SdkLogger.verbose2("stoppedWorking with category: ", eventType);
        switch (eventType) {
            case FastAnalysis:
                fastAnalysisRunning = false;
                // Both apps branches mark the first scan before completing type 2 collectors.
                markFirstScanCompleted();
                completePendingScans(2, SBMScanResult.SUCCESS);
                break;
            case AnalyzeApps:
                // Skipped while a fast analysis is running, because the FastAnalysis completion
                // then marks and completes type 2 instead.
                if (!fastAnalysisRunning) {
                    markFirstScanCompleted();
                    completePendingScans(2, SBMScanResult.SUCCESS);
                } // else fastAnalysis will do the reporting & completion
                break;
            case Behaviour:
                completePendingScans(4, SBMScanResult.SUCCESS);
                break;
            case Root:
                completePendingScans(1, SBMScanResult.SUCCESS);
                break;
            case Network:
                completePendingScans(3, SBMScanResult.SUCCESS);
                break;
            // Error fails pending apps and root scans only, so network and properties collectors
            // stay pending.
            case Error:
                completePendingScans(2, SBMScanResult.FAILURE);
                completePendingScans(1, SBMScanResult.FAILURE);
                break;
            default:
                // No-op
        }
    }

    /**
     * Sends the first scan completed event
     *
     * @param context
     */
    private void fireFirstScanCompletedEvent(Context context) {
        SdkLogger.info2("fireFirstScanCompletedEvent: com.gallarix.sdk.ACTION_FIRST_SCAN_COMPLETED");
        Intent intent = new Intent(SBMClient.ACTION_FIRST_SCAN);
        // Limits the broadcast to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Example: collector A waits on types 2 and 1, and B waits only on 2. complete(2) finishes B,
     * which is dropped. A still waits on 1 and stays in type 2's list, so a later type-2 event
     * calls complete(2) on it again.
     */
    private void completePendingScans(int type, int status) {
        // Go over ScanCollectors for specific detection type, operate on a local `unfinishedScans` list.
        // unfinishedScans  will contain all pending scans after specific detection type callbacks called.
        // In the end the entry for the type is replaced with the unfinishedScans list, or removed when it is empty.
        synchronized (pendingScans) {
            // Holds the same lock as addPendingScan, so a collector being added is either fully in
            // this pass or left for the next one.
            List<ScanResultCollector> scans = pendingScans.get(type);
            if (j.a.a.a.a.e(scans)) {
                List<ScanResultCollector> unfinishedScans = new ArrayList<>();
                for (ScanResultCollector res : scans) {
                    res.complete(type, status);
                    if (!res.isAllDone()) {
                        // this indicates that some detection types haven't finished
                        unfinishedScans.add(res);
                    }
                }
                if (j.a.a.a.a.e(unfinishedScans)) {
                    // A fresh list is stored instead of removing entries from the list being
                    // iterated.
                    pendingScans.put(type, unfinishedScans);
                } else {
                    pendingScans.delete(type);
                }
            }
        }
    }

    private void startAppsScan() {
        SdkLogger.info2("Starting apps scan");
        appsScanner.scheduleOneTimeJob(appsScanKey);
    }

    /**
     * Creates a type's list on first use, under the lock shared with completePendingScans.
     */
    private void addPendingScan(int type, ScanResultCollector collector) {
        synchronized (pendingScans) {
            List<ScanResultCollector> collectors = pendingScans.get(type);
            if (collectors == null) {
                collectors = new ArrayList<>();
                pendingScans.put(type, collectors);
            }
            collectors.add(collector);
        }
    }

}
