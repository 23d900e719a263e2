package app.persistence;

import app.conversion.AppInfo;
import app.dispatch.ReportSink;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.work.WorkScheduler;

/**
 * Builds a new CertificateMitmDetector on every get. Each of the five dependencies is fetched from
 * its provider at that moment.
 */
public final class CertificateMitmDetectorProvider implements dagger.internal.Factory<CertificateMitmDetector> {
    private final javax.inject.Provider<SecurityConfigStore> settingsProvider;
    private final javax.inject.Provider<ReportSink> policyProvider;
    private final javax.inject.Provider<BaseCaptiveChecker> wifiProvider;
    private final javax.inject.Provider<WorkScheduler> storeProvider;
    private final javax.inject.Provider<AppInfo> permissionProvider;

    public CertificateMitmDetectorProvider(javax.inject.Provider<SecurityConfigStore> settingsProvider,
            javax.inject.Provider<ReportSink> policyProvider, javax.inject.Provider<BaseCaptiveChecker> wifiProvider,
            javax.inject.Provider<WorkScheduler> storeProvider, javax.inject.Provider<AppInfo> permissionProvider) {
        this.settingsProvider = settingsProvider;
        this.policyProvider = policyProvider;
        this.wifiProvider = wifiProvider;
        this.storeProvider = storeProvider;
        this.permissionProvider = permissionProvider;
    }

    @Override
    public CertificateMitmDetector get() {
        return newDetector(settingsProvider.get(), policyProvider.get(), wifiProvider.get(), storeProvider.get(), permissionProvider.get());
    }

    public static CertificateMitmDetectorProvider create(javax.inject.Provider<SecurityConfigStore> settingsProvider,
            javax.inject.Provider<ReportSink> policyProvider, javax.inject.Provider<BaseCaptiveChecker> wifiProvider,
            javax.inject.Provider<WorkScheduler> storeProvider, javax.inject.Provider<AppInfo> permissionProvider) {
        return new CertificateMitmDetectorProvider(settingsProvider, policyProvider, wifiProvider,
                storeProvider, permissionProvider);
    }

    /**
     * Argument order must match the constructor: settings, reporter, wifiHelper, workManager,
     * networkFeatures. policyProvider supplies the ReportSink and storeProvider the WorkScheduler.
     */
    public static CertificateMitmDetector newDetector(SecurityConfigStore settings,
            ReportSink reporter, BaseCaptiveChecker wifiHelper, WorkScheduler workManager,
            AppInfo networkFeatures) {
        return new CertificateMitmDetector(settings, reporter, wifiHelper, workManager, networkFeatures);
    }
}
