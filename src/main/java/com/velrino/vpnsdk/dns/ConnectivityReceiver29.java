/*
 * Watches networks through `ConnectivityManager` callbacks for cellular or Wi-Fi transports and
 * keeps DNS routing, log addresses and listeners in step with the system's active network.
 * Internet-capable change callbacks are debounced on a `Handler`: each new event cancels any
 * pending one. An event whose link has an IPv4 address runs at once, otherwise it waits 5 s, or
 * 2.5 s when it replaced a pending event. A handled change applies only if the network is the
 * system's active one and differs from the recorded network or its HTTP proxy. It then notifies
 * listeners with DNS servers, sets the network handle on `DnsResponder` and probes Wi-Fi for a
 * captive portal. Losing the recorded network clears state at once, then later adopts whatever
 * network the system reports as active.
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
import android.net.ProxyInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.HttpUtils;
import com.velrino.urlrsdk.utils.NetworkInfoUtils;
import com.velrino.urlrsdk.utils.NetworkUtils;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.net.Inet4Address;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

@TargetApi(28)
public class ConnectivityReceiver29 extends ConnectivityManager.NetworkCallback implements NetworkWatcher {
    private static final String TAG = "ConnectivityReceiver29";

    /**
     * Base debounce delay of 5000 ms, halved when a pending event is replaced.
     */
    private static final long sendDelayMillis = TimeUnit.SECONDS.toMillis(5);
    /**
     * Network last applied by `handleNetworkChange` or `initActiveNetwork`. It is null at first
     * and after `reset`, including the reset inside `clearNetwork`.
     */
    private Network activeNetwork = null;
    /**
     * HTTP proxy recorded with `activeNetwork` on Android Q and later. `handleNetworkChange`
     * compares against it to notice a proxy change on an unchanged network.
     */
    private ProxyInfo proxyInfo = null;
    private final DnsChangeListeners listeners = new DnsChangeListeners();
    /**
     * With two transport types, a network matches the request if it uses either of them.
     */
    private final NetworkRequest.Builder requestBuilder;
    private boolean registered = false;
    /**
     * Created without a `Looper` argument, so queued tasks run on the constructing thread's
     * looper.
     */
    private final Handler handler;

    public ConnectivityReceiver29(NetworkStateListener listener) {
        handler = new Handler();
        requestBuilder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        addDnsChangeListener(listener);
    }

    private void scheduleCaptivePortalCheck(Network network, LinkProperties linkProperties) {
        if (!NetworkInfoUtils.isWifi(network))
            return;

        ThreadUtils.scheduleDelayed(this::checkForCaptivePortal, 500);
    }

    /**
     * Debounces network tasks. Example: the first event is queued for 5000 ms. A second event 1 s
     * later finds message 1234 pending, clears every queued callback and is queued for 2500 ms. An
     * immediate send still clears the pending task, so the newest event always wins.
     */
    private synchronized void postNetworkTask(Runnable runnable, boolean sendImmediately) {
        Message msg = Message.obtain(handler, runnable);
        msg.what = 1234;

        long delay = sendDelayMillis;
        if (handler.hasMessages(1234)) {
            handler.removeCallbacksAndMessages(null);
            delay = delay / 2;
        }

        if (sendImmediately)
            handler.sendMessage(msg);
        else
            handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Seeds state from the system's active network. Non-null link properties are taken as the
     * connected check. On a new network it records the network and its proxy and applies DNS
     * settings without notifying listeners. Any exception leaves state as it was.
     */
    private void initActiveNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = NetworkInfoUtils.getConnectivityManager(context);
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                UrlReputationSdk.LogW(TAG, "initActiveNetwork: activeNetwork == null");
                return;
            }

            LinkProperties linkProperties = NetworkInfoUtils.getLinkProperties2(network);
            if (linkProperties == null) {
                UrlReputationSdk.LogW(TAG, "initActiveNetwork: activeNetwork not connected");
                return;
            }

            // `Network.equals` compares network ids, so an unchanged network only triggers a new
            // Wi-Fi captive-portal probe.
            if (activeNetwork != null && activeNetwork.equals(network)) {
                scheduleCaptivePortalCheck(activeNetwork, linkProperties);
                return;
            }

            NetworkInfoUtils.logNetworkInfo(TAG, "initActiveNetwork", network, linkProperties, null);
            activeNetwork = network;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                proxyInfo = NetworkUtils.getHttpProxy(connectivityManager, network);

            updateDnsNetwork(activeNetwork, linkProperties);
        } catch (Throwable ignored) {}
    }

    private void checkForCaptivePortal() {
        HttpUtils.CaptivePortalStatus status = HttpUtils.checkCaptivePortal();
        switch (status) {
            case ConnectionFailed:
                UrlReputationSdk.LogD(TAG, "checkForCaptivePortal: connection failed");
                break;

            case CaptivePortalSuspected:
                UrlReputationSdk.LogD(TAG, "checkForCaptivePortal: captive portal suspected");
                listeners.notifyCaptivePortal();
                break;

            case NoCaptivePortal:
                UrlReputationSdk.LogD(TAG, "checkForCaptivePortal: no captive portal detected");
                break;
        }
    }

    /**
     * Synchronized on the instance rather than on the class. Re-reads the active network on every
     * call, even when already registered.
     */
    @Override
    public synchronized void start(Context context) {
        initActiveNetwork(context);

        if (registered)
            return;

        try {
            NetworkRequest request = requestBuilder.build();
            ConnectivityManager connectivityManager = NetworkInfoUtils.getConnectivityManager(context);
            // If this throws, the error is logged and `registered` stays false, so a later `start`
            // retries.
            connectivityManager.registerNetworkCallback(request, this);
            registered = true;
            UrlReputationSdk.LogV(TAG, "registered");
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "startWatchNetwork: " + e);
        }
    }

    /**
     * `registered` is cleared only after a successful unregister, so a failed attempt can be
     * repeated.
     */
    @Override
    public synchronized void stop(Context context) {
        if (!registered)
            return;

        try {
            ConnectivityManager connectivityManager = NetworkInfoUtils.getConnectivityManager(context);
            connectivityManager.unregisterNetworkCallback(this);
            registered = false;
            UrlReputationSdk.LogV(TAG, "unregistered");
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "stopWatchingNetwork: " + e);
        }
    }

    /**
     * Events for networks without internet capability are dropped. The link properties are read
     * now and captured in the task, so the handler sees this snapshot. An IPv4 address makes the
     * task run immediately.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (!NetworkInfoUtils.hasInternet(networkCapabilities))
            return;

        LinkProperties props = NetworkInfoUtils.getLinkProperties2(network);
        hasIpv4Address(props);
        boolean hasIpv4 = hasIpv4Address(props);
        postNetworkTask(() -> handleCapabilitiesChanged(network, props, networkCapabilities), hasIpv4);
    }

    /**
     * Capabilities are read now and captured with the supplied link properties, and without
     * internet capability the event is dropped.
     */
    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetworkCapabilities caps = NetworkInfoUtils.getCapabilities(network);
        if (!NetworkInfoUtils.hasInternet(caps))
            return;

        boolean hasIpv4 = hasIpv4Address(linkProperties);
        postNetworkTask(() -> handleLinkPropertiesChanged(network, linkProperties, caps), hasIpv4);
    }

    /**
     * Ignores loss of a network other than the recorded one. When nothing is recorded, any loss
     * clears state and notifies listeners. The search for a replacement network is debounced like
     * other events.
     */
    @Override
    public synchronized void onLost(Network network) {
        try {
            if (activeNetwork != null && !activeNetwork.equals(network)) {
                NetworkInfoUtils.logNetworkInfo(TAG, "onLost: not lastKnownNetwork", network, null, null);
                return;
            }

            clearNetwork("onLost", network);
            postNetworkTask(() -> handleLost(network), false);
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "onLost: " + e.toString());
        }
    }

    private void handleCapabilitiesChanged(Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        try {
            handleNetworkChange("onCapabilitiesChanged", network, linkProperties, networkCapabilities);
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "onCapabilitiesChanged: " + e.toString());
        }
    }

    private void handleLinkPropertiesChanged(Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        try {
            handleNetworkChange("onLinkPropertiesChanged", network, linkProperties, networkCapabilities);
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "onLinkPropertiesChanged: " + e.toString());
        }
    }

    /**
     * Runs from the handler after a loss. The replacement must be the system's active network with
     * internet capability and link properties. Because `activeNetwork` was cleared,
     * `handleNetworkChange` treats it as a new network.
     */
    private void handleLost(Network network) {
        try {
            ConnectivityManager connectivityManager = NetworkInfoUtils.getConnectivityManager(null);
            Network newNetwork = connectivityManager.getActiveNetwork();
            if (newNetwork == null) {
                UrlReputationSdk.LogW(TAG, "onLost: activeNetwork == null");
                return;
            }

            NetworkCapabilities newNetworkCapabilities = NetworkInfoUtils.getCapabilities(newNetwork);
            if (newNetworkCapabilities == null) {
                UrlReputationSdk.LogW(TAG, "onLost: newNetworkCapabilities == null " + network);
                return;
            }

            boolean hasValidated = NetworkInfoUtils.hasInternet(newNetworkCapabilities);
            if (!hasValidated) {
                UrlReputationSdk.LogW(TAG, "onLost: !isValidated " + network);
                return;
            }

            LinkProperties linkProperties = NetworkInfoUtils.getLinkProperties2(newNetwork);
            if (linkProperties == null) {
                UrlReputationSdk.LogW(TAG, "onLost: newLinkProperties == null " + network);
                return;
            }

            handleNetworkChange("onLost", newNetwork, linkProperties, newNetworkCapabilities);
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "onLost: " + e.toString());
        }
    }

    /**
     * Unlike the broadcast receiver, it passes DNS servers collected from the link properties to
     * the listeners. If any listener reports that the SDK stopped, it unregisters and skips the
     * DNS update.
     */
    private void applyNetwork(Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        Context context = ContextHolder.getContext();

        Pair<List<String>, Boolean> dnsServers = NetworkUtils.collectDnsServers(network, linkProperties, true);
        boolean sdkStopped = listeners.notifyNetworkChange(context, dnsServers);
        if (sdkStopped) {
            stop(context);
            return;
        }

        updateDnsNetwork(network, linkProperties);
    }

    /**
     * `hasNetwork` is taken before `reset` so the log tells a real disconnect apart from a loss
     * with nothing recorded.
     */
    private synchronized void clearNetwork(String method, Network given) {
        boolean hasNetwork = (activeNetwork != null);
        reset();

        listeners.notifyConnectionLost();
        DnsResponder.setNetwork(0);

        UrlReputationSdk.LogD(TAG, method + (hasNetwork ? ": network disconnected" : ": no network") + " " + given);
    }

    /**
     * Three gates run in order. First, a recorded network with the same id and an unchanged proxy
     * is ignored. Second, a network that is not the system's active one is ignored. Third, if
     * `NetworkInfoUtils.isUsableWifiNetwork` is true, listeners get the P2P notice and nothing is
     * recorded. Example: with A recorded and active, an event for A whose proxy changed on Q or
     * later passes all three gates and is applied again.
     */
    private synchronized void handleNetworkChange(String functionName, Network network, LinkProperties linkProperties, NetworkCapabilities networkCapabilities) {
        //we can get 'onCapabilitiesChanged' and 'onLinkPropertiesChanged' from the same event

        try {
            ConnectivityManager connectivityManager = NetworkInfoUtils.getConnectivityManager(null);
            if (activeNetwork != null) {
                boolean hasChangedHttpProxy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && NetworkUtils.isProxyChanged(NetworkUtils.getHttpProxy(connectivityManager, network), proxyInfo);
                if (!hasChangedHttpProxy && activeNetwork.equals(network))
                    return;
            }

            Network newNetwork = connectivityManager.getActiveNetwork();
            if (newNetwork == null) {
                UrlReputationSdk.LogW(TAG, functionName + ": activeNetwork == null");
                return;
            }

            if (!newNetwork.equals(network))
                return;

            if (NetworkInfoUtils.isUsableWifiNetwork(network)) {
                UrlReputationSdk.LogW(TAG, "newNetworkCheck: P2P connection detected");
                listeners.notifyP2PWifiConnected();
                return;
            }

            // The label is chosen before `activeNetwork` is overwritten.
            NetworkInfoUtils.logNetworkInfo(TAG,  functionName + (activeNetwork == null ? ": new network" : ": changed network"), network, linkProperties, networkCapabilities);
            activeNetwork = network;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                proxyInfo = NetworkUtils.getHttpProxy(connectivityManager, network);

            applyNetwork(network, linkProperties, networkCapabilities);
        } catch (Throwable ignored) {}
    }

    /**
     * True at the first IPv4 link address. Null properties or any failure is caught and yields
     * false, so such events take the delayed path.
     */
    private boolean hasIpv4Address(LinkProperties lp) {
        try {
            for (LinkAddress la : lp.getLinkAddresses()) {
                if (la.getAddress() instanceof Inet4Address) {
                    return true;
                }
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "sendImmediately: " + e.toString());
        }

        return false;
    }

    private void updateDnsNetwork(Network network, LinkProperties linkProperties) {
        int[] broadcastAddresses = NetworkUtils.getBroadcastAddresses();
        if (broadcastAddresses != null)
            LogController.setBroadcastIPs(broadcastAddresses);
        else
            LogController.clearBroadcastIPs();

        // The platform network handle is the id given to `DnsResponder`, with no cellular check as
        // in the legacy receiver.
        long networkId = network.getNetworkHandle();
        DnsResponder.setNetwork(networkId);

        scheduleCaptivePortalCheck(network, linkProperties);
    }

    @Override
    public void addDnsChangeListener(NetworkStateListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public boolean removeDnsChangeListener(NetworkStateListener listener) {
        return listeners.removeListener(listener);
    }

    /**
     * Clearing both fields makes the next accepted network count as new and skips the proxy
     * comparison in `handleNetworkChange`.
     */
    @Override
    public synchronized void reset() {
        activeNetwork = null;
        proxyInfo = null;
    }
}
