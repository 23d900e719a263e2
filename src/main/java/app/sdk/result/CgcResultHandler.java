package app.sdk.result;

import android.content.Intent;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.AboutState;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelInfo;
import com.velrino.vpnsdk.model.VpnStatus;

import y4.OnBoardingUiState;

public class CgcResultHandler {

    /**
     * Returns false when the intent has no action or a different action. With a null listener, an
     * intent that has an action returns true after a warning and nothing is delivered.
     */
    public static boolean handleCgcResult(String TAG, Intent intent, OnBoardingUiState listener)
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
            // Enum valueOf throws if the extra is missing or names no CgcAction constant. Only
            // SETUP, START, STATUS and INFO reach the listener.
            CgcHandler.CgcAction operation = CgcHandler.CgcAction.valueOf(intent.getStringExtra("extra_OPERATION"));
            boolean success = intent.getBooleanExtra("extra_SUCCESS", false);
            switch (operation) {
                case SETUP:
                    if (success) {
                        listener.onSetupResult(OnBoardingUiState.ServiceType.CGC, SetupResult.SUCCESS);
                    }else {
                        listener.onSetupResult(OnBoardingUiState.ServiceType.CGC, SetupResult.CONFIGURATION_FAILED);
                    }
                    break;

                case START:
                    String errorCode = intent.getStringExtra("extra_CODE");
                    // A temporary disconnect is reported on its own and returns here, so this code
                    // never reaches ErrorCode.valueOf below.
                    if("ERR_TEMPORARY_DISCONNECTED".equals(errorCode))
                    {
                        listener.onTemporaryDisconnected(OnBoardingUiState.ServiceType.CGC);
                        return true;
                    }
                    // A null or empty code means NO_ERROR. Any other code must match an ErrorCode
                    // name exactly, or valueOf throws.
                    OnBoardingUiState.ErrorCode errorCodeNe = (TextUtils.isEmpty(errorCode))? OnBoardingUiState.ErrorCode.NO_ERROR : OnBoardingUiState.ErrorCode.valueOf(errorCode);

                    listener.onStartResult(OnBoardingUiState.ServiceType.CGC, success, errorCodeNe);
                    break;

                case STATUS:
                    VpnStatus.Status status = VpnStatus.Status.valueOf(intent.getStringExtra("extra_STATUS"));
                    listener.onStatusResult(OnBoardingUiState.ServiceType.CGC, mapStatus(status));
                    break;
                case INFO:
                    // Tunnel info is read only on success, so a failed INFO result always passes
                    // null.
                    TunnelInfo tunnelInfo = (success)? intent.getParcelableExtra("extra_INFO") : null;
                    listener.onTunnelInfo(OnBoardingUiState.ServiceType.CGC, success, tunnelInfo);
                    break;
            }

            return true;
        }
        return false;
    }

    /**
     * CONNECTED and STARTED both map to STARTED, and NOT_CONFIGURED and NOT_INITIALIZED both map
     * to NOT_CONFIGURED. Any status not listed returns null, which the listener then receives.
     * NemoResultHandler uses this mapping too.
     */
    static AboutState mapStatus(VpnStatus.Status status) {
        switch (status) {
            case STARTED:
                return AboutState.STARTED;
            case RECONNECTING:
                return AboutState.RECONNECTING;
            case CONNECTING:
                return AboutState.CONNECTING;
            case CONNECTED:
                return AboutState.STARTED;
            case DISCONNECTED:
                return AboutState.NOT_STARTED;
            case NOT_CONFIGURED:
            case NOT_INITIALIZED:
                return AboutState.NOT_CONFIGURED;
            case ERROR:
                return AboutState.ERROR;
            default:
                return null;
        }
    }

}
