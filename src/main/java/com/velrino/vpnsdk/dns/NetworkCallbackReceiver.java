/*
 * Tracks the device's active cellular or Wi-Fi network through ConnectivityManager callbacks and
 * points DnsResponder at that network's handle. Callbacks for validated networks are debounced on
 * a Handler by postCheck. checkNewNetwork then accepts a network only if it is currently active,
 * skips the one already held in lastNetwork, and reports P2P links instead of switching to them.
 * An accepted network goes to the listener registry: if the registry asks, the callback
 * unregisters; otherwise applyNetwork sets broadcast IPs, the DNS network handle and a delayed
 * captive-portal probe. register first syncs with the active network, then registers the callback
 * once, guarded by watching.
 */
package com.velrino.vpnsdk.dns;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ConnectivityProbe;
import com.velrino.urlrsdk.utils.NetworkSupportInfo;
import com.velrino.urlrsdk.utils.NetworkUtils2;
import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.BackgroundExecutor;

import java.net.Inet4Address;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.P)
public class NetworkCallbackReceiver extends ConnectivityManager.NetworkCallback implements ConnectivityControl {
    /**
     * Base debounce delay of 5000 ms; postCheck halves it to 2500 ms when another check is already
     * waiting.
     */
    private static final long DELAY_MS = TimeUnit.SECONDS.toMillis(5);
    /**
     * The network currently applied to DNS, or null when none; callbacks compare against it to
     * skip repeats and to ignore the loss of other networks.
     */
    private Network lastNetwork = null;
    private final NetworkListenerRegistry tracker;
    /**
     * Kept as a builder so each register call builds a fresh request, which a network satisfies by
     * having either the cellular or the Wi-Fi transport.
     */
    private final NetworkRequest.Builder requestBuilder;
    /**
     * True while this callback is registered with ConnectivityManager; it makes repeated register
     * and unregister calls do nothing.
     */
    private boolean watching;
    /**
     * Runs the debounced network checks on the looper of the thread that constructed this
     * receiver.
     */
    private final Handler handler;

    public NetworkCallbackReceiver(NetworkStateListener listener) {
        tracker = new NetworkListenerRegistry();
        requestBuilder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        watching = false;
        handler = new Handler();
        addListener(listener);
    }

    /**
     * Runs a connectivity probe 500 ms later on a background thread, and only when NetworkUtils2
     * says this network needs it; listeners hear only of a suspected portal, while the other
     * results are just logged.
     */
    private void checkCaptivePortal(Network network, LinkProperties linkProperties) {
        if (! NetworkUtils2.shouldCheckCaptivePortal(network))
            return;
        // probe on a background thread after a short delay
        BackgroundExecutor.runInBackgroundDelayed(() -> {
            ConnectivityProbe.ProbeResult probeResult = ConnectivityProbe.probe();
            switch (probeResult) {
                case NoCaptivePortal:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: no captive portal detected");
                    break;
                case CaptivePortalSuspected:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: captive portal suspected");
                    tracker.notifyCaptivePortalDetected();
                    break;
                case ConnectionFailed:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: connection failed");
                    break;
            }
        }, 500);
    }

    /**
     * Each check is a Message carrying the runnable and tag 1234, which hasMessages uses to spot a
     * check that is still waiting. If one is waiting, every pending callback and message on the
     * handler is dropped, so only the newest check runs, after 2500 ms instead of 5000 ms, and a
     * burst of callbacks collapses into one check. sendImmediate skips the delay, but the check
     * still runs on the handler thread.
     */
    private synchronized void postCheck(Runnable r, boolean sendImmediate) {
        Message message = Message.obtain(handler, r);
        message.what = 1234; // just a number
        long delay = DELAY_MS;
        if (handler.hasMessages(message.what)) {
            // already have something waiting, cancel all waiting and run twice as fast
            handler.removeCallbacksAndMessages(null);
            delay = DELAY_MS / 2;
        }
        if (sendImmediate)
            handler.sendMessage(message);
        else
            handler.sendMessageDelayed(message, delay);
    }

    /**
     * Syncs with the active network at register time without waiting for a callback. Nothing
     * happens if there is no active network or it has no link properties. The network already held
     * only gets its captive portal re-checked, and a different one is stored and applied. Errors
     * are swallowed so that register still goes on to register the callback.
     */
    private void initActiveNetwork(Context parentContext) {
        try {
            ConnectivityManager cm = NetworkUtils2.getConnectivityManager(parentContext);
            Network network = cm.getActiveNetwork();
            if (network == null) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "initActiveNetwork: activeNetwork == null");
                return;
            }
            LinkProperties linkProperties = NetworkUtils2.getLinkProperties(network);
            if (linkProperties == null) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "initActiveNetwork: activeNetwork not connected");
                return;
            }
            if (lastNetwork != null && lastNetwork.equals(network)) {
                // just check captive portal again, maybe captive portal has been fixed
                checkCaptivePortal(lastNetwork, linkProperties);
                return;
            }
            NetworkUtils2.logNetwork("ConnectivityReceiver29", "initActiveNetwork", network, linkProperties, null);
            lastNetwork = network;
            applyNetwork(lastNetwork, linkProperties);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * A true result from the registry makes this receiver stop watching, and in that case the
     * network is not applied to DNS, although lastNetwork is already set by the caller.
     */
    private void handleNetworkChange(Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        Context c = UrlReputationSdk.getContext();
        NetworkSupportInfo sunInfo = NetworkSupportInfo.fromNetwork(network, linkProperties, true);
        if (tracker.notifyNetworkChange(c, sunInfo))
            unregister(c);
        else
            applyNetwork(network, linkProperties);
    }

    /**
     * Clears the held network, sets the DNS handle to 0 and tells listeners the connection is
     * gone; the log tells apart losing a held network from having none.
     */
    private synchronized void onNetworkDisconnected(String reason, Network network) {
        boolean disconnectedNetwork = lastNetwork != null;
        lastNetwork = null;
        tracker.notifyConnectionLost();
        DnsResponder.setNetwork(0);
        UrlReputationSdk.LogD("ConnectivityReceiver29", reason + (disconnectedNetwork ? ": network disconnected" : ": no network") + " " + network);
    }

    // Accepts the network only if it is the active one; reports a P2P connection instead of switching to it
    private synchronized void checkNewNetwork(String callbackName, Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        // Repeated callbacks for the held network do nothing, so a network is handled once until
        // it is lost or reset.
        if (lastNetwork != null && lastNetwork.equals(network))
            return;
        Network activeNetwork = NetworkUtils2.getConnectivityManager(null).getActiveNetwork();
        if (activeNetwork == null) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", callbackName + ": activeNetwork == null");
            return;
        }
        if (!activeNetwork.equals(network))
            return; // we reach here after postCheck so maybe new network is already gone
        if (NetworkUtils2.isP2PNetwork(network)) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", "newNetworkCheck: P2P connection detected");
            tracker.notifyP2PWifiConnected();
            return;
        }
        // Logged as new or changed depending on whether a network was held before. lastNetwork is
        // set before the registry is notified, so later callbacks for this network are skipped
        // even if the registry asks to unregister.
        NetworkUtils2.logNetwork("ConnectivityReceiver29", callbackName + (lastNetwork == null ? ": new network" : ": changed network"), network, linkProperties, networkCapabilities);
        lastNetwork = network;
        handleNetworkChange(network, linkProperties, networkCapabilities);
    }

    /**
     * True as soon as any link address is IPv4. A null or failing lookup is logged and yields
     * false, which sends the check down the delayed path.
     */
    private boolean hasIpv4Address(LinkProperties linkProperties) {
        try {
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                if (linkAddress.getAddress() instanceof Inet4Address)
                    return true;
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", "sendImmediately: " + e.toString());
        }
        return false;
    }

    /**
     * Broadcast IPs come from NetworkSupportInfo and are cleared when it has none; then DNS is
     * bound to this network's handle and a captive-portal check is scheduled.
     */
    private void applyNetwork(Network network, LinkProperties linkProperties) {
        int[] broadcastIPs = NetworkSupportInfo.getBroadcastIPs();
        if (broadcastIPs != null)
            LogController.setBroadcastIPs(broadcastIPs);
        else
            LogController.clearBroadcastIPs();
        DnsResponder.setNetwork(network.getNetworkHandle());
        checkCaptivePortal(network, linkProperties);
    }

    /**
     * If the unregister call throws, watching stays true, so a later call tries again.
     */
    @Override
    public synchronized void unregister(Context context) {
        if (! watching)
            return;
        try {
            NetworkUtils2.getConnectivityManager(context).unregisterNetworkCallback(NetworkCallbackReceiver.this);
            watching = false;
            UrlReputationSdk.LogV("ConnectivityReceiver29", "unregistered");
        } catch (Throwable e) {
            UrlReputationSdk.LogE("ConnectivityReceiver29", "stopWatchingNetwork: " + e);
        }
    }

    /**
     * The active network is synced on every call, even while already watching; the callback itself
     * is registered only once.
     */
    @Override
    public synchronized void register(Context context) {
        initActiveNetwork(context);
        if (watching)
            return;
        try {
            NetworkUtils2.getConnectivityManager(context).registerNetworkCallback(requestBuilder.build(), NetworkCallbackReceiver.this);
            watching = true;
            UrlReputationSdk.LogV("ConnectivityReceiver29", "registered");
        } catch (Throwable e) {
            UrlReputationSdk.LogE("ConnectivityReceiver29", "startWatchNetwork: " + e);
        }
    }

    @Override
    public void reset() {
        lastNetwork = null;
    }

    @Override
    public void addListener(NetworkStateListener listener) {
        tracker.addListener(listener);
    }

    @Override
    public boolean removeListener(NetworkStateListener listener) {
        return tracker.removeListener(listener);
    }

    /**
     * Unvalidated networks are ignored. A link with an IPv4 address is checked at once; otherwise
     * the check waits for the debounce delay.
     */
    @Override
    public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
        if (!NetworkUtils2.isValidated(networkCapabilities))
            return;
        LinkProperties linkProperties = NetworkUtils2.getLinkProperties(network);
        hasIpv4Address(linkProperties);
        postCheck(new Runnable() {
            @Override
            public void run() {
                try {
                    checkNewNetwork("onCapabilitiesChanged", network, linkProperties, networkCapabilities);
                } catch (Throwable e) {
                    UrlReputationSdk.LogW("ConnectivityReceiver29", "onCapabilitiesChanged: " + e.toString());
                }
            }
        }, hasIpv4Address(linkProperties));
    }

    @Override
    public void onLinkPropertiesChanged(final Network network, final LinkProperties linkProperties) {
        // This callback carries no capabilities, so they are fetched here; unvalidated networks
        // are ignored, and an IPv4 link is checked at once.
        NetworkCapabilities networkCapabilities = NetworkUtils2.getNetworkCapabilities(network);
        if (! NetworkUtils2.isValidated(networkCapabilities))
            return;
        boolean sendImmediate = hasIpv4Address(linkProperties);
        postCheck(new Runnable() {
            @Override
            public void run() {
                try {
                    checkNewNetwork("onLinkPropertiesChanged", network, linkProperties, networkCapabilities);
                } catch (Throwable e) {
                    UrlReputationSdk.LogW("ConnectivityReceiver29", "onLinkPropertiesChanged: " + e.toString());
                }
            }
        }, sendImmediate);
    }

    /**
     * While a network is held, losing a different one is only logged. Otherwise the state is
     * cleared at once. After the debounce delay, whatever network is then active is re-checked,
     * provided it exists, has capabilities, is validated and has link properties.
     */
    @Override
    public synchronized void onLost(Network network) {
        try {
            if (lastNetwork != null && !lastNetwork.equals(network)) {
                NetworkUtils2.logNetwork("ConnectivityReceiver29", "onLost: not lastKnownNetwork", network, null, null);
                return;
            }
            onNetworkDisconnected("onLost", network);
            postCheck(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConnectivityManager cm = NetworkUtils2.getConnectivityManager(null);
                        Network newNetwork = cm.getActiveNetwork();
                        if (newNetwork == null) {
                            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: activeNetwork == null");
                            return;
                        }
                        NetworkCapabilities networkCapabilities = NetworkUtils2.getNetworkCapabilities(newNetwork);
                        if (networkCapabilities == null) {
                            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: newNetworkCapabilities == null " + network);
                            return;
                        }
                        if (!NetworkUtils2.isValidated(networkCapabilities)) {
                            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: !isValidated " + network);
                            return;
                        }
                        LinkProperties linkProperties = NetworkUtils2.getLinkProperties(newNetwork);
                        if (linkProperties == null) {
                            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: newLinkProperties == null " + network);
                            return;
                        }
                        checkNewNetwork("onLost", newNetwork, linkProperties, networkCapabilities);
                    } catch (Throwable e) {
                        UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: " + e.toString());
                    }
                }
            }, false);
        } catch (Throwable e) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: " + e.toString());
        }
    }

}
