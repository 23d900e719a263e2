package com.velrino.vpnsdk.cgc;

import static com.velrino.urlrsdk.UrlReputationSdk.LogD;
import static com.velrino.urlrsdk.UrlReputationSdk.LogE;
import static com.velrino.urlrsdk.UrlReputationSdk.LogI;
import static com.velrino.urlrsdk.UrlReputationSdk.LogV;
import static com.velrino.urlrsdk.UrlReputationSdk.LogW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.vpn.ServiceActions;
import listeners.DnsChangeRegistry;

import app.vpn.state.ConnectionState;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.utils.AssetUtils;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.EncryptionUtils;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.core.EventBroadcaster;
import com.velrino.vpnsdk.core.EventWrapper;
import com.velrino.vpnsdk.dns.CgcLaManager;
import com.velrino.vpnsdk.interfaces.VpnEventListener;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.OpenVpnConfiguration;
import com.velrino.vpnsdk.model.OvpnParameters;
import com.velrino.vpnsdk.model.TunnelInfo;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.ovpn.ConnectionDetails;
import com.velrino.vpnsdk.ovpn.OvpnFacade;
import com.velrino.vpnsdk.utils.RootCheckResult;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.File;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes CGC action requests and controls the OpenVPN tunnel lifecycle.
 */
public class CgcHandler {
    /**
     * -1 means no CGC tunnel exists. Every method that reads it treats -1 as "not running", and
     * getStatus2 uses it to choose between the stored status and the SDK's status.
     */
    private static final AtomicInteger tunnelId = new AtomicInteger(-1);
    private static final Object statusLock = new Object();
    /**
     * Only reported while tunnelId is -1. Guarded by statusLock.
     */
    private static VpnStatus.Status currentStatus = VpnStatus.Status.NOT_CONFIGURED;
    /**
     * Guards ovpnTemplate, ovpnParameters and localPort, so readers see a template and parameters
     * from the same setConfig call.
     */
    private static final Object configLock = new Object();
    private static OvpnParameters ovpnParameters;
    private static JSONObject ovpnTemplate;
    /**
     * Position in the connection list. It is advanced on every failover and reset to 0 on network
     * change and stop. It may pass the end of the list; readers bounds-check it.
     */
    private static final AtomicInteger connectionIndex = new AtomicInteger(0);
    private static final AtomicInteger retryCount = new AtomicInteger(0);
    private static VpnSdkManager sdkManager = null;
    /**
     * Once set, buildConnectionsConfig does not call setupStunnel again and keeps reusing the
     * recorded localPort.
     */
    private static final AtomicBoolean localPortSet = new AtomicBoolean(false);
    private static int localPort = -1;
    private static String settings;
    /**
     * Base for the durations passed to reportAnalytics. handleStart sets it at start, and
     * completeStart moves it to the connect time.
     */
    private static final AtomicLong startTime = new AtomicLong(0L);
    /**
     * Set right before each addTunnel, so error reports measure the time since the last tunnel
     * attempt.
     */
    private static final AtomicLong errorTime = new AtomicLong(0L);
    private static CgcLaManager laManager;
    private static final AtomicBoolean dnsListenerRegistered = new AtomicBoolean(false);

    /**
     * The return value from a dispatch that indicates the result of the dispatch attempt.
     */
    public enum DispatchResult {
        /** The action was not CGC. The caller should attempt to handle the action elsewhere. */
        NOT_HANDLED,

        /** The action was handled as a CGC action. */
        HANDLED,

        /** The action was a CGC action, but no VPN SDK manager was available. */
        ERROR
    }

    /**
     * Set of caller actions on CGC facade.
     */
    public enum CgcAction {
        SETUP,
        START,
        UPDATE_SETTINGS,
        STOP,
        STATUS,
        INFO
    }

    /**
     * Set of return code values from the CGC facade.
     */
    public enum CgcErrorCode {
        NO_ERROR,
        ERROR_SETUP_FAILED,
        ERROR_START_FAILED,
        ERROR_UPDATE_FAILED,
        ERROR_STOP_FAILED,
        ERROR_NOT_STARTED,
        ERROR_START_IA
    }

    private static final BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context serviceContext, Intent intent) {
            LogI("CGCHandler", "onReceive: got ACTION_START");
            // The receiver removes itself on its first delivery, so each registration handles
            // exactly one start result.
            serviceContext.unregisterReceiver(this);
            // The result arrives under the key returned by getStartAction. A value of -1 means the
            // extra was absent.
            final int onpStatus = intent.getIntExtra(ContextHolder.getStartAction(), -1);
            if (onpStatus == -1) {
                LogE("CGCHandler", "failed to start service: no result");
                sendResult(CgcAction.START.name(), false, VpnEventListener.ErrorCode.ERROR.name(),
                        CgcErrorCode.ERROR_NOT_STARTED.name(), null);
            } else {
                IUrlReputationSdkEvents.OnpStatus status = IUrlReputationSdkEvents.OnpStatus.fromInt(onpStatus);
                if (status == IUrlReputationSdkEvents.OnpStatus.Started) {
                    // The service is running now, start CGC with the saved parameters
                    ThreadUtils.runOffMain(() -> startCgcWithContext(serviceContext));
                } else {
                    LogE("CGCHandler", "failed to start service: " + status.name());
                    sendResult(CgcAction.START.name(), false, VpnEventListener.ErrorCode.ERROR.name(),
                            CgcErrorCode.ERROR_NOT_STARTED.name(), null);
                }
            }
        }

        private static void startCgcWithContext(Context context) {
            // Start the CGC facade with the saved CGC parameters
            CgcHandler.startCgc(context, CgcHandler.sdkManager);
        }
    };

    /**
     * Called on every tunnel read error. While the tunnel is connecting or connected, reports
     * the error and fails over to the next connection.
     * @return true if no failover was started
     */
    public static boolean onReadError() {
        VpnStatus.Status status = getStatus2();
        LogV("CGCHandler", "onReadError: status = " + status.name());
        if (status == VpnStatus.Status.CONNECTING || status == VpnStatus.Status.CONNECTED ||
                status == VpnStatus.Status.RECONNECTING) {
            // Report the error and try the next connection
            CgcHandlerHelper.reportAnalytics(VpnStatus.Status.ERROR, System.currentTimeMillis() - errorTime.get());
            // The index is advanced before retrying so that tryNextConnection picks the next
            // entry. Past the end of the list, tryNextConnection does nothing.
            connectionIndex.incrementAndGet();
            CgcHandler.retryConnection();
            return false;
        }
        return true;
    }

    /**
     * Called on every reconnect event. From the second event on, while the tunnel is connecting
     * or connected, reports an error and fails over to the next connection.
     * @return true if no failover was started
     */
    public static boolean onReconnectEvent() {
        VpnStatus.Status status = getStatus2();
        LogV("CGCHandler", "onReconnectEvent: status = " + status.name());
        if (status == VpnStatus.Status.CONNECTING || status == VpnStatus.Status.CONNECTED ||
                status == VpnStatus.Status.RECONNECTING) {
            int newValue = retryCount.incrementAndGet();
            // retryCount is reset to 0 on every start attempt, so the first reconnect event after
            // a start is tolerated. Failover begins only with the second event: count 1 does
            // nothing, count 2 advances the index.
            if (newValue >= 2) {
                // While a tunnel exists, getStatus2 reads the status from the SDK, so this stored
                // RECONNECTING only becomes visible once completeStart's removeTunnel sets
                // tunnelId back to -1.
                if (status == VpnStatus.Status.CONNECTED) {
                    // Reconnect has started, we change status to RECONNECTING
                    setState(ConnectionState.RECONNECTING);
                }
                CgcHandlerHelper.reportAnalytics(VpnStatus.Status.ERROR, System.currentTimeMillis() - errorTime.get());
                connectionIndex.incrementAndGet();
                CgcHandler.retryConnection();
                return false;
            }
        }
        return true;
    }

    private static void applyLocationAwareness(VpnSdkManager sdkManager, JSONObject locAware) {
    }

    static void onNetworkChanged() {
        VpnStatus.Status status = getStatus2();
        LogD("CGCHandler", "onNetworkChanged: state = " + status.name());
        if (status == VpnStatus.Status.CONNECTED || status == VpnStatus.Status.CONNECTING ||
                status == VpnStatus.Status.RECONNECTING || status == VpnStatus.Status.TEMPORARY_DISCONNECTED) {
            // A network change restarts from the first connection rather than advancing.
            // TEMPORARY_DISCONNECTED is included, so a paused session is retried here.
            connectionIndex.set(0);
            retryConnection();
        }
    }

    /**
     * Registers a DNS change listener with the connectivity monitor and restores CGC state.
     *
     * @param context The application context
     * @param connectivityMonitor The connectivity monitor to register with
     */
    public static void registerDnsListener(Context context, DnsChangeRegistry connectivityMonitor) {
        if (!dnsListenerRegistered.get()) {
            connectivityMonitor.addDnsChangeListener(new CgcNetworkChangeListener());
            dnsListenerRegistered.set(true);
        }
        ThreadUtils.runOffMain(() -> CgcHandler.restoreState(context));
    }

    /**
     * Tries the current entry of the connection list, if any.
     */
    private static void tryNextConnection() {
        List<ConnectionDetails> connections = getConnections();
        int index = connectionIndex.get();
        // With an out-of-range index no attempt is made and the state is left unchanged.
        if (connections.isEmpty() || index < 0 || index >= connections.size()) {
            return;
        }
        JSONObject template;
        OvpnParameters parameters;
        synchronized (configLock) {
            template = ovpnTemplate;
            parameters = ovpnParameters;
        }
        String config = CgcHandler.buildConfig(template, parameters, index);
        if (config != null) {
            // The saved file is overwritten with the chosen connection so that a later start
            // through loadConfiguration uses the same entry.
            saveOvpn(ContextHolder.getContext(), config);
            String st = settings;
            // buildStartParams needs the settings. On empty settings this returns after the file
            // has already been rewritten.
            if (TextUtils.isEmpty(st)) {
                LogE("CGCHandler", "tryNextConnection: settings is empty");
                return;
            }
            CgcHandlerHelper.CgcStartParams startParams;
            try {
                startParams = CgcHandlerHelper.buildStartParams(config, st);
            } catch (JSONException e) {
                return;
            }
            // The reconnect tolerance restarts for the new connection.
            retryCount.set(0);
            try {
                // Complete the start action with the new configuration
                completeStart(startParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void retryConnection() {
        ThreadUtils.runInBackground(CgcHandler::tryNextConnection);
    }

    /**
     * Applies tunnel options from the provided settings JSON to the VPN service.
     *
     * <p>This method processes location awareness, excluded domains and DNS configuration from
     * the settings JSON object.</p>
     *
     * @param sdkManager The VPN SDK manager instance used to interact with the VPN service
     * @param settings JSON object containing VPN configuration settings
     * @throws JSONException if the settings JSON is malformed or missing required fields
     */
    private static void applyTunnelOptions(VpnSdkManager sdkManager, JSONObject settings) throws JSONException {
        // LocationAwareness
        boolean autoTurnOff = settings.has("locationAwareness") &&
                settings.getJSONObject("locationAwareness").optBoolean("autoTurnOff", false);
        boolean laEnabled = laManager != null;
        if (autoTurnOff == !laEnabled) {
            applyLocationAwareness(sdkManager, settings.getJSONObject("locationAwareness"));
        }
        // Exclude domains
        String[] excludeDomains = RootCheckResult.toStringArray(settings.getJSONArray("excludeDomains"));
        if (excludeDomains != null) {
            sdkManager.updateCgcExcludeDomains(excludeDomains);
        }

        // Corporate DNS
        JSONObject corp = settings.optJSONObject("corporateDns");
        if (corp != null) {
            applyCorporateDns(sdkManager, corp);
        }
    }

    /**
     * Applies corporate DNS configuration to the VPN tunnel.
     *
     * <p>Sets the DNS servers taken from the corporate DNS configuration, if there are any,
     * in the VPN service.</p>
     *
     * @param sdkManager The VPN SDK manager instance
     * @param corp The corporate DNS configuration to apply
     */
    private static void applyCorporateDns(VpnSdkManager sdkManager, JSONObject corp) {
        try {
            JSONArray servers = CgcHandlerHelper.handleCorporateDns(corp);
            // A null result or an empty server list leaves the tunnel's DNS untouched.
            if (servers == null) {
                return;
            }

            if (servers.length() > 0) {
                JSONObject dns = new JSONObject();

                dns.put("servers", servers);
                // resolveAll defaults to false when absent.
                dns.put("defaultResolvers", corp.optBoolean("resolveAll", false));
                // Applies to the current tunnel. completeStart calls this only after tunnelId has
                // been set.
                sdkManager.setTunnelDns(tunnelId.get(), dns);
            }
        } catch (JSONException e) {
            LogW("CGCHandler", "handleCorporateDns: " + e);
        }
    }

    /**
     * Sets up CGC with the provided parameters on a background thread.
     *
     * @param cgcSetupIntent The intent containing CGC setup parameters
     * @param context The application context
     */
    private static void dispatchSetup(Intent cgcSetupIntent, Context context) {
        LogD("CGCHandler", "setupCgc");
        ThreadUtils.runOffMain(() -> handleSetup(cgcSetupIntent, context));
    }

    /**
     * Implementation of the setup operation that gets called on background thread.
     *
     * @param cgcSetupIntent The intent containing CGC setup parameters
     * @param context The application context
     */
    private static void handleSetup(Intent cgcSetupIntent, Context context) {
        final CgcAction action = CgcAction.SETUP;

        // Extract and sanitize parameters
        OvpnParameters params = CgcHandlerHelper.handleSetupParams(
                (OvpnParameters) cgcSetupIntent.getParcelableExtra("extra_parameters"));

        // Validate parameters
        if (!CgcHandlerHelper.verifyParams(params)) {
            LogE("CGCHandler", "In setupCGC(): parameters failed to verify");
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_SETUP_FAILED.toString(), null);
            return;
        }

        // Clear any existing configuration
        clearConfigFiles(context);

        // Load template
        JSONObject template = loadTemplate(context);
        if (template == null) {
            LogE("CGCHandler", "In setupCGC(): failed to load template");
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_SETUP_FAILED.toString(), null);
            return;
        }
        // This must run before buildConfig. buildConnectionsConfig reads the connection list from
        // the stored ovpnParameters, not from the params argument, so storing them later would
        // build the config from the previous setup's connections.
        setConfig(template, params);

        // Generate configuration using the first connection
        String config = buildConfig(template, params, 0);
        if (config == null) {
            LogE("CGCHandler", "setupCGC(): error in template, failed to generate configuration. " + template);
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_SETUP_FAILED.toString(), null);
            return;
        }

        // Save configuration
        boolean saved = saveOvpn(context, config);
        settings = params.settings;
        if (!saved) {
            LogE("CGCHandler", "In setupCGC(): failed to save configuration");
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_SETUP_FAILED.toString(), null);
            return;
        }

        // Setup successful
        sendResult(action.toString(), true, null, CgcErrorCode.NO_ERROR.toString(), null);
        // DISCONNECTED here means configured and ready to start, as opposed to NOT_CONFIGURED.
        setState(ConnectionState.DISCONNECTED);
        if (!TextUtils.isEmpty(params.settings)) {
            // Save settings for later use
            CgcHandlerHelper.saveSettings(context, params.settings);
        }
    }

    /**
     * Starts CGC functionality if configuration exists.
     * The work is done on a background thread.
     *
     * @param context The application context
     * @param vpnSdkManager The VPN SDK manager instance
     */
    public static void startCgc(Context context, VpnSdkManager vpnSdkManager) {
        LogD("CGCHandler", "startCgc");
        ThreadUtils.runOffMain(() -> handleStart(context, vpnSdkManager));
    }

    private static void handleStart(Context context, VpnSdkManager vpnSdkManager) {
        final CgcAction action = CgcAction.START;

        // Load configuration
        String config = loadConfiguration(context);
        if (config == null) {
            LogE("CGCHandler", "startCGC(): failed to load configuration");
            sendResult(action.toString(), false, VpnEventListener.ErrorCode.ERROR.name(), null, null);
            return;
        }

        // The in-memory settings from setup or update take precedence. The saved copy is loaded
        // only when memory is empty.
        if (TextUtils.isEmpty(CgcHandler.settings)) {
            // Load settings
            CgcHandler.settings = CgcHandlerHelper.loadSettings(context);
        }

        // Verify the manager is started
        if (!vpnSdkManager.isStarted()) {
            // Start the service; the start continues once its result is received
            CgcHandlerHelper.startCgcService(context, CgcHandler.startReceiver);
            return;
        }
        try {
            String st = CgcHandler.settings;
            if (TextUtils.isEmpty(st)) {
                throw new Exception("settings is empty");
            }

            // Order matters: the state becomes CONNECTING and startTime is set before
            // completeStart, which may replace the state with PAUSE or DISCONNECTED and uses
            // startTime for its reported duration.
            CgcHandlerHelper.saveCgcState(action);
            retryCount.set(0);
            startTime.set(System.currentTimeMillis());
            setState(ConnectionState.CONNECTING);
            CgcHandlerHelper.CgcStartParams p = CgcHandlerHelper.buildStartParams(config, st);
            completeStart(p);
        } catch (IllegalStateException e) {
            LogE("CGCHandler", "In startCGC(): start failed, " + e.getMessage());
            sendResult(action.name(), false, CgcErrorCode.ERROR_START_IA.name(), null, null);
        } catch (Exception e) {
            LogE("CGCHandler", "In startCGC(): start failed, " + e.getMessage());
            sendResult(action.toString(), false, VpnEventListener.ErrorCode.ERROR.name(), null, null);
        }
    }

    /**
     * Updates CGC settings during an active session.
     * The work is done on a background thread.
     *
     * @param intentUpdate The intent containing updated settings
     * @param vpnSdkManager The VPN SDK manager instance
     */
    private static void updateCgcSettings(Intent intentUpdate, VpnSdkManager vpnSdkManager) {
        LogD("CGCHandler", "updateCGCSettings");
        ThreadUtils.runOffMain(() -> handleUpdateSettings(intentUpdate, vpnSdkManager));
    }

    /**
     * Implementation of the update settings operation that gets called on background thread.
     *
     * @param intentUpdate The intent containing updated settings
     * @param vpnSdkManager The VPN SDK manager instance
     */
    private static void handleUpdateSettings(Intent intentUpdate, VpnSdkManager vpnSdkManager) {
        final CgcAction action = CgcAction.UPDATE_SETTINGS;

        String updateSettings = intentUpdate.getStringExtra("extra_Settings");
        if (TextUtils.isEmpty(updateSettings)) {
            LogE("CGCHandler", "In updateCGCSettings(): failed to get settings");
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_UPDATE_FAILED.toString(), null);
            return;
        }

        // If CGC is not running, just save the settings for later use
        if (tunnelId.get() == -1) {
            settings = updateSettings;
            CgcHandlerHelper.saveSettings(ContextHolder.getContext(), updateSettings);
            sendResult(action.toString(), true, null, CgcErrorCode.NO_ERROR.toString(), null);
            return;
        }

        // Parse settings
        JSONObject settingsJson;
        try {
            settingsJson = new JSONObject(updateSettings);
        } catch (JSONException e) {
            LogE("CGCHandler", "In updateCGCSettings(): failed to parse settings. " + e.getMessage());
            sendResult(action.toString(), false, null, CgcErrorCode.ERROR_UPDATE_FAILED.toString(), null);
            return;
        }

        // Apply settings
        if (!doUpdateCgcSettings(vpnSdkManager, settingsJson)) {
            sendResult(CgcAction.STATUS.toString(), true, null, null, currentStatus.toString());
        } else {
            settings = updateSettings;
            CgcHandlerHelper.saveSettings(ContextHolder.getContext(), updateSettings);
            sendResult(action.toString(), true, null, CgcErrorCode.NO_ERROR.toString(), null);
        }
    }

    /**
     * Stops CGC functionality.
     * The work is done on a background thread.
     *
     * @param vpnSdkManager The VPN SDK manager instance
     */
    private static void stopCgc(VpnSdkManager vpnSdkManager) {
        LogD("CGCHandler", "stopCgc");
        ThreadUtils.runOffMain(() -> handleStop(vpnSdkManager));
    }

    /**
     * Implementation of the stop operation that gets called on background thread.
     *
     * @param vpnSdkManager The VPN SDK manager instance
     */
    private static void handleStop(VpnSdkManager vpnSdkManager) {
        final CgcAction action = CgcAction.STOP;

        // Check if tunnel is running
        if (tunnelId.get() == -1) {
            // Special case to cancel connection attempt before tunnel creation
            if (getStatus2() == VpnStatus.Status.CONNECTING) {
                // killConnecting aborts the pending OpenVPN connection. The reported duration is 0
                // because no tunnel was ever up.
                vpnSdkManager.killConnecting(TunnelType.OPENVPN);
                resetConnectionState();
                CgcHandlerHelper.reportAnalytics(VpnStatus.Status.DISCONNECTED, 0L);
            } else if (getStatus2() == VpnStatus.Status.TEMPORARY_DISCONNECTED) {
                // A paused session is reset without sending a STOP result.
                resetConnectionState();
            } else {
                sendResult(action.toString(), false, null, CgcErrorCode.ERROR_NOT_STARTED.toString(), null);
            }
            return;
        }

        CgcHandlerHelper.saveCgcState(action);

        // Remove tunnel
        removeTunnel(vpnSdkManager);
        setState(ConnectionState.DISCONNECTED);
        // startTime was moved to the connect time by completeStart, so this reports how long the
        // session was connected.
        CgcHandlerHelper.reportAnalytics(VpnStatus.Status.DISCONNECTED, System.currentTimeMillis() - startTime.get());
    }

    /**
     * Gets information about the active CGC tunnel.
     * The work is done on a background thread.
     */
    private static void dispatchInfo() {
        ThreadUtils.runOffMain(CgcHandler::sendTunnelInfo);
    }

    /**
     * Implementation of the get tunnel info operation that gets called on background thread.
     */
    private static void sendTunnelInfo() {
        final CgcAction action = CgcAction.INFO;

        // Check if tunnel is running
        int mId = tunnelId.get();
        if (mId == -1) {
            sendResult(action.name(), false, null, CgcErrorCode.ERROR_NOT_STARTED.name(), null);
            return;
        }

        // Get tunnel configuration
        String tunnelAddress = sdkManager.getTunnelConfiguration(mId).getOmAddr().toString();
        // The address text may begin with '/'. It is stripped so that only the address is sent.
        if (tunnelAddress.startsWith("/")) {
            tunnelAddress = tunnelAddress.substring(1);
        }

        // Get current connection details
        ConnectionDetails connection = getCurrentConnection();
        if (connection == null) {
            sendResult(action.name(), false, VpnEventListener.ErrorCode.ERROR.name(), null, null);
            return;
        }

        // Create tunnel info
        TunnelInfo tunnelInfo = new TunnelInfo(
                tunnelAddress,
                null,
                connection.transport.name(),
                connection.port
        );

        // Send result
        Intent rIntent = new Intent(ContextHolder.getCgcResultAction());
        rIntent.putExtra("extra_SUCCESS", true);
        rIntent.putExtra("extra_OPERATION", action.name());
        // Here extra_CODE holds the enum value itself, whereas sendBroadcast puts a String under
        // the same key. Receivers must handle both.
        rIntent.putExtra("extra_CODE", CgcErrorCode.NO_ERROR);
        rIntent.putExtra("extra_INFO", tunnelInfo);
        ContextHolder.broadcast(rIntent);
    }

    /**
     * Gets the current CGC status.
     * The work is done on a background thread.
     */
    private static void dispatchStatus() {
        ThreadUtils.runOffMain(CgcHandler::sendStatus);
    }

    /**
     * Implementation of the get status operation that gets called on background thread.
     */
    private static void sendStatus() {
        final CgcAction action = CgcAction.STATUS;

        VpnStatus.Status status = getStatus2();
        LogD("CGCHandler", "getCgcStatus: " + status);
        sendResult(action.toString(), true, null, null, status.name());
    }

    /**
     * Restores the CGC state when a saved key and configuration exist.
     *
     * @param context The application context
     */
    private static void restoreState(Context context) {
        // A null listing leaves the state unchanged.
        File[] files = context.getDir("yarmuch", Context.MODE_PRIVATE).listFiles();
        if (files == null) {
            return;
        }

        boolean keyExists = false;
        boolean dataExists = false;

        for (File file : files) {
            if ("dagan".equals(file.getName())) {
                // A file counts only if it is non-empty. Both the key and the config must be
                // present for a restore.
                keyExists = file.length() > 0;
            }
            if ("manara".equals(file.getName())) {
                dataExists = file.length() > 0;
            }
        }

        if (keyExists && dataExists) {
            VpnStatus.Status status = getStatus2();
            // With no session in progress, the handler is simply marked as configured. Any other
            // state is left over from an earlier session and is torn down by resetCgc.
            if (status == VpnStatus.Status.NOT_CONFIGURED || status == VpnStatus.Status.DISCONNECTED) {
                synchronized (statusLock) {
                    currentStatus = VpnStatus.Status.DISCONNECTED;
                }
            } else {
                resetCgc(status);
            }
        }
    }

    /**
     * Removes the active tunnel, if any.
     *
     * @return true if a tunnel was removed
     */
    private static boolean removeTunnel(VpnSdkManager sdkManager) {
        int mId = tunnelId.get();
        if (mId != -1) {
            sdkManager.removeTunnel(mId);
            // After this, getStatus2 falls back to currentStatus, so callers set the state right
            // after removal.
            tunnelId.set(-1);
            return true;
        }
        return false;
    }

    private static void resetCgc(VpnStatus.Status status) {
        LogV("CGCHandler", "resetCgc: status = " + status.name());

        // Only CONNECTING needs killConnecting, since no tunnel id exists yet to remove.
        switch (status) {
            case CONNECTING:
                sdkManager.killConnecting(TunnelType.OPENVPN);
                break;
        }
        synchronized (statusLock) {
            currentStatus = VpnStatus.Status.DISCONNECTED;
        }
        removeTunnel(sdkManager);
    }

    /**
     * Updates the CGC configuration and settings.
     *
     * @param sdkManager The VPN SDK manager instance
     * @param newSettings New CGC settings to apply
     * @return true if the settings were applied or are empty, false otherwise
     */
    private static boolean doUpdateCgcSettings(VpnSdkManager sdkManager, JSONObject newSettings) {
        try {
            // An empty object applies nothing and returns true. Success returns true, and a JSON
            // error returns false.
            if (newSettings.length() == 0) {
                LogW("CGCHandler", "doUpdateCgcSettings: settings is empty");
                return true;
            }
            LogV("CGCHandler", "doUpdateCgcSettings: settings=" + newSettings);
            JSONObject accessPolicy = newSettings.optJSONObject("accessPolicy");
            CgcHandlerHelper.applyCorporateSubnets(sdkManager, accessPolicy, tunnelId.get());
            // getJSONArray throws when "excludeNetworks" is missing. By then the corporate subnets
            // are already applied, while the exclude routes and tunnel options are skipped.
            JSONArray excludeNetworks = newSettings.getJSONArray("excludeNetworks");
            NetworkRoutes networkRoutes = CgcHandlerHelper.toNetworkRoutes(excludeNetworks);
            sdkManager.updateExcludeRoutes(tunnelId.get(), networkRoutes);
            applyTunnelOptions(sdkManager, newSettings);
            return true;
        } catch (JSONException e) {
            // Only the key names are logged, never their values.
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = newSettings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append(',');
            }
            LogE("CGCHandler", "doUpdateCgcSettings: " + e.getMessage() + ", keys: " + sb.toString());
        }
        return false;
    }

    /**
     * Checks if a file is a configuration file.
     *
     * @param ignoredDir The directory containing the file (unused)
     * @param name The name of the file to check
     * @return true if the file is a configuration file, false otherwise
     */
    private static boolean isConfigFile(File ignoredDir, String name) {
        // Matches only the config file, never the key file "dagan".
        return name.equals("manara");
    }

    /**
     * Clears configuration files from the specified context.
     *
     * @param context The application context
     */
    private static void clearConfigFiles(Context context) {
        File configDir = context.getDir("yarmuch", Context.MODE_PRIVATE);

        if (configDir.exists()) {
            File[] files = configDir.listFiles(CgcHandler::isConfigFile);

            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Gets or creates encryption key for secure data storage.
     *
     * @param context The application context
     * @return The secret key for encryption
     */
    private static Key getOrCreateKey(Context context) {
        File configDir = context.getDir("yarmuch", Context.MODE_PRIVATE);
        // The directory must exist before the key path inside it is read or written.
        FileUtils.ensureDirectory(configDir);

        Key secret = EncryptionUtils.loadKey("CGCHandler", configDir.getAbsolutePath() + File.separator + "dagan");

        // A key is created only when none can be loaded. If generation throws, null is returned
        // and saveOvpn reports failure.
        if (secret == null) {
            try {
                byte[] rawKey = EncryptionUtils.generateRandomIv();
                secret = new SecretKeySpec(rawKey, "AES");

                EncryptionUtils.saveKey("CGCHandler", configDir.getAbsolutePath() + File.separator + "dagan", secret);
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                e.printStackTrace();
            }
        }

        return secret;
    }

    /**
     * Saves OpenVPN configuration to secure storage.
     *
     * @param context The application context
     * @param config The configuration to save
     * @return true if successful, false otherwise
     */
    private static boolean saveOvpn(Context context, String config) {
        LogV("CGCHandler", "saveOvpn");
        Key secret = getOrCreateKey(context);
        File configDir;
        if (secret == null) {
            LogE("CGCHandler", "saveOvpn: failed to get key");
            return false;
        } else {
            LogV("CGCHandler", "saveOvpn: have key");
            configDir = context.getDir("yarmuch", Context.MODE_PRIVATE);
        }
        byte[] encryptedData = EncryptionUtils.encryptAes(config, secret);
        if (encryptedData == null) {
            LogE("CGCHandler", "saveOvpn: failed to encrypt");
            return false;
        }
        // Written to yarmuch/manara, the same path loadConfiguration reads.
        return FileUtils.writeToFile("CGCHandler", encryptedData, configDir.getAbsolutePath() +
                File.separator +
                "manara");
    }

    /**
     * Loads OpenVPN configuration from secure storage.
     *
     * @param context The application context
     * @return The loaded configuration or null if loading failed
     */
    private static String loadConfiguration(Context context) {
        File configDir = context.getDir("yarmuch", Context.MODE_PRIVATE);
        Key secret = EncryptionUtils.loadKey("CGCHandler", configDir.getAbsolutePath() + File.separator + "dagan");

        // Loading never creates a key. A missing key or file yields null, which handleStart
        // reports as ERROR.
        if (secret == null) {
            return null;
        }

        byte[] encryptedConfig = FileUtils.readFile("CGCHandler", configDir.getAbsolutePath() + File.separator + "manara");
        if (encryptedConfig == null) {
            return null;
        }

        return EncryptionUtils.decryptAes(encryptedConfig, secret);
    }

    /**
     * Loads the OpenVPN configuration template from assets.
     *
     * @param context The application context
     * @return The loaded template or null if loading failed
     */
    private static JSONObject loadTemplate(Context context) {
        String ovpnTemplate = AssetUtils.loadAsset("CGCHandler", context.getAssets(), "ov_template");
        if (ovpnTemplate == null) {
            return null;
        }
        try {
            return new JSONObject(ovpnTemplate);
        } catch (JSONException e) {
            LogE("CGCHandler", "failed to load Ovpn template " + e);
        }
        return null;
    }

    /**
     * Builds connections configuration for the OpenVPN config.
     *
     * @param templUdp UDP connection template
     * @param templTcp TCP connection template
     * @param server Server address
     * @param port Default server port, used when no connection list is configured
     * @param idx Index of the connection to use
     * @return Connection configuration string
     */
    private static String buildConnectionsConfig(String templUdp,
                                                 String templTcp,
                                                 String server,
                                                 int port,
                                                 int idx) {
        StringBuilder connections_ovpn_config = new StringBuilder();
        List<ConnectionDetails> connections = getConnections();
        if (connections.isEmpty()) {
            // Without a connection list, both a UDP and a TCP entry are emitted, UDP first, with
            // the default port. The templates take the server and then the port.
            connections_ovpn_config.append(String.format(templUdp, server, port));
            connections_ovpn_config.append(String.format(templTcp, server, port));
        } else {
            // idx must be within the list. tryNextConnection checks this, and handleSetup passes
            // 0.
            ConnectionDetails connection = connections.get(idx);
            if (connection.engine == ConnectionDetails.Engine.Ovpn) {
                if (connection.transport == ConnectionDetails.Transport.TCP) {
                    connections_ovpn_config.append(String.format(templTcp, server, connection.port));
                } else if (connection.transport == ConnectionDetails.Transport.UDP) {
                    connections_ovpn_config.append(String.format(templUdp, server, connection.port));
                }
            } else if (connection.engine == ConnectionDetails.Engine.Stunnel) {
                if (!localPortSet.get()) {
                    int localport = OvpnFacade.setupStunnel(connection, server);
                    // Only a port from 1 to 65534 is recorded. Otherwise setup is retried on the
                    // next build.
                    if (localport > 0 && localport < 65535) {
                        CgcHandler.setLocalPort(localport);
                        localPortSet.set(true);
                    }
                }
                int localport = getLocalPort();
                // If stunnel never yielded a port, localPort stays -1 and no connection entry is
                // added.
                if (localport > -1) {
                    connections_ovpn_config.append(String.format(templTcp, "localhost", localport));
                }
            }
        }
        return connections_ovpn_config.toString();
    }

    /**
     * Builds complete OpenVPN configuration.
     *
     * @param template Base template
     * @param params Configuration parameters
     * @param idx Connection index to use
     * @return Complete OpenVPN configuration
     */
    private static String buildConfig(JSONObject template, OvpnParameters params, int idx) {
        try {
            // The template stores line breaks as the two characters '\' and 'n'. Each part is
            // converted to real newlines. "rest" is formatted with ca, cert, key and tls in that
            // order.
            return template.getString("prolog").replace("\\n", "\n") +
                    buildConnectionsConfig(template.getString("connection_udp").replace("\\n", "\n"), template.getString("connection_tcp").replace("\\n", "\n"),
                            params.server, params.port, idx) +
                    String.format(template.getString("rest").replace("\\n", "\n"),
                            params.ca,
                            params.cert,
                            params.key,
                            params.tls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the CGC tunnel with the provided configuration.
     *
     * @param startParams Start parameters including configuration and settings
     */
    private static void completeStart(CgcHandlerHelper.CgcStartParams startParams) {
        try {
            // Only one CGC tunnel is kept at a time. Removing it first also makes getStatus2 fall
            // back to the stored status while addTunnel runs.
            removeTunnel(sdkManager);
            errorTime.set(System.currentTimeMillis());
            int id = sdkManager.addTunnel(TunnelType.OPENVPN,
                    50,
                    "cgc",
                    new OpenVpnConfiguration(startParams.configuration),
                    new EventWrapper(new EventBroadcaster(ContextHolder.getContext()), TunnelType.OPENVPN));
            // An id of -1 means no tunnel was created. Failure is reported to the client and the
            // state paused only when hasMoreConnections is false, meaning no entry follows the
            // current index. Otherwise the next entry is tried.
            if (id == -1) {
                if (!hasMoreConnections()) {
                    // Tunnel is not created and no next connection is available, raise
                    // ERR_TEMPORARY_DISCONNECTED notification to client
                    CgcHandlerHelper.reportAnalytics(VpnStatus.Status.TEMPORARY_DISCONNECTED, System.currentTimeMillis() - startTime.get());
                    sendResult(CgcAction.START.name(), false, "ERR_TEMPORARY_DISCONNECTED", null, null);

                    setState(ConnectionState.PAUSE);
                } else {
                    connectionIndex.incrementAndGet();
                    retryConnection();
                }
                return;
            }

            // Tunnel created successfully
            tunnelId.set(id);

            long now = System.currentTimeMillis();
            // getAndSet moves startTime to the moment of connection. For example, with a start at
            // 1000 ms and a connect at 4000 ms, CONNECTED is reported with 3000 and startTime
            // becomes 4000. A stop at 10000 ms then reports 6000 of connected time.
            CgcHandlerHelper.reportAnalytics(VpnStatus.Status.CONNECTED, now - startTime.getAndSet(now));
            if (startParams.settings != null) {
                // Apply settings to the tunnel
                applyTunnelOptions(sdkManager, startParams.settings);
            }
            sendResult(CgcAction.START.name(), true, VpnEventListener.ErrorCode.NO_ERROR.name(), null, null);
        } catch (Exception e) {
            LogE("CGCHandler", "completeStart: addTunnel  failed, " + e.getMessage());
            sendResult(CgcAction.START.name(), false, VpnEventListener.ErrorCode.ERROR.name(), null, null);
            // The state and status broadcast change only if a tunnel id had already been recorded,
            // that is, if the exception came after tunnelId.set.
            if (removeTunnel(sdkManager)) {
                setState(ConnectionState.DISCONNECTED);
                sendResult(CgcAction.STATUS.toString(), true, null, null, currentStatus.toString());
            }
        }
    }

    /**
     * Returns an unmodifiable view of the configured connections, or an empty list.
     */
    private static List<ConnectionDetails> getConnections() {
        synchronized (configLock) {
            if (ovpnParameters == null) {
                return Collections.emptyList();
            }
            List<ConnectionDetails> connections = ovpnParameters.getConnections();
            if (connections == null) {
                return Collections.emptyList();
            }
            // A read-only view; the backing list is still the one held by the parameters.
            return Collections.unmodifiableList(connections);
        }
    }

    /**
     * Gets the currently selected connection details.
     *
     * @return The current connection details or null if there is none
     */
    public static ConnectionDetails getCurrentConnection() {
        List<ConnectionDetails> connections;
        synchronized (configLock) {
            // The list reference is taken under the lock, but the bounds check and get happen
            // after it is released.
            connections = (ovpnParameters != null) ? ovpnParameters.getConnections() : null;
        }
        if (connections == null || connections.isEmpty()) {
            return null;
        }
        int index = connectionIndex.get();
        if (index < 0 || index >= connections.size()) {
            return null;
        }
        return connections.get(index);
    }

    private static boolean hasMoreConnections() {
        int index = connectionIndex.get();
        List<ConnectionDetails> connections = getConnections();

        if (connections.isEmpty()) {
            return false;
        }

        // True while an entry follows the current index in the list.
        return index + 1 < connections.size();
    }

    /**
     * Returns CGC tunnel status.
     *
     * @return The current CGC tunnel status
     */
    public static VpnStatus.Status getStatus2() {
        int id = tunnelId.get();
        if (id == -1) {
            synchronized (statusLock) {
                return currentStatus;
            }
        } else {
            // With a tunnel present, the stored currentStatus is ignored.
            return sdkManager.getTunnelStatus(id).getStatus();
        }
    }

    /**
     * Sets the CGC status that is reported while no tunnel exists.
     *
     * @param state The new state
     */
    private static void setState(ConnectionState state) {
        synchronized (statusLock) {
            // ConnectionState values not listed leave the status unchanged. TUN_ERROR maps to
            // NOT_CONFIGURED.
            switch (state) {
                case CONNECTING:
                    currentStatus = VpnStatus.Status.CONNECTING;
                    break;
                case RECONNECTING:
                    currentStatus = VpnStatus.Status.RECONNECTING;
                    break;
                case DISCONNECTED:
                    currentStatus = VpnStatus.Status.DISCONNECTED;
                    break;
                case PAUSE:
                    currentStatus = VpnStatus.Status.TEMPORARY_DISCONNECTED;
                    break;
                case TUN_ERROR:
                    currentStatus = VpnStatus.Status.NOT_CONFIGURED;
                    break;
            }
        }
    }

    /**
     * Sets the local port for stunnel connections.
     *
     * @param port The local port to use
     */
    private static void setLocalPort(int port) {
        synchronized (configLock) {
            localPort = port;
        }
    }

    /**
     * Sets the OpenVPN configuration and parameters.
     *
     * @param template The configuration template
     * @param params The configuration parameters
     */
    private static void setConfig(JSONObject template, OvpnParameters params) {
        synchronized (configLock) {
            ovpnTemplate = template;
            ovpnParameters = params;
        }
    }

    /**
     * Returns the locally recorded port number associated with our internal stunnel.
     */
    static int getConnectionIndex() {
        return connectionIndex.get();
    }

    private static int getLocalPort() {
        synchronized (configLock) {
            return localPort;
        }
    }

    /**
     * Sets the state to DISCONNECTED and resets the connection index and retry counter.
     */
    private static void resetConnectionState() {
        setState(ConnectionState.DISCONNECTED);
        connectionIndex.set(0);
        retryCount.set(0);
    }

    /**
     * Dispatches encoded CGC action to appropriate handlers.
     *
     * @param cgcSetupIntent The intent containing CGC setup parameters
     * @param cgcAction The CGC action to perform
     * @param context The application context
     * @param vpnService The VPN service instance
     * @return DispatchResult indicating the result of the dispatch
     */
    public static DispatchResult handleAction(Intent cgcSetupIntent,
                                              String cgcAction,
                                              Context context,
                                              VpnSdkManager vpnService) {
        // Any non-null manager is remembered, even for actions that turn out NOT_HANDLED. Later
        // background work and the receiver use this copy.
        if (vpnService != null) {
            sdkManager = vpnService;
        }
        // Action strings are obtained from ServiceActions for this context. Every CGC action needs
        // a manager and returns ERROR without one.
        if (ServiceActions.setCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            dispatchSetup(cgcSetupIntent, context);
            return DispatchResult.HANDLED;
        }

        if (ServiceActions.startCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            startCgc(context, vpnService);
            return DispatchResult.HANDLED;
        }

        if (ServiceActions.updateSettingsCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            updateCgcSettings(cgcSetupIntent, vpnService);
            return DispatchResult.HANDLED;
        }

        if (ServiceActions.stopCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            stopCgc(vpnService);
            return DispatchResult.HANDLED;
        }

        if (ServiceActions.statusCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            dispatchStatus();
            return DispatchResult.HANDLED;
        }

        if (ServiceActions.tunnelInfoCgcAction(context).equals(cgcAction)) {
            if (vpnService == null) {
                return DispatchResult.ERROR;
            }
            dispatchInfo();
            return DispatchResult.HANDLED;
        }

        return DispatchResult.NOT_HANDLED;
    }

    /**
     * Removes the active tunnel, if any, and marks the state as RECONNECTING.
     */
    static void removeTunnelForReconnect() {
        // The state changes only if a tunnel existed.
        if (removeTunnel(sdkManager)) {
            setState(ConnectionState.RECONNECTING);
        }
    }

    /**
     * Removes the active tunnel, if any, marks the state as DISCONNECTED and reports it.
     */
    public static void disconnectTunnel() {
        // Nothing is reported when there was no tunnel.
        if (removeTunnel(sdkManager)) {
            setState(ConnectionState.DISCONNECTED);
            CgcHandlerHelper.reportAnalytics(VpnStatus.Status.DISCONNECTED, System.currentTimeMillis() - startTime.get());
        }
    }

    /**
     * Sends a result of a CGC operation back to the caller.
     *
     * @param op The operation that was performed
     * @param success Whether the operation was successful
     * @param code Success code or null
     * @param errCode Error code or null
     * @param status Current status or null
     */
    private static void sendResult(String op, boolean success, String code, String errCode, String status) {
        sendBroadcast(op, success, ContextHolder.getCgcResultAction(), code, errCode, status);
    }

    /**
     * Sends broadcast with CGC operation result.
     *
     * @param op Operation name
     * @param success Success flag
     * @param action Broadcast action
     * @param resultCode Optional result code
     * @param errCode Optional error code
     * @param status Optional status
     */
    public static void sendBroadcast(String op, boolean success, String action, String resultCode, String errCode, String status) {
        LogV("CGCHandler", "sendBroadcast: op=" + op +
                ", success=" + success + ", code=" + resultCode + ", action=" + action);

        Intent intent = new Intent(action);

        intent.putExtra("extra_SUCCESS", success);
        intent.putExtra("extra_OPERATION", op);
        // Null or empty values are left out, so receivers must treat a missing extra as "not set".
        if (!TextUtils.isEmpty(resultCode)) {
            intent.putExtra("extra_CODE", resultCode);
        }
        if (!TextUtils.isEmpty(errCode)) {
            intent.putExtra("extra_CGC_CODE", errCode);
        }
        if (!TextUtils.isEmpty(status)) {
            intent.putExtra("extra_STATUS", status);
        }

        ContextHolder.broadcast(intent);
    }
}
