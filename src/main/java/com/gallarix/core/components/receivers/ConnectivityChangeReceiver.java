package com.gallarix.core.components.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.gallarix.core.common.utils.NetworkChangeBulkDetector;
import coremodule.CoreComponents;
import com.gallarix.core.logging.SdkLogger;

import app.network.NetworkEventDebouncer;

/**
 * Receives CONNECTIVITY_ACTION broadcasts (registered in code by ApiProxy, or enabled as a
 * component on old targets) and hands each one to the bulk detector and the network event
 * debouncer, which coalesce bursts of changes into one handling pass.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    //inject
    NetworkChangeBulkDetector networkChangeBulkDetector;
    NetworkEventDebouncer connectivityHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injected once per instance, from the graph of the started library.
        if (connectivityHandler == null) {
            ConnectivityChangeReceiverInjector.setConnectivityHandler(this, CoreComponents.getInstance().getGraph().networkEventDebouncer.get());
        }

        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        SdkLogger.info2("Connectivity changed");
        if (connectivityHandler != null) {
            connectivityHandler.onNetworkEvent();
        }
        if (networkChangeBulkDetector != null) {
            networkChangeBulkDetector.post();
        }
    }
}
