/*
 * Fills the fields of a MitmIntentService from twelve Provider objects. injectMembers calls get on
 * each provider once per call and passes the result to a static setter that assigns one field of
 * the service. The setters can also be called alone, e.g. to set a single dependency in a test.
 * Setter, provider and field names often disagree, so the mapping has to be read from each setter
 * body rather than from names.
 */
package com.velrino.zonealarm.mobilesecurity.lacoon.mitm;

import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MitmServiceMembersInjector implements MembersInjector<MitmIntentService> {
    
    /**
     * Each provider field is read only by injectMembers, once per injected service.
     */
    private final Provider<NetworkNameProvider> wifiIdResolverProvider;

    private final Provider<BackgroundScanAlarmManager> scanServiceProvider;

    private final Provider<EventDatabase> threatSettingsProvider;

    private final Provider<LicenseManager> licenseProvider;

    private final Provider<CaptiveChecker> connectivityInfoProvider;

    private final Provider<RootDetector> scanStarterProvider;

    private final Provider<SdkService> scannerProvider;

    private final Provider<ThreatFactorUtils> threatFactorUtilsProvider;

    private final Provider<AppUtils2> settingsStoreProvider;

    private final Provider<BssidWhiteList> networkScannerProvider;

    private final Provider<WifiMitmScheduler> schedulerProvider;

    private final Provider<NotificationHelper> notificationHelperProvider;

    public MitmServiceMembersInjector(Provider<NetworkNameProvider> wifiIdResolverProvider,
            Provider<BackgroundScanAlarmManager> scanServiceProvider,
            Provider<EventDatabase> threatSettingsProvider,
            Provider<LicenseManager> licenseProvider,
            Provider<CaptiveChecker> connectivityInfoProvider,
            Provider<RootDetector> scanStarterProvider,
            Provider<SdkService> scannerProvider,
            Provider<ThreatFactorUtils> threatFactorUtilsProvider,
            Provider<AppUtils2> settingsStoreProvider,
            Provider<BssidWhiteList> networkScannerProvider,
            Provider<WifiMitmScheduler> schedulerProvider,
            Provider<NotificationHelper> notificationHelperProvider) {
        this.wifiIdResolverProvider = wifiIdResolverProvider;
        this.scanServiceProvider = scanServiceProvider;
        this.threatSettingsProvider = threatSettingsProvider;
        this.licenseProvider = licenseProvider;
        this.connectivityInfoProvider = connectivityInfoProvider;
        this.scanStarterProvider = scanStarterProvider;
        this.scannerProvider = scannerProvider;
        this.threatFactorUtilsProvider = threatFactorUtilsProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.networkScannerProvider = networkScannerProvider;
        this.schedulerProvider = schedulerProvider;
        this.notificationHelperProvider = notificationHelperProvider;
    }

    @Override
    public void injectMembers(MitmIntentService instance) {
        injectWifiInfo(instance, wifiIdResolverProvider.get());
        injectAnalyzer(instance, scanServiceProvider.get());
        injectEventReporter(instance, threatSettingsProvider.get());
        injectSafetyChecker(instance, licenseProvider.get());
        injectNetworkHelper(instance, connectivityInfoProvider.get());
        injectWifiUtils(instance, scanStarterProvider.get());
        injectNetworkRecorder(instance, scannerProvider.get());
        injectThreatFactorUtils(instance, threatFactorUtilsProvider.get());
        injectSecurityUtils(instance, settingsStoreProvider.get());
        injectServiceConfig(instance, networkScannerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
        injectNotificationHelper(instance, notificationHelperProvider.get());
    }

    public static void injectWifiInfo(MitmIntentService instance, NetworkNameProvider wifiIdResolver) {
        // These assignments need the service fields to stay visible within this package.
        instance.wifiIdResolver = wifiIdResolver;
    }
    
    /**
     * Stores a BackgroundScanAlarmManager in the service's scanService field.
     */
    public static void injectAnalyzer(MitmIntentService instance,
            BackgroundScanAlarmManager scanService) {
        instance.scanService = scanService;
    }
    
    /**
     * Stores an EventDatabase in the service's threatSettings field.
     */
    public static void injectEventReporter(MitmIntentService instance,
            EventDatabase threatSettings) {
        instance.threatSettings = threatSettings;
    }
    
    /**
     * Stores a LicenseManager in the service's license field.
     */
    public static void injectSafetyChecker(MitmIntentService instance2, LicenseManager license) {
        instance2.license = license;
    }
    
    /**
     * Stores a CaptiveChecker in the service's connectivityInfo field.
     */
    public static void injectNetworkHelper(MitmIntentService instance, CaptiveChecker connectivityInfo) {
        instance.connectivityInfo = connectivityInfo;
    }
    
    /**
     * Stores a RootDetector in the service's scanStarter field.
     */
    public static void injectWifiUtils(MitmIntentService instance, RootDetector scanStarter) {
        instance.scanStarter = scanStarter;
    }
    
    /**
     * Stores an SdkService in the service's scanner field.
     */
    public static void injectNetworkRecorder(MitmIntentService instance, SdkService scanner) {
        instance.scanner = scanner;
    }

    public static void injectThreatFactorUtils(MitmIntentService instance,
            ThreatFactorUtils threatFactorUtils) {
        instance.threatFactorUtils = threatFactorUtils;
    }

    /**
     * Stores an AppUtils2 in the service's settingsStore field.
     */
    public static void injectSecurityUtils(MitmIntentService instance, AppUtils2 settingsStore) {
        instance.settingsStore = settingsStore;
    }

    /**
     * Stores a BssidWhiteList in the service's networkScanner field.
     */
    public static void injectServiceConfig(MitmIntentService instance,
            BssidWhiteList networkScanner) {
        instance.networkScanner = networkScanner;
    }

    /**
     * Stores the WifiMitmScheduler in the service's scanState field.
     */
    public static void injectScheduler(MitmIntentService instance, WifiMitmScheduler scheduler) {
        instance.scanState = scheduler;
    }


    /**
     * Stores a NotificationHelper in the service's notificationManager field.
     */
    public static void injectNotificationHelper(MitmIntentService instance,
                                                NotificationHelper notificationHelper) {
        instance.notificationManager = notificationHelper;
    }
}
