/*
 * Static setters that assign detectors, the analysis controller and the cache store into
 * DevicePropertiesWorker's fields; each must be set before executeWork, which reaches all three.
 */
package com.gallarix.core.device.properties;

import app.conversion.CacheFileStore;
import app.detectors.SecurityCheck;

import analysis.AnalysisController;

import java.util.List;

public final class DevicePropertiesWorkerInjector {
    public static void setDetectors(DevicePropertiesWorker target, List<SecurityCheck> detectors) {
        target.detectors = detectors;
    }

    public static void setBehaviourTracker(DevicePropertiesWorker target, AnalysisController behaviourTracker) {
        target.behaviourTracker = behaviourTracker;
    }

    public static void setCacheManager(DevicePropertiesWorker target, CacheFileStore cacheManager) {
        target.cacheManager = cacheManager;
    }
}
