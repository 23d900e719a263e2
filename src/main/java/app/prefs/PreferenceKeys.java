/*
 * Names the SharedPreferences keys the app reads and writes, and gives helpers for reading them.
 * Two readers return null when a key was never stored, so callers can tell "absent" apart from a
 * stored false or empty string. LicensePrefs keeps four private keys for the last license
 * response. Its methods can write them in their own commit, stage them into an editor the caller
 * already holds, or stage their removal. Nested classes group keys by use, and the same field name
 * can carry a different string in each group.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.velrino.za.licensing.model.License;

public class PreferenceKeys {
    public static String recentVersionCodeKey = "RecentVersionCode";
    public static String updatePriorityKey = "UpdatePriority";
    public static String notificationsEnabledKey = "NotificationsEnabledKey";
    public static String backgroundScansEnabledKey = "BackgroundScansEnabledKey";
    public static String showClientConsentPageKey = "ShowClientConsentPage";
    public static String shouldShowTutorialKey = "shouldShowTutorial";
    public static String zaUserNameKey = "ZaUserName";
    public static String totalSafeApkFilesKey = "TotalSafeApkFilesKey";
    public static String startScanAfterTutorialKey = "startScanAfterTutorial";
    public static String activationCodeFromInstallKey = "ActivationCodeFromInstallKey";
    public static String activationCodeKey = "ActivationCode";
    public static String partnerIdKey = "PartnerIdKey";

    public static String rootStateKey = "RootState";
    public static String unknownSourcesKey = "UnknownSources";
    public static String usbDebuggingStateKey = "UsbDebuggingState";
    public static String achillesVulnerabilityKey = "AchillesVulnerability";
    public static String appCertificateRepackagedKey = "AppCertificateRepackaged";
    public static String wifiConnectivityChangedNotificationIdKey = "wifiConnectivityChangedNotificationId";
    public static String selmeLixIsOnKey = "selmeLixIsOn";
    public static String vpnInspectionIsConnectedKey = "vpnInspectionIsConnected";
    public static String nativeLoadFailedKey = "nativeLoadFailed";
    public static String loopbackDetectedKey = "loopbackDetected";
    public static String summaryNotificationEnabledKey = "SummaryNotificationEnabled";
    public static String dayAndTimeModelInMillisKey = "DayAndTimeModelInMillis";

    public static class MuteKeys {
        public static String muteSharedPreferencesKey = "MuteSharedPreferencesKey";
        public static String rootKey  = "RootKey";
        public static String appMuteKeyPrefix = "AppMuteKeyPrefix";
        public static String apkFileMuteKeyPrefix = "ApkFileMuteKeyPrefix";
        /**
         * This string differs from the outer unknownSourcesKey ("UnknownSources"), so the two
         * fields never name the same entry despite sharing a field name.
         */
        public static String unknownSourcesKey = "UnknownSourcesKey";
        public static String usbDebuggingKey = "USBDebuggingKey";
        public static String wifiEncryptionKey = "WifiEncryptionKey";
        public static String ransomewareKey = "RansomewareKey";
        public static String vpnKey = "VpnKey";
        public static String achillesVulnerabilityKey = "AchillesVulnerabilityKey";
        public static String appCertificateRepackagedKey = "AppCertificateRepackagedKey";
        public static String caCertificateKey = "CaCertificateKey";
        public static String postNotificationPermission = "PostNotificationPermission";
    }

    /**
     * The contains check comes first because getBoolean alone cannot separate a missing key from a
     * stored false. The false default is therefore never returned for a missing key.
     * SharedPreferences throws ClassCastException if the key holds a non-boolean.
     */
    public static Boolean getBooleanOrNull(SharedPreferences sharedPreferences, String key){
        if (false == sharedPreferences.contains(key)){
            return null;
        }
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Works like getBooleanOrNull: the "" default is only a formality, since absent keys return
     * null before getString runs.
     */
    public static String getStringOrNull(SharedPreferences sharedPreferences, String key){
        if (false == sharedPreferences.contains(key)){
            return null;
        }
        return sharedPreferences.getString(key, "");
    }

    /**
     * All four entries share the "license.last_response." prefix and are private, so the methods
     * below are the only writers and removers shown here.
     */
    public static class LicensePrefs {

        private static final String isActiveKey = "license.last_response.is_active";
        private static final String stateKey = "license.last_response.state";
        private static final String activationTimeMsKey = "license.last_response.activation_time_ms";
        private static final String expirationTimeMsKey = "license.last_response.expiration_time_ms";

        /**
         * Commits synchronously and returns commit's result: true if the values reached storage,
         * false if the write failed.
         */
        public static boolean saveLicense(SharedPreferences prefs, License licence) {
            SharedPreferences.Editor editor = prefs.edit();
            putLicenseFields(editor, licence);
            return editor.commit();
        }

        /**
         * Only stages the four values; nothing is stored until the caller commits or applies the
         * editor. This lets license fields join other edits in one write.
         */
        public static void putLicenseFields(SharedPreferences.Editor editor, License licence) {
            editor.putBoolean(isActiveKey, licence.isActive());
            editor.putString(stateKey, licence.getState());
            editor.putLong(activationTimeMsKey, licence.getActivationTimeMs());
            editor.putLong(expirationTimeMsKey, licence.getExpirationTimeMs());
        }

        /**
         * Stages removal of exactly the keys putLicenseFields writes; the caller must still commit
         * or apply.
         */
        public static void removeLicenseFields(SharedPreferences.Editor editor) {
            editor.remove(isActiveKey);
            editor.remove(stateKey);
            editor.remove(activationTimeMsKey);
            editor.remove(expirationTimeMsKey);
        }
    }
}
