/*
 * Turns a CGC result broadcast into calls on a VpnEventListener in CGC mode. handleCgcResult
 * compares the intent's action with the SDK's CGC result action, reads the operation and success
 * extras, and reports a setup, start or status result. Status codes are mapped to ServiceStatus
 * through toModelStatus. It returns true only for a matching action.
 */
package com.velrino.urlrsdk.manager;

import android.content.Intent;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.ServiceStatus;
import com.velrino.vpnsdk.dns.CgcHandler;
import com.velrino.vpnsdk.interfaces.VpnEventListener;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.VpnStatus;

public class CgcResultHandler
{
	public static boolean handleCgcResult(String tag, Intent intent, VpnEventListener itemListener)
	{
		String action = intent.getAction();
		if (action == null)
		{
			return false;
		}
		if (UrlReputationSdk.getACTION_CGC_RESULT(UrlReputationSdk.getContext()).equals(action))
		{
			UrlReputationSdk.LogD(tag, "handleCgcResult: got " + action);
			// valueOf needs extra_OPERATION to name a CgcOperation exactly; a missing or unknown
			// value throws instead of returning false.
			CgcHandler.CgcOperation operation = CgcHandler.CgcOperation.valueOf(intent.getStringExtra("extra_OPERATION"));
			// When the extra is absent, success is false, so a SETUP result is reported as
			// CONFIGURATION_FAILED.
			boolean success = intent.getBooleanExtra("extra_SUCCESS", false);
			switch (operation)
			{
				case SETUP:
					if(success)
					{
						itemListener.onSetupResult(VpnEventListener.VpnMode.CGC, SetupResult.SUCCESS);
					}
					else
					{
						itemListener.onSetupResult(VpnEventListener.VpnMode.CGC,SetupResult.CONFIGURATION_FAILED);
					}
					break;
				case START:
					itemListener.onStartResult(VpnEventListener.VpnMode.CGC, success);
					break;
				case STATUS:
					String status = intent.getStringExtra("extra_CODE");
                    // The ERROR_NOT_STARTED code becomes NOT_INITIALIZED, which toModelStatus
                    // reports as NOT_CONFIGURED. Any other code must match a VpnStatus.Status
                    // name.
                    VpnStatus.Status statusOut = status.equals(CgcHandler.CgcError.ERROR_NOT_STARTED.name()) ?
                            VpnStatus.Status.NOT_INITIALIZED :
                            VpnStatus.Status.valueOf(status);
					itemListener.onStatusResult(VpnEventListener.VpnMode.CGC, toModelStatus(statusOut));
					break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Several VPN states collapse into one model state: for example, STARTED and CONNECTED both
	 * give STARTED. Values not listed here give null.
	 */
	private static ServiceStatus toModelStatus(VpnStatus.Status status)
	{
		switch (status)
		{
			case NOT_CONFIGURED:
			case NOT_INITIALIZED:
				return ServiceStatus.NOT_CONFIGURED;
			case DISCONNECTED:
				return ServiceStatus.NOT_STARTED;
			case STARTED:
			case CONNECTED:
				return ServiceStatus.STARTED;
			case RECONNECTING:
				return ServiceStatus.RECONNECTING;
			case ERROR:
				return ServiceStatus.ERROR;
			default:
				return null;
		}
	}
}
