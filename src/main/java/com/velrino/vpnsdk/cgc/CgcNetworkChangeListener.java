package com.velrino.vpnsdk.cgc;

import android.content.Context;
import android.util.Pair;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

import java.util.List;

/**
 * Restarts the CGC connection on a new network (CgcHandler.onNetworkChanged). It never asks the
 * service to stop, so onNetworkChange returns false.
 */
class CgcNetworkChangeListener implements NetworkStateListener {
    @Override
    public boolean onNetworkChange(Context context, List<String> dnsServers, boolean isCgcEnabledByApp, Pair<Boolean, Boolean> ipVersions) {
        CgcHandler.onNetworkChanged();
        return false;
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onP2PWifiConnected() {
    }

    @Override
    public void onCaptivePortalDetected() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean haveNetworkState() {
        return false;
    }
}
