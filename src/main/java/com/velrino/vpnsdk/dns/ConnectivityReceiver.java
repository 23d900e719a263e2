/*
 * Tracks the device's active network through the legacy connectivity broadcast and keeps DNS
 * routing and logging state in step with it. `start` seeds the current network and then registers
 * for broadcasts. Each broadcast that yields a new or re-announced connected network schedules a
 * listener notification one second later. That notification pushes broadcast addresses to
 * `LogController`, gives `DnsResponder` a network id and, on Wi-Fi, probes for a captive portal
 * 500 ms later. If no network is connected, listeners are told the connection was lost. If any
 * listener reports that the SDK stopped, the receiver unregisters itself.
 */
package com.velrino.vpnsdk.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.HttpUtils;
import com.velrino.urlrsdk.utils.NetworkUtils;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.ThreadUtils;
import com.velrino.vpnsdk.utils.Utils;

import java.util.concurrent.TimeUnit;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

public class ConnectivityReceiver extends BroadcastReceiver implements NetworkWatcher {
	private static final String TAG = "ConnectivityReceiver";

	/**
	 * Last connected network this receiver accepted, compared with `Utils.isEqualNetwork`. It is
	 * null until the first accepted network and again after `reset`, and a loss in `onReceive`
	 * does not clear it.
	 */
	private NetworkInfo activeNetwork = null;
	private final DnsChangeListeners listeners = new DnsChangeListeners();
	/**
	 * Read and written only under the class-wide lock in `start` and `stop`, so repeated `start`
	 * calls register the receiver at most once.
	 */
	private boolean registered = false;

	public ConnectivityReceiver(NetworkStateListener listener) {
		addDnsChangeListener(listener);
	}

	/**
	 * Reads `activeNetwork`, so callers must have set it first. Only Wi-Fi networks get the
	 * delayed captive-portal probe.
	 */
	private void scheduleCaptivePortalCheck(Context context) {
		if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI)
			return;

		ThreadUtils.scheduleDelayed(this::checkForCaptivePortal, 500);
	}

	/**
	 * Returns true once a connected or connecting network is found, which tells `onReceive` to
	 * stop looking. Returns false for null or disconnected input, so the caller tries the next
	 * candidate or treats the case as a loss. Each accepted change reaches listeners only through
	 * the one-second delayed `notifyNetworkChange`.
	 */
	private boolean updateActiveNetwork(Context context, ConnectivityManager connectivityManager, NetworkInfo network, boolean dnsChanged) {
		if (network == null)
			return false;

		if (!network.isConnectedOrConnecting())
			return false;

		if (activeNetwork == null) {
			logNetwork("New active network (connected, previous == null)", connectivityManager, network);
			activeNetwork = network;
			scheduleNetworkUpdate(context, connectivityManager);
			return true;
		}

		// `dnsChanged` is true when every listener that has state reports connected. In that case
		// the same network is accepted without rescheduling. If a listener reports disconnected,
		// even an unchanged network falls through and is announced again.
		if (dnsChanged && Utils.isEqualNetwork(activeNetwork, network)) {
			logNetwork("Same active network", connectivityManager, network);
			return true;
		}

		logNetwork("New active network", connectivityManager, network);
		activeNetwork = network;
		scheduleNetworkUpdate(context, connectivityManager);
		return true;
	}

	/**
	 * Used by `start` to seed state from the system's current active network. Unlike the broadcast
	 * path, it applies DNS and log settings at once and does not notify listeners.
	 */
	private void initActiveNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			UrlReputationSdk.LogW(TAG, "initActiveNetwork: failed to get ConnectivityManager");
			return;
		}

		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		if (network == null) {
			UrlReputationSdk.LogW(TAG, "initActiveNetwork: activeNetwork == null");
			return;
		}

		if (!network.isConnectedOrConnecting()) {
			UrlReputationSdk.LogW(TAG, "initActiveNetwork: activeNetwork not connected");
			return;
		}

		// The network is unchanged, so only the Wi-Fi captive-portal probe is re-run.
		if (activeNetwork != null) {
			if (Utils.isEqualNetwork(activeNetwork, network)) {
				scheduleCaptivePortalCheck(context);
				return;
			}
		}

		logNetwork("New active network (initActiveNetwork)", connectivityManager, network);
		activeNetwork = network;

		applyNetwork(context, connectivityManager);
	}

	/**
	 * Only a suspected portal reaches the listeners. A failed connection and a clean result are
	 * only logged.
	 */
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
	 * Passes null DNS servers, so `DnsChangeListeners` looks them up itself. If any listener
	 * returns true, the receiver unregisters and skips `applyNetwork`.
	 */
	private void notifyNetworkChange(Context context, ConnectivityManager connectivityManager) {
		boolean sdkStopped = listeners.notifyNetworkChange(context, null);
		if (sdkStopped) {
			stop(context);
			return;
		}

		applyNetwork(context, connectivityManager);
	}

	private static void logNetwork(String status, ConnectivityManager connectivityManager, NetworkInfo network) {
		UrlReputationSdk.LogD(TAG, status + ": <" + Utils.getInterfaceName(connectivityManager, network) + "> " +
				network.toString() + " " + Utils.getNetworkCapabilities(connectivityManager, network));
	}

	private void scheduleNetworkUpdate(Context context, ConnectivityManager connectivityManager) {
		ThreadUtils.scheduleDelayed(() -> notifyNetworkChange(context, connectivityManager), TimeUnit.SECONDS.toMillis(1));
	}

	/**
	 * Unless `Utils.isMultiCellularActive` is true, the id is replaced by -1. For example, the 0
	 * passed on connection loss reaches `DnsResponder` as -1 on a device where that check fails.
	 */
	private void setNetworkId(Context context, ConnectivityManager connectivityManager, long networkId) {
		if (!Utils.isMultiCellularActive(context, connectivityManager)) {
			UrlReputationSdk.LogD(TAG, "Not multi sim");
			networkId = -1;
		} else {
			UrlReputationSdk.LogD(TAG, "networkID " + networkId);
		}

		DnsResponder.setNetwork(networkId);
	}

	/**
	 * Needs `activeNetwork` to be set, because the network id and the Wi-Fi check both read it. A
	 * null address array clears the broadcast IPs instead of setting them.
	 */
	private void applyNetwork(Context context, ConnectivityManager connectivityManager) {
		int[] broadcastAddresses = NetworkUtils.getBroadcastAddresses();
		if (broadcastAddresses != null)
			LogController.setBroadcastIPs(broadcastAddresses);
		else
			LogController.clearBroadcastIPs();

		long networkId = Utils.getNetworkID(connectivityManager, activeNetwork);

		setNetworkId(context, connectivityManager, networkId);

		scheduleCaptivePortalCheck(context);
	}

	/**
	 * Re-reads the active network on every call, even when already registered, so a repeated
	 * `start` also refreshes state.
	 */
	@Override
	public void start(Context context) {
		initActiveNetwork(context);

		// The lock is the class object, so it is shared by every instance.
		synchronized (ConnectivityReceiver.class) {
			if (registered)
				return;

			try {
				// A failed registration is swallowed and leaves `registered` false, so a later
				// `start` tries again.
				ContextHolder.registerReceiverNoPermission(context, this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), true);
				registered = true;
				UrlReputationSdk.LogV(TAG, "registered");
			} catch (Throwable ignored) {}
		}
	}

	@Override
	public void stop(Context context) {
		synchronized (ConnectivityReceiver.class) {
			if (!registered)
				return;

			// If unregistering throws, `registered` stays true and a later `stop` retries.
			try {
				context.unregisterReceiver(this);
				registered = false;
			} catch (Throwable ignored) {}

			UrlReputationSdk.LogV(TAG, "unregistered");
		}
	}

	/**
	 * Runs for each connectivity broadcast after `start` has registered the receiver.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			return;

		NetworkInfo extraInfoNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		// Broadcasts about VPN or Bluetooth networks are dropped before any state is read or
		// changed.
		if (extraInfoNetworkInfo != null && (extraInfoNetworkInfo.getType() == ConnectivityManager.TYPE_VPN || extraInfoNetworkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH)) {
			UrlReputationSdk.LogD(TAG, "onReceive: IGNORE " + Utils.bundle2String(intent.getExtras()));
			return;
		}

		// The Wi-Fi signal strength is used only in the log line below.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		String extras = "got: " + Utils.bundle2String(intent.getExtras()) + ", WiFi Signal:" + wifiInfo.getRssi() + " dBm";

		UrlReputationSdk.LogD(TAG, extras);

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			UrlReputationSdk.LogW(TAG, "onReceive: failed to get ConnectivityManager");
			return;
		} else {
			// A connecting peer-to-peer Wi-Fi link notifies listeners and leaves the active
			// network and DNS settings untouched.
			if (extraInfoNetworkInfo != null && extraInfoNetworkInfo.isConnectedOrConnecting() && Utils.isP2PWifiConnection(connectivityManager, extraInfoNetworkInfo)) {
				UrlReputationSdk.LogW(TAG, "onReceive: P2P connection detected");
				listeners.notifyP2PWifiConnected();
				return;
			}
		}

		// True when every listener with network state reports connected, and also when no listener
		// has state. It is passed on as the `dnsChanged` flag.
		boolean networksChanged = listeners.allNetworksConnected();
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// The system's active network is tried first, then the network named in the broadcast.
		// Only when neither is connected does the code below run.
		if (updateActiveNetwork(context, connectivityManager, activeNetworkInfo, networksChanged))
			return;

		if (updateActiveNetwork(context, connectivityManager, extraInfoNetworkInfo, networksChanged))
			return;

		if (activeNetworkInfo != null)
			UrlReputationSdk.LogV(TAG, "Network disconnected: " + activeNetworkInfo);
		else
			UrlReputationSdk.LogV(TAG, "no network");

		// Listeners hear of the loss and `DnsResponder` gets id 0 (or -1, as in `setNetworkId`),
		// while `activeNetwork` keeps its last value.
		listeners.notifyConnectionLost();
		setNetworkId(context, connectivityManager, 0);

		//no more active network - nothing to do here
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
	 * Clears only `activeNetwork`, so the next connected network takes the "previous == null"
	 * branch and is always announced.
	 */
	@Override
	public void reset() {
		activeNetwork = null;
	}
}
