/*
 * Builds the action strings that ServiceLauncher puts on intents for the interceptor service. Each
 * value is the Context's package name plus a fixed suffix, so a package "com.example" gives
 * "com.example.ServiceActions.ACTION_START_CGC", and the sending and handling sides must derive it
 * from the same package to match. Two suffix styles exist: the Nemo site actions append
 * ".ACTION_…" directly, while the others insert a "ServiceActions" segment. Changing any suffix
 * changes the string the service must recognise.
 */
package app.vpn;

import android.content.Context;

public class ServiceActions {
    /**
     * Like the other Nemo site actions, this has no "ServiceActions" segment in its suffix.
     */
    public static String addNemoSiteAction(Context context) {
        return context.getPackageName() + ".ACTION_ADD_NEMO_SITE";
    }

    /**
     * Connect and disconnect carry no "ACTION_" prefix after the "ServiceActions" segment.
     */
    public static String connectAction(Context context) {
        return context.getPackageName() + ".ServiceActions.CONNECT";
    }

    public static String connectNemoSiteAction(Context context) {
        return context.getPackageName() + ".ACTION_CONNECT_NEMO_SITE";
    }

    public static String disconnectAction(Context context) {
        return context.getPackageName() + ".ServiceActions.DISCONNECT";
    }

    public static String disconnectNemoSiteAction(Context context) {
        return context.getPackageName() + ".ACTION_DISCONNECT_NEMO_SITE";
    }

    public static String getSafeDnsStatusAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_GET_SAFE_DNS_STATUS";
    }

    public static String nemoSiteStatusAction(Context context) {
        return context.getPackageName() + ".ACTION_NEMO_SITE_STATUS";
    }

    public static String removeNemoSiteAction(Context context) {
        return context.getPackageName() + ".ACTION_REMOVE_NEMO_SITE";
    }

    public static String setCgcAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_SET_CGC";
    }

    public static String setMitmMitigationAction(Context context) {
        // The suffix reads MITMM, not MITM, and the start, stop and status mitigation actions
        // follow the same spelling.
        return context.getPackageName() + ".ServiceActions.ACTION_SET_MITMM";
    }

    public static String setSafeDnsAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_SET_SAFE_DNS";
    }

    public static String startCgcAction(Context context) {
        // Also used by CgcRestorer when it restores the tunnel from saved state.
        return context.getPackageName() + ".ServiceActions.ACTION_START_CGC";
    }

    public static String startMitmMitigationAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_START_MITMM";
    }

    public static String statusCgcAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_STATUS_CGC";
    }

    public static String statusMitmMitigationAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_STATUS_MITMM";
    }

    public static String stopCgcAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_STOP_CGC";
    }

    public static String stopMitmMitigationAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_STOP_MITMM";
    }

    public static String tunnelInfoCgcAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_TUNNEL_INFO_CGC";
    }

    public static String updateSettingsCgcAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_UPDATE_SETTINGS_CGC";
    }

    public static String setModeAction(Context context) {
        // ServiceLauncher.setMode calls this with the Context from ContextHolder, not a caller's
        // Context.
        return context.getPackageName() + ".ServiceActions.ACTION_SET_MODE";
    }

    public static String restartAction(Context context) {
        return context.getPackageName() + ".ServiceActions.ACTION_RESTART";
    }
}
