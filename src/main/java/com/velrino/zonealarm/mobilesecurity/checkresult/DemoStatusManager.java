/*
 * Stands in for the live protection checks with fixed findings: every override returns a constant
 * level, and only the mute state is read from the shared mute preferences, so sample threats can
 * be shown and muted. ProtectionStatusManager.initDemo installs it as the singleton. Its
 * constructor first resets the sample apps' mute flags, and the getters then build statuses from
 * those same keys.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoStatusManager extends ProtectionStatusManager {

    protected DemoStatusManager(Context context) {
        super(context);

        // Runs after super has opened the mute preferences. Writing false to both sample keys
        // unmutes the sample findings each time demo mode starts, and commit writes them
        // synchronously before any getter reads them.
        SharedPreferences.Editor editor = preferences.edit();
        AppScanRecord sample = createSampleApp(1);
        editor.putBoolean(sample.getSecondaryKey(), false);
        sample = createSampleApp(2);
        editor.putBoolean(sample.getPrimaryKey(), false);
        editor.commit();
    }

    /**
     * scanType 1 gives the plain record; any other value gives the timed record for the sample
     * file path, stamped with the current time.
     */
    public static AppScanRecord createSampleApp(int scanType) {
        return scanType == 1 ? AppScanRecord.createRecord("1234", "Malicious App", new ArrayList<>()) :
                AppScanRecord.createTimedRecord("123456", new File("/Malicious_Apk_File").getAbsolutePath(), new ArrayList<>(), 1, System.currentTimeMillis());
    }

    @Override
    public Map<AppScanRecord, ProtectionStatus> getAppsStatus(boolean includeMuted) {
        // Always holds exactly the one timed sample, since includeMuted is not consulted; it gets
        // level 2, with state 3 when its primary key is set and 4 otherwise.
        Map<AppScanRecord, ProtectionStatus> records = new HashMap<>();
        AppScanRecord sample = createSampleApp(2);

        String key = sample.getPrimaryKey();
        boolean muted = preferences.getBoolean(key, false);
        records.put(sample, new ProtectionStatus(2, muted ? 3 : 4, key));
        return records;
    }

    @Override
    public ProtectionStatus getDeviceStatus() {
        return new ProtectionStatus(1);
    }

    @Override
    public ProtectionStatus getLinkedAppStatus(NetworkCheckResult networkCheckResult) {
        return new ProtectionStatus(1);
    }

    @Override
    public ProtectionStatus getAdminStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.rootMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(1, state, PrefKeys.MuteKeys.rootMuteKey);
    }

    @Override
    public ProtectionStatus getUrlStatus(NetworkCheckResult networkCheckResult) {
        return new ProtectionStatus(1);
    }

    @Override
    public ProtectionStatus getRootStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.stageFrightMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(1, state, PrefKeys.MuteKeys.stageFrightMuteKey);
    }

    @Override
    public ProtectionStatus getOsStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.unknownSourcesMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(2, state, PrefKeys.MuteKeys.unknownSourcesMuteKey);
    }

    @Override
    public ProtectionStatus getOverlayStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.usbDebuggingMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(2, state, PrefKeys.MuteKeys.usbDebuggingMuteKey);
    }

    @Override
    public ProtectionStatus getRiskStatus(NetworkCheckResult networkCheckResult) {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.wifiEncryptionMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(2, state, PrefKeys.MuteKeys.wifiEncryptionMuteKey);
    }

    @Override
    public ProtectionStatus getNetworkStatus(NetworkCheckResult networkCheckResult) {
        return new ProtectionStatus(1);
    }

    @Override
    public int getThreatLevel(NetworkCheckResult networkCheckResult) {
        // Constant 3, the value the base class returns when the highest severity is 1.
        return 3;
    }
}
