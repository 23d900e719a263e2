package com.gallarix.core.components.receivers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.gallarix.core.common.utils.NetworkChangeBulkDetector;
import com.gallarix.core.injection.receiver.ReceiverComponent;
import com.gallarix.core.logging.SdkLogger;

import app.network.NetworkEventDebouncer;

/**
 * Receives CONNECTIVITY_ACTION broadcasts (registered in code by ApiProxy, or enabled as a
 * component on old targets) and hands each one to the bulk detector and the network event
 * debouncer, which coalesce bursts of changes into one handling pass.
 */
public class ConnectivityChangeReceiver extends BaseBroadcastReceiver {

    //inject
    NetworkChangeBulkDetector networkChangeBulkDetector;
    NetworkEventDebouncer connectivityHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverComponent component = getReceiverComponent();
        if (component != null) {
            component.injectConnectivityChangeReceiver(this);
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
