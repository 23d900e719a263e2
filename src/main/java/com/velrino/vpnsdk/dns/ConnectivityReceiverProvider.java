/*
 * Lazily creates one network watcher per provider on the main thread and hands the same instance
 * to every later caller. The callback-based watcher is chosen on Android P and later, the
 * broadcast receiver otherwise. A listener passed after creation is not registered.
 */
package com.velrino.vpnsdk.dns;

import android.os.Build;
import android.os.ConditionVariable;

import com.velrino.vpnsdk.utils.ThreadUtils;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

public class ConnectivityReceiverProvider {
	private final Object lock = new Object();
	private NetworkWatcher watcher;

	public NetworkWatcher getWatcher(NetworkStateListener listener) {
		synchronized (lock) {
			if (watcher == null) {
				// create the watcher on the main thread and wait until it exists
				ConditionVariable cv = new ConditionVariable();
				ThreadUtils.runOnMain(() -> createWatcher(listener, cv));
				// Blocks until `createWatcher` opens the condition. `lock` is held meanwhile, so
				// concurrent callers wait instead of creating a second watcher.
				cv.block();
			}

			return watcher;
		}
	}

	private void createWatcher(NetworkStateListener listener, ConditionVariable cv) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			watcher = new ConnectivityReceiver29(listener);
		else
			watcher = new ConnectivityReceiver(listener);

		cv.open();
	}
}
