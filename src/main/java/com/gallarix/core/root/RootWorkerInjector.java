/*
 * Assigns each dependency of RootDetectionWorker straight into its package-private field, with one
 * static setter per field, seven in all. The setters do no null checks, so a worker has all its
 * dependencies only once every setter has been called on it.
 */
package com.gallarix.core.root;

import app.persistence.DetectionReporter;
import app.storage.ScanReportDao;

import com.gallarix.common.connection.RootChecker;

import analysis.AnalysisController;

import javax.inject.Provider;

import dex.DexLoader;

import rootdetection.RootDetector;
import rootdetection.RootStateStore;

public final class RootWorkerInjector {

    /**
     * Each setter overwrites any earlier value; if one is called twice, the last reference wins.
     */
    public static void setReporter(RootDetectionWorker instance, DetectionReporter detectionReporter) {
        instance.detectionReporter = detectionReporter;
    }

    public static void setStatusReporter(RootDetectionWorker instance, AnalysisController statusReporter) {
        instance.statusReporter = statusReporter;
    }

    public static void setSettings(RootDetectionWorker instance, RootStateStore rootSettings) {
        instance.settings = rootSettings;
    }

    public static void setCollector(RootDetectionWorker instance, RootDetector rootDetector) {
        instance.collector = rootDetector;
    }

    public static void setLibProvider(RootDetectionWorker instance, Provider<RootChecker> rootCheckerProvider) {
        instance.libProvider = rootCheckerProvider;
    }

    public static void setDexLoader(RootDetectionWorker instance, DexLoader dexLoader) {
        instance.dexLoader = dexLoader;
    }

    public static void setPropertyDao(RootDetectionWorker instance, ScanReportDao propertyDao) {
        instance.propertyDao = propertyDao;
    }

}
