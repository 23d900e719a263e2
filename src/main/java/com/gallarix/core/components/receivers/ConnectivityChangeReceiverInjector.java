/*
 * Assigns ConnectivityChangeReceiver's package-private connectivityHandler directly, so the
 * debouncer is supplied from outside the receiver.
 */
package com.gallarix.core.components.receivers;

import androidx.annotation.NonNull;

import app.network.NetworkEventDebouncer;

public final class ConnectivityChangeReceiverInjector {
    public static void setConnectivityHandler(@NonNull ConnectivityChangeReceiver instance, NetworkEventDebouncer connectivityHandler) {
        instance.connectivityHandler = connectivityHandler;
    }
}
