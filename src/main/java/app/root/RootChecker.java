package app.root;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

import java.util.List;

import javax.inject.Inject;

import app.crash.CrashHandler;
import app.events.EventDbHandler;
import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;
import app.navigation.AppUtils;
import app.prefs.PreferenceKeys;
import app.protect.ScanResult;
import app.protect.ScanType;
import app.risks.ScanCategory;
import app.risks.ScanEntry;
import app.risks.ScanFinding;
import app.scanner.SdkManager;
import registration.ResultListener;

/**
 * Runs the security library's root scan and keeps its outcome under PreferenceKeys.rootStateKey;
 * raises the device threat notification after each successful scan and each mute.
 */
public class RootChecker {
    private final Context context;
    private final SharedPreferences prefs;
    private final SdkManager sdkManager;
    private final NotificationHelper notificationManager;
    private final EventDbHandler eventDbHandler;
    private final CrashHandler crashHandler;

    @Inject
    public RootChecker(Context context, SharedPreferences prefs, SdkManager sdkManager, NotificationHelper notificationManager,
                       EventDbHandler eventDbHandler, CrashHandler crashHandler) {
        this.context = context;
        this.prefs = prefs;
        this.sdkManager = sdkManager;
        this.notificationManager = notificationManager;
        this.eventDbHandler = eventDbHandler;
        this.crashHandler = crashHandler;
    }

    /**
     * True only when a ROOT risk has a finding with code "JAILBROKEN_ROOTED".
     */
    private boolean hasRootFinding(List<ScanEntry> risks) {
        for (ScanEntry risk : risks) {
            if (risk.header.category == ScanCategory.ROOT) {
                for (ScanFinding finding : risk.findings) {
                    if ("JAILBROKEN_ROOTED".equals(finding.id.code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A failed scan stores nothing, so isRooted keeps the previous outcome.
     */
    private void handleScanResult(ScanResult.ScanStatus status) {
        if (status != ScanResult.ScanStatus.SUCCESS) {
            Logger.infoMessage("Failed to scan root. Reason: " + status);
            return;
        }
        try {
            boolean rooted = hasRootFinding(sdkManager.getEvents("Root"));
            prefs.edit().putBoolean(PreferenceKeys.rootStateKey, rooted).commit();
            notificationManager.handleNotificationAction(new DeviceNotification(1));
            eventDbHandler.logRootStatus(rooted, true);
        } catch (Exception e) {
            crashHandler.report("Fail to parse root json", e, null);
        }
    }

    /**
     * The listener hears the scan status after the stored outcome is updated; if the scan can't
     * start it hears FAILURE.
     */
    public void scan(ResultListener listener) {
        try {
            sdkManager.getSdk().scheduleScan(results -> {
                ScanResult.ScanStatus status = results.get(0).getStatus();
                Logger.infoMessage("Finished scanning root (result: " + status + ")");
                handleScanResult(status);
                if (listener != null) {
                    listener.onResult(status);
                }
            }, -1, null, ScanType.ROOT);
        } catch (Exception e) {
            crashHandler.report("Failed to perform root scan", e, listener);
        }
    }

    /**
     * False until a root scan has succeeded.
     */
    public boolean isRooted() {
        return prefs.getBoolean(PreferenceKeys.rootStateKey, false);
    }

    public DataMessage getLogData() {
        return new DataMessage(ReportType.ROOT).setTitle("Root").addKeyValue("State", isRooted());
    }

    private void applyRootMute() {
        Logger.infoMessage("Mute root vulnerability");
        notificationManager.handleNotificationAction(new DeviceNotification(1));
    }

    /**
     * Stores the mute flag, then refreshes the device notification.
     */
    public void muteRootNotifications(SharedPreferences preferences, boolean muted) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PreferenceKeys.MuteKeys.muteSharedPreferencesKey, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(PreferenceKeys.MuteKeys.rootKey, muted).commit();
        refresh();
    }

    /**
     * Raises the device notification again for the stored mute flag (after a mute or unmute from
     * the device screen), off the main thread.
     */
    public void refresh() {
        if (AppUtils.isMainThread()) {
            new Thread(this::applyRootMute).start();
        } else {
            applyRootMute();
        }
    }
}
