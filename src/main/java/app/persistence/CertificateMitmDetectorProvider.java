/*
 * Dagger factory that builds a new CertificateMitmDetector on each get, pulling all five
 * dependencies from their providers at that moment. create only wraps the providers. newDetector
 * is the static path that turns already-resolved dependencies into an instance.
 */
package app.persistence;

import app.conversion.AppInfo;
import app.dispatch.ReportSink;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.work.WorkScheduler;

public final class CertificateMitmDetectorProvider implements dagger.internal.Factory<CertificateMitmDetector> {
    /**
     * One provider per constructor argument, held for the factory's lifetime and asked again on
     * every get.
     */
    private final javax.inject.Provider<SecurityConfigStore> settingsProvider;
    private final javax.inject.Provider<ReportSink> reporterProvider;
    private final javax.inject.Provider<BaseCaptiveChecker> wifiHelperProvider;
    private final javax.inject.Provider<WorkScheduler> workSchedulerProvider;
    private final javax.inject.Provider<AppInfo> networkFeaturesProvider;

    public CertificateMitmDetectorProvider(javax.inject.Provider<SecurityConfigStore> settingsProvider,
            javax.inject.Provider<ReportSink> reporterProvider, javax.inject.Provider<BaseCaptiveChecker> wifiHelperProvider,
            javax.inject.Provider<WorkScheduler> workSchedulerProvider, javax.inject.Provider<AppInfo> networkFeaturesProvider) {
        this.settingsProvider = settingsProvider;
        this.reporterProvider = reporterProvider;
        this.wifiHelperProvider = wifiHelperProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.networkFeaturesProvider = networkFeaturesProvider;
    }

    @Override
    public CertificateMitmDetector get() {
        // No caching happens here. Each call yields a distinct detector, so any scoping has to
        // come from whatever wraps this factory.
        return newDetector(settingsProvider.get(), reporterProvider.get(), wifiHelperProvider.get(), workSchedulerProvider.get(), networkFeaturesProvider.get());
    }

    /**
     * Static entry point used in place of the constructor. It resolves nothing, so a failing
     * provider shows up only when get is called.
     */
    public static CertificateMitmDetectorProvider create(javax.inject.Provider<SecurityConfigStore> settingsProvider,
            javax.inject.Provider<ReportSink> reporterProvider, javax.inject.Provider<BaseCaptiveChecker> wifiHelperProvider,
            javax.inject.Provider<WorkScheduler> workSchedulerProvider, javax.inject.Provider<AppInfo> networkFeaturesProvider) {
        return new CertificateMitmDetectorProvider(settingsProvider, reporterProvider, wifiHelperProvider,
                workSchedulerProvider, networkFeaturesProvider);
    }

    /**
     * Argument order must match the constructor: settings, reporter, wifiHelper, workManager,
     * networkFeatures.
     */
    public static CertificateMitmDetector newDetector(SecurityConfigStore settings,
            ReportSink reporter, BaseCaptiveChecker wifiHelper, WorkScheduler workManager,
            AppInfo networkFeatures) {
        return new CertificateMitmDetector(settings, reporter, wifiHelper, workManager, networkFeatures);
    }
}
