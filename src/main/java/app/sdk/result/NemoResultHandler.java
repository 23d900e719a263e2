/*
 * Decodes a NEMO site-operation result broadcast and forwards it to the listener with
 * ServiceType.NEMO. It follows the same pattern as CgcResultHandler, matching
 * ContextHolder.getNemoResultAction(). It returns true when the intent was consumed and false for
 * a missing or different action.
 */
package app.sdk.result;

import android.content.Intent;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.dns.NemoSiteHandler;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.VpnStatus;

import com.velrino.vpnsdk.interfaces.VpnEventListener;

public class NemoResultHandler {

    public static boolean handleNemoResult(String TAG, Intent intent, VpnEventListener listener)
    {
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        // The listener has no null check here, so it must be non-null whenever the action matches.
        if (ContextHolder.getNemoResultAction().equals(action))
        {
            UrlReputationSdk.LogD(TAG, "handleNemoResult: got " + action);
            NemoSiteHandler.SiteAction operation = NemoSiteHandler.SiteAction.valueOf(intent.getStringExtra("extra_OPERATION"));
            boolean success = intent.getBooleanExtra("extra_SUCCESS", false);
            switch (operation) {
                case ADD_SITE:
                    if (success) {
                        listener.onSetupResult(VpnEventListener.ServiceType.NEMO, SetupResult.SUCCESS);
                    }else {
                        listener.onSetupResult(VpnEventListener.ServiceType.NEMO, SetupResult.CONFIGURATION_FAILED);
                    }
                    break;

                case CONNECT_SITE:
                    // The error code is always NO_ERROR; only the success flag carries the
                    // outcome.
                    listener.onStartResult(VpnEventListener.ServiceType.NEMO, success, VpnEventListener.ErrorCode.NO_ERROR);
                    break;

                case GET_SITE_STATUS:
                    String stauts = intent.getStringExtra("extra_CODE");
                    // A site that is not connected is reported as not initialized
                    VpnStatus.Status statusNe = (NemoSiteHandler.SiteError.ERROR_SITE_NOT_CONNECTED.name().equals(stauts))? VpnStatus.Status.NOT_INITIALIZED : VpnStatus.Status.valueOf(stauts);
                    // Any code other than the not-connected one must be an exact VpnStatus.Status
                    // name. For example, ERROR_SITE_NOT_CONNECTED becomes NOT_INITIALIZED, which
                    // mapStatus turns into MitmStatus.NOT_CONFIGURED.
                    listener.onStatusResult(VpnEventListener.ServiceType.NEMO, CgcResultHandler.mapStatus(statusNe));
                    break;
            }
            return true;
        }
        return false;
    }
}
