/*
 * Runs the inherited b() at most once per instance when started as a Runnable, and reports any
 * Throwable from that call to an optional listener, falling back to an error log when no listener
 * is set.
 */
package com.velrino.vpnsdk.ovpn;

import android.util.Log;

import com.velrino.urlrsdk.UrlReputationSdk;

import net.openvpn.openvpn.m_2;
import net.openvpn.openvpn.o_2;
import net.openvpn.openvpn.u;

public class OvpnConnection extends o_2 implements Runnable {

	public interface ConnectionListener {
		void onError(m_2 ovpnError);

		void onDisconnected(u state);
	}

	private boolean connectCalled = false;
	private ConnectionListener callback;

	/**
	 * A repeat call reports onError and then throws, so under run() a listener receives onError
	 * followed by onDisconnected.
	 */
	private void connectOnce() {
		if (connectCalled) {
			if (callback != null)
				callback.onError(new m_2("connect already called"));
			throw new IllegalStateException("connect already called");
		}
		// Set before b() runs, so even if b() throws, every later call is still rejected.
		connectCalled = true;
		super.b();
	}

	public void setCallback(ConnectionListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			connectOnce();
		}
		catch (Throwable throwable) {
			if (callback != null) {
				u state = new u();
				state.c(true);
				callback.onDisconnected(state);
			} else {
				UrlReputationSdk.LogE("Ovpn", Log.getStackTraceString(throwable));
			}
		}
	}
}
