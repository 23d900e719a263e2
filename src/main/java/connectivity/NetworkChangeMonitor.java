/*
 * Receives default-network callbacks from ConnectivityManager, logs them, and forwards the
 * relevant ones to ConnectivityChangeHandler, which debounces them. Availability and loss events
 * are always forwarded. Capability changes are forwarded only for the first report, a different
 * network, or Wi-Fi transport being added or removed. The last network and capabilities are kept
 * so that comparison can be made. No callbacks arrive until startMonitoring registers this object.
 */
package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.log.Logger;

import net.ixrino.NetworkMonitor;

public final class NetworkChangeMonitor extends ConnectivityManager.NetworkCallback {

    private final ConnectivityManager connectivityManager;
    private final NetworkMonitor networkUtils;
    private final ConnectivityChangeHandler connectivityChangeHandler;
    
    private Network network;
    private NetworkCapabilities capabilities;

    public NetworkChangeMonitor(
            final ConnectivityManager connectivityManager,
            final NetworkMonitor networkUtils,
            final ConnectivityChangeHandler connectivityChangeHandler
    ) {
        this.connectivityManager = connectivityManager;
        this.networkUtils = networkUtils;
        this.connectivityChangeHandler = connectivityChangeHandler;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        logNetworkEvent("onAvailable", network, null);
    }

    /**
     * Compares against the previous report before storing the new one, so the check sees the old
     * state. Storing first would make every report look unchanged.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        if (shouldNotifyCapabilityChange(network, networkCapabilities)) {
            logNetworkEvent("onCapabilitiesChanged", network, networkCapabilities.toString());
        }
        this.network = network;
        this.capabilities = networkCapabilities;
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        logNetworkEvent("onLost", network, null);
    }

    /**
     * Logs the event with the current connection type and network handle, then notifies the
     * handler. Every forwarded event passes through here.
     */
    private void logNetworkEvent(String eventName, Network network, String details) {
        Logger.infoMessage("event: " + eventName + ", network: " + networkUtils.getConnectionType() + " [" + network.getNetworkHandle()+"] details: " + details);
        connectivityChangeHandler.onNetworkChanged();
    }

    /**
     * For example, the same network switching between Wi-Fi and another transport returns true. A
     * change in bandwidth or other capabilities on the same Wi-Fi network returns false.
     */
    private boolean shouldNotifyCapabilityChange(Network network, NetworkCapabilities capabilities) {
        if (this.network == null || this.capabilities == null) {
            return true;
        }
        if (!this.network.equals(network)) {
            Logger.infoMessage("onCapabilitiesChanged - network");
            return true;
        }
        final NetworkCapabilities prevCapabilities = this.capabilities;
        if (prevCapabilities != null) {
            if (prevCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.infoMessage("onCapabilitiesChanged - wifi removed");
                return true;
            }
            if (!prevCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                Logger.infoMessage("onCapabilitiesChanged - wifi added");
                return true;
            }
        }
        return false;
    }

    /**
     * registerDefaultNetworkCallback tracks only the system default network. A registration
     * failure is logged and not rethrown, which leaves the monitor inactive.
     */
    public void startMonitoring() {
        try {
            Logger.infoMessage("start monitoring network change");
            connectivityManager.registerDefaultNetworkCallback(this);
        } catch (Exception e) {
            Logger.error("error register connectivity receiver", e);
        }
    }
}
