/*
 * Assigns one dependency each to a MitmDetectionWorker's package-private fields, with one static
 * setter per field. The class sits in the same package so it can reach those fields. No call order
 * is enforced, but executeWork dereferences most of the fields without null checks, so they must
 * all be set before the worker runs.
 */
package com.gallarix.core.mitm;

import analysis.AnalysisController;

import com.gallarix.common.connection.MitmChecks;

import app.events.SecurityConfigStore;

import app.env.BaseCaptiveChecker;

import app.conversion.Mapper;

import app.persistence.ArpPoisonDetector;
import app.persistence.DetectionReporter;
import app.persistence.MitmDetector;

import device.DeviceInfoProvider;

import dex.DexLoader;

import app.network.NetworkChangeListener;

public final class MitmWorkerInjector {

    /**
     * The worker uses this object only to log the final detection name at the end of
     * addDetections.
     */
    public static void setEventLogger(MitmDetectionWorker instance, DeviceInfoProvider eventLogger) {
        instance.eventLogger = eventLogger;
    }

    /**
     * The worker calls this detector only when ARP poisoning detection is enabled in settings.
     */
    public static void setArpDetector(MitmDetectionWorker instance, ArpPoisonDetector arpDetector) {
        instance.arpDetector = arpDetector;
    }

    /**
     * Receives only the pinning and invalid-certificate records, and only when those are detected.
     */
    public static void setPinningReporter(MitmDetectionWorker instance, DetectionReporter pinningReporter) {
        instance.pinningReporter = pinningReporter;
    }

    /**
     * Writes the field mitmReporter; the other setters match their field names.
     */
    public static void setReporter(MitmDetectionWorker instance, MitmDetector reporter) {
        instance.mitmReporter = reporter;
    }

    public static void setNetworkTracker(MitmDetectionWorker instance, AnalysisController networkTracker) {
        instance.networkTracker = networkTracker;
    }

    public static void setRogueApChecker(MitmDetectionWorker instance, Mapper rogueApChecker) {
        instance.rogueApChecker = rogueApChecker;
    }

    /**
     * The provider itself is stored. The worker calls get() once per run and skips the scan if
     * get() returns null.
     */
    public static void setDexProvider(MitmDetectionWorker instance, javax.inject.Provider<MitmChecks> dexProvider) {
        instance.dexProvider = dexProvider;
    }

    /**
     * The worker checks isLoaded() first on every run, before it touches the provider.
     */
    public static void setDexLoader(MitmDetectionWorker instance, DexLoader dexLoader) {
        instance.dexLoader = dexLoader;
    }

    /**
     * Called only when the device is on Wi-Fi and the MITM reporter is enabled.
     */
    public static void setUploader(MitmDetectionWorker instance, NetworkChangeListener uploader) {
        instance.uploader = uploader;
    }

    public static void setSettings(MitmDetectionWorker instance, SecurityConfigStore settings) {
        instance.settings = settings;
    }

    /**
     * The worker uses this checker to gate each scan and to read Wi-Fi state and the SSID.
     */
    public static void setConnectivityMonitor(MitmDetectionWorker instance, BaseCaptiveChecker connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }
}
