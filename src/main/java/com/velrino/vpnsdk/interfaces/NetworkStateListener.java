package com.velrino.vpnsdk.interfaces;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * Network events passed to the app through NetworkListenerRegistry by the connectivity receivers.
 */
public interface NetworkStateListener {

    boolean onNetworkChange(Context getActivityContext, List<String> networkDnsServerIPs, boolean isCgcEnabledByApp, Pair<Boolean, Boolean>pair);

    void onConnectionLost();

    void onP2PWifiConnected();

    void onCaptivePortalDetected();

    boolean isConnected();

    boolean haveNetworkState();
}
