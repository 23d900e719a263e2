/*
 * Dagger factory for AppListScanner that holds one provider for each of the scanner's seven
 * dependencies. get resolves all seven on every call and passes them to the static create, so each
 * get returns a new scanner built from whatever the providers supply at that moment. newProvider
 * only wraps a given set of providers in a new factory. The ExecutorDelegate provider is stored as
 * syncAnalyzerProvider and fills the scanner's fourth constructor slot. Neither create nor get
 * checks for null dependencies; values pass straight to the scanner constructor.
 */
package applist2;

import app.conversion.AbstractThreatMapper;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.reporting.BaseThreatProcessor;
import app.reporting.ThreatManager;
import app.cache.ThreatFactorCache;

import com.gallarix.analysis.ExecutorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppListScannerFactory implements Factory<AppListScanner> {
    private final Provider<BaseCaptiveChecker> captiveCheckerProvider;
    private final Provider<SecurityConfigStore> preferencesProvider;
    private final Provider<AbstractThreatMapper> threatAnalyzerProvider;
    private final Provider<ExecutorDelegate> syncAnalyzerProvider;
    private final Provider<ThreatFactorCache> threatCacheProvider;
    private final Provider<BaseThreatProcessor> threatReporterProvider;
    private final Provider<ThreatManager> threatStoreProvider;

    public AppListScannerFactory(Provider<BaseCaptiveChecker> captiveCheckerProvider, Provider<SecurityConfigStore> preferencesProvider, Provider<AbstractThreatMapper> threatAnalyzerProvider, Provider<ExecutorDelegate> syncAnalyzerProvider, Provider<ThreatFactorCache> threatCacheProvider, Provider<BaseThreatProcessor> threatReporterProvider, Provider<ThreatManager> threatStoreProvider) {
        this.captiveCheckerProvider = captiveCheckerProvider;
        this.preferencesProvider = preferencesProvider;
        this.threatAnalyzerProvider = threatAnalyzerProvider;
        this.syncAnalyzerProvider = syncAnalyzerProvider;
        this.threatCacheProvider = threatCacheProvider;
        this.threatReporterProvider = threatReporterProvider;
        this.threatStoreProvider = threatStoreProvider;
    }

    public static AppListScanner create(BaseCaptiveChecker captiveChecker, SecurityConfigStore preferences, AbstractThreatMapper threatAnalyzer, ExecutorDelegate executorDelegate, ThreatFactorCache threatCache, BaseThreatProcessor threatReporter, ThreatManager threatStore) {
        return new AppListScanner(captiveChecker, preferences, threatAnalyzer, executorDelegate, threatCache, threatReporter, threatStore);
    }

    public static AppListScannerFactory newProvider(Provider<BaseCaptiveChecker> captiveCheckerProvider, Provider<SecurityConfigStore> preferencesProvider, Provider<AbstractThreatMapper> threatAnalyzerProvider, Provider<ExecutorDelegate> executorDelegateProvider, Provider<ThreatFactorCache> threatCacheProvider, Provider<BaseThreatProcessor> threatReporterProvider, Provider<ThreatManager> threatStoreProvider) {
        return new AppListScannerFactory(captiveCheckerProvider, preferencesProvider, threatAnalyzerProvider, executorDelegateProvider, threatCacheProvider, threatReporterProvider, threatStoreProvider);
    }

    @Override
    public AppListScanner get() {
        // Providers are called in constructor order. If any provider throws, construction stops
        // and no scanner is created.
        return create(this.captiveCheckerProvider.get(), this.preferencesProvider.get(), this.threatAnalyzerProvider.get(), this.syncAnalyzerProvider.get(), this.threatCacheProvider.get(), this.threatReporterProvider.get(), this.threatStoreProvider.get());
    }
}
