/*
 * Groups string keys and three enums of named device and network condition flags, which other code
 * can use instead of literals. The interface holds only compile-time constants and nested enums,
 * so any class can read them without an instance, and changing a string value changes every key
 * built from it.
 */
package com.gallarix.core.common.consts;

/**
 * Consts related to properties.
 */
public interface PropertiesConsts {

    String SERVER_ATTR_APP_VERSION_NOT_UPDATED = "OLD_APP_VERSION_ALLOWED";
    String SERVER_ATTR_OUTDATED_OS_VERSION = "OUTDATED_OS_VERSION_ANDROID";
    String SERVER_ATTR_POLICY_NOT_COMPLIANT = "TF_POLICY_NOT_COMPLIANT";
    String APP_VERSION = "APP_VERSION";
    String HEARTBLEED = "HEARTBLEED";
    /**
     * Unlike the other string keys, these two values end with a colon, and the colon is part of
     * the constant.
     */
    String SETTINGS_SYSTEM_INSTALL_NON_MARKET_APPS = "Settings.System.INSTALL_NON_MARKET_APPS:";
    String SETTINGS_SYSTEM_ADB_ENABLED = "Settings.System.ADB_ENABLED:";


    String DEVICE_ACTIVE_ADMINS = "DEVICE_ACTIVE_ADMINS";

    String ROOTED = "ROOTED";

    String ONP_VERSION = "ONP_VERSION";

    /**
     * Enum constants match through name() and valueOf() exactly as written, mixed case included,
     * so renaming one changes its string form everywhere it is stored or compared.
     */
    enum RootDetectionProperties {
        DMVerityActivated,
        DMVerityDisabled,
        SUPartitionAdded,
        SystemPartitionWritable,
        SUFileFound,
        RootedNonCommunity,
        PartitionWritable,
        DMVerityChanged,
        UnixSocketOpened,
        SystemRootProperties,
        MountInfo,
        MagiskInstalled,
        Ports,
        AndroidUnofficialRom,
        MagiskHideDetected
    }

    enum Properties {
        SELinuxNonEnforcing,
        NoScreenLockProtection,
        SecurityPatchNotUpdated,
        DataNotEncrypted,
        HasGooglePlayServices,
        androidNotificationsDisabled,
        androidNoLocationPermission,
        androidLocationServiceOff,
        AndroidNoExternalStoragePermission,
        VpnServiceDisabledAndroid,
        VpnServiceSuspendedAndroid,
        SslInspectionCANotInstalled,
        BatteryOptimizerIgnoreDisabled,
        QualcommHexagonDSP,
        AppCertificate,
        VpnLockdown,
        KnoxPermissionNotGranted
    }

    enum SpecialProperties {
        Captive,
        CertificatePinning,
        SSLStripping,
        InvalidCertificate,
        ArpPoisoning,
        MitmMitigationVpn,
        MitmTLSDowngrade,
        RogueAccessPointConnected,
        MediaServerCrashes,
        BlueBorneVulnerability,
        AdbTcpOpenPort,
        AutoSuspendExceededLimit,
        AeNotInstalledInPersonalProfile,
        SafeDNSSetupFailed
    }
}
