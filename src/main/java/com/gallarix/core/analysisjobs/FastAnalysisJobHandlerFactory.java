/*
 * Dagger-style factory that builds FastAnalysisJobHandler instances from five providers, one for
 * each constructor dependency. create only stores the providers. get resolves every provider at
 * call time and passes the values in constructor order through newInstance, so each get call
 * constructs a new handler. newInstance can also be called on its own when the dependencies are
 * already at hand.
 */
package com.gallarix.core.analysisjobs;

import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.flags.FlagStore;
import com.gallarix.core.retry.RetrySendMsgHandlerFactoryImpl;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FastAnalysisJobHandlerFactory implements Factory<FastAnalysisJobHandler> {

    /**
     * Providers are held unresolved, and nothing is fetched until get runs.
     */
    private final Provider<RetrySendMsgHandlerFactoryImpl> retrySendFactoryProvider;
    private final Provider<FlagStore> threatFactorsStoreProvider;
    private final Provider<Utils> utilsProvider;
    private final Provider<ThreatFactorsSyncer> threatFactorsClientProvider;
    private final Provider<ThreatFactorsCache> serverThreatFactorsCacheProvider;

    public FastAnalysisJobHandlerFactory(Provider<RetrySendMsgHandlerFactoryImpl> retrySendFactoryProvider,
                                         Provider<FlagStore> threatFactorsStoreProvider,
                                         Provider<Utils> utilsProvider,
                                         Provider<ThreatFactorsSyncer> threatFactorsClientProvider,
                                         Provider<ThreatFactorsCache> serverThreatFactorsCacheProvider) {

        this.retrySendFactoryProvider = retrySendFactoryProvider;
        this.threatFactorsStoreProvider = threatFactorsStoreProvider;
        this.utilsProvider = utilsProvider;
        this.threatFactorsClientProvider = threatFactorsClientProvider;
        this.serverThreatFactorsCacheProvider = serverThreatFactorsCacheProvider;
    }

    @Override
    public FastAnalysisJobHandler get() {
        // Argument order must match newInstance and the handler constructor, which takes the flag
        // store second under the parameter name dalThreatFactors.
        return newInstance(this.retrySendFactoryProvider.get(),
                this.threatFactorsStoreProvider.get(),
                this.utilsProvider.get(),
                this.threatFactorsClientProvider.get(),
                this.serverThreatFactorsCacheProvider.get());
    }

    /**
     * Static equivalent of the constructor; it only wraps the providers and performs no lookups.
     */
    public static FastAnalysisJobHandlerFactory create(Provider<RetrySendMsgHandlerFactoryImpl> retrySendFactoryProvider,
                                                       Provider<FlagStore> threatFactorsStoreProvider,
                                                       Provider<Utils> utilsProvider,
                                                       Provider<ThreatFactorsSyncer> threatFactorsClientProvider,
                                                       Provider<ThreatFactorsCache> serverThreatFactorsCacheProvider) {

        return new FastAnalysisJobHandlerFactory(retrySendFactoryProvider,
                threatFactorsStoreProvider,
                utilsProvider,
                threatFactorsClientProvider,
                serverThreatFactorsCacheProvider);
    }

    /**
     * Calls the public handler constructor directly, and that constructor checks nothing for null,
     * so a null dependency only shows up once the handler uses it.
     */
    public static FastAnalysisJobHandler newInstance(RetrySendMsgHandlerFactoryImpl retrySendFactory,
                                                     FlagStore threatFactorsStore,
                                                     Utils utils,
                                                     ThreatFactorsSyncer threatFactorsClient,
                                                     ThreatFactorsCache serverThreatFactorsCache) {

        return new FastAnalysisJobHandler(retrySendFactory,
                threatFactorsStore,
                utils,
                threatFactorsClient,
                serverThreatFactorsCache);
    }

}
