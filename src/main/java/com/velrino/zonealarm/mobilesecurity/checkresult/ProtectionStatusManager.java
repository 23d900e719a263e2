/*
 * Turns the results of device, app, VPN and network checks into ProtectionStatus values that pair
 * a threat level with the user's mute state and the preference key that holds it. A single
 * instance, built by init or initDemo, gets its detectors through member injection, reads mute
 * flags from one SharedPreferences file, and keeps a trusted-app set from another. The network
 * getters take a NetworkCheckResult, and getHighestSeverity combines four of them, skipping muted
 * ones, into the value getThreatLevel maps to a threat level.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanRecord;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetector;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProtectionStatusManager {
    /**
     * Null until init or initDemo runs; each call replaces the previous instance.
     */
    private static ProtectionStatusManager instance;

    /**
     * Guards the replacement of trustedApps in loadTrustedApps.
     */
    protected Object lock = new Object();
    protected Context context;
    protected SharedPreferences preferences;
    protected Set<String> trustedApps;

    /**
     * Package-private so ProtectionStatusManagerInjector in this package can assign these
     * detectors; they stay null until the injection in the constructor, and every getter that uses
     * them depends on it.
     */
    AppScanManager appRepository;
    DeviceSettingsDetector featureChecker;
    StagefrightDetector scanService;
    PermissionDialogs policyManager;
    VpnPermissionHelper urlFilterConfig;
    RootDetector vpnChecker;
    SelmeLixManager selmeLixManager;
    AppUtils2 hashHelper;

    protected ProtectionStatusManager(final Context context) {
        // Keeps the application context, which the next line casts to ZaApplication to reach the
        // component that injects the detector fields.
        this.context = context.getApplicationContext();
        ((ZaApplication) this.context).getZaComponent().inject(this);
        // Must be set before a subclass constructor body runs, since DemoStatusManager writes to
        // these preferences right after super returns.
        preferences = this.context.getSharedPreferences(PrefKeys.MuteKeys.muteSharedPreferences, Context.MODE_PRIVATE);
        loadTrustedApps();
    }

    public static ProtectionStatusManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new ProtectionStatusManager(context);
    }

    public static void initDemo(Context context) {
        instance = new DemoStatusManager(context);
    }

    public ProtectionStatus getAccessStatus() {
        // Mute state is read before the check so both branches carry it; level 2 when vulnerable,
        // 0 otherwise.
        int state = preferences.getBoolean(PrefKeys.MuteKeys.achillesMuteKey, false) ? 3 : 4;
        if (featureChecker.isAchillesVulnerable()) {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.achillesMuteKey);
        } else {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.achillesMuteKey);
        }
    }

    public Map<AppScanRecord, ProtectionStatus> getAppsStatus(boolean includeMuted) {
        // Muted records are dropped unless includeMuted is set; a record is muted when the boolean
        // under its primary key is true, and every kept record gets level 2.
        List<AppScanRecord> appRepositoryRecords = appRepository.getThreatRecords(true);
        Map<AppScanRecord, ProtectionStatus> records = new HashMap<>();
        for (AppScanRecord r : appRepositoryRecords) {
            String key = r.getPrimaryKey();
            boolean muted = preferences.getBoolean(key, false);
            if (!includeMuted && muted)
                continue;
            records.put(r, new ProtectionStatus(2, muted ? 3 : 4, key));
        }
        return records;
    }

    public ProtectionStatus getDeviceStatus() {
        if (hashHelper.isFirstLaunch()) {
            return new ProtectionStatus(0);
        } else {
            return new ProtectionStatus(1);
        }
    }

    public Map<AppScanRecord, ProtectionStatus> getPackageStatuses(List<AppScanRecord> appScanRecords, boolean includeMuted) {
        Map<AppScanRecord, ProtectionStatus> records = new HashMap<>();
        // Read once for the loop: with this global flag set, every ransomware record counts as
        // trusted even if its own secondary-key flag is false. Trusted records are skipped unless
        // includeMuted is set, and kept ones get level 1.
        boolean ramsomewareMuted = preferences.getBoolean(PrefKeys.MuteKeys.ransomewareMuteKey, false);
        for (AppScanRecord r : appScanRecords) {
            String key = r.getSecondaryKey();
            boolean trusted = preferences.getBoolean(key, false);
            trusted |= r.isRansomware() && ramsomewareMuted;
            if (!includeMuted && trusted)
                continue;
            records.put(r, new ProtectionStatus(1, trusted ? 3 : 4, key));
        }
        return records;
    }

    public ProtectionStatus getCaCertStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.caCertificateMuteKey, false) ? 3 : 4;
        boolean onpMuted = preferences.getBoolean(PrefKeys.MuteKeys.vpnMuteKey, false);
        int level = 0;
        // Equivalent to: inspection supported, SelmeLix status on and the VPN finding not muted.
        // Only then is level 2 possible, when the certificate is missing or inspection is off;
        // e.g. supported, on, unmuted, certificate installed but inspection off gives 2, and any
        // failed precondition leaves 0.
        if (!(!selmeLixManager.isSslInspectionSupported() || !selmeLixManager.isSelmeLixStatusOn() || onpMuted)) {
            if (!selmeLixManager.isCertificateInstalled() || !selmeLixManager.isSslInspectionOn()) {
                level = 2;
            }
        }
        AppLogger.info("ca cert threat state is " + level);
        return new ProtectionStatus(level, state, PrefKeys.MuteKeys.caCertificateMuteKey);
    }

    public ProtectionStatus getLinkedAppStatus(NetworkCheckResult networkCheckResult) {
        if (networkCheckResult.getAttackStatus() != null && networkCheckResult.getAttackStatus().hasLinkedAppThreat()) {
            return new ProtectionStatus(1);
        } else {
            return new ProtectionStatus(0);
        }
    }

    // maps the highest severity (0, 1, 2) to the reported threat level
    public int getThreatLevel(NetworkCheckResult networkCheckResult) {
        int level = 1;
        // Severity 0 maps to 1, 1 to 3 and 2 to 2; any other value also gives 1 and is logged.
        switch (getHighestSeverity(networkCheckResult)) {
            case 0:
                break;
            case 1:
                level = 3;
                break;
            case 2:
                level = 2;
                break;
            default:
                level = 1;
                AppLogger.error("Unfamiliar type of Threat definition");
        }
        return level;
    }

    public int getHighestSeverity(NetworkCheckResult networkCheckResult) {
        // Collects the four network statuses and skips any muted one (state 3). Level 1 outranks
        // 2: the loop stops at the first unmuted level 1, while level 2 only raises the result
        // from 0. For example, levels 0, 0, 2, 1 with none muted give 1; if the last were muted,
        // the result would be 2.
        List<ProtectionStatus> statusList = new ArrayList<>();
        int level = 0;
        statusList.add(getUrlStatus(networkCheckResult));
        statusList.add(getLinkedAppStatus(networkCheckResult));
        statusList.add(getRiskStatus(networkCheckResult));
        statusList.add(getNetworkStatus(networkCheckResult));

        for (ProtectionStatus status : statusList) {
            if (status.getState() == 3)
                continue;
            if (status.getLevel() == 1) {
                level = 1;
                break;
            } else if (status.getLevel() == 2) {
                level = 2;
            }
        }
        return level;
    }

    public ProtectionStatus getProfileStatus() {
        // Always level 1; only the mute state varies.
        int state = preferences.getBoolean(PrefKeys.MuteKeys.ransomewareMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(1, state, PrefKeys.MuteKeys.ransomewareMuteKey);
    }

    public ProtectionStatus getAdminStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.rootMuteKey, false) ? 3 : 4;
        if (vpnChecker.isRootDetected()) {
            return new ProtectionStatus(1, state, PrefKeys.MuteKeys.rootMuteKey);
        } else {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.rootMuteKey);
        }
    }

    public ProtectionStatus getUrlStatus(NetworkCheckResult networkCheckResult) {
        if (networkCheckResult.getAttackStatus() != null && networkCheckResult.getAttackStatus().hasUrlThreat()) {
            return new ProtectionStatus(1);
        } else {
            return new ProtectionStatus(0);
        }
    }

    public ProtectionStatus getRootStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.stageFrightMuteKey, false) ? 3 : 4;
        if (scanService.isVulnerabilityFlagged()) {
            return new ProtectionStatus(1, state, PrefKeys.MuteKeys.stageFrightMuteKey);
        } else {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.stageFrightMuteKey);
        }
    }

    public ProtectionStatus getDeviceProtectionStatus() {
        int level = policyManager.hasStoragePermission() ? 0 : 2;
        int state = preferences.getBoolean(PrefKeys.MuteKeys.storagePermissionMuteKey, false) ? 3 : 4;
        return new ProtectionStatus(level, state, PrefKeys.MuteKeys.storagePermissionMuteKey);
    }

    public ProtectionStatus getOsStatus() {

        // From API 26 (Android O) on, the finding does not apply: level 3, state 5 and no key, so
        // it cannot be muted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new ProtectionStatus(3, 5, null);
        }

        int state = preferences.getBoolean(PrefKeys.MuteKeys.unknownSourcesMuteKey, false) ? 3 : 4;


        if (featureChecker.isUnknownSourcesEnabled()) {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.unknownSourcesMuteKey);
        } else {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.unknownSourcesMuteKey);
        }
    }

    public ProtectionStatus getOverlayStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.usbDebuggingMuteKey, false) ? 3 : 4;
        if (featureChecker.isUsbDebuggingEnabled()) {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.usbDebuggingMuteKey);
        } else {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.usbDebuggingMuteKey);
        }
    }

    public ProtectionStatus getVpnStatus() {
        // Unsupported ONP gives 0 and an incompatible device gives -1, both carrying the VPN mute
        // state; otherwise getOnpStatus decides.
        if (!selmeLixManager.isOnpFeatureSupported()) {
            int state = preferences.getBoolean(PrefKeys.MuteKeys.vpnMuteKey, false) ? 3 : 4;
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.vpnMuteKey);
        } else if (!selmeLixManager.doesDeviceCompatible()) {
            int state = preferences.getBoolean(PrefKeys.MuteKeys.vpnMuteKey, false) ? 3 : 4;
            return new ProtectionStatus(-1, state, PrefKeys.MuteKeys.vpnMuteKey);
        } else {
            return getOnpStatus();
        }
    }

    public ProtectionStatus getOnpStatus() {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.vpnMuteKey, false) ? 3 : 4;
        // Repeats the support check so the method also works when called directly, not only
        // through getVpnStatus.
        if (!selmeLixManager.isOnpFeatureSupported()) {
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.vpnMuteKey);
        }
        // VPN state 3 gives level -1 and 2 gives level 2; for any other value the inspection
        // connection decides: connected with SelmeLix status on gives 0, connected with it off
        // gives 3, not connected gives 2.
        int vpnState = urlFilterConfig.checkVpnState();
        if (vpnState == 3) {
            return new ProtectionStatus(-1, state, PrefKeys.MuteKeys.vpnMuteKey);
        } else if (vpnState == 2) {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.vpnMuteKey);
        }

        if (selmeLixManager.isVpnInspectionConnected()) {
            if (!selmeLixManager.isSelmeLixStatusOn()) {
                return new ProtectionStatus(3, state, PrefKeys.MuteKeys.vpnMuteKey);
            }
            return new ProtectionStatus(0, state, PrefKeys.MuteKeys.vpnMuteKey);
        } else {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.vpnMuteKey);
        }
    }


    public ProtectionStatus getRiskStatus(NetworkCheckResult networkCheckResult) {
        int state = preferences.getBoolean(PrefKeys.MuteKeys.wifiEncryptionMuteKey, false) ? 3 : 4;
        // Only encryption level 1 is a finding (level 2, mutable through the Wi-Fi encryption
        // key); other values return level 0 with state 5 and no key.
        if (networkCheckResult.getEncryptionLevel() != 0 && networkCheckResult.getEncryptionLevel() == 1) {
            return new ProtectionStatus(2, state, PrefKeys.MuteKeys.wifiEncryptionMuteKey);
        } else {
            return new ProtectionStatus(0);
        }
    }

    public ProtectionStatus getNetworkStatus(NetworkCheckResult networkCheckResult) {
        // A network result that is not OK is level 1, which getHighestSeverity ranks above level
        // 2.
        if (!networkCheckResult.isStatusOk()) {
            return new ProtectionStatus(1);
        } else {
            return new ProtectionStatus(0);
        }
    }

    public boolean isAppEnabled(AppScanRecord record, boolean includeSystemApps) {
        // Reads the same secondary-key flag that getPackageStatuses uses. For scan type 1, a
        // ransomware record also counts when includeSystemApps is true; for other scan types only
        // the flag counts.
        String key = record.getSecondaryKey();
        boolean trusted = preferences.getBoolean(key, false);
        if (record.getScanType() == 1) {
            return trusted || (record.isRansomware() && includeSystemApps);
        } else {
            return trusted;
        }
    }

    public void loadTrustedApps() {
        // Reads from the app-wide preferences file, not the mute file; a missing set becomes an
        // empty set, so trustedApps is never null after this call.
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
        synchronized (lock) {
            trustedApps = prefs.getStringSet(PrefKeys.ghostPushSet, null);
            if (trustedApps == null) {
                trustedApps = new HashSet<>();
            }
        }
    }

    // state is 3 when the user muted the finding, 4 when not, 5 when it does not apply
    public static class ProtectionStatus {
        /**
         * 0 when the check found nothing; getHighestSeverity ranks 1 above 2, and the VPN and OS
         * getters also use -1 and 3.
         */
        private int level;
        private int state;
        /**
         * The mute preference key for this finding, or null when it cannot be muted.
         */
        private String key;

        public ProtectionStatus(int level, int state, String key) {
            this.level = level;
            this.state = state;
            this.key = key;
        }

        /**
         * For findings that cannot be muted: state 5 and no key.
         */
        public ProtectionStatus(int level) {
            this.level = level;
            this.state = 5;
            this.key = null;
        }

        public String getKey() {
            return key;
        }

        public int getState() {
            return state;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
