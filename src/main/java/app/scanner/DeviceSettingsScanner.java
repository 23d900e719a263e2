/*
 * Runs the device-settings scan through the SDK held by SdkManager and turns the outcome into four
 * saved booleans. scan schedules the scan. When the SDK calls back, handleScanResult takes the
 * first result, and parseSettings walks the SDK's stored risk entries and writes the flags to
 * SharedPreferences. The listener then receives the scan status. The getters and buildReport only
 * read those saved flags, so they return false until a successful scan has committed them.
 */
package app.scanner;

import android.content.SharedPreferences;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;

import app.prefs.PreferenceKeys;

import app.protect.ScanResult;
import app.protect.ScanType;

import app.crash.CrashHandler;

import java.util.Iterator;
import java.util.List;

import app.util.CollectionUtils;

import app.risks.ScanCategory;
import app.risks.ScanEntry;
import app.risks.ScanFinding;

import registration.ResultListener;

import app.events.EventDbHandler;

public class DeviceSettingsScanner {
    private final SharedPreferences prefs;

    private final SdkManager sdkManager;

    private final CrashHandler logger;

    /**
     * Receives the USB debugging and unknown-sources values after each successful parse; the other
     * two flags are only stored in preferences.
     */
    private final EventDbHandler settingsReporter;

    public DeviceSettingsScanner(SharedPreferences prefs, SdkManager sdkManager, EventDbHandler settingsReporter, CrashHandler logger) {
        this.prefs = prefs;
        this.sdkManager = sdkManager;
        this.settingsReporter = settingsReporter;
        this.logger = logger;
    }

    /**
     * Only the first element of results is used. Parsing runs before the log line and the
     * callback, so a listener that reads the getters sees the flags already saved; a null listener
     * is simply skipped.
     */
    private void handleScanResult(ResultListener listener, List<ScanResult> results) {
        ScanResult scanResult = results.get(0);
        ScanResult.ScanStatus scanStatus = scanResult.getStatus();
        parseSettings(scanResult);
        Logger.infoMessage("Finished scanning device settings (status: " + scanStatus + ")");
        if (listener != null)
            listener.onResult(scanStatus);
    }

    /**
     * Any status other than SUCCESS leaves the stored flags untouched and only logs the result's
     * text.
     */
    private void parseSettings(ScanResult scanResult) {
        if (scanResult != null && scanResult.getStatus() == ScanResult.ScanStatus.SUCCESS)
            try {
                // Reads the SDK's current risk list rather than the contents of scanResult;
                // getEvents returns an empty list on failure, and an empty list leads to all four
                // flags being written as false.
                Iterator<ScanEntry> iterator = this.sdkManager.getEvents("DeviceSettingsChecker").iterator();
                // Each flag starts false and only becomes true when a matching detail is seen, so
                // a condition missing from the latest risks is cleared on the next commit.
                boolean usbDebugging = false;
                boolean unknownSources = false;
                boolean achillesVulnerable = false;
                boolean appRepackaged = false;
                while (iterator.hasNext()) {
                    ScanEntry scanEntry = iterator.next();
                    // Only entries in the DEVICE_SETTINGS category are examined; findings under
                    // other categories are ignored even when their codes match.
                    if (scanEntry.header.category == ScanCategory.DEVICE_SETTINGS) {
                        for (ScanFinding scanFinding : scanEntry.findings) {
                            // One finding can set several flags at once, e.g. details
                            // ["ADB_ENABLED", "UNKNOWN_SOURCES"] set usbDebugging and
                            // unknownSources and leave achillesVulnerable false.
                            if ("OS_INTEGRITY_COMPROMISED".equals(scanFinding.id.code)) {
                                List<String> list = scanFinding.details;
                                if (CollectionUtils.isNullOrEmpty(list))
                                    continue;
                                if (list.contains("ADB_ENABLED"))
                                    usbDebugging = true;
                                if (list.contains("UNKNOWN_SOURCES"))
                                    unknownSources = true;
                                if (list.contains("TF_QUALCOMM_HEXAGONDSP_VULNERABLE"))
                                    achillesVulnerable = true;
                                continue;
                            }
                            if ("APP_INTEGRITY_COMPROMISED".equals(scanFinding.id.code)) {
                                List<String> list = scanFinding.details;
                                if (CollectionUtils.isNullOrEmpty(list))
                                    break;
                                if (list.contains("TF_TEMPERED_APP_CERTIFICATE"))
                                    appRepackaged = true;
                            }
                        }
                    }
                }
                // All four values go through one editor, and commit() writes them synchronously
                // and together before anything is reported.
                this.prefs.edit().putBoolean(PreferenceKeys.usbDebuggingStateKey, usbDebugging).putBoolean(PreferenceKeys.unknownSourcesKey, unknownSources).putBoolean(PreferenceKeys.achillesVulnerabilityKey, achillesVulnerable).putBoolean(PreferenceKeys.appCertificateRepackagedKey, appRepackaged).commit();
                // Only these two flags are forwarded to the event handler; achillesVulnerable and
                // appRepackaged live only in preferences.
                this.settingsReporter.reportUsbDebugging(usbDebugging, false);
                this.settingsReporter.reportUnknownSources(unknownSources, false);
                return;
            } catch (Exception exception) {
                this.logger.report("Fail to parse device settings json", exception, null);
                return;
            }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Failed to scan device settings. Reason: ");
        stringBuilder.append(scanResult.toString());
        Logger.infoMessage(stringBuilder.toString());
    }

    /**
     * Scheduling returns at once and the status arrives later through the lambda; if scheduling
     * throws, the callback goes to the crash handler's report instead of receiving a status.
     */
    public void scan(final ResultListener callback) {
        try {
            DeviceSettingsScanner scanner = this;
            sdkManager.getSdk().scheduleScan(list -> scanner.handleScanResult(callback, list), -1, null, ScanType.DEVICE_SETTINGS);
            return;
        } catch (Exception exception) {
            logger.report("Failed to perform device settings scan", exception, callback);
            return;
        }
    }

    /**
     * Built from the saved flags, so it reflects the last successful parse rather than starting a
     * new scan.
     */
    public DataMessage buildReport() {
        return (new DataMessage(ReportType.DEVICE_SETTINGS)).setTitle("Device Settings").addKeyValue("Usb debugging state", isUsbDebuggingEnabled()).addKeyValue("Unknown sources state", isUnknownSourcesEnabled()).addKeyValue("Achilles vulnerability state", isAchillesVulnerable()).addKeyValue("App certificate repackaged state", isAppRepackaged());
    }

    /**
     * Each of these getters defaults to false when no successful scan has saved its key yet.
     */
    public boolean isAchillesVulnerable() {
        return this.prefs.getBoolean(PreferenceKeys.achillesVulnerabilityKey, false);
    }

    public boolean isAppRepackaged() {
        return this.prefs.getBoolean(PreferenceKeys.appCertificateRepackagedKey, false);
    }

    public boolean isUnknownSourcesEnabled() {
        return this.prefs.getBoolean(PreferenceKeys.unknownSourcesKey, false);
    }

    public boolean isUsbDebuggingEnabled() {
        return this.prefs.getBoolean(PreferenceKeys.usbDebuggingStateKey, false);
    }
}
