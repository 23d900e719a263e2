package com.velrino.vpnsdk.cgc;

import static com.velrino.urlrsdk.UrlReputationSdk.LogD;
import static com.velrino.urlrsdk.UrlReputationSdk.LogE;
import static com.velrino.urlrsdk.UrlReputationSdk.LogW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.vpn.ServiceLauncher;

import com.velrino.urlrsdk.utils.AnalyticsSender;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.model.CgcAnalyticsEvent;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.OvpnParameters;
import com.velrino.vpnsdk.model.RouteDestination;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.ovpn.ConnectionDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of CgcHandler: its persisted state (the "VPN_State" preferences that CgcRestorer reads),
 * parameter checks, settings parsing and analytics.
 */
class CgcHandlerHelper {
    private static final String PREFS = "VPN_State";
    private static final String KEY_STATE = "cgc_state";
    private static final String KEY_SETTINGS = "cgc_settings";

    /**
     * What completeStart needs: the OpenVPN configuration text and the parsed CGC settings.
     */
    static class CgcStartParams {
        final String configuration;
        final JSONObject settings;

        CgcStartParams(String configuration, JSONObject settings) {
            this.configuration = configuration;
            this.settings = settings;
        }
    }

    static CgcStartParams buildStartParams(String configuration, String settings) throws JSONException {
        return new CgcStartParams(configuration, new JSONObject(settings));
    }

    /**
     * Trims the server name; null stays null and is refused by verifyParams.
     */
    static OvpnParameters handleSetupParams(OvpnParameters params) {
        if (params == null || params.server == null) {
            return params;
        }
        String server = params.server.trim();
        if (server.equals(params.server)) {
            return params;
        }
        return new OvpnParameters(server, params.port, params.ca, params.cert, params.key, params.tls, params.settings,
                params.getConnections());
    }

    /**
     * A server, a port in 1..65535 (unless a connection list gives the ports) and the CA, client
     * certificate and key are required.
     */
    static boolean verifyParams(OvpnParameters params) {
        if (params == null) {
            return false;
        }
        if (TextUtils.isEmpty(params.server)) {
            LogE("CGCHandler", "verifyParams: no server");
            return false;
        }
        if (params.getConnections().isEmpty() && (params.port < 1 || params.port > 65535)) {
            LogE("CGCHandler", "verifyParams: bad port " + params.port);
            return false;
        }
        if (TextUtils.isEmpty(params.ca) || TextUtils.isEmpty(params.cert) || TextUtils.isEmpty(params.key)) {
            LogE("CGCHandler", "verifyParams: missing certificate data");
            return false;
        }
        return true;
    }

    static void saveSettings(Context context, String settings) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SETTINGS, settings).apply();
    }

    static String loadSettings(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SETTINGS, null);
    }

    /**
     * Remembers whether CGC should run, so CgcRestorer starts it again after the app restarts: 1
     * after a start, 0 after a stop.
     */
    static void saveCgcState(CgcHandler.CgcAction action) {
        int state = action == CgcHandler.CgcAction.START ? 1 : 0;
        ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_STATE, state).apply();
    }

    /**
     * Starts the interceptor service and waits for its start result with the receiver, which then
     * completes the CGC start.
     */
    static void startCgcService(Context context, BroadcastReceiver startReceiver) {
        LogD("CGCHandler", "startCgcService");
        ContextHolder.registerReceiverNoPermission(context, startReceiver, new IntentFilter(ContextHolder.getStartAction()), false);
        if (!ServiceLauncher.connect(context)) {
            LogE("CGCHandler", "startCgcService: failed to start the service");
            context.unregisterReceiver(startReceiver);
        }
    }

    /**
     * The "servers" entries that are IP addresses; null without that array.
     */
    static JSONArray handleCorporateDns(JSONObject corporateDns) throws JSONException {
        JSONArray servers = corporateDns.optJSONArray("servers");
        if (servers == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < servers.length(); i++) {
            String server = servers.getString(i).trim();
            if (server.contains(":") ? IpAddressUtils.isValidIpv6Cidr(server + "/128") : IpAddressUtils.isValidIpv4Cidr(server + "/32")) {
                result.put(server);
            } else {
                LogW("CGCHandler", "handleCorporateDns: skipping " + server);
            }
        }
        return result;
    }

    /**
     * The access policy's "subnets" become the tunnel's included routes. Nothing happens without
     * an access policy or a tunnel.
     */
    static void applyCorporateSubnets(VpnSdkManager sdkManager, JSONObject accessPolicy, int tunnelId) throws JSONException {
        if (accessPolicy == null || tunnelId == -1) {
            return;
        }
        JSONArray subnets = accessPolicy.optJSONArray("subnets");
        if (subnets == null) {
            return;
        }
        sdkManager.updateIncludeRoutes(tunnelId, toNetworkRoutes(subnets));
    }

    /**
     * Entries are "address/prefix" texts; an address alone is a host route.
     */
    static NetworkRoutes toNetworkRoutes(JSONArray networks) throws JSONException {
        List<RouteDestination> routes = new ArrayList<>();
        for (int i = 0; i < networks.length(); i++) {
            String network = networks.getString(i).trim();
            String[] parts = network.split("/");
            boolean v6 = network.contains(":");
            int prefix = parts.length == 2 ? Integer.parseInt(parts[1]) : (v6 ? 128 : 32);
            routes.add(new RouteDestination(parts[0], prefix));
        }
        return new NetworkRoutes(routes);
    }

    /**
     * Sends one analytics event for the current connection; durationMillis is the time the event
     * closes (connecting time, connected time, or time to the failure).
     */
    static void reportAnalytics(VpnStatus.Status status, long durationMillis) {
        CgcAnalyticsEvent.Event event;
        switch (status) {
            case CONNECTING:
                event = CgcAnalyticsEvent.Event.Connecting;
                break;
            case CONNECTED:
                event = CgcAnalyticsEvent.Event.Connected;
                break;
            case RECONNECTING:
                event = CgcAnalyticsEvent.Event.Reconnecting;
                break;
            case DISCONNECTED:
                event = CgcAnalyticsEvent.Event.Disconnected;
                break;
            case TEMPORARY_DISCONNECTED:
                event = CgcAnalyticsEvent.Event.Failed;
                break;
            default:
                event = CgcAnalyticsEvent.Event.FailedAttempt;
                break;
        }
        ConnectionDetails connection = CgcHandler.getCurrentConnection();
        CgcAnalyticsEvent.Transport transport = CgcAnalyticsEvent.Transport.UDP;
        int port = -1;
        String host = null;
        if (connection != null) {
            port = connection.port;
            host = connection.host;
            if (connection.engine == ConnectionDetails.Engine.Stunnel) {
                transport = CgcAnalyticsEvent.Transport.Stunnel;
            } else if (connection.transport == ConnectionDetails.Transport.TCP) {
                transport = CgcAnalyticsEvent.Transport.TCP;
            }
        }
        AnalyticsSender.sendEvent(ContextHolder.getContext(),
                new CgcAnalyticsEvent(event, transport, port, CgcHandler.getConnectionIndex(), durationMillis, host));
    }
}
