/*
 * Dagger factory that produces a RegistrationManager. It keeps providers for a LicenseManager, an
 * AlarmScheduler, an Analytics and a LicenseRepository. Each get pulls one value from each and
 * builds a new manager, so two calls give two managers. create only wraps the providers, while
 * newInstance takes already resolved values.
 */
package app.navigation2;

import app.analytics.Analytics;
import c6.LicenseRepository;
import app.navigation.LicenseManager;
import app.sdkconfig.AlarmScheduler;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ZaApplicationComponentFactory implements Factory<RegistrationManager> {
    private final Provider<LicenseManager> licenseUtilsProvider;
    private final Provider<AlarmScheduler> alarmSchedulerProvider;
    private final Provider<Analytics> analyticsProvider;
    private final Provider<LicenseRepository> licenseRepositoryProvider;

    /**
     * Arguments are positional: the second is the AlarmScheduler provider, the third the Analytics
     * provider and the fourth the LicenseRepository provider, whatever the parameter names say.
     */
    public ZaApplicationComponentFactory(Provider<LicenseManager> licenseUtils, Provider<AlarmScheduler> deviceInfo,
                                         Provider<Analytics> remoteConfig,
                                         Provider<LicenseRepository> flavorApi) {
        this.licenseUtilsProvider = licenseUtils;
        this.alarmSchedulerProvider = deviceInfo;
        this.analyticsProvider = remoteConfig;
        this.licenseRepositoryProvider = flavorApi;
    }

    @Override
    public RegistrationManager get() {
        // Each provider is called on every get, so the manager receives whatever each provider
        // yields at that moment.
        return newInstance(licenseUtilsProvider.get(), alarmSchedulerProvider.get(), analyticsProvider.get(), licenseRepositoryProvider.get());
    }

    public static ZaApplicationComponentFactory create(Provider<LicenseManager> licenseUtils,
                                                       Provider<AlarmScheduler> deviceInfo,
                                                       Provider<Analytics> remoteConfig,
                                                       Provider<LicenseRepository> flavorApi) {
        return new ZaApplicationComponentFactory(licenseUtils, deviceInfo, remoteConfig, flavorApi);
    }

    public static RegistrationManager newInstance(LicenseManager licenseUtils, AlarmScheduler deviceInfo,
                                                  Analytics remoteConfig,
                                                  LicenseRepository flavorApi) {
        // Values go to the RegistrationManager constructor in the order license manager,
        // scheduler, analytics, repository.
        return new RegistrationManager(licenseUtils, deviceInfo, remoteConfig, flavorApi);
    }
}
