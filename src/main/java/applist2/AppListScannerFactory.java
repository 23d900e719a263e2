package applist2;

import app.conversion.AbstractThreatMapper;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import app.reporting.BaseThreatProcessor;
import app.reporting.ThreatManager;
import app.cache.ThreatFactorCache;

import com.gallarix.analysis.ExecutorDelegate;

import ie.d_2;

import ng.a_2;

/**
 * Builds AppListScanner instances from seven injected fields, held in the same order as the
 * scanner's constructor parameters.
 */
public final class AppListScannerFactory implements d_2<AppListScanner> {
    private final a_2<BaseCaptiveChecker> settingsProvider;
    private final a_2<SecurityConfigStore> preferencesProvider;
    private final a_2<AbstractThreatMapper> threatAnalyzerProvider;
    private final a_2<ExecutorDelegate> syncAnalyzerProvider;
    private final a_2<ThreatFactorCache> threatCacheProvider;
    private final a_2<BaseThreatProcessor> threatReporterProvider;
    private final a_2<ThreatManager> threatStoreProvider;

    public AppListScannerFactory(a_2<BaseCaptiveChecker> settingsProvider, a_2<SecurityConfigStore> preferencesProvider, a_2<AbstractThreatMapper> threatAnalyzerProvider, a_2<ExecutorDelegate> syncAnalyzerProvider, a_2<ThreatFactorCache> threatCacheProvider, a_2<BaseThreatProcessor> threatReporterProvider, a_2<ThreatManager> threatStoreProvider) {
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.threatAnalyzerProvider = threatAnalyzerProvider;
        this.syncAnalyzerProvider = syncAnalyzerProvider;
        this.threatCacheProvider = threatCacheProvider;
        this.threatReporterProvider = threatReporterProvider;
        this.threatStoreProvider = threatStoreProvider;
    }

    /**
     * Builds a scanner directly from ready instances, bypassing the fields of any factory.
     */
    public static AppListScanner create(BaseCaptiveChecker settings, SecurityConfigStore preferences, AbstractThreatMapper threatAnalyzer, ExecutorDelegate executorDelegate, ThreatFactorCache threatCache, BaseThreatProcessor threatReporter, ThreatManager threatStore) {
        return new AppListScanner(settings, preferences, threatAnalyzer, executorDelegate, threatCache, threatReporter, threatStore);
    }

    /**
     * Equivalent to calling the constructor with the same seven arguments in the same order.
     */
    public static AppListScannerFactory newProvider(a_2<BaseCaptiveChecker> settingsProvider, a_2<SecurityConfigStore> preferencesProvider, a_2<AbstractThreatMapper> threatAnalyzerProvider, a_2<ExecutorDelegate> executorDelegateProvider, a_2<ThreatFactorCache> threatCacheProvider, a_2<BaseThreatProcessor> threatReporterProvider, a_2<ThreatManager> threatStoreProvider) {
        return new AppListScannerFactory(settingsProvider, preferencesProvider, threatAnalyzerProvider, executorDelegateProvider, threatCacheProvider, threatReporterProvider, threatStoreProvider);
    }

    /**
     * Every call reads each field's get() and constructs a new AppListScanner, so calls never
     * share a scanner instance.
     */
    @Override
    public AppListScanner get() {
        return create(this.settingsProvider.get(), this.preferencesProvider.get(), this.threatAnalyzerProvider.get(), this.syncAnalyzerProvider.get(), this.threatCacheProvider.get(), this.threatReporterProvider.get(), this.threatStoreProvider.get());
    }
}
