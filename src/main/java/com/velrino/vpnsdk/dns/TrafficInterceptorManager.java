/*
 * Runs as the platform VPN service and also manages the tunnel. onStartCommand dispatches intent
 * actions: connect, disconnect, restart, mode change, the Mitm/Cgc/NemoSite handler chain and the
 * SafeDNS requests. Starting builds URLR TunnelSettings, establishes the interface through
 * VpnService.Builder, hands the descriptor to the shared VpnSdkManager and starts DnsResponder on
 * the socket that manager returns. Network callbacks then choose one of three things: remap DNS in
 * place, restart the tunnel on a background thread, or stop and wait for a valid network. Shared
 * state lives in static fields (manager, operational mode, proxy mode, local address, excluded
 * apps) and in the instance flags started and tunnelWithIPv4/IPv6, which updateNetworkSupport must
 * refresh before settings are computed; start, stop and restart paths serialize on the class lock.
 */
package com.velrino.vpnsdk.dns;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.Network;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import app.vpn.CgcRestorer;
import app.vpn.ServiceActions;
import app.vpn.ServiceAidlImpl;
import app.vpn.ServiceLauncher;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;
import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.urlrsdk.model.OperationalMode;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.ForegroundUtils;
import com.velrino.urlrsdk.utils.HttpUtils;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.urlrsdk.utils.NetworkUtils;
import com.velrino.urlrsdk.utils.NetworkWatcher;
import com.velrino.urlrsdk.utils.ValidNetworkCallbackWatcher;
import com.velrino.urlrsdk.utils.ValidNetworkNotifier;
import com.velrino.urlrsdk.utils.ValidNetworkWatcher;
import com.velrino.urlrsdk.utils.ZeroPhishingUtils;
import com.velrino.vpnsdk.VpnSdkManager;
import com.velrino.vpnsdk.cgc.CgcHandler;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.model.DnsParams;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelSettings;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.UrlrConfiguration;
import com.velrino.vpnsdk.model.VpnSdkSettings;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.utils.ThreadUtils;
import com.velrino.vpnsdk.utils.Utils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import com.velrino.vpnsdk.interfaces.ReaderListener;
import com.velrino.vpnsdk.interfaces.SocketProtector;
import listeners.DnsChangeRegistry;

// This is actually the Android VPN Service
// in fact it is both service and the VPN manager

public class TrafficInterceptorManager extends VpnService implements NetworkStateListener, DnsChangeRegistry, ReaderListener, SocketProtector, ValidNetworkNotifier.ValidNetworkListener, VpnController {

    private static final int MAX_RESTART_TRIES = 10;
    /**
     * Placeholder DNS addresses given to the tunnel in fake-mapping mode. Entry i is paired with
     * the i-th real system server in updateFakeDNSMapping. getDNSCount never exceeds four, so
     * every entry read here exists.
     */
    private final static String[] DUMMY_DNS_ARR = {"199.203.71.1", "199.203.71.2", "199.203.71.3", "199.203.71.4"};
    /**
     * Fallback /32 tunnel IPv4 address, used by calculateLocalAddresses when no subnets are known
     * or no free address could be chosen.
     */
    private static final String DUMMY_ADDRESS = "10.254.254.254";
    /**
     * Fixed /128 IPv6 address used whenever IPv6 is tunneled; unlike IPv4 it gets no collision
     * check. Its seventh group (fd00) differs from the fd01 group getFakeIPv6 puts in fake DNS
     * addresses, so the two never coincide.
     */
    private static final String DUMMY_ADDRESS6 = "fd00:1:fd00:1:fd00:1:fd00:1";

    /**
     * Fallback resolvers that fillGoogleDns appends when the system reports no DNS servers; these
     * two are used only when IPv4 is tunneled.
     */
    private static final String GOOGLE_DNS_IPV4_1 = "8.8.8.8";
    private static final String GOOGLE_DNS_IPV4_2 = "8.8.4.4";

    /**
     * IPv6 counterparts, appended after the IPv4 pair and only when IPv6 is tunneled.
     */
    private static final String GOOGLE_DNS_IPV6_1 = "2001:4860:4860::8888";
    private static final String GOOGLE_DNS_IPV6_2 = "2001:4860:4860::8844";

    public static final String EXTRA_CONFIGURATION = "configuration";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_LOGIN_LOG_DETAILS = "login_log_details";

    /**
     * Boolean extra: read by the set-SafeDNS action as the requested state, and written on every
     * SafeDNS status broadcast.
     */
    public static final String EXTRA_ON = "com.velrino.vpnsdk.dns.EXTRA_ON";
    /**
     * Carries whether the SafeDNS mode is on in the policy; sendSafeDnsStatus writes false when
     * the policy cannot be read.
     */
    public static final String EXTRA_ENABLED_IN_POLICY = "com.velrino.vpnsdk.dns.EXTRA_ENABLED_IN_POLICY";
    /**
     * Carries the SafeDnsFailure name in the private DNS broadcast sent by sendHasPrivateDns.
     */
    public static final String EXTRA_REASON = "com.velrino.vpnsdk.dns.EXTRA_REASON";

    /**
     * onStartCommand applies the notification config only when both this extra and
     * EXTRA_NTF_CHANNEL are present; the id defaults to 1.
     */
    public static final String EXTRA_NTF_ID = "EXTRA_NTF_ID";
    public static final String EXTRA_NTF_CHANNEL = "EXTRA_NTF_CHANNEL";

    /**
     * Must hold the exact name of an OperationalMode constant, because Enum.valueOf throws for
     * null or unknown names and onStartCommand does not catch it.
     */
    public static final String EXTRA_MODE = "com.velrino.vpnsdk.dns.EXTRA_MODE";

    public static final boolean SHUTDOWN_ON_ANDROID_AUTO_CONNECTION = false;

    /**
     * Packages that setVPNApplications keeps out of the tunnel. setPackages fills it, and every
     * access synchronizes on the set itself.
     */
    private static final Set<String> SYSTEM_EXCLUDED_APPS = new HashSet<>();

    /**
     * The tag is passed to setSafeDnsPolicy as the telemetry tag and also prefixes the private DNS
     * log line; the label is passed alongside it.
     */
    private static final String SAFE_DNS_TELEMETRY_TAG = "SafeDNS";
    private static final String SAFE_DNS_TELEMETRY_LABEL = "report";

    /**
     * Requested proxy mode. It only takes effect on API 29 and up, through useProxyWithoutStack,
     * and while effective it turns fake DNS mapping off.
     */
    private static boolean ONPProxyMode = false;
    /**
     * Shared current mode. handleSetMode swaps it and compares the old value with the new one to
     * choose the transition; a fresh start builds settings from it.
     */
    private static final AtomicReference<OperationalMode> operationalMode = new AtomicReference<>(OperationalMode.INTERNET_INSPECTION);
    /**
     * Process-wide manager, created lazily by ensureVPN. It is volatile so the unlocked null check
     * there sees a fully published instance.
     */
    private static volatile VpnSdkManager vpn;
    private static final Object vpnLock = new Object();

    /**
     * Tunnel set for the session. start() and a VPN-to-inspection switch replace it;
     * getRoutesForMode, handleSetMode and tunnelRemoved change it. establish reads its tunnel
     * count and families, so it must exist before establish runs.
     */
    private VpnSdkSettings settings;

    /**
     * Delay NoNetworkTimerStart waits after a lost connection before tearing down and waiting for
     * a valid network.
     */
    static final long NO_INTERNET_TIMEOUT = TimeUnit.SECONDS.toMillis(5); // 5 seconds
    /**
     * Pause before the restart runnable retries after a failed attempt.
     */
    private static final long RESTART_DELAY = TimeUnit.SECONDS.toMillis(3); // 3 seconds

    /**
     * Handle to the 60-second repeating private DNS check. A non-null value means a check is
     * scheduled, so startPrivateDnsMonitor does not add a second one.
     */
    private ScheduledFuture<?> privateDnsMonitor;

    // tunnelWithIPv6 informs if we tunnel IPv6
    private boolean tunnelWithIPv6 = false;
    // tunnelWithIPv4 informs if we tunnel IPv4
    private boolean tunnelWithIPv4 = false;

    /**
     * True from onpStarted until performStop. Most callbacks return early while it is false, and
     * onStartCommand uses it to choose START_STICKY or START_NOT_STICKY.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Own package name, set once by start(). establish uses it as the session name, and in
     * non-per-app mode it is disallowed from the tunnel.
     */
    private static String myAppPackageName = null;
    /**
     * Resolver passed to DnsResponder.init by startResolver and, when it also listens for DNS
     * changes, registered with the watcher in init.
     */
    private ActionResolver resolver;

    /**
     * Per-instance responder (socket, TTL, connection state); static DnsResponder methods hold the
     * DNS maps, package lists and SafeDNS state.
     */
    private final DnsResponder dnsResponder = new DnsResponder();
    /**
     * Supplies the network watcher that reports changes to this listener; start, stop, reset and
     * the listener lists all go through it.
     */
    private final ConnectivityReceiverProvider crHolder = new ConnectivityReceiverProvider();
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the service; captivePortalPollCancel clears all of its callbacks.
     */
    private final Handler captivePortalHandler = new Handler();
    /**
     * Handler for the no-network timeout; it also serves as the lock that pairs
     * NoNetworkTimerStart and NoNetworkTimerStop.
     */
    private final Handler noNetworkTimer = new Handler();

    /**
     * Created lazily in waitForValidNetwork and dropped in onValidNetworkAvailable. Both run on
     * the main thread, so no other lock guards it.
     */
    private NetworkWatcher validNetworkWatcher;
    /**
     * AIDL binder returned by onBind for every bind that is not the VPN service interface.
     */
    private final ServiceAidlImpl mBinder;

    static final boolean RESTART_IPV4_TO_MIXED_NTW_CHANGE = false;
    
    /**
     * the local IPv4 address of the tunnel, chosen so it does not collide with the current subnets.
     */
    private static InetAddress localAddress;

    /**
     * Collapses a burst of reader errors into one stop-and-reconnect cycle; the recovery task
     * clears it when it ends.
     */
    private final AtomicBoolean ReaderExceptionInProgress = new AtomicBoolean(false);
    /**
     * Set by performRestart and cleared only by restartDone; while it is set, further restart
     * requests are dropped.
     */
    private final AtomicBoolean restartInProgress = new AtomicBoolean(false);
    /**
     * Attempt number within one restart cycle. The runnable increments it on every attempt and
     * restartDone resets it.
     */
    private final AtomicInteger restartCounter = new AtomicInteger(0);

    /**
     * Creates the binder handed to non-VPN binds; the valid-network watcher stays null until
     * waitForValidNetwork needs one.
     */
    public TrafficInterceptorManager() {
        validNetworkWatcher = null;
        mBinder = new ServiceAidlImpl();
        validNetworkWatcher = null;
    }

    /**
     * Registers this instance with ServiceAidlImpl so that calls arriving through the binder reach
     * the running service.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        ServiceAidlImpl.setVpnController(this);
    }

    /**
     * Creates the shared VpnSdkManager with double-checked locking. The unlocked check is the fast
     * path, and the locked re-check keeps two threads from both creating it. A constructor failure
     * is logged and leaves vpn null, so callers still need their own null check.
     */
    public static void ensureVPN(Context context) {
        if (vpn != null) {
            return;
        }

        try {
            synchronized (vpnLock) {
                if (vpn == null) {
                    vpn = new VpnSdkManager(context);
                }
            }
        } 
        catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "ensureVPN: " + t);
        }
    }

    @Override
    public void doEnsureVPN(Context context) {
        ensureVPN(context);
    }

    /**
     * Always reports true to the NetworkStateListener contract.
     */
    @Override
    public boolean haveNetworkState() {
        return true;
    }

    /**
     * One restart attempt, run on a background thread under the class lock. It stops the resolver
     * and network watching, suspends the manager, recomputes URLR settings for the current mode,
     * establishes a new interface, hands it to the manager and starts the resolver on the
     * manager's socket. On failure it leaves foreground and reschedules itself after
     * RESTART_DELAY. The counter is not reset between retries, so the attempt that logs #11 gives
     * up and broadcasts the revoke action.
     */
    private final Runnable restart = new Runnable()
    {
        @Override
        public void run() {
        // Shares the class lock with the start, disconnect and SafeDNS tasks, so a restart never
        // interleaves with them.
        synchronized(TrafficInterceptorManager.class) {
            try {
                UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.incrementAndGet());
                long start = System.currentTimeMillis();
                // Local copy of the volatile field, so the whole attempt works on one instance.
                VpnSdkManager vm = vpn;
                if (vm == null) {
                    UrlReputationSdk.LogE(TAG, "restart: #" + restartCounter.get() + ", failed  VpnSdkManager is null");
                    restartDone();
                    return;
                }

                boolean success = false;
                // Clears started and stops the responder and the watcher before the manager is
                // suspended; the manager is suspended here, not stopped.
                performStop(ContextHolder.getContext());
                vm.suspend();

                UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.get() + " stop took " + (System.currentTimeMillis() - start) + "MS");

                // Settings come from the family flags as they stand now, which onNetworkChange may
                // just have set; establish then refreshes the flags from the live network.
                TunnelSettings cfg = calcTunnelSettingsUrlr(getMode());

                // Only the descriptor is used; the fatal flag in the second element is ignored on
                // this path.
                ParcelFileDescriptor pfd = establish(cfg).first;
                if (pfd != null) {
                    vm.setTun(pfd);
                    // A negative socket leaves success false, so the attempt counts as failed and
                    // is retried.
                    int s = vm.getOnpSocket();
                    if (s > -1) {
                        success = startResolver(s, s);
                    }
                }

                if (!success) {
                    ForegroundUtils.stopForeground(TrafficInterceptorManager.this);
                    // With the counter at 11 or more the cycle ends. restartDone runs before the
                    // broadcast so a later performRestart is accepted again.
                    if (restartCounter.get() > 10) {
                        UrlReputationSdk.LogE(TAG, "restart: # " + restartCounter.get() + " failed, giving up");
                        restartDone();
                        ContextHolder.broadcast(new Intent(ContextHolder.getRevokedAction()));
                    }
                    else {
                        UrlReputationSdk.LogE(TAG, "restart: failed, retry #" + restartCounter.get());
                        ThreadUtils.scheduleDelayed(restart, RESTART_DELAY);
                    }
                    return;
                }

                // Sets started, returns to foreground, saves the excluded lists and resumes
                // network watching.
                TrafficInterceptorManager.this.onpStarted(ContextHolder.getContext());
                UrlReputationSdk.LogD(TAG, "restart: #" + restartCounter.get() + " took " + (System.currentTimeMillis() - start) + "MS");
                restartDone();
            }
            catch (Throwable t) {
                UrlReputationSdk.LogE(TAG, "restart: EXCEPTION " + t);
                restartDone();
            }
        }
        }
    };

    /**
     * Starts a restart cycle unless one is already running. getAndSet checks and claims the flag
     * in one step, so concurrent requests from network changes, mode changes or the proxy toggle
     * collapse into one cycle. The counter reset makes the retry limit apply per cycle.
     */
    @Override
    public void performRestart() {
        if (restartInProgress.getAndSet(true)) {
            return;
        }
        restartCounter.set(0);

        // restart runs on a background thread
        ThreadUtils.runInBackground(restart);
    }

    /**
     * Ends a cycle. Every exit of the runnable except a scheduled retry calls it; without it
     * performRestart would ignore every later request.
     */
    private void restartDone() {
        restartInProgress.set(false);
        restartCounter.set(0);
    }

    private static OperationalMode getMode() {
        return operationalMode.get();
    }

    /**
     * Starting and stopping the watcher are posted to the main thread, whatever thread asks for
     * them.
     */
    private void startWatchNetwork(final Context context) {
        ThreadUtils.runOnMain(() -> crHolder.getWatcher(TrafficInterceptorManager.this).start(context));
    }

    private void stopWatchingNetwork(Context context) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                crHolder.getWatcher(TrafficInterceptorManager.this).stop(context);
            }
        });
        // The cancel runs directly on the calling thread, not posted, so any captive portal poll
        // queued before this call is gone when it returns.
        captivePortalPollCancel();
    }

    /**
     * Fake DNS mapping and the stackless proxy exclude each other: exactly one is used. Below API
     * 29 fake mapping is therefore always on.
     */
    private static boolean useFakeDNSMapping() {
        return useProxyWithoutStack() == false;
    }

    private static boolean useProxyWithoutStack() {
        // ONP proxy mode is relevant from android 10(Q) and above only.
        // our other method (fake DNS servers) works on older android versions as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        return ONPProxyMode;
    }

    /**
     * Tears the tunnel down but keeps the service alive, then arms a valid-network watcher whose
     * callback reconnects. The teardown runs off the main thread; waitForValidNetwork posts the
     * watcher start back to main.
     */
    private void stopAndWaitForNetwork() {
        ThreadUtils.runOffMain(new Runnable() {
            @Override
            public void run() {
                Context ctx = ContextHolder.getContext();
                stopEverything(ctx, false);
                waitForValidNetwork(ctx);
            }
        });
    }

    /**
     * Uses the callback-based watcher from API 28 and the other watcher below that. An existing
     * watcher is reused and started again rather than replaced.
     */
    private void waitForValidNetwork(final Context ctx) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (validNetworkWatcher == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        validNetworkWatcher = new ValidNetworkCallbackWatcher(TrafficInterceptorManager.this);
                    } else {
                        validNetworkWatcher = new ValidNetworkWatcher(TrafficInterceptorManager.this);
                    }
                }
                validNetworkWatcher.start(ctx);
            }
        });
    }

    /**
     * Teardown order: stop network watching and captive portal polls, stop the resolver and
     * manager, stop ZeroPhishing and port-scan detection, then leave foreground. stopService is
     * true only for an explicit disconnect and a failed start; the other callers keep the service
     * so it can reconnect.
     */
    private void stopEverything(Context ctx, boolean stopService) {
        stopWatchingNetwork(ctx);
        stop(ctx);
        ZeroPhishingManager.stopZP();
        Policy.setPortScanDetection(false);
        ForegroundUtils.stopForeground(TrafficInterceptorManager.this);
        if (stopService) {
            stopSelf();
        }
    }

    /**
     * Dispatches on the intent action, treating an empty action as connect. Disconnect, restart
     * and connect come first. Every other action first makes sure the manager exists and points at
     * this service, then passes through set-mode, the Mitm, Cgc and NemoSite handlers in that
     * order, and then the SafeDNS actions. The result is START_STICKY while started, so the system
     * recreates the service, and START_NOT_STICKY otherwise.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final Context ctx = getApplicationContext();

        // A null intent is what the system delivers when it recreates a sticky service. Nothing is
        // reconnected here; only stickiness is decided from the current state.
        if (intent == null) {
            UrlReputationSdk.LogW(TAG, "onStartCommand: intent == null, started = " + isStarted());
            return (!isStarted()) ? Service.START_NOT_STICKY : Service.START_STICKY;
        }

        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            action=ServiceActions.connectAction(ctx);
        }

        // Both extras must be present; a channel without an id, or the reverse, leaves the
        // notification config unchanged.
        if (intent.hasExtra(EXTRA_NTF_CHANNEL) && intent.hasExtra(EXTRA_NTF_ID)) {
            int id = intent.getIntExtra(EXTRA_NTF_ID, 1);
            String ch = intent.getStringExtra(EXTRA_NTF_CHANNEL);
            ForegroundUtils.setNotificationConfig(id, ch);
        }

        UrlReputationSdk.LogV(TAG, "onStartCommand: <" + action + "> isForeground <" + Utils.isServiceRunningInForeground(ContextHolder.getContext(), TrafficInterceptorManager.class) + "> started <" + isStarted() + "> <" + Utils.bundle2String(intent.getExtras()) + ">");

        // The disconnect runs on a background thread under the class lock, so it waits for any
        // start or restart in progress instead of overlapping it.
        if (ServiceActions.disconnectAction(ctx).equals(action)) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    synchronized (TrafficInterceptorManager.class) {
                        stopEverything(ctx, true);
                    }
                }
            });
            return Service.START_NOT_STICKY;
        }
        else if (ServiceActions.restartAction(ctx).equals(action)) {
            // A restart for a service that never started is dropped; it does not start the tunnel.
            if (!isStarted()) {
                UrlReputationSdk.LogV(TAG, "onStartCommand: <" + action + "> IGNORED");
                return START_NOT_STICKY;
            }
            performRestart();
            return Service.START_STICKY;
        }
        else if (ServiceActions.connectAction(ctx).equals(action) || VpnService.SERVICE_INTERFACE.equals(action)) {
            // Already running: re-enter foreground, broadcast Started again and restore Cgc if
            // enabled, without rebuilding the tunnel.
            if (isStarted()) {
                ForegroundUtils.startForeground(this);
                ContextHolder.broadcast(new Intent(ContextHolder.getStartAction()).putExtra(ContextHolder.getStartAction(), IUrlReputationSdkEvents.OnpStatus.Started.ordinal()));

                ThreadUtils.runOffMain(new Runnable() {
                    @Override
                    public void run() {
                        CgcRestorer.restoreCgcIfEnabled(ctx);
                    }
                });
                return Service.START_STICKY;
            }

            // Without the native libraries nothing can start, so the failure is broadcast and the
            // service is not kept sticky.
            if (!ServiceAidlImpl.loadNativeLibs()) {
                ContextHolder.broadcast(new Intent(ContextHolder.getNativeLoadFailedAction()));
                return Service.START_NOT_STICKY;
            }

            // startForeground is called synchronously here, before the background start is queued.
            ForegroundUtils.startForeground(this);

            ensureVPN(ctx);

            // init loads the excluded and per-app lists and the package set that
            // setVPNApplications needs during establish.
            init(UrlReputationSdk.getActionResolver());
            UrlReputationSdk.dumpMemory("start", ctx);

            // The start runs under the class lock. Any status other than Started tears down and
            // stops the service; the status ordinal is broadcast on the start action in every
            // case.
            ThreadUtils.runOffMain(() -> {
                synchronized (TrafficInterceptorManager.class) {
                    IUrlReputationSdkEvents.OnpStatus st = start(ctx);
                    if (IUrlReputationSdkEvents.OnpStatus.Started != st) {
                        stopEverything(ctx, true);
                    }
                    else {
                        CgcRestorer.restoreCgcIfEnabled(ctx);
                    }
                    ContextHolder.broadcast(new Intent(ContextHolder.getStartAction()).putExtra(ContextHolder.getStartAction(), st.ordinal()));
                }
            });
            // START_STICKY is returned before the background start has finished.
            return Service.START_STICKY;
        }

        // Every remaining action needs the manager and needs it linked to this service.
        ensureVPN(ctx);
        if (vpn != null) {
            vpn.setTrafficIntMngr(this);
        }

        if (ServiceActions.setModeAction(ctx).equals(action)) {
            String mode = intent.getStringExtra(EXTRA_MODE);
            return handleSetMode(OperationalMode.valueOf(mode));
        }

        // Each handler returns ERROR, HANDLED or a result meaning the action is not its own; only
        // that last case falls through to the next handler.
        CgcHandler.DispatchResult action_res = MitmHandler.tryHandleIntent(intent, action, ctx, vpn);
        switch (action_res) {
            case ERROR:
                return Service.START_NOT_STICKY;
            case HANDLED:
                return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
        }

        action_res = CgcHandler.handleAction(intent, action, ctx, vpn);
        switch (action_res) {
            case ERROR:
                return Service.START_NOT_STICKY;
            case HANDLED:
                return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
        }

        action_res = NemoSiteHandler.tryHandleIntent(intent, action, ctx, vpn);
        switch (action_res) {
            case ERROR:
                return Service.START_NOT_STICKY;
            case HANDLED:
                return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
        }

        // Turning SafeDNS on checks private DNS and broadcasts a status only if the status really
        // changed; turning it off only stores the new state.
        if (ServiceActions.setSafeDnsAction(ctx).equals(action)) {
            final boolean on = intent.getBooleanExtra(EXTRA_ON, false);
            ThreadUtils.runOffMain(new Runnable() {
                @Override
                public void run() {
                synchronized(TrafficInterceptorManager.class) {
                    UrlReputationSdk.LogD(TAG, "got ACTION_SET_SAFE_DNS");
                    final boolean old = DnsResponder.getSafeDnsStatus();
                    // if this is to turn off we don't check for private DNS
                    DnsResponder.setSafeDns(on);
                    if (on) {
                        // check for private DNS and request user shut it off
                        checkPrivateDnsAndBroadcastIfNeeded("setSafeDns");
                        boolean now = DnsResponder.getSafeDnsStatus();
                        if (old != now) {
                            // now differs from old at this point, so !old equals the new status.
                            sendSafeDnsStatus(!old);
                        }
                    }
                }
                }
            });

            return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
        }
        else if (ServiceActions.getSafeDnsStatusAction(ctx).equals(action)) {
            // Replies on the SafeDNS status result action with the current status, under the class
            // lock.
            ThreadUtils.runOffMain(new Runnable() {
                @Override
                public void run() {
                synchronized(TrafficInterceptorManager.class) {
                    final boolean on = DnsResponder.getSafeDnsStatus();
                    Intent intent = new Intent(ContextHolder.getSafeDnsStatusResultAction());
                    intent.putExtra(EXTRA_ON, on);
                    sendBroadcast(intent);
                }
                }
            });
            return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
        }

        // Unknown actions change nothing and keep the current stickiness.
        UrlReputationSdk.LogW(TAG, "onStartCommand: UNHANDLED " + action);

        return !isStarted() ? Service.START_NOT_STICKY : Service.START_STICKY;
    }

    /**
     * Stores the new mode first, so a service that is not started uses it at the next start. When
     * started: VPN to INTERNET_INSPECTION stops Cgc/Mitm, rebuilds settings from scratch and
     * restarts. BOTH to INTERNET_INSPECTION only stops them, because that case falls through to
     * default. INTERNET_INSPECTION or BOTH to VPN resets the tunnel and restarts. VPN to BOTH adds
     * a tunnel and restarts. Any other pair only stores the mode. An exception is logged and
     * returns START_NOT_STICKY.
     */
    public int handleSetMode(final OperationalMode mode) {
        final OperationalMode oldMode = operationalMode.getAndSet(mode);
        if (!isStarted()) {
            return Service.START_NOT_STICKY;
        }
        try {
            switch (mode) {
                case INTERNET_INSPECTION:
                    switch (oldMode) {
                        case VPN:
                            stopVpn();
                            settings = new VpnSdkSettings(calcTunnelSettingsUrlr(mode));
                            performRestart();
                            break;
                        case BOTH:
                            stopVpn();
                        default:
                            break;
                    }

                    break;
                case VPN:
                    switch (oldMode) {
                        case BOTH:
                        case INTERNET_INSPECTION:
                            settings.resetTunnel(calcTunnelSettingsUrlr(mode));
                            performRestart();
                            break;
                        default:
                            break;
                    }
                    break;
                case BOTH:
                    switch (oldMode) {
                        case VPN:
                            settings.addTunnel(calcTunnelSettingsUrlr(mode));
                            performRestart();
                            break;
                    }
            }
            return Service.START_STICKY;
        } 
        catch (Throwable e) {
            e.printStackTrace();
            UrlReputationSdk.LogE(TAG, e.toString());
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Takes a snapshot of the Cgc and Mitm status, then sends a stop action to whichever is
     * connecting, connected or reconnecting (Cgc also when temporarily disconnected). The stop
     * intent is built the way ServiceLauncher builds it. Idle ones are left alone.
     */
    private void stopVpn() {
        VpnsState state = getVpnsState();
        Context ctx = ContextHolder.getContext();

        VpnStatus.Status status = state.status;
        if (status == VpnStatus.Status.CONNECTED || status == VpnStatus.Status.CONNECTING || status == VpnStatus.Status.RECONNECTING
                || status == VpnStatus.Status.TEMPORARY_DISCONNECTED) {
            Intent intent = ServiceLauncher.createIntent(ctx);
            String stopAction = ServiceActions.stopCgcAction(ctx);
            intent.setAction(stopAction);
            CgcHandler.handleAction(intent, stopAction, ctx, vpn);
        }

        MitmStatus mitmStatus = state.mitmStatus;
        if (mitmStatus == MitmStatus.CONNECTING || mitmStatus == MitmStatus.RECONNECTING || mitmStatus == MitmStatus.STARTED) {
            MitmHandler.tryHandleIntent(ServiceLauncher.createIntent(ctx), ServiceActions.stopMitmMitigationAction(ctx), ctx, vpn);
        }
    }

    /**
     * BIND_AUTO_CREATE lets the bind create the service, and BIND_ABOVE_CLIENT makes the system
     * rank the service above the binding client. A throw is logged and reported as false.
     */
    private static boolean performBindService(Context ctx, ServiceConnection sc) {
        try {
            ctx.bindService(ServiceLauncher.createIntent(ctx), sc, Context.BIND_ABOVE_CLIENT | Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "performBindService: " + t);
            return false;
        }
        return true;
    }

    /**
     * Binds on a background thread and returns true at once. The result of performBindService is
     * not passed back, so callers learn of success only through the ServiceConnection.
     */
    public static boolean bindService(final Context ctx, final ServiceConnection sc) {
        ThreadUtils.runOffMain(new Runnable() {
            @Override
            public void run() {
                performBindService(ctx, sc);
            }
        });
        return true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        UrlReputationSdk.LogI(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        UrlReputationSdk.LogD(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        UrlReputationSdk.LogI(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Binds for the VPN service interface go to the VpnService base class; every other bind,
     * including one with a null intent, gets the AIDL binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String action = intent != null ? intent.getAction() : null;

        UrlReputationSdk.LogV(TAG, "onBind: " + action + " isRunningInForeground " + Utils.isServiceRunningInForeground(ContextHolder.getContext(), TrafficInterceptorManager.class));

        if (SERVICE_INTERFACE.equals(action)) {
            return super.onBind(intent);
        }
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UrlReputationSdk.LogI(TAG, "onTaskRemoved" + ((rootIntent == null) ? "" : " " + rootIntent + " " + Utils.bundle2String(rootIntent.getExtras())));

        super.onTaskRemoved(rootIntent);
    }


    /**
     * Listeners are kept by the watcher from crHolder, so they live in the same place the network
     * change events come from.
     */
    public boolean removeDnsChangeListener(NetworkStateListener listener) {
        return crHolder.getWatcher(this).removeDnsChangeListener(listener);
    }

    @Override
    public void addDnsChangeListener(NetworkStateListener listener) {
        crHolder.getWatcher(this).addDnsChangeListener(listener);
    }

    /**
     * Both getters return the family flags from the last updateNetworkSupport or onNetworkChange,
     * not a fresh network check.
     */
    public boolean haveIPv6() {
        return tunnelWithIPv6;
    }

    public boolean haveIPv4() {
        return tunnelWithIPv4;
    }

    @Override
    public boolean isStarted() {
        return started.get();
    }

    @Override
    public boolean isConnected() {
        return dnsResponder.isConnected();
    }

    /**
     * ADD_TUNNEL adds the tunnel to settings and returns the routes that result. START adds it
     * with the extra flag false. RESTART leaves settings alone and recomputes routes from the
     * current tunnels. Since calculateEstablishParams calls this once per establish, each
     * establish can change settings as a side effect.
     */
    private NetworkRoutes getRoutesForMode(StartMode startMode, TunnelSettings tunnel) {
        if (startMode == StartMode.ADD_TUNNEL) {
            return settings.addTunnel(tunnel);
        }
        else if (startMode == StartMode.START) {
            return settings.addTunnel(tunnel, false);
        }

        return settings.calculateRoutes();
    }

    /**
     * Order is IPv4 pair first, then IPv6 pair; with both families the list becomes [v4, v4, v6,
     * v6], and updateFakeDNSMapping pairs dummy i with entry i.
     */
    private void fillGoogleDns(List<String> dns) {
        if (tunnelWithIPv4) {
            dns.add(GOOGLE_DNS_IPV4_1); // 0
            dns.add(GOOGLE_DNS_IPV4_2); // 1
        }

        if (tunnelWithIPv6) {
            dns.add(GOOGLE_DNS_IPV6_1);
            dns.add(GOOGLE_DNS_IPV6_2);
        }
    }

    /**
     * Two addresses per tunneled family: 2 for one family, 4 for both, 0 for none. It never
     * exceeds the length of DUMMY_DNS_ARR.
     */
    private static int getDNSCount(boolean ipv4, boolean ipv6) {
        int count = 0;

        if (ipv4) {
            count += 2;
        }
        if (ipv6) {
            count += 2;
        }

        return count;
    }

    /**
     * IPv4 only keeps the dummy IPv4 address; IPv6 only converts every dummy to IPv6. With both
     * families, even indices are converted and odd ones stay IPv4, so indices 0 to 3 give v6, v4,
     * v6, v4.
     */
    private static String convertFakeDNS(String dns, int i, boolean ipv4, boolean ipv6) {
        if (!ipv6) {
            return dns; // take IPv4
        }

        if (!ipv4) {
            return getFakeIPv6(dns);
        }

        // this is ipv4 && ipv6 config

        // take 2 dummy + 2 converted
        if ((i % 2) != 1) {
            return getFakeIPv6(dns);
        }

        return dns;
    }

    // maps the last byte of a dummy IPv4 DNS into the fake IPv6 DNS range
    private static String getFakeIPv6(String dns) {
        // Input that does not split into four dot-separated parts is logged and returned with a
        // "::" prefix.
        String[] bytes = dns.split("\\.");
        if (bytes.length != 4) {
            UrlReputationSdk.LogW("getFakeIPv6", "<" + dns + "> " + bytes.length);
            return "::" + dns;
        }

        // Integer.parseInt throws NumberFormatException if the last part is not a decimal number.
        int b = Integer.parseInt(bytes[3]);

        // The last octet becomes the final group in hex; for example a last octet of 10 gives the
        // group "a".
        return "fd00:1:fd00:1:fd00:1:fd01:" + Integer.toHexString(b);
    }

    /**
     * Pushes the system DNS list into DnsResponder. An empty list is filled with the fallback
     * public resolvers, and IPv6 entries (those containing ':') are removed when IPv6 is not
     * tunneled. The caller's list is changed in place. In proxy mode the servers are set directly;
     * otherwise dummy i is mapped to real server i. Either way it ends by reporting private DNS or
     * starting the monitor.
     */
    private void updateFakeDNSMapping(List<String> dns, boolean hasPrivateDns) {
        if (dns.isEmpty()) {
            fillGoogleDns(dns);
        }

        if (!tunnelWithIPv6) {
            // filter IPv6
            for (Iterator<String> iterator = dns.iterator(); iterator.hasNext(); ) {
                String s = iterator.next();
                if (s.contains(":")) {
                    iterator.remove();
                }
            }
        }

        // Proxy mode uses the real servers as they are, with no dummy addresses.
        if (!useFakeDNSMapping()) {
            // all mapping disabled, raw mode
            DnsResponder.setDNSServers(dns.toArray(new String[0]), hasPrivateDns);

            if (hasPrivateDns) {
                sendHasPrivateDns();
            }
            else {
                startPrivateDnsMonitor();
            }
            return;
        }

        // The number of pairs follows the tunnel families, not the number of real servers; extra
        // real servers beyond it are not mapped.
        int cnt = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
        int real_dns_count = dns.size();
        String[] dummyDNS_arr = new String[cnt];
        String[] realDNS_arr = new String[cnt];

        for (int i = 0; i < cnt; i++) {
            String dummyDNS = convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6);

            // Example: an IPv4-only tunnel with one system server gives a count of 2, so dummy 0
            // maps to that server and dummy 1 maps to an empty string.
            String realDNS = i < real_dns_count ? dns.get(i) : "";

            UrlReputationSdk.LogD(TAG, "dummyDNS <" + dummyDNS + "> -> <" + realDNS + ">");

            dummyDNS_arr[i] = dummyDNS;
            realDNS_arr[i] = realDNS;
        }

        DnsResponder.setFakeDNSMap(dummyDNS_arr, realDNS_arr, hasPrivateDns);

        if (hasPrivateDns) {
            sendHasPrivateDns();
        }
        else {
            startPrivateDnsMonitor();
        }
    }

    /**
     * Records the current private DNS state in DnsResponder. When private DNS is off it starts the
     * monitor, which does nothing if one is already scheduled. When it is on it sends the failure
     * broadcast, which also stops the monitor. The monitor calls this method again every 60
     * seconds.
     */
    private void checkPrivateDnsAndBroadcastIfNeeded(String p) {
        boolean hasPrivateDns = NetworkUtils.isPrivateDnsActive();
        DnsResponder.setHasPrivateDns(hasPrivateDns);
        if (hasPrivateDns == false) {
            startPrivateDnsMonitor();
            return;
        }

        UrlReputationSdk.LogD(TAG, p + ": " + SAFE_DNS_TELEMETRY_TAG + " - Private DNS detected");

        sendHasPrivateDns();
    }

    /**
     * Broadcasts HAS_PRIVATE_DNS on the Nemo result action only when SafeDNS is active, its mode
     * is on and the service is started. The monitor is stopped first because the state it looks
     * for has been found. A JSONException from reading the mode is swallowed, and nothing is sent.
     */
    private void sendHasPrivateDns() {
        if (!ServiceAidlImpl.isSafeDnsActive()) {
            UrlReputationSdk.LogW(TAG, "sendHasPrivateDNS: policy object is null");
            return;
        }
        try {
            if (!ServiceAidlImpl.isSafeDnsModeOn()) {
                return;
            }

            if (!isStarted()) {
                return;
            }

            stopPrivateDnsMonitor();

            Intent intent = new Intent(ContextHolder.getNemoResultAction());
            intent.putExtra(EXTRA_REASON, IUrlReputationSdkEvents.SafeDnsFailure.HAS_PRIVATE_DNS.toString());
            ContextHolder.broadcast(intent);
        }
        catch (JSONException je) {
            // ignore
        }
    }

    /**
     * EXTRA_ENABLED_IN_POLICY stays false when reading the policy mode throws a JSONException.
     */
    private void sendSafeDnsStatus(boolean on) {
        Intent intent = new Intent(ContextHolder.getSafeDnsStatusResultAction());
        intent.putExtra(EXTRA_ON, on);

        boolean enabled = false;
        try {
            enabled = ServiceAidlImpl.isSafeDnsModeOn();
        }
        catch (JSONException je) {
            // ignore
        }

        intent.putExtra(EXTRA_ENABLED_IN_POLICY, enabled);
        ContextHolder.broadcast(intent);
    }

    /**
     * Requires API 28 or later, which is where the private DNS setting exists, an active SafeDNS
     * policy with its mode on, and no monitor already scheduled. The first check runs at once
     * (delay 0) and then every 60 seconds.
     */
    private void startPrivateDnsMonitor() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !ServiceAidlImpl.isSafeDnsActive() || !ServiceAidlImpl.isSafeDnsModeOn()) {
                return;
            }

            if (privateDnsMonitor != null) {
                return;
            }

            UrlReputationSdk.LogD(TAG, "Private DNS monitor started");

            privateDnsMonitor = ThreadUtils.scheduleRepeating(() -> {
                checkPrivateDnsAndBroadcastIfNeeded("PrivateDnsMonitor");
            }, 0, TimeUnit.SECONDS.toMillis(60));
        }
        catch (JSONException je) {
            // ignore
        }
    }

    /**
     * cancel(true) may interrupt a check that is running; resetting to null lets a later start
     * schedule a new one.
     */
    private void stopPrivateDnsMonitor() {
        if (privateDnsMonitor != null) {
            privateDnsMonitor.cancel(true);
            privateDnsMonitor = null;
            UrlReputationSdk.LogD(TAG, "Private DNS monitor stopped");
        }
    }

    /**
     * Builds the uid and name lists for DnsResponder and fills SYSTEM_EXCLUDED_APPS from installed
     * apps. When Utils.detectARC matches, the excluded set is replaced by the workaround whitelist
     * and no system apps are added. Otherwise system apps and apps whose uid name starts with a
     * listed prefix are added to the set, which is not cleared first. Every other app contributes
     * its uid and package once per uid. Fixed daemon uids are appended at the end.
     */
    public static void setPackages() {
        ArrayList<String> DnsTunnel_pkgs = new ArrayList<>();
        ArrayList<Integer> DnsTunnel_uids = new ArrayList<>();

        PackageManager pm = ContextHolder.getContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        boolean hasARC = Utils.detectARC(packages);
        
        synchronized(SYSTEM_EXCLUDED_APPS) {

        if (hasARC) {
            SYSTEM_EXCLUDED_APPS.clear();
            SYSTEM_EXCLUDED_APPS.addAll(Arrays.asList(ServiceAidlImpl.workaroundWhitelist));
        }

        for (ApplicationInfo appInfo: packages) {
            try {
                if (Utils.isSystemApp(appInfo)) {
                    if (!hasARC) {
                        SYSTEM_EXCLUDED_APPS.add(appInfo.packageName);
                    }
                    continue;
                }

                // For a shared uid this name has the form name:uid, which both the prefix checks
                // and the split below rely on; a null name skips the app.
                String name = pm.getNameForUid(appInfo.uid);
                if (name == null) {
                    continue;
                }
                if (name.startsWith("android.uid.phone:") ||
                    name.startsWith("android.uid.shell:") ||
                    name.startsWith("android.uid.system:") ||
                    name.startsWith("android.uid.systemui:") ||
                    name.startsWith("android.uid.calendar:") ||
                    name.startsWith("com.google.android.calendar.uid.shared:") ||
                    name.startsWith("android.uid.nfc:") ||
                    name.startsWith("android.uid.bluetooth:") ||
                    name.startsWith("com.google.uid.shared:") ||
                    name.startsWith("android.uid.lgdrm:") ||
                    name.startsWith("android.uid.smartshare:") ||
                    name.startsWith("android.uid.lgapps:")
                        ) {
                    if (!hasARC) {
                        SYSTEM_EXCLUDED_APPS.add(appInfo.packageName);
                    }
                } else {
                    // Uids are kept unique. The package list stays index-aligned with the uid list
                    // because both are appended together.
                    if (!DnsTunnel_uids.contains(appInfo.uid)) {
                        DnsTunnel_uids.add(appInfo.uid);
                        DnsTunnel_pkgs.add(appInfo.packageName);

                    }
                    // Example: a name x.y:10050 adds uid 10050 under x.y unless that uid is
                    // already listed. A non-numeric part after ':' throws, and the catch skips the
                    // app.
                    if (name.contains(":")) {
                        String[] words = name.split(":");
                        int uid = Integer.parseInt(words[1]);
                        if (DnsTunnel_uids.contains(uid)) {
                            continue;
                        }
                        DnsTunnel_uids.add(uid);
                        DnsTunnel_pkgs.add(words[0]);
                    }
                }
            }
            catch (Throwable t) {
                // ignore this package
            }
        }
        }

        // Fixed platform uids, labelled by the names beside them, are appended after the installed
        // apps and outside the lock.
        DnsTunnel_uids.add(1051); // DNS_resolution_daemon
        DnsTunnel_pkgs.add("DNS_resolution_daemon");

        DnsTunnel_uids.add(1021); // GPS_daemon
        DnsTunnel_pkgs.add("GPS_daemon");


        DnsTunnel_uids.add(1020); // MulticastDNSResponder
        DnsTunnel_pkgs.add("MulticastDNSResponder");

        DnsTunnel_uids.add(1013); // mediaserver_process
        DnsTunnel_pkgs.add("mediaserver_process");

        DnsTunnel_uids.add(9999); // AID_NOBODY
        DnsTunnel_pkgs.add("AID_NOBODY");

        int[] i_uids = Utils.toIntArray(DnsTunnel_uids);
        String[] i_pkgs = Utils.toStringArray(DnsTunnel_pkgs);
        // DnsResponder receives parallel arrays: i_uids[k] belongs to i_pkgs[k].
        DnsResponder.setPackages(i_uids, i_pkgs);
        ServiceAidlImpl.applyPackageShas();
    }

    /**
     * Builds and establishes the interface for one tunnel and returns (descriptor, fatal). A
     * builder rejecting an address or route, or establish() throwing, gives (null, true). No
     * tunneled family, an error while preparing, or a null from establish() gives a non-fatal
     * result. The parameter shadows the field, so this.settings means the session's
     * VpnSdkSettings. It also refreshes the fake DNS mapping, and after establishing it refreshes
     * the underlying network and broadcast addresses.
     */
    public Pair<ParcelFileDescriptor, Boolean> establish(TunnelSettings settings) {
        // Refreshes the family flags from the live network; everything below reads them.
        updateNetworkSupport();

        if (!tunnelWithIPv6 && !tunnelWithIPv4) {
            UrlReputationSdk.LogW(TAG, "establish: tunnelWithIPv6 and tunnelWithIPv4 both FALSE");
            return new Pair<>(null, false);
        }

        boolean proxyWithoutStack = useProxyWithoutStack();
        // Only a session holding nothing but the URLR tunnel can use the proxy; any added tunnel
        // forces a routed tunnel.
        boolean onpStachUsed = this.settings.getTunnelCount() == 1 && settings.type == TunnelType.URLR;
        UrlReputationSdk.LogI(TAG, "establish: ONPOnly " + onpStachUsed);

        VpnService.Builder builder = new VpnService.Builder();
        try {
            boolean proxyUsed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && onpStachUsed && proxyWithoutStack) {
                UrlReputationSdk.LogI(TAG, "establish: proxy");

                // A port of 0 or less means there is no proxy listener, so the proxy is skipped
                // and routes are built below.
                int port = DnsResponder.getProxyPort();
                if (port > 0) {
                    List<String> exclusions = new ArrayList<>();
                    exclusions.add("clients3.google.com");
                    exclusions.add("connectivitycheck.gstatic.com");
                    exclusions.add("connectivitycheck.android.com");
                    exclusions.add("detectportal.firefox.com");

                    exclusions.add("10.0.0.0/8");
                    exclusions.add("172.16.0.0/12");
                    exclusions.add("192.168.0.0/16");
                    exclusions.add("198.18.0.0/15");

                    exclusions.add("localhost");
                    exclusions.add("*.local");
                    exclusions.add("*.arpa");

                    UrlReputationSdk.LogI(TAG, "establish: " + exclusions);

                    builder.setHttpProxy(ProxyInfo.buildDirectProxy("localhost", port, exclusions));
                    proxyUsed = true;
                }
            }

            // A family is allowed when it is tunneled or another tunnel in settings reports it
            // available. allowFamily lets that family's traffic leave outside the VPN when it has
            // no route instead of being blocked.
            if (tunnelWithIPv4 || this.settings.isIPv4Available()) {
                builder.allowFamily(OsConstants.AF_INET);
            }

            if (tunnelWithIPv6 || this.settings.isIPv6Available()) {
                builder.allowFamily(OsConstants.AF_INET6);
            }

            // null makes the VPN follow the system default network until updateUnderliningNetwork
            // sets the active network after establish.
            builder.setUnderlyingNetworks(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Marks the VPN unmetered; from API 29 a VPN counts as metered unless this is set.
                builder.setMetered(false);
            }

            // Calls getRoutesForMode, so settings can change here as well.
            EstablishParams p = calculateEstablishParams(settings);

            for (IpAddressUtils.Subnet addr : p.addresses) {
                try {
                    // The builder throws on an invalid address; any rejected address aborts
                    // establish with fatal true.
                    builder.addAddress(addr.addressString(), addr.prefixLength());
                } catch (Throwable t) {
                    if (addr == null) {
                        UrlReputationSdk.LogE(TAG, "establish: addAddress(NULL) in " + p.addresses);
                    }
                    else {
                        UrlReputationSdk.LogE(TAG, "establish: addAddress(" + addr.addressString() + "," + addr.prefixLength() + ") " + t.getMessage() + "\n" + Log.getStackTraceString(t));
                    }
                    return new Pair<>(null, true);
                }
            }

            // With the proxy in place the interface gets addresses but no routes, DNS servers or
            // search domains.
            if (proxyUsed) {
                UrlReputationSdk.LogI(TAG, "establish: no tunnel");
            }
            else { // need tunnel
                if (tunnelWithIPv4 || this.settings.isIPv4Available()) {
                    List<? extends IpAddressUtils.Subnet> v4Routes = p.routes.getV4Routes();
                    for (IpAddressUtils.Subnet rt : v4Routes) {
                        try {
                            builder.addRoute(rt.addressString(), rt.prefixLength());
                        } catch (Throwable t) {
                            if (rt == null) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V4(NULL)");
                            }
                            else {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V4(" + rt.addressString() + "," + rt.prefixLength() + ") " + t.getMessage() + "\n" + Log.getStackTraceString(t));
                            }
                            return new Pair<>(null, true);
                        }
                    }
                    UrlReputationSdk.LogD(TAG, "establish: IPv4 routes <" + v4Routes.size() + ">");
                    Utils.logRoutes(TAG, "routes: ", v4Routes);
                }

                if (tunnelWithIPv6 || this.settings.isIPv6Available()) {
                    List<? extends IpAddressUtils.Subnet> v6Routes = p.routes.getV6Routes();
                    for (IpAddressUtils.Subnet rt : v6Routes) {
                        try {
                            builder.addRoute(rt.addressString(), rt.prefixLength());
                        } catch (Throwable t) {
                            if (rt == null) {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V6(NULL)");
                            }
                            else {
                                UrlReputationSdk.LogE(TAG, "establish: addRoute V6(" + rt.addressString() + "," + rt.prefixLength() + ") " + t.getMessage());
                            }
                            return new Pair<>(null, true);
                        }
                    }
                    UrlReputationSdk.LogD(TAG, "establish: IPv6 routes <" + v6Routes.size() + ">");
                    Utils.logRoutes(TAG, "routes: ", v6Routes);
                }

                // In START mode these come from the URLR tunnel: in fake mapping, the dummy
                // addresses that updateFakeDNSMapping pairs with real servers.
                for (InetAddress addr : p.dnsParams.dnsServers) {
                    builder.addDnsServer(addr);
                }

                for(String dom: p.dnsParams.search_domains){
                    builder.addSearchDomain(dom);
                }

            }

            builder.setMtu(p.mtu);

            // Applied to the builder before establish, because allowed and disallowed apps are
            // fixed once the interface exists.
            setVPNApplications(builder, settings);

            final String session = myAppPackageName;
            builder.setSession(session);

            // The DNS mapping is refreshed from the system DNS list and its private-DNS flag
            // before the interface is established.
            Pair<List<String>, Boolean> res = NetworkUtils.getDnsServers(ContextHolder.getContext(), true);
            List<String> dns = res.first;

            updateFakeDNSMapping(dns, res.second);

        } catch (Throwable t) {
            t.printStackTrace();
            UrlReputationSdk.LogE(TAG, "establish: prepare EXCEPTION  " + t);
            return new Pair<>(null, false);
        }

        try {
            ParcelFileDescriptor vpnInterface = builder.establish();
            // Called synchronously: it points the VPN at the active network and pushes the
            // excluded ranges and this tunnel's families to DnsResponder.
            updateUnderliningNetwork(false);
            int[] broadcasts = NetworkUtils.getBroadcastAddresses();
            if (broadcasts != null) {
                LogController.setBroadcastIPs(broadcasts);
            } else {
                LogController.clearBroadcastIPs();
            }

            if (vpnInterface == null) {
                UrlReputationSdk.LogD(TAG, "establish: builder.establish() returned null");
            } else {
                UrlReputationSdk.LogD(TAG, "establish: SUCCESS, IPv4 " + tunnelWithIPv4 + " IPv6 " + tunnelWithIPv6);
            }
            // builder.establish() returns null when the app is not prepared for VPN; that case is
            // reported as non-fatal.
            return new Pair<>(vpnInterface, false);
        } catch (Throwable t) {
            t.printStackTrace();
            UrlReputationSdk.LogE(TAG, "establish: builder.establish() EXCEPTION " + t);
            return new Pair<>(null, true);
        }
    }

    /**
     * Decides how the tunnel joins settings: URLR alone is START, URLR with other tunnels is
     * RESTART, any other type is ADD_TUNNEL. START uses the tunnel's own address for each tunneled
     * family and its own DNS. Other modes use the NEMO full tunnel's IPv4 address when this tunnel
     * is one or one exists, otherwise all local addresses of the available families. A missing own
     * address is logged and left out.
     */
    private EstablishParams calculateEstablishParams(TunnelSettings tunnel) {
        List<IpAddressUtils.Subnet> addresses = new ArrayList<>();
        StartMode startMode;

        if (tunnel.type == TunnelType.URLR) {
            if (settings.getTunnelCount() == 1) { // only the URLR tunnel is present
                startMode = StartMode.START;
            } else { // we already have ONP tunnel.
                startMode = StartMode.RESTART;
            }
        } else { // another tunnel.
            startMode = StartMode.ADD_TUNNEL;
        }

        // calculate routes
        NetworkRoutes routes = getRoutesForMode(startMode, tunnel);

        // calculate our addresses
        if (startMode == StartMode.START) {
            if (tunnelWithIPv4) {
                if (tunnel.ownNetworkV4 != null) {
                    addresses.add(tunnel.ownNetworkV4);
                } else {
                    UrlReputationSdk.LogE(TAG, "calculateEstablishParams: tunnel.ownNetworkV4 == NULL");
                }
            }
            if (tunnelWithIPv6) {
                if (tunnel.ownNetworkV6 != null) {
                    addresses.add(tunnel.ownNetworkV6);
                } else {
                    UrlReputationSdk.LogE(TAG, "calculateEstablishParams: tunnel.ownNetworkV6 == NULL");
                }
            }
        } else {
            if (tunnel.type == TunnelType.NEMO && tunnel.isFullTunnel) {
                addresses.add(tunnel.ownNetworkV4);
            } else {
                IpAddressUtils.Subnet nemoFullTunnelAddress = settings.getNemoFullTunnelAddress();
                if (nemoFullTunnelAddress != null) {
                    addresses.add(nemoFullTunnelAddress);
                } else {
                    if (settings.isIPv4Available()) {
                        addresses.addAll(settings.getAllLocalV4());
                    }

                    if (settings.isIPv6Available()) {
                        addresses.addAll(settings.getAllLocalV6());
                    }
                }
            }
        }

        // START uses only the URLR tunnel's DNS; other modes ask settings for DNS covering the
        // tunneled families.
        DnsParams dnsParams = (startMode == StartMode.START) ? tunnel.dnsParams : settings.getDnsParams(tunnelWithIPv4, tunnelWithIPv6);

        int mtu = settings.getMinMtu();

        UrlReputationSdk.LogI(TAG, "calculateEstablishParams: mode=" + startMode +
                ", addr " + addresses + ", dns " + ((dnsParams == null) ? "null!!" : dnsParams.dnsServers.toString()) +
                ", routes IPv4 <" + routes.getV4Routes().size() + "> IPv6 <" + routes.getV6Routes().size() + ">, mtu=" + mtu);

        return new EstablishParams(addresses, routes, dnsParams, mtu);
    }

    /**
     * Compares each subnet's network-to-broadcast range with every other subnet and logs when one
     * lies inside another; it changes nothing and returns nothing. IPv4 bounds are widened to
     * BigInteger so both families share one comparison. Entries of any other Subnet type are
     * skipped as the outer element.
     */
    private static void checkForDuplicates(ArrayList<IpAddressUtils.Subnet> list) {
        int len = list.size();
        for (int i = 0; i < len; ++i) {
            IpAddressUtils.Subnet n1 = list.get(i);
            BigInteger a0, a1;
            
            if(n1 instanceof IpAddressUtils.Ipv6Subnet) {
                IpAddressUtils.Ipv6Subnet subnet = (IpAddressUtils.Ipv6Subnet) n1;
                a0 = subnet.networkAddress();
                a1 = subnet.broadcastAddress();
            }
            else if(n1 instanceof IpAddressUtils.Ipv4Subnet) {
                IpAddressUtils.Ipv4Subnet subnet = (IpAddressUtils.Ipv4Subnet) n1;
                a0 = BigInteger.valueOf(subnet.networkAddress());
                a1 = BigInteger.valueOf(subnet.broadcastAddress());
            }
            else {
                continue;
            }

            for (int j = 0; j < len; ++j) {
                if (j == i) {
                    continue;
                }

                IpAddressUtils.Subnet n2 = list.get(j);
                
                if (n2 instanceof IpAddressUtils.Ipv6Subnet) {
                    IpAddressUtils.Ipv6Subnet subnet = (IpAddressUtils.Ipv6Subnet) n2;

                    BigInteger b0 = subnet.networkAddress();
                    BigInteger b1 = subnet.broadcastAddress();
                    if (a0.compareTo(b0) <= 0 && b1.compareTo(a1) <= 0) {
                        UrlReputationSdk.LogE(TAG, "checkForDuplicates: CIDR  <" + n2 + "> included in <" + n1 + ">");
                        continue;
                    }
                } else if (n2 instanceof IpAddressUtils.Ipv4Subnet) {
                    IpAddressUtils.Ipv4Subnet subnet = (IpAddressUtils.Ipv4Subnet) n2;

                    BigInteger b0 = BigInteger.valueOf(subnet.networkAddress());
                    BigInteger b1 = BigInteger.valueOf(subnet.broadcastAddress());
                    if (a0.compareTo(b0) <= 0 && b1.compareTo(a1) <= 0) {
                        UrlReputationSdk.LogE(TAG, "checkForDuplicates: CIDR  <" + n2 + "> included in <" + n1 + ">");
                        continue;
                    }
                }
            }
        }
    }

    private void captivePortalPollCancel() {
        captivePortalHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Every 5 seconds, on captivePortalHandler's looper, checks for a captive portal. While one is
     * suspected it polls again with a higher count; a failed connection polls again with the same
     * count. Any other status reconnects through ServiceLauncher and re-enters foreground. The
     * count is only logged, so polling goes on until the status changes or captivePortalPollCancel
     * runs.
     */
    private void captivePortalPoll(final int tries_cnt) {
        int delay = (int) TimeUnit.SECONDS.toMillis(5);
        try {
            captivePortalHandler.postDelayed(() -> {
                        HttpUtils.CaptivePortalStatus status = HttpUtils.checkCaptivePortal();
                        UrlReputationSdk.LogI(TAG, "checkForCaptivePortal " + status);

                        switch (status) {
                            case CaptivePortalSuspected:
                                captivePortalPoll(tries_cnt + 1);
                                break;
                            case ConnectionFailed: // just poll again
                                captivePortalPoll(tries_cnt);
                                break;
                            default:
                                UrlReputationSdk.LogD(TAG, "captivePortalPoll: restart");
                                ServiceLauncher.connect(ContextHolder.getContext());
                                ForegroundUtils.startForeground(TrafficInterceptorManager.this);
                                break;
                        }
                    }
                    , delay);

            UrlReputationSdk.LogV(TAG, "captivePortalPoll: dispatched " + tries_cnt);
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "captivePortalPoll: " + t);
        }
    }

    /**
     * Cancels the no-network timer, then tears down off the main thread while keeping the service,
     * and afterwards posts the first poll on main. Because the poll is posted after stopEverything
     * returns, the cancel inside that teardown cannot remove it.
     */
    @Override
    public void onCaptivePortalDetected() {
        if (!isStarted()) {
            return;
        }
        NoNetworkTimerStop();

        ThreadUtils.runOffMain(new Runnable() {
            @Override
            public void run() {
                stopEverything(ContextHolder.getContext(), false);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        captivePortalPoll(0);
                    }
                });
            }
        });
    }

    /**
     * A peer-to-peer Wi-Fi connection is handled like losing the network: tear down and wait for a
     * valid network.
     */
    @Override
    public void onP2PWifiConnected() {
        if (!isStarted()) {
            return;
        }
        NoNetworkTimerStop();
        stopAndWaitForNetwork();
    }

    /**
     * Stops and drops the watcher so the next wait creates a new one, then asks ServiceLauncher to
     * connect and enters foreground, all on the main thread.
     */
    @Override
    public void onValidNetworkAvailable() {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (validNetworkWatcher != null) {
                    validNetworkWatcher.stop(ContextHolder.getContext());
                    validNetworkWatcher = null;
                }
                ServiceLauncher.connect(ContextHolder.getContext());
                ForegroundUtils.startForeground(TrafficInterceptorManager.this);
            }
        });
    }

    @Override
    public void setAllowedTtl(int sec) {
        dnsResponder.setAllowedTtl(sec);
    }

    @Override
    public void setStuckDetectionParams(boolean on, int TCPConnectingSec, int UDPSessionSec, int UDPnoReplyPacketsLimit) {
        // The enable flag is passed last here, after the three limits, unlike the order of this
        // method's own parameters.
        dnsResponder.setStuckDetectionParams(TCPConnectingSec, UDPSessionSec, UDPnoReplyPacketsLimit, on);
    }

    /**
     * Passes a socket descriptor straight to the per-instance responder.
     */
    public void setStackSocket(int sd) {
        dnsResponder.setSocket(sd);
    }

    /**
     * The first error of a burst wins; later ones are dropped until the background recovery ends.
     * Under the class lock the recovery records the Cgc/Mitm state, stops everything but the
     * service, requests a connect, restarts whichever of Cgc and Mitm was active, and clears the
     * flag.
     */
    @Override
    public void onReaderException(final int errnoValue, final String errnoDescription) {
        if (ReaderExceptionInProgress.getAndSet(true)) {
            return;
        }
        UrlReputationSdk.LogE(TAG, String.format(Locale.ENGLISH, "In onReaderException(): read failed - %s (%d)", errnoDescription, errnoValue));
        ThreadUtils.runInBackground(() -> {
            synchronized (TrafficInterceptorManager.class) {
                Context ctx = ContextHolder.getContext();
                VpnsState s = getVpnsState();
                stopEverything(ctx, false);
                ServiceLauncher.connect(ctx);
                restoreVpnsState(s);
                ReaderExceptionInProgress.set(false);
            }
        });
    }

    /**
     * Cgc status comes from CgcHandler and Mitm status from the manager, so vpn must already exist
     * when this is called.
     */
    private VpnsState getVpnsState() {
        VpnStatus.Status is = CgcHandler.getStatus2();
        MitmStatus ms = vpn.getMitmMitigationStatus();
        return new VpnsState(is, ms);
    }

    /**
     * Restarts Cgc if its status counts as started, and Mitm if it was connecting, started or
     * reconnecting.
     */
    private void restoreVpnsState(VpnsState s) {
        if (VpnStatus.isAnyStarted(s.status)) {
            CgcHandler.startCgc(ContextHolder.getContext(), vpn);
        }

        if (s.mitmStatus == MitmStatus.CONNECTING || s.mitmStatus == MitmStatus.STARTED || s.mitmStatus == MitmStatus.RECONNECTING) {
            MitmHandler.restoreMitm(vpn);
        }
    }

    /**
     * Per-app mode admits only the listed browsers; otherwise everything enters except our own
     * package and, unless this is a NEMO full tunnel, the system-excluded and user-excluded apps.
     * The builder rejects allowed and disallowed lists on the same builder, hence the two
     * exclusive branches. Unknown package names make the builder throw; each such throw is logged
     * and skipped so one missing app does not fail establish.
     */
    private void setVPNApplications(Builder builder, TunnelSettings tunnelSettings) {
        if (ServiceAidlImpl.isPerAppEnabled()) {
            UrlReputationSdk.LogI(TAG, "setVPNApplications: perapp mode");
            synchronized (ServiceAidlImpl.lock) {
                for (String browser : ServiceAidlImpl.perAppBrowsers) {
                    try {
                        builder.addAllowedApplication(browser);
                    } catch (Throwable t) {
                        UrlReputationSdk.LogW(TAG, "setVPNApplications: BROWSER_APPS <" + browser + "> " + t);
                    }
                }
            }
        } else {
            UrlReputationSdk.LogI(TAG, "setVPNApplications: non-perapp mode");
            // exclude our own package
            try {
                builder.addDisallowedApplication(myAppPackageName);
            } catch (Throwable t) {
                UrlReputationSdk.LogW(TAG, "setVPNApplications: our package <" + myAppPackageName + "> " + t);
            }

            // exclude system and user excluded packages, unless this is a NEMO full tunnel
            if (tunnelSettings.type != TunnelType.NEMO || !tunnelSettings.isFullTunnel) {
                synchronized(SYSTEM_EXCLUDED_APPS) {
                for (String wl: SYSTEM_EXCLUDED_APPS) {
                    try {
                        builder.addDisallowedApplication(wl);
                    } catch (Throwable pe) {
                        UrlReputationSdk.LogW(TAG, "setVPNApplications: SYSTEM_EXCLUDED_APPS <" + wl + "> " + pe);
                    }
                }
                }

                synchronized (ServiceAidlImpl.lock) {
                    for (String wl : ServiceAidlImpl.excludedApps) {
                        try {
                            builder.addDisallowedApplication(wl);
                        } catch (Throwable pe) {
                            UrlReputationSdk.LogW(TAG, "setVPNApplications: EXCLUDED_APPS <" + wl + "> " + pe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts only when the service is started and the effective mode changes. Below API 29 the
     * effective mode stays off, so a toggle there only stores the flag.
     */
    @Override
    public void setONPProxyMode(boolean enable) {
        if (ONPProxyMode == enable) {
            return;
        }
        boolean usePxy = useProxyWithoutStack();
        UrlReputationSdk.LogI(TAG, "Proxy mode " + ONPProxyMode + " -> " + enable);
        ONPProxyMode = enable;


        if (isStarted() && usePxy != useProxyWithoutStack()) {
            performRestart();
        }
    }

    /**
     * Starts a session. It records the own package, refreshes families, builds URLR settings as
     * the only tunnel, establishes, registers the URLR tunnel with the manager and starts the
     * resolver on its socket. establish's fatal flag selects Failed_Fatal or Failed_NonFatal. A
     * manager failure closes the descriptor and is fatal; a resolver failure stops the manager and
     * is non-fatal; any exception is fatal.
     */
    public IUrlReputationSdkEvents.OnpStatus start(Context ctx) {
        try {
            if (TextUtils.isEmpty(myAppPackageName)) {
                myAppPackageName = ctx.getPackageName();
                UrlReputationSdk.LogD(TAG, "myAppPackageName " + myAppPackageName);
            }

            // sets tunnelWithIPv4/tunnelWithIPv6 used below
            updateNetworkSupport();
            TunnelSettings cfg = calcTunnelSettingsUrlr(getMode());
            // Replaces settings with one built from the URLR tunnel alone, dropping tunnels from
            // any earlier session.
            settings = new VpnSdkSettings(cfg);

            Pair<ParcelFileDescriptor, Boolean> res = establish(cfg);
            if (res.first == null) {
                UrlReputationSdk.LogE(TAG, "start(): establish returned null fd, fatal " + res.second);
                return res.second ? IUrlReputationSdkEvents.OnpStatus.Failed_Fatal : IUrlReputationSdkEvents.OnpStatus.Failed_NonFatal;
            }

            if (!setupAndStartURLRTunnel("start()", res.first)) {
                UrlReputationSdk.LogE(TAG, "start(): failed to start VpnManager");
                // Closing the descriptor takes down the interface that establish just created.
                res.first.close();
                return IUrlReputationSdkEvents.OnpStatus.Failed_Fatal;
            }

            final int s = vpn.getOnpSocket();

            boolean success = startResolver(s, s);

            if (success) {
                onpStarted(ctx);
            } else {
                started.set(false);
                vpn.stop();
            }

            return success ? IUrlReputationSdkEvents.OnpStatus.Started : IUrlReputationSdkEvents.OnpStatus.Failed_NonFatal;
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "start(): " + t);
        }

        return IUrlReputationSdkEvents.OnpStatus.Failed_Fatal;
    }

    /**
     * Stops only the per-instance responder and returns its result.
     */
    private boolean doStop() {
        UrlReputationSdk.LogD(TAG, "doStop(): start");
        boolean res = dnsResponder.stop();
        UrlReputationSdk.LogD(TAG, "doStop(): done " + res);
        return res;
    }

    /**
     * Locks on the instance and leaves the manager running, which is why the restart runnable can
     * suspend the manager instead of stopping it.
     */
    private boolean performStop(final Context ctx) {
        synchronized (this) {
            stopWatchingNetwork(ctx);
            final boolean res = doStop();
            started.set(false);
            crHolder.getWatcher(this).reset();
            UrlReputationSdk.LogD(TAG, "performStop: done");
            return res;
        }
    }

    /**
     * Returns true without doing anything when not started. Otherwise it also stops the manager,
     * and the two results are OR-ed, so the result is true if either stop reports true.
     */
    public boolean stop(final Context ctx) {
        if (!isStarted()) {
            return true;
        }
        UrlReputationSdk.LogD(TAG, "stop(): called");
        boolean res = performStop(ctx);
        if (vpn != null) {
            res |= vpn.stop();
        }

        return res;
    }

    /**
     * Re-establishes for the given tunnel and returns only the descriptor, dropping the fatal
     * flag. A non-URLR tunnel goes through ADD_TUNNEL and is therefore also added to settings.
     */
    public ParcelFileDescriptor ensureRoutes(TunnelSettings cfg) {
            return establish(cfg).first;
    }

    /**
     * Restarts only when settings removed something (a non-null result); exceptions are logged and
     * swallowed.
     */
    public void tunnelRemoved(TunnelSettings cfg) {
        UrlReputationSdk.LogV(TAG, "tunnelRemoved: " + cfg.type.name());
        try {
            if (settings.removeTunnel(cfg) != null) {
                performRestart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UrlReputationSdk.LogW(TAG, e.toString());
        }
    }

    /**
     * Stops the responder and watching, leaves foreground, then hands revocation to the manager;
     * when there is no manager the revoke action is broadcast directly.
     */
    private void stopAndNotifyAppAboutRevoke() {
        try {
            performStop(ContextHolder.getContext());
            ForegroundUtils.stopForeground(TrafficInterceptorManager.this);

            if (vpn != null) {
                vpn.onRevoke();
            }
            else {
                ContextHolder.broadcast(new Intent(ContextHolder.getRevokedAction()));
            }
        }
        catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "stopAndNotifyAppAboutRevoke: " + t);
        }
    }

    /**
     * Stores the resolver and, if it is also a NetworkStateListener, registers it for DNS changes.
     * It loads the excluded and browser lists, rebuilds the package lists, tells DnsResponder our
     * uid and package, and registers with Cgc for DNS events. It always returns true.
     */
    public boolean init(ActionResolver resolver) {
        if (this.resolver != null) {
            UrlReputationSdk.LogW(TAG, "In init(): replacing ActionResolver");
        }
        this.resolver = resolver;
        if (resolver instanceof NetworkStateListener) {
            addDnsChangeListener((NetworkStateListener) resolver);
        }

        ServiceAidlImpl.loadExcludedLists();
        ServiceAidlImpl.loadPerAppBrowsers();
        setPackages();

        PackageManager pm = ContextHolder.getContext().getPackageManager();
        ApplicationInfo appInfo;
        try {
            String pName = ContextHolder.getContext().getPackageName();
            appInfo = pm.getApplicationInfo(pName, 0);
            // Any failure to read our own package info is swallowed, and DnsResponder is left
            // without it.
            DnsResponder.setOurPackageInfo(appInfo.uid, pName, "4.12.28.0-SNAPSHOT");
        } catch (Throwable ex) {

        }

        CgcHandler.registerDnsListener(ContextHolder.getContext(), this);
        return true;
    }

    /**
     * Priority passed to addTunnel for the URLR tunnel.
     */
    private static final int URLR_TUNNEL_PRIORITY = 1;

    /**
     * Links the manager to this service, adds the URLR tunnel with a default configuration and
     * starts the manager on the descriptor. A null manager or any exception yields false.
     */
    boolean setupAndStartURLRTunnel(String op, ParcelFileDescriptor pfd) {
        try {
            VpnSdkManager vm = vpn;
            vm.setTrafficIntMngr(this);
            return vm.start(pfd, vm.addTunnel(TunnelType.URLR, URLR_TUNNEL_PRIORITY, "URLR", new UrlrConfiguration(), null));
        } catch(Throwable t) {
            UrlReputationSdk.LogE(TAG, op + ": failed to add ONP tunnel <" + t + ">");
        }

        return false;
    }

    /**
     * Runs only after the resolver is up, so callbacks that check isStarted start acting from this
     * point.
     */
    private void onpStarted(Context ctx) {
        started.set(true);
        ForegroundUtils.startForeground(this);
        ServiceAidlImpl.saveExcludedLists();
        startWatchNetwork(ctx);
    }

    /**
     * Both sockets must be valid; -1 means none. It initialises DnsResponder with the resolver,
     * this service for its callbacks and the current mode flags. Then it marks the responder
     * connected, applies the stored TTL, reapplies ZeroPhishing state and, if SafeDNS is active,
     * reapplies its stored policy.
     */
    private boolean startResolver(int writeSocket, int readSocket) {
        if (writeSocket == -1 || readSocket == -1) {
            return false;
        }

        if (!dnsResponder.init(writeSocket, readSocket, resolver, this, this, !useFakeDNSMapping(), useProxyWithoutStack())) {
            return false;
        }

        int allowedTtl = ServiceAidlImpl.getAllowedTtl();
        dnsResponder.connected();

        dnsResponder.setAllowedTtl(allowedTtl);

        ZeroPhishingUtils.reapplyState(); // reapplies zero phishing data after restart

        if (ServiceAidlImpl.isSafeDnsActive()) {
            handleSetSafeDns("startResolver()", ServiceAidlImpl.getSafeDnsJson(), allowedTtl);
        }

        return true;
    }

    /**
     * Applies the SafeDNS JSON with the report directory and telemetry names. On success it checks
     * private DNS and broadcasts the status when it was or now is off, so on to on stays silent;
     * it stops the monitor if the result is off. On failure it broadcasts off.
     */
    @Override
    public void handleSetSafeDns(String op, String safeDns, int ttl) {
        UrlReputationSdk.LogD(TAG, op + ": setting SafeDNS policy");
        String reportDir = UrlReputationSdk.getSafeDnsReportDir(ContextHolder.getContext());
        boolean prevStatus = DnsResponder.getSafeDnsStatus();

        if (dnsResponder.setSafeDnsPolicy(safeDns, reportDir, SAFE_DNS_TELEMETRY_TAG, SAFE_DNS_TELEMETRY_LABEL, ttl)) {

            checkPrivateDnsAndBroadcastIfNeeded(op);

            boolean nowStatus = DnsResponder.getSafeDnsStatus();

            if (prevStatus == false || nowStatus == false) {
                sendSafeDnsStatus(nowStatus);
            }

            if (nowStatus == false) {
                stopPrivateDnsMonitor();
            }
        } else {
            UrlReputationSdk.LogW(TAG, op + ": failed to set SafeDNS policy");
            sendSafeDnsStatus(false);
        }
    }

    /**
     * Only logs the connection and service state.
     */
    public void carConnectionUpdated(boolean isConnected) {
        UrlReputationSdk.LogI(TAG, "Android Auto <" + isConnected + "> started <" + isStarted() + "> waiting 4 event <" + waitingForCarEvent + ">");
    }

    /**
     * Notifies the responder and arms the 5-second timer. A network change before it fires cancels
     * it; otherwise the tunnel is stopped and the service waits for a valid network.
     */
    @Override
    public void onConnectionLost() {
        Log.v(TAG, "connection lost");
        dnsResponder.connectionLost();
        NoNetworkTimerStart();
    }

    /**
     * Returns true only when it asked for a restart. It cancels the no-network timer and captive
     * portal polls. If the mode check or isTelegramInstalled() holds, any change restarts with the
     * new families. Otherwise a change in either family restarts, except for the IPv4 case handled
     * below. Without a restart the DNS list is remapped through onDnsChanged.
     */
    @Override
    public boolean onNetworkChange(final Context ctx, List<String> dnsServers, boolean hasPrivateDns, Pair<Boolean, Boolean> ipVersions) {
        if (!isStarted()) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: not started");
            return false;
        }

        NoNetworkTimerStop();
        captivePortalPollCancel();

        Pair<Boolean, Boolean> ver = ipVersions != null ? ipVersions : NetworkUtils.getIpVersions();

        // && binds tighter than ||, so this reads (no proxy and no fake mapping) or
        // isTelegramInstalled().
        if (!useProxyWithoutStack() && !useFakeDNSMapping() || ServiceAidlImpl.isTelegramInstalled()) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: NEED RESTART IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + ver.second + "> IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + ver.first + ">, private DNS <" + hasPrivateDns + ">");

            tunnelWithIPv4 = ver.first;
            tunnelWithIPv6 = ver.second;
            performRestart();
            return true;
        }

        // an IPv4 tunnel on a network that gained IPv6 is kept as long as an IPv4 DNS server is available
        boolean ignoreChange = false;
        // Example: tunnel v4 true and v6 false, network v4 true and v6 true. If any DNS entry
        // lacks ':' the change is ignored; if every entry is IPv6 the block below restarts.
        if (tunnelWithIPv4 && tunnelWithIPv4 == ver.first && !tunnelWithIPv6 && tunnelWithIPv6 != ver.second) {
            if (dnsServers == null) {
                dnsServers = NetworkUtils.getDnsServers(ContextHolder.getContext(), true).first;
            }

            for (String dns : dnsServers) {
                if (!dns.contains(":")) {
                    ignoreChange = true;
                    break;
                }
            }
        }

        if (ignoreChange) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: IGNORE change IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + ver.second + "> IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + ver.first + ">, private DNS <" + hasPrivateDns + ">");
        }
        else if (tunnelWithIPv6 != ver.second || tunnelWithIPv4 != ver.first) {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: NEED RESTART IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + ver.second + "> IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + ver.first + ">, private DNS <" + hasPrivateDns + ">");

            tunnelWithIPv4 = ver.first;
            tunnelWithIPv6 = ver.second;
            performRestart();
            return true;
        }
        else {
            UrlReputationSdk.LogD(TAG, "onNetworkChange: no change IPv6 status tunnel <" + tunnelWithIPv6 + ">, new network <" + ver.second + "> IPv4 status tunnel <" + tunnelWithIPv4 + ">, new network <" + ver.first + ">, private DNS <" + hasPrivateDns + ">");
        }

        if (dnsServers == null) {
            dnsServers = NetworkUtils.getDnsServers(ContextHolder.getContext(), true).first;
        }

        // The underlying network and family info are refreshed only when the remap was applied; a
        // collision restart skips this.
        if (onDnsChanged(dnsServers, hasPrivateDns).dnsApplied) {
            updateUnderliningNetwork(false);
        }
        return false;
    }

    /**
     * Remaps the DNS, then checks whether the tunnel's local IPv4 address now falls inside one of
     * the device's subnets. On a collision it restarts, and calculateLocalAddresses picks a new
     * address; it returns (true, false). Otherwise it marks the responder connected and returns
     * (false, true). When not started it returns (false, false).
     */
    public NetworkStateListener.DnsChangeResult onDnsChanged(List<String> dnsServers, boolean hasPrivateDns) {
        if (!isStarted()) {
            return new NetworkStateListener.DnsChangeResult(false, false);
        }

        UrlReputationSdk.LogD(TAG, "onDnsChanged: <" + TextUtils.join(",", dnsServers) + ">");

        updateFakeDNSMapping(dnsServers, hasPrivateDns);

        List<LinkAddress> subnets = Utils.getSubnets();
        if (subnets != null && localAddress != null) {
            LinkAddress addr = Utils.detectIPv4Collision(subnets, localAddress);
            if (addr != null) { // break tunnel otherwise we'll break the whole network.
                UrlReputationSdk.LogD(TAG, "RESTART - detectCollision");
                performRestart();
                return new NetworkStateListener.DnsChangeResult(true, false);
            }
        }

        dnsResponder.connected();
        return new NetworkStateListener.DnsChangeResult(false, true);
    }

    /**
     * Builds the URLR TunnelSettings for a mode. DNS is the dummy list under fake mapping and the
     * system servers otherwise. In VPN mode with fake mapping, each dummy DNS address also becomes
     * a single-address route, so only traffic to those addresses is routed into the tunnel.
     * INTERNET_INSPECTION and BOTH route everything for both families, with the reserved and
     * excluded ranges as exclusions.
     */
    private TunnelSettings calcTunnelSettingsUrlr(OperationalMode mode) {
        List<String> dnsList = new ArrayList<>();
        List<IpAddressUtils.Ipv4Subnet> ownNetworkV4List = new ArrayList<>();
        List<IpAddressUtils.Ipv6Subnet> ownNetworkV6List = new ArrayList<>();

        if (useFakeDNSMapping()) {
            int dnsCount = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
            for (int i = 0; i < dnsCount; i++) {
                String dummyDNS = convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6);
                dnsList.add(dummyDNS);

                if (mode == OperationalMode.VPN) {
                    try {
                        // The dummy values are literal IP addresses, so getByName parses them
                        // without a DNS lookup.
                        IpAddressUtils.Subnet subnet = IpAddressUtils.Subnet.of(InetAddress.getByName(dummyDNS));
                        if (subnet.ipVersion() == IpAddressUtils.IpVersion.V4) {
                            ownNetworkV4List.add((IpAddressUtils.Ipv4Subnet) subnet);
                        }
                        else {
                            ownNetworkV6List.add((IpAddressUtils.Ipv6Subnet) subnet);
                        }
                    }
                    catch (UnknownHostException e) {
                        // Ignored. Already checked that it's a valid Ip address
                    }
                }
            }
        }
        else {
            List<String> systemDnsServers = NetworkUtils.getDnsServers(ContextHolder.getContext(), false).first;
            dnsList.addAll(systemDnsServers);
        }

        IpAddressUtils.Ipv4Subnet ownNetworkV4 = null;
        IpAddressUtils.Ipv6Subnet ownNetworkV6 = null;

        // calculateLocalAddresses gives at most one address per family, so each variable ends up
        // with that family's address, or null.
        for (IpAddressUtils.Subnet subnet : calculateLocalAddresses(tunnelWithIPv4, tunnelWithIPv6)) {
            if (subnet != null) {
                if (subnet.ipVersion() == IpAddressUtils.IpVersion.V4) {
                    ownNetworkV4 = (IpAddressUtils.Ipv4Subnet) subnet;
                }
                else {
                    ownNetworkV6 = (IpAddressUtils.Ipv6Subnet) subnet;
                }
            }
        }

        UrlReputationSdk.LogD(TAG, "calcTunnelSettingsUrlr: IPv4 " + ownNetworkV4 + " IPv6 " + ownNetworkV6);

        NetworkRoutes routes = null;
        NetworkRoutes exclusionRoutes = null;
        switch (mode) {
            case INTERNET_INSPECTION:
            case BOTH:
                routes = new NetworkRoutes(Collections.singletonList(new IpAddressUtils.Ipv4Subnet("0.0.0.0/0")), Collections.singletonList(new IpAddressUtils.Ipv6Subnet("::/0")));
                exclusionRoutes = new NetworkRoutes(calcExcludedIPv4Routes(), calcExcludedIPv6Routes());
                break;
            case VPN:
                routes = new NetworkRoutes(ownNetworkV4List, ownNetworkV6List);
                exclusionRoutes = new NetworkRoutes(Collections.emptyList(), Collections.emptyList());
                break;
        }

        // Guards against a mode the switch does not cover, which would leave routes null.
        if (routes == null) {
            throw new IllegalStateException("Couldn't calculate routes");
        }

        String nat64prefix = NetworkUtils.getNat64Prefix(ContextHolder.getContext(), tunnelWithIPv4, tunnelWithIPv6);
        return new TunnelSettings(TunnelType.URLR, routes, exclusionRoutes, ownNetworkV4, ownNetworkV6, new DnsParams(dnsList, Collections.emptyList()), DnsResponder.getMTU(), nat64prefix, false);
    }

    /**
     * For IPv4 it picks an address that does not collide with current subnets, falling back to
     * DUMMY_ADDRESS, as a /32, and stores it in localAddress for onDnsChanged's collision check. A
     * null or empty subnet list keeps the previous localAddress, and without IPv4 it is cleared.
     * IPv6 always uses DUMMY_ADDRESS6/128. The list is IPv4 first and empty when neither family is
     * tunneled.
     */
    List<IpAddressUtils.Subnet> calculateLocalAddresses(boolean ipv4, boolean ipv6) {
        List<IpAddressUtils.Subnet> list = new ArrayList<>();

        if (ipv4) {
            String addr = DUMMY_ADDRESS;
            List<LinkAddress> subnets = Utils.getSubnets();
            if (subnets != null && !subnets.isEmpty()) {
                localAddress = Utils.chooseFreeIPv4Address(subnets);
                if (localAddress != null) {
                    addr = localAddress.getHostAddress();
                }
            }

            IpAddressUtils.Ipv4Subnet ipv4Subnet = new IpAddressUtils.Ipv4Subnet(addr, 32);

            UrlReputationSdk.LogD(TAG, "calculateLocalAddresses: IPv4 support detected, addr " + ipv4Subnet);
            list.add(ipv4Subnet);
        }
        else {
            UrlReputationSdk.LogD(TAG, "calculateLocalAddresses: No IPv4 support detected");
            localAddress = null;
        }

        if (ipv6) {
            IpAddressUtils.Ipv6Subnet ipv6Subnet = new IpAddressUtils.Ipv6Subnet(DUMMY_ADDRESS6, 128);

            UrlReputationSdk.LogD(TAG, "calculateLocalAddresses: IPv6 support detected, addr " + ipv6Subnet);

            list.add(ipv6Subnet);
        }
        else {
            UrlReputationSdk.LogD(TAG, "calculateLocalAddresses: No IPv6 support detected");
        }

        return list;
    }

    /**
     * Routes all traffic for both families and lists DNS the same way calcTunnelSettingsUrlr does.
     * At least one family must be tunneled, since get(0) on an empty list throws; with IPv4 off
     * the first local address is the IPv6 one.
     */
    public TunnelConfiguration getUrlrConfiguration() throws UnknownHostException {
        TunnelConfiguration.Builder b = new TunnelConfiguration.Builder();

        b.addRoute("0.0.0.0", 0);
        b.addRoute("::", 0);

        if (useFakeDNSMapping()) {
            int dnsCount = getDNSCount(tunnelWithIPv4, tunnelWithIPv6);
            for (int i = 0; i < dnsCount; i++) {
                b.addDnsServer(convertFakeDNS(DUMMY_DNS_ARR[i], i, tunnelWithIPv4, tunnelWithIPv6));
            }
        }
        else {
            List<String> systemDnsServers = NetworkUtils.getDnsServers(ContextHolder.getContext(), false).first;
            for (String dns : systemDnsServers) {
                b.addDnsServer(dns);
            }
        }

        b.setOmAddr(calculateLocalAddresses(tunnelWithIPv4, tunnelWithIPv6).get(0).addressString());

        return b.build();
    }

    /**
     * Sets the active network as the VPN's underlying network, logging any error, then pushes the
     * current excluded IPv4 and IPv6 CIDRs to Policy. Synchronously it reports this tunnel's
     * family flags to DnsResponder, with a NAT64 prefix only when the tunnel is IPv6-only.
     * Asynchronously it detects the families again on a background thread and reports those
     * instead.
     */
    @Override
    public void updateUnderliningNetwork(boolean async) {
        String prefix = null;

        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm == null ? null : cm.getActiveNetwork();
            if (activeNetwork != null) {
                this.setUnderlyingNetworks(new Network[]{ activeNetwork });
            }
        }
        catch (Throwable t) {
            UrlReputationSdk.LogW(TAG, "updateUnderliningNetwork: " + t);
        }

        List<IpAddressUtils.Ipv4Subnet> excludeds4 = calcExcludedIPv4Routes();
        String[] cidrs4 = new String[excludeds4.size()];
        for (int i = 0; i < cidrs4.length; i++) {
            cidrs4[i] = excludeds4.get(i).cidr();
        }
        Policy.setIPv4Excluded(cidrs4);

        List<IpAddressUtils.Ipv6Subnet> excludeds6 = calcExcludedIPv6Routes();
        String[] cidrs6 = new String[excludeds6.size()];
        for (int i = 0; i < cidrs6.length; i++) {
            cidrs6[i] = excludeds6.get(i).cidr();
        }
        Policy.setIPv6Excluded(cidrs6);

        if (async == false) {
            if (!tunnelWithIPv4 && tunnelWithIPv6) {
                prefix = NetworkUtils.getNat64PrefixFromLinkProperties(ContextHolder.getContext());
            }
            DnsResponder.setIPVersionsSupported(tunnelWithIPv4, tunnelWithIPv6, prefix);
            return;
        }

        ThreadUtils.runInBackground(() -> {
            Pair<Boolean, Boolean> ipVersions = NetworkUtils.getIpVersions();

            String prefix2 = null;
            if (!ipVersions.first && ipVersions.second) {
                prefix2 = NetworkUtils.getNat64PrefixFromLinkProperties(ContextHolder.getContext());
            }

            DnsResponder.setIPVersionsSupported(ipVersions.first, ipVersions.second, prefix2);
        });
    }

    /**
     * Copies the live network's IPv4 and IPv6 availability into the tunnel flags.
     */
    private void updateNetworkSupport() {
        Pair<Boolean, Boolean> ipVersions = NetworkUtils.getIpVersions();

        boolean ipv6 = ipVersions.second;
        boolean ipv4 = ipVersions.first;

        if (tunnelWithIPv6 == ipv6 && tunnelWithIPv4 == ipv4) {
            return;
        }

        tunnelWithIPv4 = ipv4; // is ipv4 available?
        tunnelWithIPv6 = ipv6; // is ipv6 available?
    }

    /**
     * Merges reserved networks with user-excluded networks, the latter read under
     * ServiceAidlImpl.lock. Only valid IPv4 CIDRs are kept: entries containing ':' are skipped,
     * invalid ones are logged, and equal subnets are kept once. Construction errors are ignored,
     * and the result is sorted.
     */
    private List<IpAddressUtils.Ipv4Subnet> calcExcludedIPv4Routes() {
        List<IpAddressUtils.Ipv4Subnet> excluded = new ArrayList<>();

        for (String excludedIiPAddr : ServiceAidlImpl.reservedNetworks) {
            if(excludedIiPAddr.contains(":")) {
                continue;
            }

            if (!IpAddressUtils.isValidIpv4Cidr(excludedIiPAddr)) {
                UrlReputationSdk.LogE(TAG, "calcExcludedIPv4Routes: Invalid CIDR IPv4 <" + excludedIiPAddr + ">");
                continue;
            }

            try {
                IpAddressUtils.Ipv4Subnet subnet = new IpAddressUtils.Ipv4Subnet(excludedIiPAddr);
                if (excluded.contains(subnet)) {
                    continue;
                }

                excluded.add(subnet);
            } catch (Throwable t) {
                // ignore excluded range
            }
        }

        synchronized (ServiceAidlImpl.lock) {
            for (String excludedIiPAddr : ServiceAidlImpl.excludedNetworks) {
                if(excludedIiPAddr.contains(":")) {
                    continue;
                }

                if (!IpAddressUtils.isValidIpv4Cidr(excludedIiPAddr)) {
                    UrlReputationSdk.LogE(TAG, "calcExcludedIPv4Routes: Invalid CIDR IPv4 <" + excludedIiPAddr + ">");
                    continue;
                }
                try {
                    IpAddressUtils.Ipv4Subnet subnet = new IpAddressUtils.Ipv4Subnet(excludedIiPAddr);
                    if (excluded.contains(subnet)) {
                        continue;
                    }
                    excluded.add(subnet);
                } catch (Throwable t) {
                    // ignore excluded range
                }
            }
        }

        Collections.sort(excluded);

        return excluded;
    }

    /**
     * Same as calcExcludedIPv4Routes with the ':' test inverted, keeping only valid IPv6 CIDRs.
     */
    List<IpAddressUtils.Ipv6Subnet> calcExcludedIPv6Routes() {
        List<IpAddressUtils.Ipv6Subnet> excluded = new ArrayList<>();

        for (String excludedIiPAddr : ServiceAidlImpl.reservedNetworks) {
            if (!excludedIiPAddr.contains(":")) {
                continue;
            }

            if (!IpAddressUtils.isValidIpv6Cidr(excludedIiPAddr)) {
                UrlReputationSdk.LogE(TAG, "calcExcludedIPv6Routes: Invalid CIDR IPv6 <" + excludedIiPAddr + ">");
                continue;
            }

            try {
                IpAddressUtils.Ipv6Subnet subnet = new IpAddressUtils.Ipv6Subnet(excludedIiPAddr);
                if (excluded.contains(subnet)) {
                    continue;
                }

                excluded.add(subnet);
            } catch (Throwable t) {
                // ignore excluded range
            }
        }

        synchronized (ServiceAidlImpl.lock) {
            for (String excludedIiPAddr : ServiceAidlImpl.excludedNetworks) {
                if (!excludedIiPAddr.contains(":")) {
                    continue;
                }

                if (!IpAddressUtils.isValidIpv6Cidr(excludedIiPAddr)) {
                    UrlReputationSdk.LogE(TAG, "calcExcludedIPv6Routes: Invalid CIDR IPv6 <" + excludedIiPAddr + ">");
                    continue;
                }
                try {
                    IpAddressUtils.Ipv6Subnet subnet = new IpAddressUtils.Ipv6Subnet(excludedIiPAddr);
                    if (excluded.contains(subnet)) {
                        continue;
                    }
                    excluded.add(subnet);
                } catch (Throwable t) {
                    // ignore excluded range
                }
            }
        }

        Collections.sort(excluded);

        return excluded;
    }

    /**
     * The system calls this when VPN permission is revoked or another VPN takes over; the cleanup
     * and app notification run before the base implementation.
     */
    @Override
    public void onRevoke() {
        UrlReputationSdk.LogD(TAG, "onRevoke(): called");
        stopAndNotifyAppAboutRevoke();
        super.onRevoke();


    }

    /**
     * Re-arming drops any pending timer, so repeated losses push the deadline to 5 seconds after
     * the latest one.
     */
    private void NoNetworkTimerStart() {
        synchronized (noNetworkTimer) {
            this.noNetworkTimer.removeCallbacksAndMessages(null);
            this.noNetworkTimer.postDelayed(() -> {
                UrlReputationSdk.LogW(TAG, "No internet");
                stopAndWaitForNetwork();
            }, NO_INTERNET_TIMEOUT);
        }
    }

    private void NoNetworkTimerStop() {
        synchronized (noNetworkTimer) {
            this.noNetworkTimer.removeCallbacksAndMessages(null);
        }
    }

    @Keep private static final String TAG = "TrafficInterceptorMgr";

    /**
     * Chosen by calculateEstablishParams; it decides how getRoutesForMode changes settings and
     * where addresses and DNS come from.
     */
    enum StartMode {START, RESTART, ADD_TUNNEL}

    /**
     * Everything establish needs from calculateEstablishParams; the address list is wrapped
     * read-only, and the other fields are stored as given.
     */
    static class EstablishParams {
        public final List<IpAddressUtils.Subnet> addresses;
        public final NetworkRoutes routes;
        public final DnsParams dnsParams;
        public final int mtu;

        public EstablishParams(List<IpAddressUtils.Subnet> addresses, NetworkRoutes routes, DnsParams dnsParams, int mtu) {
            this.addresses = Collections.unmodifiableList(addresses);
            this.routes = routes;
            this.dnsParams = dnsParams;
            this.mtu = mtu;
        }
    }

    /**
     * Cgc and Mitm status recorded before a teardown so restoreVpnsState can restart whatever was
     * running.
     */
    static class VpnsState {
        public final VpnStatus.Status status;
        public final MitmStatus mitmStatus;

        public VpnsState(VpnStatus.Status status, MitmStatus mitmStatus) {
            this.status = status;
            this.mitmStatus = mitmStatus;
        }
    }

    boolean waitingForCarEvent = false;
}
