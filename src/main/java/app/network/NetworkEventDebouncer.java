package app.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Network callbacks come in bursts (available, capabilities changed, lost ...). This waits until
 * no event has come for the quiet period, then hands one connectivity change on.
 */
public class NetworkEventDebouncer {
    static final long QUIET_PERIOD_MILLIS = 3000;

    private final Runnable onConnectivityChange;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> pending;

    public NetworkEventDebouncer(Runnable onConnectivityChange) {
        this(onConnectivityChange, Executors.newSingleThreadScheduledExecutor());
    }

    NetworkEventDebouncer(Runnable onConnectivityChange, ScheduledExecutorService executor) {
        this.onConnectivityChange = onConnectivityChange;
        this.executor = executor;
    }

    public synchronized void onNetworkEvent() {
        if (pending != null) {
            pending.cancel(false);
        }
        pending = executor.schedule(onConnectivityChange, QUIET_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }
}
