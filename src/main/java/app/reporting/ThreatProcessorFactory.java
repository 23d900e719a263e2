package app.reporting;

import app.conversion.AppInfo;
import app.conversion.PackageCertificateHelper;
import app.storage.ScanReportDao;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import factory.InstanceFactory;
import provider.InstanceProvider;
import reports.ThreatReporter;
import state.InstallChangeExtras;

/**
 * Builds a new ThreatProcessor on every get() and caches nothing. Each call also pulls a
 * ThreatManager from its provider, so whether processors share one manager depends on that
 * provider.
 */
public final class ThreatProcessorFactory implements InstanceFactory<ThreatProcessor> {
    private final InstanceProvider<ThreatManager> threatManagerProvider;

    private final InstanceProvider<ScanReportDao> propertyCheckerProvider;

    private final InstanceProvider<PackageCertificateHelper> detectorProvider;

    private final InstanceProvider<AppInfo> packageSourceProvider;

    private final InstanceProvider<SdkPreferences> prefsProvider;

    private final InstanceProvider<InstallChangeExtras> stateStoreProvider;

    private final InstanceProvider<ThreatReporter> reporterProvider;

    public ThreatProcessorFactory(InstanceProvider<ThreatManager> threatManagerProvider, InstanceProvider<ScanReportDao> propertyCheckerProvider, InstanceProvider<PackageCertificateHelper> detectorProvider, InstanceProvider<AppInfo> packageSourceProvider, InstanceProvider<SdkPreferences> prefsProvider, InstanceProvider<InstallChangeExtras> stateStoreProvider, InstanceProvider<ThreatReporter> reporterProvider) {
        this.threatManagerProvider = threatManagerProvider;
        this.propertyCheckerProvider = propertyCheckerProvider;
        this.detectorProvider = detectorProvider;
        this.packageSourceProvider = packageSourceProvider;
        this.prefsProvider = prefsProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public ThreatProcessor get() {
        // Provider order mirrors the ThreatProcessor constructor: manager, property checker,
        // detector, package source, prefs, state store, reporter.
        return newThreatProcessor(threatManagerProvider.get(), propertyCheckerProvider.get(), detectorProvider.get(), packageSourceProvider.get(), prefsProvider.get(), stateStoreProvider.get(), reporterProvider.get());
    }

    public static ThreatProcessor newThreatProcessor(ThreatManager threatManager, ScanReportDao propertyChecker, PackageCertificateHelper detector, AppInfo packageSource, SdkPreferences prefs, InstallChangeExtras stateStore, ThreatReporter reporter) {
        return new ThreatProcessor(threatManager, propertyChecker, detector, packageSource, prefs, stateStore, reporter);
    }

    /**
     * Static path to the same construction, usable where the factory is wired by reference.
     */
    public static ThreatProcessorFactory createFactory(InstanceProvider<ThreatManager> threatManagerProvider, InstanceProvider<ScanReportDao> propertyCheckerProvider, InstanceProvider<PackageCertificateHelper> detectorProvider, InstanceProvider<AppInfo> packageSourceProvider, InstanceProvider<SdkPreferences> prefsProvider, InstanceProvider<InstallChangeExtras> stateStoreProvider, InstanceProvider<ThreatReporter> reporterProvider) {
        return new ThreatProcessorFactory(threatManagerProvider, propertyCheckerProvider, detectorProvider, packageSourceProvider, prefsProvider, stateStoreProvider, reporterProvider);
    }

}
