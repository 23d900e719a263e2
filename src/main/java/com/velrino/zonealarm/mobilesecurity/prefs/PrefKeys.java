/*
 * Holds the string names under which values are stored in SharedPreferences: some at top level,
 * some under PermissionStateKeys and some under MuteKeys. RootDetector uses rootState, and
 * DeviceSettingsDetector uses usbDebuggingState, unknownSources and achillesVulnerability. The
 * stored name is the string value, not the field name. Changing a string makes values saved under
 * the old name unreachable, because nothing here migrates them.
 */
package com.velrino.zonealarm.mobilesecurity.prefs;

public class PrefKeys {
    /**
     * The fields are static but not final, so code can reassign a key at run time. Every later
     * read or write then uses the new name.
     */
    public static String appName = "ZoneAlarm";
    public static String specificCarrierKey = "SpecificCarreir";
    public static String notificationsEnabledKey = "NotificationsEnabledKey";
    public static String installReferrerRetryCount = "CountNumberOfRetriesInstallReferrerRegistration";
    public static String installReferrerRetryInterval = "CountNumberIntervalRetriesInstallReferrerRegistration";
    public static String installReferrerRetriesStartTime = "InstallReferrerRetriesStartTime";
    public static String partnerIdKey = "PartnerIdKey";
    public static String activationCodeKey = "ActivationCodeFromInstallKey";

    public static String backgroundScansEnabledKey = "BackgroundScansEnabledKey";
    public static String unknownSources = "UnknownSources";
    /**
     * usbDebuggingState and unknownSources are written by DeviceSettingsDetector in one commit,
     * together with achillesVulnerability.
     */
    public static String usbDebuggingState = "UsbDebuggingState";
    public static String tempLicenseKey = "TempLicenseKey";
    public static String tempLicenseStateKey = "TempLicenseStateKey";
    public static String trialDurationKey = "TrialDurationKey";
    public static String showClientConsentPage = "ShowClientConsentPage";
    public static String additionalConsentPageShown = "AdditionalClientConsentPageShown";
    public static String zaUserName = "ZaUserName";
    public static String zaToken = "ZaToken";
    public static String userEmail = "UserEmail";
    public static String startScanAfterTutorial = "startScanAfterTutorial";
    /**
     * The stored name differs from the field name, so lookups must go through the field rather
     * than a guessed string.
     */
    public static String zaRefreshToken = "ZaReToken";
    public static String lastWdusSentTimeKey = "LastTimeWDUsSentKey";


    public static class PermissionStateKeys {
        public static String locationPermissionState = "LocationPermissionState";
        public static String storagePermissionState = "StoragePermissionState";
    }

    /**
     * RootDetector.setRootMuted uses muteSharedPreferences as a file name when it receives no
     * preferences object. It writes rootMuteKey into that file.
     */
    public static class MuteKeys {
        public static String muteSharedPreferences = "MuteSharedPreferencesKey";
        public static String rootMuteKey = "RootKey";
        public static String stageFrightMuteKey = "StageFrightKey";
        public static String appMuteKeyPrefix = "AppMuteKeyPrefix";
        public static String apkFileMuteKeyPrefix = "ApkFileMuteKeyPrefix";
        public static String unknownSourcesMuteKey = "UnknownSourcesKey";
        public static String usbDebuggingMuteKey = "USBDebuggingKey";
        public static String wifiEncryptionMuteKey = "WifiEncryptionKey";
        public static String storagePermissionMuteKey = "StoragePermissionKey";
        public static String ransomewareMuteKey = "RansomewareKey";
        public static String vpnMuteKey = "VpnKey";
        public static String achillesMuteKey = "AchillesVulnerabilityKey";
        public static String caCertificateMuteKey = "CaCertificateKey";

    }

    public static String shouldShowTutorial = "shouldShowTutorial";
    public static String isFirstRun = "IsFirstRun";
    public static String readStoragePermissionShowAgain = "ReadExternalStoragePermissionShowAgain";
    public static String locationPermissionShowAgain = "LocationPermissionShowAgain";
    public static String recentVersionCode = "RecentVersionCode";
    public static String updatePriority = "UpdatePriority";
    /**
     * RootDetector writes this after each successful root scan and reads it back with false as the
     * default.
     */
    public static String rootState = "RootState";
    public static String dayAndTimeModelMillis = "DayAndTimeModelInMillis";
    public static String deviceIdKey = "DeviceIdKey";
    public static String totalSafeApkFilesKey = "TotalSafeApkFilesKey";

    public static String summaryNotificationEnabled = "SummaryNotificationEnabled";
    public static String displayAppUiForFirstTimeTime = "DisplayAppUiForFirstTimeTime";

    public static String loopbackDetected = "loopbackDetected";
    public static String nativeLoadFailed = "nativeLoadFailed";

    public static String vpnInspectionConnected = "vpnInspectionIsConnected";
    public static String selmeLixEnabled = "selmeLixIsOn";
    public static String partnerActivationState = "partnerActivationStateForTracker";

    public static String currentNetworkOngoingTime = "currentNetworkOngoingTime";
    public static String currentNetworkOngoingId = "currentNetworkOngoingIdentifier";
    public static String wifiConnectivityNotificationId = "wifiConnectivityChangedNotificationId";
    public static String ghostPushSet = "GhostPushSet";
    /**
     * DeviceSettingsDetector stores this flag, but unlike the USB and unknown-sources flags it is
     * not passed to the EventDatabase.
     */
    public static String achillesVulnerability = "AchillesVulnerability";
}
