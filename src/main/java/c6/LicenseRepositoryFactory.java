/*
 * Dagger factory for LicenseRepository that pulls an AlarmScheduler from its provider on each get
 * call and wraps it in a new repository; newInstance builds one from an AlarmScheduler supplied
 * directly.
 */
package c6;

import app.sdkconfig.AlarmScheduler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LicenseRepositoryFactory implements Factory<LicenseRepository> {
    private final Provider<AlarmScheduler> provider;

    public LicenseRepositoryFactory(Provider<AlarmScheduler> provider) {
        this.provider = provider;
    }

    public static LicenseRepositoryFactory create(Provider<AlarmScheduler> provider) {
        return new LicenseRepositoryFactory(provider);
    }

    public static LicenseRepository newInstance(AlarmScheduler licenseRestClientUsage) {
        return new LicenseRepository(licenseRestClientUsage);
    }

    @Override
    public LicenseRepository get() {
        return newInstance(provider.get());
    }
}
