package com.gallarix.core.injection.receiver;

import com.gallarix.core.components.receivers.BluetoothReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;

/**
 * Child component made for each receiver by the core component's createReceiverComponent.
 */
public interface ReceiverComponent {
    void injectBluetoothReceiver(BluetoothReceiver receiver);

    void injectConnectivityChangeReceiver(ConnectivityChangeReceiver receiver);
}
