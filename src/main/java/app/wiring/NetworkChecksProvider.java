/*
 * Dagger factory for the network check list. It resolves the app list collector and the ARP poison
 * detector on each get and passes both to WorkerModule.buildNetworkChecks.
 */
package app.wiring;

import applist.AbstractAppListCollector;
import app.checks.NetworkCheck;
import app.persistence.ArpPoisonDetector;
import java.util.List;

public final class NetworkChecksProvider implements dagger.internal.Factory<List<NetworkCheck>> {
    private final WorkerModule module;

    /**
     * The wildcard lets a provider of any AbstractAppListCollector subtype be wired in. The
     * collector then goes into the list as a NetworkCheck.
     */
    private final javax.inject.Provider<? extends AbstractAppListCollector> collectorProvider;

    private final javax.inject.Provider<ArpPoisonDetector> poisonDetectorProvider;

    public NetworkChecksProvider(WorkerModule module, javax.inject.Provider<? extends AbstractAppListCollector> collectorProvider,
            javax.inject.Provider<ArpPoisonDetector> poisonDetectorProvider) {
        this.module = module;
        this.collectorProvider = collectorProvider;
        this.poisonDetectorProvider = poisonDetectorProvider;
    }

    @Override
    public List<NetworkCheck> get() {
        return provideNetworkChecks(module, collectorProvider.get(), poisonDetectorProvider.get());
    }

    public static NetworkChecksProvider create(WorkerModule module, javax.inject.Provider<? extends AbstractAppListCollector> collectorProvider,
            javax.inject.Provider<ArpPoisonDetector> poisonDetectorProvider) {
        return new NetworkChecksProvider(module, collectorProvider, poisonDetectorProvider);
    }

    /**
     * The result holds the collector first and the detector second, wrapped in Dagger's not-null
     * check.
     */
    public static List<NetworkCheck> provideNetworkChecks(WorkerModule instance,
            AbstractAppListCollector collector, ArpPoisonDetector poisonDetector) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildNetworkChecks(collector, poisonDetector));
    }
}
