/*
 * Runs a root scan through the shared SDK client and reduces the SDK's risks to one boolean, kept
 * in SharedPreferences so that later reads need no new scan. scanForRoot starts the scan. Its
 * callback hands the first result to handleScanResult, which stores the flag, raises a
 * DeviceThreatNotification and logs to the EventDatabase, and then passes the status to the
 * listener. setRootMuted writes a flag into a separate mute preferences file and then re-sends the
 * notification.
 */
package com.velrino.zonealarm.mobilesecurity.detection.root;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceThreatNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.IntListener;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.gallarix.sdk.SBMScanResult;
import com.gallarix.sdk.details.SBMFinding;
import com.gallarix.sdk.details.SBMRisk;
import com.gallarix.sdk.details.SBMRiskType;

import java.util.List;

public class RootDetector {
    /**
     * Used only by setRootMuted, to open the mute preferences file when that method receives null.
     */
    private Context context;
    private SdkService sdkService;
    private SharedPreferences prefs;
    private NotificationHelper notificationManager;
    private EventDatabase securityState;

    public RootDetector(
            Context context,
            SharedPreferences prefs,
            SdkService sdkService,
            NotificationHelper notificationManager,
            EventDatabase securityState) {
        this.context = context;
        this.prefs = prefs;
        this.sdkService = sdkService;
        this.notificationManager = notificationManager;
        this.securityState = securityState;
    }


    /**
     * True only when a risk of type ROOT holds a finding whose group is exactly
     * "JAILBROKEN_ROOTED". An empty list gives false, and a null group does not match because
     * equals is called on the literal.
     */
    private boolean hasRootFinding(List<SBMRisk> risks) {
        for (SBMRisk risk : risks) {
            final SBMRiskType riskType = risk.metadata.riskType;
            if (riskType == SBMRiskType.ROOT) {
                for (SBMFinding finding : risk.findings) {
                    if ("JAILBROKEN_ROOTED".equals(finding.group)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void applyRootMute() {
        AppLogger.info("Mute root vulnerability");
        notificationManager.handle(new DeviceThreatNotification(1));
    }

    private void handleScanResult(SBMScanResult result) {
        // A nonzero status returns before any write, so the stored root flag keeps its previous
        // value.
        if (result.getStatus() != 0) {
            AppLogger.info("Failed to scan root. Reason: " + result.toString());
            return;
        }

        try {
            List<SBMRisk> risks = sdkService.getRisks("Root");
            boolean rootState = hasRootFinding(risks);
            // commit writes synchronously, so isRootDetected returns the new value from here on.
            prefs.edit().putBoolean(PrefKeys.rootState, rootState).commit();
            notificationManager.handle(new DeviceThreatNotification(1));
            securityState.logSettingSeven(rootState, true);
        } catch (Exception e) {
            AppUtils2.logError("Fail to parse root json", e);
        }
    }

    public void scanForRoot(IntListener listener) {
        try {
            // The callback reads only the first result. The listener gets that result's raw status
            // after handleScanResult has run. The trailing argument is 1 here and 4 in
            // DeviceSettingsDetector.scan2.
            sdkService.getSdkClient().scan(result -> {
                SBMScanResult scanResult = result.get(0);
                int status = scanResult.getStatus();
                AppLogger.info("Finished scanning root (result: " + status + ")");
                handleScanResult(scanResult);
                if (listener != null) {
                    listener.onValue(status);
                }
            }, -1, null, 1);
        } catch (Exception  e) {
            // Catches exceptions thrown while starting the scan and passes them, together with the
            // listener, to reportError.
            AppUtils2.reportError("Failed to perform root scan", e, listener);
        }
    }

    public boolean isRootDetected() {
        // Gives false until a successful scan has stored a value.
        return prefs.getBoolean(PrefKeys.rootState, false);
    }

    public DataMessageBuilder buildReport() {
        DataMessageBuilder report = new DataMessageBuilder(LogCategory.ROOT);
        report.setTitle("Root");
        report.addEntry("State", isRootDetected());

        return report;
    }

    public void muteRoot() {
        // When called from the main thread, the notification work runs on a new thread. From any
        // other thread it runs inline.
        if (AppUtils2.isMainThread()) {
            new Thread(() -> applyRootMute()).start();
        } else {
            applyRootMute();
        }
    }

    /**
     * Writes the flag whether it is true or false, then calls muteRoot either way, so the
     * notification is re-sent after unmuting as well.
     */
    public void setRootMuted(SharedPreferences preferences, boolean root) {
        if (preferences == null) {
            AppLogger.debug("Shared Preference for mutes is null");
            preferences = context.getSharedPreferences(PrefKeys.MuteKeys.muteSharedPreferences, 0);
        }

        preferences.edit().putBoolean(PrefKeys.MuteKeys.rootMuteKey, root).commit();
        muteRoot();
    }
}
