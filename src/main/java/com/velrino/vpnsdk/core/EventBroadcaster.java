/*
 * Turns VPN events into Android broadcasts so other components can react to disconnects, trust
 * failures and the results of setup, start and status requests. Each handled event builds an
 * Intent with an action from ContextHolder and adds string extras. It then sends the Intent
 * through ContextHolder.broadcastSafely using the context given at construction. Temporary
 * disconnects, tunnel info and revocation are accepted but broadcast nothing.
 */
package com.velrino.vpnsdk.core;

import android.content.Context;
import android.content.Intent;

import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelInfo;

import com.velrino.vpnsdk.interfaces.VpnEventListener;

public class EventBroadcaster implements VpnEventListener {

    /**
     * Used as the sender for every broadcast this listener makes.
     */
    private final Context context;

    public EventBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void onDisconnected(ServiceType type) {
        Intent in = new Intent(ContextHolder.getDisconnectedAction());
        // The service type is sent as its enum name string, so a receiver can turn it back with
        // ServiceType.valueOf.
        in.putExtra("extra_TYPE", type.name());
        ContextHolder.broadcastSafely(context, in);
    }

    @Override
    public void onTemporaryDisconnected(ServiceType type) {
    }

    @Override
    public void onTunnelInfo(ServiceType type, boolean legacy, TunnelInfo info) {
    }

    public void onRevoked() {
    }

    @Override
    public void onTrustFailed() {
        ContextHolder.broadcastSafely(context,new Intent(ContextHolder.getTrustFailedAction()));
    }

    @Override
    public void onSetupResult(ServiceType reason, SetupResult result) {
        Intent intent = new Intent(ContextHolder.getSetMitmResultAction());
        // The result goes out as its toString under EXTRA_RETURN_RESULT. Start and status results
        // use the same key, so receivers tell them apart by action.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, result.toString());
        ContextHolder.broadcastSafely(context, intent);
    }

    @Override
    public void onStartResult(ServiceType reason, boolean success, ErrorCode status) {
        Intent intent = new Intent(ContextHolder.getMitmStartResultAction());
        // Success is sent as the string "true" or "false", not as a boolean extra, and the error
        // code as its enum name.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, Boolean.toString(success));
        intent.putExtra("extra_CODE", status.name());
        ContextHolder.broadcastSafely(context, intent);
    }

    @Override
    public void onStatusResult(ServiceType reason, MitmStatus status) {
        Intent intent = new Intent(ContextHolder.getMitmStatusResultAction());
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, status.toString());
        ContextHolder.broadcastSafely(context, intent);
    }
}
