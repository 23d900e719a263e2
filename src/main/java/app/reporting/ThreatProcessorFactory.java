/*
 * Dagger factory that builds a ThreatProcessor from seven providers, one per constructor argument.
 * Every get call asks each provider for a value and constructs a new processor. The static helpers
 * construct the processor or the factory directly.
 */
package app.reporting;

import app.conversion.AppInfo;
import app.conversion.PackageCertificateHelper;
import app.storage.ScanReportDao;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;

public final class ThreatProcessorFactory implements Factory<ThreatProcessor> {
    private final Provider<ThreatManager> threatManagerProvider;

    private final Provider<ScanReportDao> propertyCheckerProvider;

    private final Provider<PackageCertificateHelper> detectorProvider;

    private final Provider<AppInfo> packageSourceProvider;

    private final Provider<SdkPreferences> prefsProvider;

    private final Provider<AppProtectBroadcastDispatcher> stateStoreProvider;

    private final Provider<ThreatReporter> reporterProvider;

    public ThreatProcessorFactory(Provider<ThreatManager> threatManagerProvider, Provider<ScanReportDao> propertyCheckerProvider, Provider<PackageCertificateHelper> detectorProvider, Provider<AppInfo> packageSourceProvider, Provider<SdkPreferences> prefsProvider, Provider<AppProtectBroadcastDispatcher> stateStoreProvider, Provider<ThreatReporter> reporterProvider) {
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
        // Provider order must match the ThreatProcessor constructor: manager, property checker,
        // detector, package source, preferences, broadcast dispatcher, reporter. The preferences
        // value is what the superclass receives as its config store.
        return newThreatProcessor(threatManagerProvider.get(), propertyCheckerProvider.get(), detectorProvider.get(), packageSourceProvider.get(), prefsProvider.get(), stateStoreProvider.get(), reporterProvider.get());
    }

    public static ThreatProcessor newThreatProcessor(ThreatManager threatManager, ScanReportDao propertyChecker, PackageCertificateHelper detector, AppInfo packageSource, SdkPreferences prefs, AppProtectBroadcastDispatcher stateStore, ThreatReporter reporter) {
        // Each call yields a distinct processor. The synchronized scan entry points lock per
        // instance, so two processors from this factory do not serialize against each other.
        return new ThreatProcessor(threatManager, propertyChecker, detector, packageSource, prefs, stateStore, reporter);
    }

    public static ThreatProcessorFactory createFactory(Provider<ThreatManager> threatManagerProvider, Provider<ScanReportDao> propertyCheckerProvider, Provider<PackageCertificateHelper> detectorProvider, Provider<AppInfo> packageSourceProvider, Provider<SdkPreferences> prefsProvider, Provider<AppProtectBroadcastDispatcher> stateStoreProvider, Provider<ThreatReporter> reporterProvider) {
        return new ThreatProcessorFactory(threatManagerProvider, propertyCheckerProvider, detectorProvider, packageSourceProvider, prefsProvider, stateStoreProvider, reporterProvider);
    }

}
