package com.velrino.zonealarm.mobilesecurity.selmelix;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import app.navigation.AppUtils;

import app.log.Logger;

/**
 * Wraps VpnService.prepare and remembers whether preparing is allowed; a NullPointerException
 * turns it off until setAllowed(true) is called.
 */
public class VpnPermissionHelper {
    AppUtils vpnHost;
    private boolean allowed;

    VpnPermissionHelper(AppUtils appUtils) {
        vpnHost = appUtils;
        this.allowed = true;
    }

    /**
     * The outcome goes out through success[0]. A null context is only logged and is still passed
     * to prepare.
     */
    private Intent safelyPrepareVpn(Context ctx, boolean[] success) {
        if(null == ctx) {
            Logger.errorMessage("safelyPrepareVpn failed - context is null");
        }
        // Once preparing is disabled, prepare is skipped and success is false.
        if(!isAllowed()) {
            success[0] = false;
            return null;
        }
        Intent vpnPerm = null;
        try{
            vpnPerm = VpnService.prepare(ctx);
            setAllowed(true);
            success[0] = true;
        }catch (NullPointerException nullEx) {
            setAllowed(false);
            success[0] = false;
            Logger.errorMessage("safelyPrepareVpn failed - " + nullEx);
        }
        return vpnPerm;
    }


    //returns:
    //  1 - vpn permission is already granted
    //  2 - the user still has to be asked for vpn permission
    //  3 - preparing the vpn is not allowed
    public int checkVpnPermission() {
        boolean[] success = new boolean[1];
        Intent vpnPerm = safelyPrepareVpn(vpnHost.getContext(), success);
        if(success[0]){
            // prepare returns null when VPN consent is already held.
            if(vpnPerm != null) {
                return 2; //user has to be asked for permission
            }
            return 1; //perm is already granted
        }
        return 3; //preparing the vpn is not allowed
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
