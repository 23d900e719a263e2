package app.launch;

import app.events.EventDbHandler;
import app.foreground.ZaForegroundHandler;
import app.notifications.NotificationUpdater;
import app.root.RootChecker;
import app.scanner.DeviceSettingsScanner;
import app.scanner.SdkManager;
import background.scan.BackgroundScanScheduler;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import connectivity.NetworkChangeMonitor;
import dagger.internal.Factory;
import javax.inject.Provider;
import registration.RegistrationHost;

/**
 * Each get() builds a new LaunchServices; the device settings scanner provider is unscoped, so
 * every instance gets its own scanner.
 */
public final class LaunchServices_Factory implements Factory<LaunchServices> {
    private final Provider<BackgroundScanScheduler> backgroundScanSchedulerProvider;
    private final Provider<VpnPermissionHelper> vpnPermissionHelperProvider;
    private final Provider<DeviceSettingsScanner> deviceSettingsScannerProvider;
    private final Provider<SdkManager> sdkManagerProvider;
    private final Provider<RootChecker> rootCheckerProvider;
    private final Provider<SelmeLixManager> selmeLixManagerProvider;
    private final Provider<EventDbHandler> eventDbHandlerProvider;
    private final Provider<RegistrationHost> flavorApiProvider;
    private final Provider<NotificationUpdater> notificationUpdaterProvider;
    private final Provider<NetworkChangeMonitor> networkChangeMonitorProvider;
    private final Provider<ZaForegroundHandler> zaForegroundHandlerProvider;

    public LaunchServices_Factory(Provider<BackgroundScanScheduler> backgroundScanSchedulerProvider,
                                  Provider<VpnPermissionHelper> vpnPermissionHelperProvider,
                                  Provider<DeviceSettingsScanner> deviceSettingsScannerProvider,
                                  Provider<SdkManager> sdkManagerProvider, Provider<RootChecker> rootCheckerProvider,
                                  Provider<SelmeLixManager> selmeLixManagerProvider,
                                  Provider<EventDbHandler> eventDbHandlerProvider,
                                  Provider<RegistrationHost> flavorApiProvider,
                                  Provider<NotificationUpdater> notificationUpdaterProvider,
                                  Provider<NetworkChangeMonitor> networkChangeMonitorProvider,
                                  Provider<ZaForegroundHandler> zaForegroundHandlerProvider) {
        this.backgroundScanSchedulerProvider = backgroundScanSchedulerProvider;
        this.vpnPermissionHelperProvider = vpnPermissionHelperProvider;
        this.deviceSettingsScannerProvider = deviceSettingsScannerProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.rootCheckerProvider = rootCheckerProvider;
        this.selmeLixManagerProvider = selmeLixManagerProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.flavorApiProvider = flavorApiProvider;
        this.notificationUpdaterProvider = notificationUpdaterProvider;
        this.networkChangeMonitorProvider = networkChangeMonitorProvider;
        this.zaForegroundHandlerProvider = zaForegroundHandlerProvider;
    }

    public static LaunchServices_Factory create(Provider<BackgroundScanScheduler> backgroundScanSchedulerProvider,
                                                Provider<VpnPermissionHelper> vpnPermissionHelperProvider,
                                                Provider<DeviceSettingsScanner> deviceSettingsScannerProvider,
                                                Provider<SdkManager> sdkManagerProvider, Provider<RootChecker> rootCheckerProvider,
                                                Provider<SelmeLixManager> selmeLixManagerProvider,
                                                Provider<EventDbHandler> eventDbHandlerProvider,
                                                Provider<RegistrationHost> flavorApiProvider,
                                                Provider<NotificationUpdater> notificationUpdaterProvider,
                                                Provider<NetworkChangeMonitor> networkChangeMonitorProvider,
                                                Provider<ZaForegroundHandler> zaForegroundHandlerProvider) {
        return new LaunchServices_Factory(backgroundScanSchedulerProvider, vpnPermissionHelperProvider,
                deviceSettingsScannerProvider, sdkManagerProvider, rootCheckerProvider, selmeLixManagerProvider,
                eventDbHandlerProvider, flavorApiProvider, notificationUpdaterProvider, networkChangeMonitorProvider,
                zaForegroundHandlerProvider);
    }

    public static LaunchServices newInstance(BackgroundScanScheduler backgroundScanScheduler,
                                             VpnPermissionHelper vpnPermissionHelper,
                                             DeviceSettingsScanner deviceSettingsScanner, SdkManager sdkManager,
                                             RootChecker rootChecker, SelmeLixManager selmeLixManager,
                                             EventDbHandler eventDbHandler, RegistrationHost flavorApi,
                                             NotificationUpdater notificationUpdater,
                                             NetworkChangeMonitor networkChangeMonitor,
                                             ZaForegroundHandler zaForegroundHandler) {
        return new LaunchServices(backgroundScanScheduler, vpnPermissionHelper, deviceSettingsScanner, sdkManager,
                rootChecker, selmeLixManager, eventDbHandler, flavorApi, notificationUpdater, networkChangeMonitor,
                zaForegroundHandler);
    }

    @Override
    public LaunchServices get() {
        return newInstance(backgroundScanSchedulerProvider.get(), vpnPermissionHelperProvider.get(),
                deviceSettingsScannerProvider.get(), sdkManagerProvider.get(), rootCheckerProvider.get(),
                selmeLixManagerProvider.get(), eventDbHandlerProvider.get(), flavorApiProvider.get(),
                notificationUpdaterProvider.get(), networkChangeMonitorProvider.get(), zaForegroundHandlerProvider.get());
    }
}
