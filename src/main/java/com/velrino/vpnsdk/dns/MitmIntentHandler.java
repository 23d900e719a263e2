/*
 * Routes four MITM mitigation intent actions to VpnSdkManager. Each action is matched against a
 * name from TrafficInterceptorManager for the given context. With no manager the result is ERROR.
 * Otherwise the work is queued on a background thread and HANDLED is returned at once, so the
 * result reports only dispatch, never the outcome. The set, start and status actions broadcast a
 * reply intent carrying EXTRA_RETURN_RESULT. Stop sends no reply.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.content.Intent;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.core.EventBroadcaster;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.VpnGwConfiguration;
import com.velrino.vpnsdk.utils.ThreadUtils;

public class MitmIntentHandler {
    public static CgcHandler.HandlerResult handleMitmAction(final Intent i, final String action, final Context ctx, final VpnSdkManager vpnSdkManager) {

        if (TrafficInterceptorManager.getACTION_SET_MITM_MITIGATION(ctx).equals(action)) {
            if (vpnSdkManager == null) {
                return CgcHandler.HandlerResult.ERROR;
            }

            final Runnable r = () -> {
                // The reply action name is resolved with UrlReputationSdk's stored context, while
                // the broadcast itself goes out through ctx.
                Intent out = new Intent(UrlReputationSdk.getACTION_SET_MITMM_RESULT(UrlReputationSdk.getContext()));
                // On any failure, including a null result, the reply carries CONFIGURATION_FAILED.
                try {
                    final VpnGwConfiguration config = i.getParcelableExtra("configuration");
                    final EventBroadcaster eventBroadcaster = new EventBroadcaster(ctx);
                    // The setup result is sent as the enum constant's toString, the same form as
                    // the failure value.
                    final Enum<?> result = vpnSdkManager.setupMitmMitigation(config, eventBroadcaster);

                    out.putExtra(Intent.EXTRA_RETURN_RESULT, result.toString());
                } catch (Throwable ignored) {
                    // Catching Throwable also turns errors, not only exceptions, into
                    // CONFIGURATION_FAILED, so a reply is always broadcast.
                    out.putExtra(Intent.EXTRA_RETURN_RESULT, SetupResult.CONFIGURATION_FAILED.toString());
                }
                ctx.sendBroadcast(out);
            };
            ThreadUtils.runInBackground(r);

            return CgcHandler.HandlerResult.HANDLED;
        } else if (TrafficInterceptorManager.getACTION_START_MITM_MITIGATION(ctx).equals(action)) {
            if (vpnSdkManager == null) {
                return CgcHandler.HandlerResult.ERROR;
            }

            final Runnable r = () -> {
                Intent out = new Intent(UrlReputationSdk.getACTION_MITMM_START_RESULT(ctx));
                try {
                    UrlReputationSdk.LogD("MitmMHandler", "got ACTION_START_MITM_MITIGATION");
                    // The receiver sees false both when startMitmMitigation returns false and when
                    // it throws.
                    out.putExtra(Intent.EXTRA_RETURN_RESULT, vpnSdkManager.startMitmMitigation());
                } catch (Throwable ignored) {
                    out.putExtra(Intent.EXTRA_RETURN_RESULT, false);
                }
                ctx.sendBroadcast(out);
            };
            ThreadUtils.runInBackground(r);

            return CgcHandler.HandlerResult.HANDLED;
        } else if (TrafficInterceptorManager.getACTION_STOP_MITM_MITIGATION(ctx).equals(action)) {
            if (vpnSdkManager == null) {
                return CgcHandler.HandlerResult.ERROR;
            }

            final Runnable r = () -> {
                try {
                    UrlReputationSdk.LogD("MitmMHandler", "got ACTION_STOP_MITM_MITIGATION");
                    // No reply is broadcast and any failure is swallowed, so the sender gets no
                    // signal either way.
                    vpnSdkManager.stopMitmMitigation();
                } catch (Throwable ignored) {
                }
            };
            ThreadUtils.runInBackground(r);

            return CgcHandler.HandlerResult.HANDLED;
        } else if (TrafficInterceptorManager.getACTION_STATUS_MITM_MITIGATION(ctx).equals(action)) {
            if (vpnSdkManager == null) {
                return CgcHandler.HandlerResult.ERROR;
            }

            final Runnable r = () -> {
                Intent out = new Intent(UrlReputationSdk.getACTION_MITMM_STATUS_RESULT(UrlReputationSdk.getContext()));
                try {
                    UrlReputationSdk.LogD("MitmMHandler", "got ACTION_STATUS_MITM_MITIGATION");
                    // A null status throws here and is reported as the string "ERROR", as is any
                    // other failure.
                    out.putExtra(Intent.EXTRA_RETURN_RESULT, vpnSdkManager.getMitmMitigationStatus().toString());
                } catch (Throwable ignored) {
                    out.putExtra(Intent.EXTRA_RETURN_RESULT, "ERROR");
                }
                ctx.sendBroadcast(out);
            };
            ThreadUtils.runInBackground(r);

            return CgcHandler.HandlerResult.HANDLED;
        }

        // Returned for any other action, including a null action, since equals(null) is false.
        return CgcHandler.HandlerResult.NOT_HANDLED;
    }
}
