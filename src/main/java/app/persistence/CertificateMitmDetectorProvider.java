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
public final class CertificateMitmDetectorProvider implements ie.d_2<CertificateMitmDetector> {
    private final ng.a_2<SecurityConfigStore> settingsProvider;
    private final ng.a_2<ReportSink> policyProvider;
    private final ng.a_2<BaseCaptiveChecker> wifiProvider;
    private final ng.a_2<WorkScheduler> storeProvider;
    private final ng.a_2<AppInfo> permissionProvider;

    public CertificateMitmDetectorProvider(ng.a_2<SecurityConfigStore> settingsProvider,
            ng.a_2<ReportSink> policyProvider, ng.a_2<BaseCaptiveChecker> wifiProvider,
            ng.a_2<WorkScheduler> storeProvider, ng.a_2<AppInfo> permissionProvider) {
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

    public static CertificateMitmDetectorProvider create(ng.a_2<SecurityConfigStore> settingsProvider,
            ng.a_2<ReportSink> policyProvider, ng.a_2<BaseCaptiveChecker> wifiProvider,
            ng.a_2<WorkScheduler> storeProvider, ng.a_2<AppInfo> permissionProvider) {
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
