package c6;

import app.sdkconfig.LicenseRestClientUsage;

public final class LicenseRepositoryFactory implements ie.d_2 {
    private final ng.a_2<LicenseRestClientUsage> provider;

    public LicenseRepositoryFactory(ng.a_2<LicenseRestClientUsage> provider) {
        this.provider = provider;
    }

    public static LicenseRepositoryFactory create(ng.a_2<LicenseRestClientUsage> provider) {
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
