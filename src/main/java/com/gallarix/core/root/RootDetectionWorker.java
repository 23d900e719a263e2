/*
 * Runs one root-detection pass as background work. executeWork first checks that the dex is
 * loaded. collectAndSend then gathers property records through the injected RootChecker and
 * RootDetector, looks up stored rows with the same keys, merges, saves and reports them. Each pass
 * sits between start and end calls on the analysis controller, and a static lock keeps passes in
 * this process from overlapping. All dependencies are assigned through RootWorkerInjector during
 * construction and must be set before executeWork runs.
 */
package com.gallarix.core.root;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.persistence.DetectionReporter;
import app.storage.ScanReportDao;
import app.util.CollectionUtils;

import com.gallarix.common.connection.RootChecker;
import com.gallarix.core.device.properties.BasePropertiesWorker;
import com.gallarix.core.device.properties.model.PropertyRecord;

import java.util.ArrayList;
import java.util.List;

import analysis.AnalysisController;

import logging.LogDispatcher;

import javax.inject.Provider;

import logging.LogCategory;
import logging.Logger;

import model.DeviceProperty;

import dex.DexLoader;

import rootdetection.RootDetector;
import rootdetection.RootStateStore;

public class RootDetectionWorker extends BasePropertiesWorker {

    /**
     * Static, so one lock is shared by every worker instance and passes are serialized across
     * instances.
     */
    private static final Object LOCK = new Object();

    /**
     * Package-private so RootWorkerInjector in the same package can assign them; they stay null
     * until buildComponent().inject(this) runs in the constructor.
     */
    RootStateStore settings;
    RootDetector collector;
    Provider<RootChecker> libProvider;
    DexLoader dexLoader;
    AnalysisController statusReporter;
    ScanReportDao propertyDao;
    DetectionReporter detectionReporter;

    public RootDetectionWorker(Context context, WorkerParameters workerParams) {

        super(context, workerParams);

        buildComponent().inject(this);
    }

    /**
     * Builds input data for this worker; the key must match the one executeWork reads, where a
     * missing key falls back to false, which is force mode.
     */
    public static Data periodicScanData(boolean isPeriodicScan) {
        Data.Builder builder = new Data.Builder();
        builder.putBoolean("is_periodic_scan", isPeriodicScan);
        return builder.build();
    }

    private void collectAndSend(boolean isPeriodic) {
        statusReporter.startAnalysis(AnalysisController.AnalysisType.Root);
        // endAnalysis sits in finally so the Root analysis is closed even if collection, lookup or
        // saving throws.
        try {

        List<PropertyRecord> newProperties = new ArrayList<>();

        collectProperties(newProperties);

        List<String> namesList = new ArrayList<>();
        for (PropertyRecord prop : newProperties) {
            namesList.add(prop.getKey());
        }

        List<DeviceProperty> oldProperties = new ArrayList<>();
        // A failed lookup is logged and leaves oldProperties empty, so the pass continues as if
        // nothing were stored.
        try {
            oldProperties = propertyDao.findAllByNames(namesList);
        } catch (Exception ex) {
            Logger.error(LogCategory.ROOT_DETECTION, "Unable to select properties from DB", ex);
        }

        // Periodic passes keep only what mergeProperties returns; force passes discard its result,
        // so every collected record is saved and reported, e.g. 5 collected records yield 5 sent
        // even if all 5 already exist.
        if (isPeriodic) {
            newProperties = mergeProperties(newProperties, oldProperties);
        } else {
            Logger.info(LogCategory.ROOT_DETECTION, "force mode resending all props");
            mergeProperties(newProperties, oldProperties);
        }

        if (CollectionUtils.isNotEmpty(newProperties)) {
            saveProperties(newProperties);
        } else {
            Logger.info(LogCategory.ROOT_DETECTION, "No new device properties added [R]");
        }

        // Called even when the list is empty, after the save step has been skipped.
        reportProperties(newProperties);

        } finally {
            statusReporter.endAnalysis(AnalysisController.AnalysisType.Root);
        }
    }

    private void collectProperties(List<PropertyRecord> newProperties) {

        RootChecker lib = libProvider.get();

        // A null checker leaves the list empty, so the caller finds nothing to save.
        if (lib == null) {
            Logger.warn(LogCategory.ROOT_DETECTION, "Lib or class R are not loaded yet");
        } else {
            LogCategory legacyCategory = LogCategory.LEGACY;

            collector.runDetection(newProperties, lib);

            // Read only after detection has filled the list.
            boolean isEnabled = settings.isEnabled();
            if (isEnabled) {
                LogDispatcher.disable();
                detectionReporter.clearReports();
            }
        }
    }


    @Override
    public ListenableWorker.Result executeWork(Data data) {

        synchronized (LOCK) {
            final LogCategory category = LogCategory.ROOT_DETECTION;
            boolean bPeriodic = data.getBoolean("is_periodic_scan", false);

            try {
                // collect only once the dex is loaded
                if (dexLoader.isLoaded()) {
                    collectAndSend(bPeriodic);
                } else {
                    Logger.warn(category, "dex is not loaded");
                }

            } catch (Exception ex) {
                Logger.warning(LogCategory.ROOT_DETECTION, "Got the following error when retry sending properties list message to server", ex);
            }

            // Always returns success, even when the dex is missing or an exception was caught, so
            // WorkManager does not retry the work.
            return ListenableWorker.Result.success();
        }
    }

    @Override
    public String getCacheId() {
        return "RootProps";
    }
}
