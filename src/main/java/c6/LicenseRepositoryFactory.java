package c6;

import app.sdkconfig.LicenseRestClientUsage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LicenseRepositoryFactory implements Factory<LicenseRepository> {
    private final Provider<LicenseRestClientUsage> provider;

    public LicenseRepositoryFactory(Provider<LicenseRestClientUsage> provider) {
        this.provider = provider;
    }

    public static LicenseRepositoryFactory create(Provider<LicenseRestClientUsage> provider) {
        return new LicenseRepositoryFactory(provider);
    }

    public static LicenseRepository newInstance(LicenseRestClientUsage licenseRestClientUsage) {
        return new LicenseRepository(licenseRestClientUsage);
    }

    /**
     * Each call builds a new LicenseRepository around the provider's current client; nothing is
     * cached here.
     */
    @Override
    public LicenseRepository get() {
        return newInstance(provider.get());
    }
}
