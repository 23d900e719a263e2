package app.wiring;

import applist.AbstractAppListCollector;
import app.checks.NetworkCheck;
import app.persistence.ArpPoisonDetector;
import java.util.List;

public final class NetworkChecksProvider implements dagger.internal.Factory<List<NetworkCheck>> {
    /**
     * Follows the module's order: app list collector first, ARP detector second.
     */
    public static List<NetworkCheck> provideNetworkChecks(WorkerModule instance,
            AbstractAppListCollector collector, ArpPoisonDetector poisonDetector) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildNetworkChecks(collector, poisonDetector));
    }
}
