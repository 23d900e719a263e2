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
import com.gallarix.dagger.MembersInjector;

/**
 * Static setters that write each dependency straight into a field of MitmIntentService. Method
 * names do not match the fields they set; for example, injectAnalyzer sets scanService and
 * injectWifiUtils sets scanStarter. Match on the parameter type and target field, not the method
 * name.
 */
public final class MitmServiceMembersInjector implements MembersInjector<MitmIntentService> {
    
    public static void injectWifiInfo(MitmIntentService instance, NetworkNameProvider wifiIdResolver) {
        instance.wifiIdResolver = wifiIdResolver;
    }
    
    public static void injectAnalyzer(MitmIntentService instance,
            BackgroundScanAlarmManager scanService) {
        instance.scanService = scanService;
    }
    
    public static void injectEventReporter(MitmIntentService instance,
            EventDatabase threatSettings) {
        instance.threatSettings = threatSettings;
    }
    
    public static void injectSafetyChecker(MitmIntentService instance2, LicenseManager license) {
        instance2.license = license;
    }
    
    public static void injectNetworkHelper(MitmIntentService instance, CaptiveChecker connectivityInfo) {
        instance.connectivityInfo = connectivityInfo;
    }
    
    public static void injectWifiUtils(MitmIntentService instance, RootDetector scanStarter) {
        instance.scanStarter = scanStarter;
    }
    
    public static void injectNetworkRecorder(MitmIntentService instance, SdkService scanner) {
        instance.scanner = scanner;
    }

    public static void injectThreatFactorUtils(MitmIntentService instance,
            ThreatFactorUtils threatFactorUtils) {
        instance.threatFactorUtils = threatFactorUtils;
    }

    public static void injectSecurityUtils(MitmIntentService instance, AppUtils2 settingsStore) {
        instance.settingsStore = settingsStore;
    }

    public static void injectServiceConfig(MitmIntentService instance,
            BssidWhiteList networkScanner) {
        instance.networkScanner = networkScanner;
    }

    /**
     * The scheduler is stored in the field named scanState.
     */
    public static void injectScheduler(MitmIntentService instance, WifiMitmScheduler scheduler) {
        instance.scanState = scheduler;
    }


    public static void injectNotificationHelper(MitmIntentService instance,
                                                NotificationHelper notificationHelper) {
        instance.notificationManager = notificationHelper;
    }
}
