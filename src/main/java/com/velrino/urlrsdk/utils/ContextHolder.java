package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * Keeps the application context for the SDK and builds the names of the broadcasts that the
 * service process sends to the client process. Each name is the app's package name plus a fixed
 * suffix, like the ServiceActions names, so two apps embedding the SDK never hear each other.
 * The broadcasts stay inside the app: they carry the package and need the IPC permission
 * (getIpcPermission) that only the app's own processes hold.
 */
public class ContextHolder {
    private static final String TAG = "ContextHolder";
    private static volatile Context context;

    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    private static String action(String suffix) {
        return context.getPackageName() + ".urlrsdk." + suffix;
    }

    /**
     * Permission that guards the service-to-client broadcasts. The manifest declares it with
     * signature protection and the app requests it.
     */
    public static String getIpcPermission(Context ctx) {
        return ctx.getPackageName() + ".urlrsdk.permission.IPC";
    }

    public static String getStartAction() { return action("ACTION_START"); }
    public static String getDisconnectedAction() { return action("ACTION_DISCONNECTED"); }
    public static String getRevokedAction() { return action("ACTION_REVOKED"); }
    public static String getNativeLoadFailedAction() { return action("ACTION_NATIVE_LOAD_FAILED"); }
    public static String getCaptivePortalAction() { return action("ACTION_CAPTIVE_PORTAL"); }
    public static String getLoopbackEventAction() { return action("ACTION_LOOPBACK_EVENT"); }
    public static String getBlockEventAction() { return action("ACTION_BLOCK_EVENT"); }
    public static String getBlockEventDomainExtra() { return action("EXTRA_BLOCK_EVENT_DOMAIN"); }
    public static String getBlockEventIdExtra() { return action("EXTRA_BLOCK_EVENT_ID"); }
    public static String getEnterpriseVpnDisconnectedAction() { return action("ACTION_ENTERPRISE_VPN_DISCONNECTED"); }
    public static String getTrustFailedAction() { return action("ACTION_TRUST_FAILED"); }
    public static String getSetMitmResultAction() { return action("ACTION_SET_MITM_RESULT"); }
    public static String getMitmStartResultAction() { return action("ACTION_MITM_START_RESULT"); }
    public static String getMitmStatusResultAction() { return action("ACTION_MITM_STATUS_RESULT"); }
    public static String getSafeDnsStatusResultAction() { return action("ACTION_SAFE_DNS_STATUS_RESULT"); }
    public static String getSafeDnsFailureAction() { return action("ACTION_SAFE_DNS_FAILURE"); }
    public static String getCgcResultAction() { return action("ACTION_CGC_RESULT"); }
    public static String getNemoResultAction() { return action("ACTION_NEMO_RESULT"); }
    public static String getTeDownloadStartAction() { return action("ACTION_TE_DOWNLOAD_START"); }
    public static String getTeDownloadStopAction() { return action("ACTION_TE_DOWNLOAD_STOP"); }
    public static String getTeDownloadFileReadyAction() { return action("ACTION_TE_DOWNLOAD_FILE_READY"); }

    /**
     * Sends the intent to the app's own receivers, in every process of the app.
     */
    public static void broadcast(Intent intent) {
        broadcast(context, intent);
    }

    private static void broadcast(Context ctx, Intent intent) {
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent, getIpcPermission(ctx));
    }

    /**
     * Same as broadcast, but a failure is only logged.
     */
    public static void broadcastSafely(Context ctx, Intent intent) {
        try {
            broadcast(ctx != null ? ctx : context, intent);
        } catch (Throwable t) {
            Log.e(TAG, "broadcast " + intent.getAction() + " failed: " + t);
        }
    }

    /**
     * exported decides whether other apps (and the system) may deliver to the receiver; the flag
     * is required from API 33.
     */
    public static void registerReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter, String permission, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, filter, permission, null, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(receiver, filter, permission, null);
        }
    }

    public static void registerReceiverNoPermission(Context ctx, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        registerReceiver(ctx, receiver, filter, null, exported);
    }
}
