/*
 * Routes four service intents for MITM mitigation (set up, start, stop, status) to a
 * VpnSdkManager. The work runs off the main thread, and each outcome except stop's is reported in
 * a broadcast. Setup reads a configuration and login details from the intent extras. It keeps the
 * built parameters in a static field so that restoreMitm can repeat the setup later. After a
 * successful setup it registers a receiver that stops mitigation when the disconnected action
 * arrives. Stop unregisters that receiver, and setup and restore replace it, so the static field
 * tracks the current one.
 */
package com.velrino.vpnsdk.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.cgc.CgcHandler.DispatchResult;
import com.velrino.vpnsdk.core.EventBroadcaster;
import com.velrino.vpnsdk.model.LoginLogDetails;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.utils.LoginParametersFactory;
import com.velrino.vpnsdk.utils.ThreadUtils;
import app.vpn.ServiceActions;

public class MitmHandler {

    /**
     * Registered only after a successful setup or restore. On the disconnected action it hands
     * stopMitmMitigation to ThreadUtils.runOffMain rather than calling it inside onReceive.
     */
    static class MitmReceiver extends BroadcastReceiver {

        private final VpnSdkManager vpnManager;

        MitmReceiver(VpnSdkManager vpnManager) {
            this.vpnManager = vpnManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null &&
                ContextHolder.getDisconnectedAction().equals(action)) {

                ThreadUtils.runOffMain(vpnManager::stopMitmMitigation);
            }
        }
    }

    /**
     * Returns NOT_HANDLED for any action other than the four MITM ones. Returns ERROR when a
     * matching action arrives without a manager, and HANDLED once the work is queued. The outcome
     * of the queued work reaches callers only through the result broadcasts, never through this
     * return value.
     */
    public static CgcHandler.DispatchResult tryHandleIntent(Intent intent, String action,
                                                            Context context,
                                                            VpnSdkManager vpnSdkManager) {

        if (ServiceActions.setMitmMitigationAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            setupMitmAsync(intent, context, vpnSdkManager);
        } else if (ServiceActions.startMitmMitigationAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            startMitmAsync(context, vpnSdkManager);
        } else if (ServiceActions.stopMitmMitigationAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            ThreadUtils.runOffMain(() -> stopMitm(vpnSdkManager));
        } else if (ServiceActions.statusMitmMitigationAction(context).equals(action)) {
            if (vpnSdkManager == null) {
                return DispatchResult.ERROR;
            }
            ThreadUtils.runOffMain(() -> reportMitmStatus(vpnSdkManager, context));
        } else {
            return DispatchResult.NOT_HANDLED;
        }
        return DispatchResult.HANDLED;
    }

    /**
     * Stops mitigation first, then unregisters and clears the disconnect receiver. Any throwable
     * is swallowed and nothing is broadcast. If stopMitmMitigation throws, the unregister step is
     * skipped and the receiver stays registered.
     */
    private static void stopMitm(VpnSdkManager vpnSdkManager) {
        try {
            UrlReputationSdk.LogD("MitmMHandler", "got ACTION_STOP_MITM_MITIGATION");
            vpnSdkManager.stopMitmMitigation();
            if (mitmReceiver != null) {
                ContextHolder.getContext().unregisterReceiver(mitmReceiver);
                mitmReceiver = null;
            }
        } catch (Throwable ex) {

        }
    }

    /**
     * The reply carries the status text on the status-result action. If reading the status throws,
     * the extra keeps "ERROR", so a reply is still sent.
     */
    private static void reportMitmStatus(VpnSdkManager vpnSdkManager, Context context) {

        Intent mitmStatusIntent = new Intent(ContextHolder.getMitmStatusResultAction());
        String status = "ERROR";

        try {
            status = vpnSdkManager.getMitmMitigationStatus().toString();
        } catch (Throwable th) {

        }

        UrlReputationSdk.LogD("MitmMHandler", "got ACTION_STATUS_MITM_MITIGATION, status=" + status);
        mitmStatusIntent.putExtra(Intent.EXTRA_RETURN_RESULT, status);
        ContextHolder.broadcastSafely(context, mitmStatusIntent);
    }

    /**
     * Takes the "configuration" parcelable and replaces its login parameters with ones built from
     * the "login_log_details" extra. The setup result is broadcast on the set-result action as the
     * SetupResult name. Any throwable, such as a missing login-details extra failing on its first
     * field access, is reported as CONFIGURATION_FAILED instead.
     */
    private static void setupMitm(Intent intent, VpnSdkManager vpnSdkManager, Context context) {
        try {
            NemoParameters configuration = intent.getParcelableExtra(
                "configuration");
            LoginLogDetails loginLogDetails = intent.getParcelableExtra(
                "login_log_details");
            // The static field is assigned before setup is attempted. It therefore holds these
            // parameters even when the setup below fails, and restoreMitm reuses whatever was
            // stored last.
            nemoParameters = new NemoParameters.Builder(configuration)
                .setLoginParameters(LoginParametersFactory.createLoginParametersWithoutExtender(ContextHolder.getContext(),
                                                                         loginLogDetails.client_name,
                                                                         loginLogDetails.client_version,
                                                                         loginLogDetails.client_build,
                                                                         loginLogDetails.device_id)
                ).build();

            SetupResult setupResult = vpnSdkManager.setupMitmMitigation
                (nemoParameters, new EventBroadcaster(context));

            Intent resultIntent = new Intent(ContextHolder.getSetMitmResultAction());
            resultIntent.putExtra(Intent.EXTRA_RETURN_RESULT, setupResult.toString());
            ContextHolder.broadcastSafely(context, resultIntent);

            // The receiver is registered only after the result has been broadcast, and only on
            // SUCCESS. A failed setup leaves any earlier receiver in place.
            if (setupResult == SetupResult.SUCCESS) {
                registerMitmReceiver(vpnSdkManager);
            }
        } catch (Throwable ex) {
            Intent resultIntent = new Intent(ContextHolder.getSetMitmResultAction());
            resultIntent.putExtra(Intent.EXTRA_RETURN_RESULT, SetupResult.CONFIGURATION_FAILED.toString());
            ContextHolder.broadcastSafely(context, resultIntent);
        }

    }

    /**
     * Replaces the disconnect receiver: the one an earlier setup registered is unregistered first.
     */
    private static void registerMitmReceiver(VpnSdkManager vpnSdkManager) {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Ignoring it lets a stale reference be replaced without failing the setup.
        if (mitmReceiver != null) {
            try {
                ContextHolder.getContext().unregisterReceiver(mitmReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mitmReceiver = new MitmReceiver(vpnSdkManager);
        ContextHolder.registerReceiverNoPermission
            (ContextHolder.getContext(),mitmReceiver, new IntentFilter
                (ContextHolder.getDisconnectedAction()),false);
    }

    private static void setupMitmAsync(Intent intent, Context context, VpnSdkManager vpnSdkManager) {
        ThreadUtils.runOffMain(() -> setupMitm(intent, vpnSdkManager, context));
    }

    /**
     * Unlike setup, the start result is sent as a boolean extra: the manager's return value, or
     * false when the call throws.
     */
    private static void startMitm(VpnSdkManager vpnSdkManager, Context context) {
        Intent startMitmIntent = new Intent(ContextHolder.getMitmStartResultAction());
        try {
            UrlReputationSdk.LogD("MitmMHandler", "got ACTION_START_MITM_MITIGATION");
            startMitmIntent.putExtra(Intent.EXTRA_RETURN_RESULT,
                vpnSdkManager.startMitmMitigation());
        } catch (Throwable ex) {
            startMitmIntent.putExtra(Intent.EXTRA_RETURN_RESULT, false);
        }
        ContextHolder.broadcastSafely(context, startMitmIntent);
    }

    /**
     * Repeats the setup on the caller's thread using the parameters kept from the last setupMitm
     * call. No setup-result broadcast is sent. Only on SUCCESS does it re-register the disconnect
     * receiver and queue a start, whose boolean result is then broadcast. If setupMitm never ran,
     * the field is still null and null is passed to setupMitmMitigation.
     */
    static void restoreMitm(VpnSdkManager vpnSdkManager) {
       Context context = ContextHolder.getContext();
       if (vpnSdkManager
               .setupMitmMitigation(nemoParameters, new EventBroadcaster(context)) ==
                   SetupResult.SUCCESS) {

           registerMitmReceiver(vpnSdkManager);
           startMitmAsync(context, vpnSdkManager);
       }
    }

    private static void startMitmAsync(Context context, VpnSdkManager vpnSdkManager) {
        ThreadUtils.runOffMain(() -> startMitm(vpnSdkManager, context));
    }

    /**
     * Written by setupMitm and read by restoreMitm. It is the only link between a past setup and a
     * later restore.
     */
    private static NemoParameters nemoParameters;
    /**
     * The currently registered disconnect receiver, or null before any successful setup and after
     * stopMitm has unregistered it.
     */
    private static MitmReceiver mitmReceiver;
}
