package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.security.KeyChain;

import com.velrino.vpnsdk.utils.ThreadUtils;

/**
 * Runs a callback whenever the device's trusted certificates change (a CA installed, removed,
 * enabled or disabled). The callback runs on a background thread, never inside onReceive.
 */
public class TrustStorageWatcher {
    private static BroadcastReceiver receiver;

    public static synchronized void register(Context context, Runnable onChange) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ThreadUtils.runInBackground(onChange);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(KeyChain.ACTION_TRUST_STORE_CHANGED);
        filter.addAction(KeyChain.ACTION_KEYCHAIN_CHANGED);
        filter.addAction(KeyChain.ACTION_KEY_ACCESS_CHANGED);
        ContextHolder.registerReceiverNoPermission(context.getApplicationContext(), receiver, filter, true);
    }
}
