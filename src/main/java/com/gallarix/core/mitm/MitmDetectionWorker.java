/*
 * Runs one pass of man-in-the-middle checks on the current network as a WorkManager worker and
 * hands the results to reporters. Under a process-wide lock it first confirms that the dex is
 * loaded, that a checks object can be obtained and that the captive checker allows a scan. It then
 * stores a grace-period timestamp and runs the ARP, rogue access point, SSL stripping, certificate
 * pinning and optional TLS downgrade checks. Each check yields a PropertyRecord, and the collected
 * list goes to the MITM reporter.
 */
package com.gallarix.core.mitm;

import android.content.Context;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.util.Pair;

import androidx.work.WorkerParameters;

import analysis.AnalysisController;

import com.gallarix.common.connection.MitmChecks;
import com.gallarix.core.common.work.BaseCoreWorker;
import com.gallarix.core.enums.MitmAttackType;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;

import app.events.SecurityConfigStore;

import app.env.BaseCaptiveChecker;

import app.conversion.Mapper;

import app.persistence.ArpPoisonDetector;
import app.persistence.DetectionReporter;
import app.persistence.MitmDetector;

import device.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import dex.DexLoader;

import logging.LogCategory;
import logging.Logger;

import app.network.NetworkChangeListener;

public class MitmDetectionWorker extends BaseCoreWorker {

    /**
     * These fields are package-private so that MitmWorkerInjector can assign them. Go by the types
     * rather than the names: eventLogger is a DeviceInfoProvider and rogueApChecker is a Mapper.
     */
    SecurityConfigStore settings;
    MitmDetector mitmReporter;
    BaseCaptiveChecker connectivityMonitor;
    javax.inject.Provider<MitmChecks> dexProvider;
    AnalysisController networkTracker;
    DetectionReporter pinningReporter;
    NetworkChangeListener uploader;
    ArpPoisonDetector arpDetector;
    DexLoader dexLoader;
    DeviceInfoProvider eventLogger;
    Mapper rogueApChecker;

    /**
     * The lock is static, so runs from every worker instance in the process execute one at a time.
     */
    private static final Object LOCK = new Object();

    public MitmDetectionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Injection has to finish here, because executeWork dereferences these fields without null
        // checks.
        buildComponent().inject(this);
    }

    /**
     * Always appends exactly five records, in a fixed order: SSL stripping, pinning, invalid
     * certificate, captive, TLS downgrade. Each record is marked detected only when its case
     * matches. detectionName keeps the last case that matched, so downgrade beats pinning, which
     * beats SSL. For example, sslValue STRIPPING with pinningValue PINNING marks both records but
     * logs PINNING. sslValue and pinningValue must be non-null; downgradeValue may be null.
     */
    private void addDetections(ArrayList<PropertyRecord> attackDetections, Pair<MitmAttackType, String> sslValue, Pair<MitmAttackType, String> pinningValue, Pair<MitmAttackType, String> downgradeValue){
        PropertyRecord sslAcceptance = new PropertyRecord(NetworkThreat.SSLStripping.name(), false, sslValue.second);
        PropertyRecord certPinning = new PropertyRecord(NetworkThreat.CertificatePinning.name(), false, pinningValue.second);
        PropertyRecord certInvalidAppPin = new PropertyRecord(NetworkThreat.InvalidCertificate.name(), false, pinningValue.second);
        // Both the SSL and the pinning branches use this one captive record. If both report
        // CAPTIVE, the pinning branch's extra overwrites the SSL one.
        PropertyRecord sslAcceptanceIsCaptivePortal = new PropertyRecord(NetworkThreat.Captive.name(), false, null);
        PropertyRecord tlsDowngrade = new PropertyRecord(NetworkThreat.MitmTLSDowngrade.name(), false, downgradeValue != null ? downgradeValue.second : null);
        MitmAttackType detectionName = MitmAttackType.NONE;
        if (sslValue.first == MitmAttackType.STRIPPING){
            sslAcceptance.setDetected(true);
            detectionName = MitmAttackType.STRIPPING;
            Logger.warn(LogCategory.MITM_DETECTION, "Has Sam Example!!!");
            reportDetection(sslAcceptance);
        } else if (sslValue.first == MitmAttackType.CAPTIVE){
            sslAcceptanceIsCaptivePortal.setDetected(true);
            sslAcceptanceIsCaptivePortal.setExtra(sslValue.second);
            detectionName = MitmAttackType.CAPTIVE;
            Logger.info(LogCategory.MITM_DETECTION, "Http detected  - Captive");
            reportDetection(sslAcceptanceIsCaptivePortal);
        }

        if (pinningValue.first == MitmAttackType.PINNING){
            certPinning.setDetected(true);
            Logger.warn(LogCategory.MITM_DETECTION, "Has Teuda stubing!!!");
            reportDetection(certPinning);
            detectionName = MitmAttackType.PINNING;
            // Only the pinning and invalid-certificate records are also passed to pinningReporter.
            pinningReporter.addProperty(certPinning);
        } else if (pinningValue.first == MitmAttackType.INVALID_CERT){
            certInvalidAppPin.setDetected(true);
            Logger.warn(LogCategory.MITM_DETECTION, "Has Teuda stubing - invalid!!!");
            reportDetection(certInvalidAppPin);
            detectionName = MitmAttackType.INVALID_CERT;
            pinningReporter.addProperty(certInvalidAppPin);
        } else if (pinningValue.first == MitmAttackType.CAPTIVE){
            sslAcceptanceIsCaptivePortal.setDetected(true);
            sslAcceptanceIsCaptivePortal.setExtra(pinningValue.second);
            detectionName = MitmAttackType.CAPTIVE;
            Logger.info(LogCategory.MITM_DETECTION, "Cert detected  - Captive");
            reportDetection(sslAcceptanceIsCaptivePortal);
        }

        if (downgradeValue != null && downgradeValue.first == MitmAttackType.PROTOCOL_DOWNGRADE){
            tlsDowngrade.setDetected(true);
            detectionName = MitmAttackType.PROTOCOL_DOWNGRADE;
            Logger.warn(LogCategory.MITM_DETECTION, "Has Toni Stark!!!");
            reportDetection(tlsDowngrade);
        }

        attackDetections.add(sslAcceptance);
        attackDetections.add(certPinning);
        attackDetections.add(certInvalidAppPin);
        attackDetections.add(sslAcceptanceIsCaptivePortal);
        attackDetections.add(tlsDowngrade);
        eventLogger.logEvent("MITM_DETECTION", detectionName.name());
    }

    /**
     * Returns true, meaning stripping may be checked, when the cleartext check is disabled or the
     * API level is below P. On P and above, permission either globally or for the probe host is
     * enough. For example, global false and host true gives true.
     */
    private boolean isCleartextTrafficPermitted() {
        if (Mapper.isCleartextCheckEnabled()) {
            // on Android P and above, check that clear text traffic is permitted, skip scanning otherwise:
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NetworkSecurityPolicy netSecPolicy = NetworkSecurityPolicy.getInstance();
                boolean permittedGlobal = netSecPolicy.isCleartextTrafficPermitted();
                boolean permittedToGallarixEndPoint = netSecPolicy.isCleartextTrafficPermitted("cleartext-probe.example");
                Logger.info(LogCategory.MITM_DETECTION, "Checking if cleartext traffic is permitted [permitted=" + permittedGlobal + ", permittedToMitmHost=" + permittedToGallarixEndPoint + "]");
                return permittedGlobal || permittedToGallarixEndPoint;
            }
        }
        return true;
    }

    @Override
    public androidx.work.ListenableWorker.Result executeWork(androidx.work.Data data) {
        // Every path returns the same success() value, so a skipped run, a finished scan and a caught
        // exception look alike to the caller.
        synchronized (LOCK) {
            try {
                // check that the dex is loaded
                if(!dexLoader.isLoaded()) {
                    Logger.warn(LogCategory.MITM_DETECTION, "dex is not loaded yet");
                    return androidx.work.ListenableWorker.Result.success();
                }

                // check that the dex methods object is injected
                MitmChecks dex = dexProvider.get();
                if(dex == null) {
                    Logger.warn(LogCategory.MITM_DETECTION, "dex is not injected");
                    return androidx.work.ListenableWorker.Result.success();
                }

                if (!connectivityMonitor.shouldCheckMitm()) {
                    Logger.info(LogCategory.MITM_DETECTION, "skipping check mitm check");
                    return androidx.work.ListenableWorker.Result.success();
                }

                Logger.info(LogCategory.MITM_DETECTION, "performing MiTM scans");
                // The grace period is stored before any scan runs, so it stays stored even if a
                // later check throws.
                recordConnectivityGracePeriod();

                networkTracker.startAnalysis(AnalysisController.AnalysisType.Network);
                ArrayList<PropertyRecord> attackDetections = new ArrayList<>();

                PropertyRecord currentArpPoisoingDetections = new PropertyRecord(NetworkThreat.ArpPoisoning.name(), false, null);
                // With ARP detection off, the record stays undetected but is still added, so the
                // list always starts with an ARP entry.
                if (settings.getBoolean(SecurityConfigStore.BooleanConfigKey.SHOULD_DETECT_ARP_POISONING)) {
                    Pair<Boolean, String> arpAttackDetections = arpDetector.checkArpPoison();
                    currentArpPoisoingDetections.setDetected(arpAttackDetections.first);
                    currentArpPoisoingDetections.setExtra(arpAttackDetections.second);
                    if (arpAttackDetections.first)
                        Logger.info(LogCategory.MITM_DETECTION, "Device under arp poisoning attack !");
                }
                attackDetections.add(currentArpPoisoingDetections);

                PropertyRecord currentAccessPointDetection = new PropertyRecord(NetworkThreat.RogueAccessPointConnected.name(), false, null);
                // The checker sets the result on the passed record in place.
                rogueApChecker.checkRogueAccessPoint(currentAccessPointDetection);
                attackDetections.add(currentAccessPointDetection);

                // With cleartext not permitted, this NONE default makes addDetections mark no
                // stripping or captive result from the SSL check.
                Pair<MitmAttackType, String> sslValue = Pair.create(MitmAttackType.NONE, "");
                if (isCleartextTrafficPermitted()) {
                    sslValue = dex.checkSslStripping();
                }

                Pair<MitmAttackType, String> pinningValue = dex.checkCertificatePinning();
                // Stays null unless TLS downgrade is enabled; addDetections accepts null here.
                Pair<MitmAttackType, String> downgradeValue = null;

                if (settings.getBoolean(SecurityConfigStore.BooleanConfigKey.TLS_DOWNGRADE_ENABLED)){
                    downgradeValue = dex.checkTlsDowngrade();
                }

                // The list now holds seven records: ARP, rogue access point, then the five
                // appended by addDetections.
                addDetections(attackDetections, sslValue, pinningValue, downgradeValue);

                mitmReporter.reportScanResults(attackDetections);

                // on Wi-Fi with the detector flag set: clear the flag and report the results for the current SSID
                if (connectivityMonitor.isOnWifi() && mitmReporter.isEnabled()) {
                    mitmReporter.disable();
                    // Passes the current SSID together with the reporter's verdict on whether the
                    // collected records show a certificate problem.
                    uploader.onPropertyChanged(connectivityMonitor.getCurrentSsid(), mitmReporter.hasCertificateProblem(attackDetections));
                }
                return androidx.work.ListenableWorker.Result.success();
            } catch (Exception e) {
                Logger.error(LogCategory.MITM_DETECTION, "ConnectivityJobHandler: General error while trying to identify wifi attack", e);
                return androidx.work.ListenableWorker.Result.success();
            } finally {
                networkTracker.endAnalysis(AnalysisController.AnalysisType.Network);
            }
        }
    }

    /**
     * Stores the current time plus the configured grace period. For example, a grace of 60000 ms
     * at time T stores T + 60000 under the change-timestamp key.
     */
    void recordConnectivityGracePeriod() {
        long nextTimeToValidate = settings.getLong(SecurityConfigStore.LongConfigKey.MITM_CONNECTIVITY_GRACE_PERIOD);
        long utcNextTimeToValidate = System.currentTimeMillis() + nextTimeToValidate;
        Logger.info(LogCategory.MITM_DETECTION, "set Connectivity Checks Valid Date to: " + new Date(utcNextTimeToValidate) + ", utc-ms: " + utcNextTimeToValidate);
        Logger.info(LogCategory.MITM_DETECTION, "Connectivity Grace period is:" + nextTimeToValidate);
        settings.putLong(SecurityConfigStore.LongConfigKey.MITM_CONNECTIVITY_CHANGE_TIMESTAMP, utcNextTimeToValidate);
    }

    private void reportDetection(PropertyRecord record){
      // evaluates the record without emitting anything
      LogCategory category = LogCategory.LEGACY;
      Objects.toString(record);
      record.getExtra();
    }
}
