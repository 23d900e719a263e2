/*
 * Runs the device-settings scan through the shared SDK client and turns the resulting risks into
 * three stored booleans: USB debugging, unknown sources and the Achilles vulnerability flag. scan2
 * starts the scan. Its callback hands the first result to handleScanResult, which walks every
 * DEVICE_SETTINGS risk, writes all three flags in one commit, and logs two of them plus a
 * first-run event to the EventDatabase. The getters and buildReport only read the stored flags,
 * each defaulting to false.
 */
package com.velrino.zonealarm.mobilesecurity.sdk;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.callbacks.IntListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.gallarix.sdk.SBMScanResult;
import com.gallarix.sdk.details.SBMFinding;
import com.gallarix.sdk.details.SBMRisk;
import com.gallarix.sdk.details.SBMRiskType;

import java.util.List;

public class DeviceSettingsDetector {
    private final SharedPreferences prefs;
    private final SdkService sdkService;
    private final EventDatabase securityState;

    public DeviceSettingsDetector(
            SharedPreferences prefs,
            SdkService sdkService,
            EventDatabase securityState) {
        this.prefs = prefs;
        this.sdkService = sdkService;
        this.securityState = securityState;
    }

    /**
     * A nonzero status returns before any write, so the stored flags keep their last values.
     */
    private void handleScanResult(SBMScanResult result) {
        if (result == null || result.getStatus() != 0) {
            AppLogger.info("Failed to scan device settings. Reason: " + result.toString());
            return;
        }
        try {
            List<SBMRisk> risks = sdkService.getRisks("DeviceSettingsChecker");
            // All three flags start false. A successful scan with no matching threat factor
            // therefore stores false and clears any earlier true.
            boolean usbDebuggingEnabled = false;
            boolean unknownSourcesEnabled = false;
            boolean achillesVulnerable = false;

            // Inside the loop, flags are only ever set to true, so results combine across risks.
            // For example, ADB_ENABLED in one risk and UNKNOWN_SOURCES in another sets both.
            for (SBMRisk risk : risks) {
                final SBMRiskType riskType = risk.metadata.riskType;
                if (riskType == SBMRiskType.DEVICE_SETTINGS) {
                    // After the first OS_INTEGRITY_COMPROMISED finding the inner loop ends, but
                    // the outer loop still goes on to the next risk.
                    for (SBMFinding finding : risk.findings) {
                        if ("OS_INTEGRITY_COMPROMISED".equals(finding.group)) {
                            List<String> threatFactors = finding.threatFactors;
                            // Threat factors are checked only when the f_2.a test on the list
                            // returns false.
                            if (!com.google.android.gms.common.util.f_2.a(threatFactors)) {
                                if (threatFactors.contains("ADB_ENABLED")) {
                                    usbDebuggingEnabled = true;
                                }

                                if (threatFactors.contains("UNKNOWN_SOURCES")) {
                                    unknownSourcesEnabled = true;
                                }

                                if (threatFactors.contains("TF_QUALCOMM_HEXAGONDSP_VULNERABLE")) {
                                    achillesVulnerable = true;
                                }
                            }

                            // only the first matching finding of this risk is evaluated
                            break;
                        }
                    }

                }
            }

            prefs.edit()
                    .putBoolean(PrefKeys.usbDebuggingState, usbDebuggingEnabled)
                    .putBoolean(PrefKeys.unknownSources, unknownSourcesEnabled)
                    .putBoolean(PrefKeys.achillesVulnerability, achillesVulnerable)
                    .commit();

            // Only the USB and unknown-sources flags reach the EventDatabase. The Achilles flag is
            // kept in preferences alone.
            securityState.logSettingTen(usbDebuggingEnabled, false);
            securityState.logSettingNine(unknownSourcesEnabled, false);
            securityState.logFirstRun();

        } catch (Exception e) {
            AppUtils2.logError("Fail to parse device settings json", e);
        }
    }

    public void scan2(IntListener listener) {
        try {
            sdkService.getSdkClient().scan(result -> {
                // Unlike RootDetector, this callback handles the result before logging that the
                // scan finished. The trailing scan argument is 4 here, against 1 for the root
                // scan.
                SBMScanResult scanResult = result.get(0);
                int status = scanResult.getStatus();
                handleScanResult(scanResult);
                AppLogger.info("Finished scanning device settings (result: " + status + ")");
                if (listener != null) {
                    listener.onValue(status);
                }
            }, -1, null, 4);
        } catch (Exception e) {
            // Catches exceptions thrown while starting the scan and passes them, together with the
            // listener, to reportError.
            AppUtils2.reportError("Failed to perform device settings scan", e, listener);
        }
    }

    public boolean isAchillesVulnerable() {
        return prefs.getBoolean(PrefKeys.achillesVulnerability, false);
    }

    public DataMessageBuilder buildReport() {
        DataMessageBuilder report = new DataMessageBuilder(LogCategory.DEVICE_SETTINGS);
        report.setTitle("Device Settings");
        report.addEntry("Usb debugging state", isUsbDebuggingEnabled());
        report.addEntry("Unknown sources state", isUnknownSourcesEnabled());
        report.addEntry("Achilles vulnerability state", isAchillesVulnerable());

        return report;
    }

    public boolean isUnknownSourcesEnabled() {
        return prefs.getBoolean(PrefKeys.unknownSources, false);
    }

    public boolean isUsbDebuggingEnabled() {
        return prefs.getBoolean(PrefKeys.usbDebuggingState, false);
    }
}
