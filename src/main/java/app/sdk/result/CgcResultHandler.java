/*
 * Decodes a CGC result broadcast and forwards it to one VpnEventListener callback tagged
 * ServiceType.CGC. The return value tells the caller whether the intent was consumed. The action
 * must equal ContextHolder.getCgcResultAction(), and extra_OPERATION names the operation that
 * picks the callback. mapStatus converts VPN statuses into MitmStatus and is also used by
 * NemoResultHandler.
 */
package app.sdk.result;

import android.content.Intent;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelInfo;
import com.velrino.vpnsdk.model.VpnStatus;

import com.velrino.vpnsdk.interfaces.VpnEventListener;

public class CgcResultHandler {

    /**
     * With a null listener this returns true before the action is compared, so any intent that has
     * an action counts as handled.
     */
    public static boolean handleCgcResult(String TAG, Intent intent, VpnEventListener listener)
    {
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        if(listener == null) {
            UrlReputationSdk.LogW(TAG,"handleCgcResult: listener null!");
            return true;
        }

        if (ContextHolder.getCgcResultAction().equals(action))
        {
            UrlReputationSdk.LogD(TAG, "handleCgcResult: got " + action);
            // valueOf throws if extra_OPERATION is missing or names no CgcAction; nothing here
            // catches it, so the exception reaches the caller.
            CgcHandler.CgcAction operation = CgcHandler.CgcAction.valueOf(intent.getStringExtra("extra_OPERATION"));
            boolean success = intent.getBooleanExtra("extra_SUCCESS", false);
            switch (operation) {
                case SETUP:
                    if (success) {
                        listener.onSetupResult(VpnEventListener.ServiceType.CGC, SetupResult.SUCCESS);
                    }else {
                        listener.onSetupResult(VpnEventListener.ServiceType.CGC, SetupResult.CONFIGURATION_FAILED);
                    }
                    break;

                case START:
                    // The temporary-disconnect code is checked first and gets its own callback, so
                    // onStartResult is skipped. A null or empty code maps to NO_ERROR, and any
                    // other text must match an ErrorCode name exactly.
                    String errorCode = intent.getStringExtra("extra_CODE");
                    if("ERR_TEMPORARY_DISCONNECTED".equals(errorCode))
                    {
                        listener.onTemporaryDisconnected(VpnEventListener.ServiceType.CGC);
                        return true;
                    }
                    VpnEventListener.ErrorCode errorCodeNe = (TextUtils.isEmpty(errorCode))? VpnEventListener.ErrorCode.NO_ERROR : VpnEventListener.ErrorCode.valueOf(errorCode);

                    listener.onStartResult(VpnEventListener.ServiceType.CGC, success, errorCodeNe);
                    break;

                case STATUS:
                    VpnStatus.Status status = VpnStatus.Status.valueOf(intent.getStringExtra("extra_STATUS"));
                    listener.onStatusResult(VpnEventListener.ServiceType.CGC, mapStatus(status));
                    break;
                case INFO:
                    // The parcelable is read only on success; a failed INFO result passes null.
                    TunnelInfo tunnelInfo = (success)? intent.getParcelableExtra("extra_INFO") : null;
                    listener.onTunnelInfo(VpnEventListener.ServiceType.CGC, success, tunnelInfo);
                    break;
            }

            return true;
        }
        return false;
    }

    /**
     * Several statuses share a result: CONNECTED and STARTED both give STARTED, and NOT_CONFIGURED
     * and NOT_INITIALIZED both give NOT_CONFIGURED. Any other constant gives null. A null status
     * throws from the switch.
     */
    static MitmStatus mapStatus(VpnStatus.Status status) {
        switch (status) {
            case STARTED:
                return MitmStatus.STARTED;
            case RECONNECTING:
                return MitmStatus.RECONNECTING;
            case CONNECTING:
                return MitmStatus.CONNECTING;
            case CONNECTED:
                return MitmStatus.STARTED;
            case DISCONNECTED:
                return MitmStatus.NOT_STARTED;
            case NOT_CONFIGURED:
            case NOT_INITIALIZED:
                return MitmStatus.NOT_CONFIGURED;
            case ERROR:
                return MitmStatus.ERROR;
            default:
                return null;
        }
    }

}
