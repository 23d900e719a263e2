package com.gallarix.X;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;

import java.util.Set;

import app.detection.DetectionTypesConfig;
import app.persistence.MitmDetector;
import app.protect.DetectionMode;
import applist2.AppListJobScheduler;
import cleaning.MalwareCleaner;
import logging.LogCategory;
import logging.Logger;
import rootdetection.RootStateStore;
import app.work.WorkScheduler;

/**
 * The device scan of the library. The first scan asks the backend for the device configuration
 * (the policy) - its arrival completes initialization - and scans the apps; a configuration then
 * (re)schedules the periodic checks of every enabled detection type whose mode runs in the
 * background.
 */
public class LinkScanningManager {
    private final SdkPreferences prefs;
    private final WorkScheduler workManager;
    private final AppListJobScheduler appScheduler;
    private final RootStateStore rootScheduler;
    private final MalwareCleaner deviceScheduler;
    private final MitmDetector networkScheduler;

    public LinkScanningManager(SdkPreferences prefs, WorkScheduler workManager, AppListJobScheduler appScheduler,
                               RootStateStore rootScheduler, MalwareCleaner deviceScheduler, MitmDetector networkScheduler) {
        this.prefs = prefs;
        this.workManager = workManager;
        this.appScheduler = appScheduler;
        this.rootScheduler = rootScheduler;
        this.deviceScheduler = deviceScheduler;
        this.networkScheduler = networkScheduler;
    }

    public void startScan() {
        Logger.info(LogCategory.SDK, "Starting the first device scan");
        workManager.enqueueOneTime(workManager.createOneTime(SdkPolicyDownloadWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build(), ExistingWorkPolicy.KEEP);
        appScheduler.scheduleOneTimeJob("FirstScan");
    }

    public void configure(Set<String> availableFeatures) {
        DetectionTypesConfig types = prefs.getDetectionTypes();
        if (types.isAppsEnabled() && runsInBackground(SdkPreferences.IntKey.APPS_DETECTION_SETTINGS)) {
            appScheduler.schedulePeriodicJob(availableFeatures);
        }
        if (types.isPropertiesEnabled() && runsInBackground(SdkPreferences.IntKey.DEVICE_DETECTION_SETTINGS)) {
            deviceScheduler.applySettings(availableFeatures);
        }
        if (types.isRootEnabled() && runsInBackground(SdkPreferences.IntKey.DEVICE_DETECTION_SETTINGS)) {
            rootScheduler.applySettings(availableFeatures);
        }
        if (types.isNetworkEnabled() && runsInBackground(SdkPreferences.IntKey.NETWORK_DETECTION_SETTINGS)) {
            networkScheduler.invalidate("onConfigurationChanged", availableFeatures);
        }
    }

    /**
     * After an upgrade the apps are scanned again, since detection itself may have changed.
     */
    public void onSdkUpgraded() {
        appScheduler.scheduleOneTimeJob("SdkUpgrade");
    }

    private boolean runsInBackground(SdkPreferences.IntKey key) {
        DetectionMode mode = prefs.getDetectionSetting(key);
        return mode == DetectionMode.BACKGROUND_ALL || mode == DetectionMode.BACKGROUND_SCHEDULED;
    }
}
