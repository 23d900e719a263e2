/*
 * Holds the set of network state listeners and fans each event out to all of them under the set's
 * monitor. An exception from one listener is swallowed so the remaining listeners are still
 * called. Because the set is a hash set, adding a listener twice keeps one entry.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.util.Pair;

import com.velrino.urlrsdk.utils.NetworkUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

public class DnsChangeListeners {
	private final Set<NetworkStateListener> listeners = new HashSet<>();

	public void addListener(NetworkStateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Listeners without network state are skipped, and so are listeners that throw. One listener
	 * with state that is not connected makes the result false. An empty set yields true.
	 */
	public boolean allNetworksConnected() {
		synchronized (listeners) {
			for (NetworkStateListener l : listeners) {
				try {
					if (!l.haveNetworkState())
						continue;

					if (!l.isConnected())
						return false;
				} catch (Throwable ignored) {}
			}

			return true;
		}
	}

	public boolean removeListener(NetworkStateListener listener) {
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}

	public void notifyCaptivePortal() {
		synchronized (listeners) {
			for (NetworkStateListener l : listeners) {
				try {
					l.onCaptivePortalDetected();
				} catch (Throwable ignored) {}
			}
		}
	}

	public void notifyConnectionLost() {
		synchronized (listeners) {
			for (NetworkStateListener l : listeners) {
				try {
					l.onConnectionLost();
				} catch (Throwable ignored) {}
			}
		}
	}

	/**
	 * A null server list is fetched once from the system before the loop. Results are combined
	 * with a non-short-circuit OR, so every listener is called and any single true makes the
	 * return value true.
	 */
	public boolean notifyNetworkChange(Context context, Pair<List<String>, Boolean> dnsServers) {
		boolean sdkStopped = false;
		synchronized (listeners) {
			if (dnsServers == null)
				dnsServers = NetworkUtils.getDnsServers(context, true);
			for (NetworkStateListener l : listeners) {
				try {
					boolean result = l.onNetworkChange(context, dnsServers.first, dnsServers.second, null);
					sdkStopped = sdkStopped | result;
				} catch (Throwable ignored) {}
			}
		}
		return sdkStopped;
	}

	public void notifyP2PWifiConnected() {
		synchronized (listeners) {
			for (NetworkStateListener l : listeners) {
				try {
					l.onP2PWifiConnected();
				} catch (Throwable ignored) {}
			}
		}
	}
}
