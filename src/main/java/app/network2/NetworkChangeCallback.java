/*
 * Watches the system's default network and turns its callbacks into log lines plus a nudge to a
 * NetworkEventDebouncer. Availability and loss are always reported. Capability updates pass
 * through shouldNotify, which compares them with the network and capabilities from the previous
 * update. register and unregister attach and detach this object as the default network callback.
 * The last-seen pair is the only state carried between callbacks.
 */
package app.network2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.env.BaseCaptiveChecker;
import app.env.NetworkType;
import app.network.NetworkEventDebouncer;
import logging.LogCategory;
import logging.Logger;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback implements NetworkMonitor {

    private final ConnectivityManager connectivityManager;
    private final NetworkEventDebouncer stateSink;
    private final BaseCaptiveChecker networkInfoProvider;
    private Network lastNetwork;
    private NetworkCapabilities lastCapabilities;

    public NetworkChangeCallback(
            ConnectivityManager connectivityManager,
            BaseCaptiveChecker networkInfoProvider,
            NetworkEventDebouncer stateSink) {
        this.connectivityManager = connectivityManager;
        this.networkInfoProvider = networkInfoProvider;
        this.stateSink = stateSink;
    }

    /**
     * The first capabilities update always notifies. After that, only a switch to another Network,
     * or a gain or loss of the Wi-Fi transport, counts. For example, an update on the same network
     * that keeps Wi-Fi but changes bandwidth returns false.
     */
    private boolean shouldNotify(Network network, NetworkCapabilities networkCapabilities) {
        if (lastNetwork == null || lastCapabilities == null) {
            return true;
        }

        if(!lastNetwork.equals(network)) {
            Logger.log(LogCategory.NETWORK, "onCapabilitiesChanged - network");
            return true;
        }

        if (lastCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            Logger.log(LogCategory.NETWORK, "onCapabilitiesChanged - wifi removed");
            return true;
        }

        if (!lastCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            Logger.log(LogCategory.NETWORK, "onCapabilitiesChanged - wifi added");
            return true;
        }

        return false;
    }

    @Override
    public void unregister() {
        connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // This callback carries no capabilities, so the log shows null details.
        logEvent("onAvailable", network, null);
    }

    /**
     * Reports the change only when the network or its Wi-Fi transport differs from the last one.
     *
     * @param network network
     * @param networkCapabilities capabilities
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        if (shouldNotify(network, networkCapabilities)) {
            logEvent("onCapabilitiesChanged", network, networkCapabilities.toString());
        }

        // Stored even when nothing was reported, so the next comparison is against the latest
        // update rather than the last reported one.
        lastNetwork = network;
        lastCapabilities = networkCapabilities;
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        logEvent("onLost", network,null);
    }

    /**
     * Every logged event also calls onNetworkEvent on the debouncer, so that class sees each
     * reported change.
     */
    private void logEvent(String event, Network network, String networkCapabilities) {
        final NetworkType type = networkInfoProvider.getNetworkType(network);
        Logger.log(LogCategory.NETWORK,  event + ": " + type + " handle: " + network.getNetworkHandle() + " details: " + networkCapabilities);
        stateSink.onNetworkEvent();
    }

    @Override
    public void register() {
        connectivityManager.registerDefaultNetworkCallback(this);
    }
}
