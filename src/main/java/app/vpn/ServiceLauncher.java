/*
 * Sends commands to the TrafficInterceptorManager service. Each command method builds an explicit
 * intent with createIntent, sets its action from ServiceActions, adds any parameters as extras,
 * and passes it to sendIntent. sendIntent tries startService, retries as a foreground start on API
 * 26 and up when an IllegalStateException refuses it, and logs and swallows any other failure,
 * returning whether a component name came back. Only restartService, connect and disconnect return
 * that result; the other command methods discard it.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.OperationalMode;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.model.LoginLogDetails;
import com.velrino.vpnsdk.model.LoginParameters;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.OvpnParameters;

public class ServiceLauncher {
    /**
     * Parameters go under "extra_parameters", the same key setCgc uses for OvpnParameters; only
     * the action tells the service which type to expect.
     */
    public static void addNemoSite(Context context, NemoParameters nemoParameters) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.addNemoSiteAction(context));
        intent.putExtra("extra_parameters", nemoParameters);
        sendIntent(context, intent);
    }

    /**
     * The site id goes under "extra.site_id", the key the disconnect, status and remove site
     * commands share; login parameters go under "extra.log_parameters".
     */
    public static void connectNemoSite(Context context, String id, LoginParameters loginParameters) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.connectNemoSiteAction(context));
        intent.putExtra("extra.site_id", id);
        intent.putExtra("extra.log_parameters", loginParameters);
        sendIntent(context, intent);
    }

    public static void disconnectNemoSite(Context context, String siteId) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.disconnectNemoSiteAction(context));
        intent.putExtra("extra.site_id", siteId);
        sendIntent(context, intent);
    }

    /**
     * No extras; the action alone is the request, and since the method returns nothing, any status
     * reaches the app some other way.
     */
    public static void statusCgc(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.statusCgcAction(context));
        sendIntent(context, intent);
    }

    public static void tunnelInfoCgc(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.tunnelInfoCgcAction(context));
        sendIntent(context, intent);
    }

    public static void statusMitmMitigation(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.statusMitmMitigationAction(context));
        sendIntent(context, intent);
    }

    public static void nemoSiteStatus(Context context, String siteId) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.nemoSiteStatusAction(context));
        intent.putExtra("extra.site_id", siteId);
        sendIntent(context, intent);
    }

    public static void getSafeDnsStatus(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.getSafeDnsStatusAction(context));
        sendIntent(context, intent);
    }

    public static void removeNemoSite(Context context, String id) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.removeNemoSiteAction(context));
        intent.putExtra("extra.site_id", id);
        sendIntent(context, intent);
    }

    /**
     * Configuration, login details and the secret char array travel as extras "configuration",
     * "login_log_details" and "secret"; the service reads them by exactly these keys.
     */
    public static void setMitmMitigation(Context context, NemoParameters nemoParameters, LoginLogDetails loginLogDetails, char[] secret) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.setMitmMitigationAction(context));
        intent.putExtra("configuration", nemoParameters);
        intent.putExtra("login_log_details", loginLogDetails);
        intent.putExtra("secret", secret);
        sendIntent(context, intent);
    }

    /**
     * The mode is sent by its enum name(), so renaming a constant changes the value the service
     * receives.
     */
    public static void setMode(OperationalMode mode) {
        Context _context = ContextHolder.getContext();
        Intent intent = createIntent(_context);
        intent.setAction(ServiceActions.setModeAction(_context));
        intent.putExtra("com.velrino.vpnsdk.dns.EXTRA_MODE", mode.name());
        sendIntent(_context, intent);
    }

    /**
     * The flag goes under the vpnsdk "EXTRA_ON" key; false asks to turn Safe DNS off.
     */
    public static void setSafeDns(Context context, boolean enabled) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.setSafeDnsAction(context));
        intent.putExtra("com.velrino.vpnsdk.dns.EXTRA_ON", enabled);
        sendIntent(context, intent);
    }

    public static void setCgc(Context context, OvpnParameters ovpnParameters) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.setCgcAction(context));
        intent.putExtra("extra_parameters", ovpnParameters);
        sendIntent(context, intent);
    }

    public static void startCgc(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.startCgcAction(context));
        sendIntent(context, intent);
    }

    public static void startMitmMitigation(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.startMitmMitigationAction(context));
        sendIntent(context, intent);
    }

    // Falls back to a foreground service start when a background start is refused.
    private static ComponentName startServiceCompat(Context context, Intent intent) {
        try {
            return context.startService(intent);
        } catch (IllegalStateException e) {
            // Below API 26 there is no foreground start, so null is returned and sendIntent
            // reports false; an exception from startForegroundService itself reaches sendIntent's
            // catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return context.startForegroundService(intent);
            }
            return null;
        }
    }

    /**
     * Catching Throwable covers SecurityException and the rethrown foreground-start failure alike;
     * each is logged under "AppSideService" with the action and turned into false.
     */
    public static boolean sendIntent(Context context, Intent intent) {
        try {
            return startServiceCompat(context, intent) != null;
        } catch (Throwable e) {
            UrlReputationSdk.LogE("AppSideService", "startService(" + intent.getAction() + "): " + e);
            return false;
        }
    }

    public static void stopCgc(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.stopCgcAction(context));
        sendIntent(context, intent);
    }

    public static void stopMitmMitigation(Context context) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.stopMitmMitigationAction(context));
        sendIntent(context, intent);
    }

    /**
     * The key spells "extra_Settings" with a capital S and must match the service's key exactly.
     */
    public static void updateSettingsCgc(Context context, String settings) {
        Intent intent = createIntent(context);
        intent.setAction(ServiceActions.updateSettingsCgcAction(context));
        intent.putExtra("extra_Settings", settings);
        sendIntent(context, intent);
    }

    /**
     * The intent names the service class explicitly; callers set the action afterwards, and
     * because setAction returns the same intent, the one-line methods below can chain it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, TrafficInterceptorManager.class);
    }

    /**
     * These three return sendIntent's result, so the caller learns whether the start call returned
     * a component.
     */
    public static boolean restartService(Context context) {
        return sendIntent(context, createIntent(context).setAction(ServiceActions.restartAction(context)));
    }

    public static boolean connect(Context context) {
        return sendIntent(context, createIntent(context).setAction(ServiceActions.connectAction(context)));
    }

    public static boolean disconnect(Context context) {
        return sendIntent(context, createIntent(context).setAction(ServiceActions.disconnectAction(context)));
    }
}
