package policy;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.navigation.AppUtils;
import app.prefs.PreferenceKeys.MuteKeys;
import app.root.RootChecker;
import app.scanner.DeviceSettingsScanner;

/**
 * Singleton that turns the scanners' results and the user's per-finding mute flags into
 * ThreatStatus values for the category screens and the notifications. Each mute flag is a boolean
 * in the mute preferences file (the one BaseCategoryFragment writes), and its key travels with the
 * status so the screen can flip it.
 */
public class AppPolicy {
    private static AppPolicy instance;

    protected Context context;
    protected SharedPreferences preferences;

    // Set by the app component (ScanRunner_MembersInjector) when the singleton is created.
    public AppScanner appScanner;
    public VpnPermissionHelper vpnPermissionHelper;
    public AppUtils utils;
    public DeviceSettingsScanner deviceSettingsScanner;
    public RootChecker rootChecker;
    public SelmeLixManager selmeLixManager;

    /**
     * Keeps the application context, so the singleton does not hold on to an Activity. Every
     * scanner field is set by the injection here, before any status method can run.
     */
    protected AppPolicy(final Context context) {
        this.context = context.getApplicationContext();
        ((ZaApplication) this.context).getZaComponent().inject(this);
        preferences = this.context.getSharedPreferences(MuteKeys.muteSharedPreferencesKey, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until initialize has run.
     */
    public static AppPolicy getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        instance = new AppPolicy(context);
    }

    // 3 when the user muted the finding, 4 when not.
    private int muteState(String key) {
        return preferences.getBoolean(key, false) ? 3 : 4;
    }

    /**
     * Malicious APK files, keyed by their package url. Muted ones are dropped unless includeMuted
     * is set.
     */
    public Map<PackageThreat, ThreatStatus> getPackageThreats(boolean includeMuted) {
        Map<PackageThreat, ThreatStatus> records = new HashMap<>();
        for (PackageThreat threat : appScanner.getFileThreats(true)) {
            String key = threat.getApkFileMuteKey();
            boolean muted = preferences.getBoolean(key, false);
            if (!includeMuted && muted)
                continue;
            records.put(threat, new ThreatStatus(2, muted ? 3 : 4, key));
        }
        return records;
    }

    public Map<PackageThreat, ThreatStatus> getAppsByPackage(boolean includeMuted) {
        return getPackageThreats(includeMuted);
    }

    /**
     * Statuses of the given app threats, keyed by their file url. The global ransomware mute can
     * only add to a threat's own flag, never clear it.
     */
    public Map<PackageThreat, ThreatStatus> classify(List<PackageThreat> threats, boolean includeMuted) {
        Map<PackageThreat, ThreatStatus> records = new HashMap<>();
        boolean ransomwareMuted = preferences.getBoolean(MuteKeys.ransomewareKey, false);
        for (PackageThreat threat : threats) {
            String key = threat.getAppMuteKey();
            boolean trusted = preferences.getBoolean(key, false);
            trusted |= threat.isRansomware() && ransomwareMuted;
            if (!includeMuted && trusted)
                continue;
            records.put(threat, new ThreatStatus(1, trusted ? 3 : 4, key));
        }
        return records;
    }

    /**
     * The ransomware/system apps group: level is always 1; only the mute state varies.
     */
    public ThreatStatus getDefaultStatus() {
        return new ThreatStatus(1, muteState(MuteKeys.ransomewareKey), MuteKeys.ransomewareKey);
    }

    public ThreatStatus getPolicy() {
        return getDefaultStatus();
    }

    /**
     * True when the user muted this threat. For file threats, a ransomware threat also counts as
     * muted while the ransomware group is muted (groupMuted).
     */
    public boolean isExcluded(PackageThreat threat, boolean groupMuted) {
        boolean trusted = preferences.getBoolean(threat.getAppMuteKey(), false);
        if (threat.getType() == PackageThreat.FILE) {
            return trusted || (threat.isRansomware() && groupMuted);
        } else {
            return trusted;
        }
    }

    public boolean isIgnored(PackageThreat threat, boolean groupMuted) {
        return isExcluded(threat, groupMuted);
    }

    public ThreatStatus getRootStatus() {
        return new ThreatStatus(rootChecker.isRooted() ? 1 : 0, muteState(MuteKeys.rootKey), MuteKeys.rootKey);
    }

    /**
     * 1 while an update of the app is known to be available, else 0.
     */
    public ThreatStatus getVersionStatus() {
        return new ThreatStatus(utils.isFirstRun() ? 0 : 1);
    }

    public ThreatStatus getAchillesStatus() {
        int level = deviceSettingsScanner.isAchillesVulnerable() ? 2 : 0;
        return new ThreatStatus(level, muteState(MuteKeys.achillesVulnerabilityKey), MuteKeys.achillesVulnerabilityKey);
    }

    public ThreatStatus getUnknownSourcesStatus() {
        // From Android 8.0 the setting is per app, so this check always gives level 3 with no key
        // and cannot be muted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new ThreatStatus(3, 5, null);
        }
        int level = deviceSettingsScanner.isUnknownSourcesEnabled() ? 2 : 0;
        return new ThreatStatus(level, muteState(MuteKeys.unknownSourcesKey), MuteKeys.unknownSourcesKey);
    }

    public ThreatStatus getUsbDebugStatus() {
        int level = deviceSettingsScanner.isUsbDebuggingEnabled() ? 2 : 0;
        return new ThreatStatus(level, muteState(MuteKeys.usbDebuggingKey), MuteKeys.usbDebuggingKey);
    }

    /**
     * Below Android 13 apps need no permission to post notifications: level 3, not mutable.
     */
    public ThreatStatus getNotificationStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new ThreatStatus(3, 5, null);
        }
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        return new ThreatStatus(granted ? 0 : 2, muteState(MuteKeys.postNotificationPermission), MuteKeys.postNotificationPermission);
    }

    /**
     * Level 2 while the storage permission that the file scan needs is not granted. The main
     * screen then counts this finding in place of the file findings.
     */
    public ThreatStatus getStoragePermissionThreatStatus() {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        String key = PrefKeys.MuteKeys.storagePermissionMuteKey;
        return new ThreatStatus(granted ? 0 : 2, muteState(key), key);
    }

    /**
     * encrypted is false for an open (unencrypted) Wi-Fi, which is a level 2 finding.
     */
    public ThreatStatus getWifiEncryptionStatus(boolean encrypted) {
        if (!encrypted) {
            return new ThreatStatus(2, muteState(MuteKeys.wifiEncryptionKey), MuteKeys.wifiEncryptionKey);
        }
        return new ThreatStatus(0);
    }

    public ThreatStatus getCertificatePinningStatus(boolean attacked) {
        return new ThreatStatus(attacked ? 1 : 0);
    }

    public ThreatStatus getSslStrippingStatus(boolean attacked) {
        return new ThreatStatus(attacked ? 1 : 0);
    }

    /**
     * statusOk is false when the network check reported a negative status code for the Wi-Fi:
     * a level 1 finding.
     */
    public ThreatStatus getWifiRankStatus(boolean statusOk) {
        return new ThreatStatus(statusOk ? 0 : 1);
    }

    /**
     * Highest severity of the network findings, mapped for the notification: 1 no threat, 2 low
     * (only an open Wi-Fi), 3 high (an attack). Muted findings are skipped.
     */
    public int evaluateNetworkSeverity(boolean sslStripping, boolean certificatePinning, boolean encrypted) {
        List<ThreatStatus> statusList = new ArrayList<>();
        statusList.add(getSslStrippingStatus(sslStripping));
        statusList.add(getCertificatePinningStatus(certificatePinning));
        statusList.add(getWifiEncryptionStatus(encrypted));
        int highest = 0;
        for (ThreatStatus status : statusList) {
            if (status.getState() == 3)
                continue;
            if (status.getLevel() == 1) {
                highest = 1;
                break;
            } else if (status.getLevel() == 2) {
                highest = 2;
            }
        }
        switch (highest) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Unsupported gives 0 and an incompatible device gives -1, both with the vpn mute state.
     * Otherwise the safe browsing state decides.
     */
    public ThreatStatus getVpnStatus() {
        if (!selmeLixManager.isOnpFeatureSupported()) {
            return new ThreatStatus(0, muteState(MuteKeys.vpnKey), MuteKeys.vpnKey);
        } else if (!selmeLixManager.doesDeviceCompatible()) {
            return new ThreatStatus(-1, muteState(MuteKeys.vpnKey), MuteKeys.vpnKey);
        }
        return getSafeBrowsingState();
    }

    /**
     * -1 when the VPN may not be prepared, 2 when its permission is missing or it is not
     * connected, 3 when connected with URL filtering off, 0 when connected and filtering.
     */
    public ThreatStatus getSafeBrowsingState() {
        int state = muteState(MuteKeys.vpnKey);
        if (!selmeLixManager.isOnpFeatureSupported()) {
            return new ThreatStatus(0, state, MuteKeys.vpnKey);
        }
        int vpnPermission = vpnPermissionHelper.checkVpnPermission();
        if (vpnPermission == 3) {
            return new ThreatStatus(-1, state, MuteKeys.vpnKey);
        } else if (vpnPermission == 2) {
            return new ThreatStatus(2, state, MuteKeys.vpnKey);
        }
        if (selmeLixManager.isVpnInspectionConnected()) {
            if (!selmeLixManager.isSelmeLixStatusOn()) {
                return new ThreatStatus(3, state, MuteKeys.vpnKey);
            }
            return new ThreatStatus(0, state, MuteKeys.vpnKey);
        }
        return new ThreatStatus(2, state, MuteKeys.vpnKey);
    }

    public ThreatStatus getNetworkState() {
        return getSafeBrowsingState();
    }

    /**
     * Level 2 only when SSL inspection is supported, URL filtering is on and the vpn finding is
     * not muted, and then the certificate is missing or inspection is off.
     */
    public ThreatStatus getCaCertificateState() {
        int state = muteState(MuteKeys.caCertificateKey);
        boolean vpnMuted = preferences.getBoolean(MuteKeys.vpnKey, false);
        int level = 0;
        if (selmeLixManager.isSslInspectionSupported() && selmeLixManager.isSelmeLixStatusOn() && !vpnMuted) {
            if (!selmeLixManager.isCertificateInstalled() || !selmeLixManager.isSslInspectionOn()) {
                level = 2;
            }
        }
        Logger.infoMessage("ca cert threat state is " + level);
        return new ThreatStatus(level, state, MuteKeys.caCertificateKey);
    }

    /**
     * level: 0 safe, 1 threat, 2 warning, 3 not applicable, -1 unavailable. state: 3 when the user
     * muted the finding, 4 when not, 5 when it cannot be muted (then key is null). The screens
     * read these under several names: level as code/status/statusCode, state as
     * subLevel/severity/info/mode.
     */
    public static class ThreatStatus {
        private int level;
        private final int state;
        private final String key;

        public ThreatStatus(int level, int state, String key) {
            this.level = level;
            this.state = state;
            this.key = key;
        }

        /**
         * Marks the status as not mutable: state 5 and no key.
         */
        public ThreatStatus(int level) {
            this(level, 5, null);
        }

        public String getKey() {
            return key;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCode() {
            return level;
        }

        public int getStatus() {
            return level;
        }

        public int getStatusCode() {
            return level;
        }

        public int getState() {
            return state;
        }

        public int getSubLevel() {
            return state;
        }

        public int getSeverity() {
            return state;
        }

        public int getInfo() {
            return state;
        }

        public int getMode() {
            return state;
        }
    }
}
