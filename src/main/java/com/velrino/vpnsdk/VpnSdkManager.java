/*
 * Coordinates a set of VPN tunnels: a core manager (mVpnManager) negotiates and runs each tunnel,
 * a tunnel splitter is given each tunnel's upstream socket, routes, excluded routes and priority,
 * and a traffic interceptor, injected through setTrafficIntMngr, builds the tun interface and
 * supplies the URLR tunnel. Tunnels are registered with addTunnel or setupMitmMitigation and kept
 * in mTunnels by id. start then launches the splitter with one of them, and tunnels added after
 * that are wired into the running splitter at once. Nemo tunnels get a timed re-authentication,
 * and stop or onRevoke tears everything down.
 */
package com.velrino.vpnsdk;

import android.content.Context;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.velrino.urlrsdk.utils.SystemInfoLogger;
import com.velrino.vpnsdk.core.EventWrapper;
import com.velrino.vpnsdk.core.LogHandler;
import com.velrino.vpnsdk.core.VpnCoreManager;
import com.velrino.vpnsdk.demuxer.TunnelSplitterManager;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.vpnsdk.interfaces.VpnCallbacks;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.model.DnsParams;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.RouteDestination;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelDetails;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VpnConfiguration;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import vpn.connect.NemoConfigBuilder;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import listeners.DnsChangeRegistry;
import com.velrino.vpnsdk.interfaces.VpnEventListener;

import static com.velrino.urlrsdk.UrlReputationSdk.LogD;
import static com.velrino.urlrsdk.UrlReputationSdk.LogE;
import static com.velrino.urlrsdk.UrlReputationSdk.LogI;
import static com.velrino.urlrsdk.UrlReputationSdk.LogV;
import static com.velrino.urlrsdk.UrlReputationSdk.LogW;

public class VpnSdkManager implements LogListener, DnsChangeRegistry {

    /**
     * Splitter identifier given to the Nemo tunnel created by setupMitmMitigation.
     */
    private static final String MITM_TUNNEL_ID = "mitm_tunnel";
    /**
     * Map key used for the URLR tunnel, which comes from the traffic interceptor and gets no id
     * from the core manager; addTunnel returns it as that tunnel's id.
     */
    private static final int URLR_SPECIAL_ID = -999;
    private static final String TAG = "VpnSdkManager";

    /**
     * Set only by start, to the splitter's result, and cleared by stopAll; while true, addTunnel
     * and startMitmMitigation wire new tunnels into the running splitter instead of only recording
     * them.
     */
    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    private final VpnCoreManager mVpnManager;
    private final TunnelSplitterManager mTunnelSplitterManager;
    /**
     * Registered tunnels keyed by core-manager id or URLR_SPECIAL_ID; each entry owns a socket
     * pair whose upstream end goes to the splitter and whose downstream end goes to the tunnel,
     * and the pair is closed on removal or in stopAll.
     */
    private final Map<Integer, TunnelDetails> mTunnels;
    private TrafficInterceptorManager mTrafficIntMngr;
    /**
     * Zero-filled 4- and 16-byte addresses used for the other half of an interface address pair
     * when the tunnel address belongs to the other family.
     */
    public final static byte emptyV4[] = {0, 0, 0, 0};
    public final static byte emptyV6[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Pending re-authentication task, set by scheduleReAuth and cancelled in stopAll.
     */
    private ScheduledFuture<?> mReauthFuture;
    /**
     * Re-authentication task run by scheduleReAuth. It looks up the Nemo tunnel and skips the run
     * when the core manager reports that tunnel CONNECTED. Otherwise it asks for a new
     * configuration and, on SUCCESS, schedules the next run from that configuration's expiration,
     * so the chain ends at the first run that does not reschedule.
     */
    private final Runnable reuath = new Runnable() {
        @Override public void run() {
            final TunnelDetails nemo = findTunnelByType(TunnelType.NEMO);
            if (nemo == null) {
                LogW(TAG, "In reauth: failed to find a Nemo tunnel");
                return;
            }
            if (mVpnManager.getStatus(nemo.id, false).getStatus() == VpnStatus.Status.CONNECTED) {
                // VPN is connected, but is it really our tunnel that we connected to?
                LogW(TAG, "can't re-auth while under MITM attack");
            } else {
                final TunnelConfiguration config = mVpnManager.reAuth(nemo.id);
                if (config != null && config.getStatus() == TunnelConfiguration.Status.SUCCESS) {
                    scheduleReAuth(config);
                }
            }
        }
    };

    /**
     * mTrafficIntMngr stays null after construction; setTrafficIntMngr must be called before any
     * method that uses it.
     */
    public VpnSdkManager(final Context context) {
        LogV(TAG, "created");
        mVpnManager = new VpnCoreManager();
        mTunnelSplitterManager = new TunnelSplitterManager();
        mTunnels = new HashMap<>();
        LogController.Init(context);
        // A failed core initialization is only logged, and construction still completes.
        initVpnManager();
    }

    static class AddressPair {
        public final InetAddress address;
        public final InetAddress peerAddress;
        public AddressPair(final InetAddress address, final InetAddress peerAddress) {
            this.address = address;
            this.peerAddress = peerAddress;
        }
    }
    private static AddressPair calcIfAddresses(final TunnelConfiguration config)
            throws UnknownHostException {
        final InetAddress omAddr = config.getOmAddr().toInetAddress();
        final InetAddress address;
        final InetAddress peerAddress;
        if (omAddr instanceof Inet4Address) {
            address = omAddr;
            peerAddress = InetAddress.getByAddress(emptyV6);
        } else {
            address = InetAddress.getByAddress(emptyV4);
            peerAddress = omAddr;
        }
        return new AddressPair(address, peerAddress);
    }

    /**
     * Returns the first entry of that type in HashMap iteration order, or null; when several
     * tunnels share a type, which one is returned is not defined.
     */
    private TunnelDetails findTunnelByType(TunnelType type) {
        for (Map.Entry<Integer, TunnelDetails> me : mTunnels.entrySet()) {
            final TunnelType tt = me.getValue().type;
            if (tt != null && tt == type) return me.getValue();
        }
        return null;
    }

    /**
     * Adds each non-null DNS server of dnsParams, as the subnet string from
     * IpAddressUtils.Subnet.of, to the configuration's excluded networks and returns what
     * addExcludedNetworks returns. The first pass counts non-null entries so the array has no
     * empty slots: servers [A, null, B] give n4 = 2 and exclude = [subnet(A), subnet(B)].
     */
    private static TunnelConfiguration fixCgcRoutes(final TunnelConfiguration config,
            final DnsParams dnsParams) throws UnknownHostException {
        int n4 = 0;
        for (InetAddress a : dnsParams.dnsServers) if (a != null) ++n4;
        final String[] exclude = new String[n4];

        int n = 0;
        for (InetAddress a : dnsParams.dnsServers) {
            if (a != null) {
                exclude[n++] = IpAddressUtils.Subnet.of(a).toString();
            }
        }
        return config.addExcludedNetworks(exclude);
    }

    /**
     * The URLR configuration comes from the traffic interceptor because that tunnel is never
     * registered with the core manager; every other type is looked up by id in the core manager.
     */
    private TunnelConfiguration getConfigurationByTypeAndId(TunnelType type, int id)
            throws UnknownHostException {
        final TunnelConfiguration rc;
        if (type == TunnelType.URLR) {
            rc = mTrafficIntMngr.getUrlrConfiguration();
        } else {
            rc = mVpnManager.getConfigurationForId(id);
        }
        return rc;
    }

    //
    // inits
    //

    private void initVpnManager() {
        if (!mVpnManager.init(new LogHandler())) LogW(TAG, "failed to initialize VpnCoreManager");
    }

    /**
     * Logs each route as address/prefix at verbose level.
     */
    static void printRoutes(final List<RouteDestination> routes) {
        for (RouteDestination rd : routes) {
            LogV(TAG, "route: " + rd.getAddress() + "/" + rd.getPrefix());
        }
    }

    /**
     * Converts the expiration, in epoch seconds, into a delay. With more than five minutes left
     * the task fires five minutes early, otherwise five seconds early, and a negative result is
     * raised to one second. Examples: 3600 s left gives 3300, 300 s gives 295, 3 s gives -2 and
     * then 1, and exactly 5 s gives 0.
     */
    private void scheduleReAuth(final TunnelConfiguration config) {
        if (config == null || config.getStatus() != TunnelConfiguration.Status.SUCCESS) {
            return;
        }

        // calculate how much time till re-authentication
        long validSec = (config.getExpiration() * 1000L - System.currentTimeMillis()) / 1000L;
        long beforeSec;

        if (validSec > TimeUnit.MINUTES.toSeconds(5)) {
            beforeSec = validSec - TimeUnit.MINUTES.toSeconds(5);
        } else {
            beforeSec = validSec - 5;
            // XXX: what if we get very short TTL?
            if (beforeSec < 0) beforeSec = 1;
        }

        LogV(TAG, String.format(Locale.US, "scheduling re-authentication in %d seconds", beforeSec));
        mReauthFuture = ThreadUtils.scheduleDelayed(reuath, beforeSec * 1000L);
    }

    /**
     * Cancels re-authentication with interruption, stops the splitter and then the core manager,
     * clears the started flag, and closes every tunnel's sockets before emptying mTunnels. Because
     * it is written as stopVpn() && success, both stop calls always run, and the result is true
     * only if both succeeded.
     */
    private boolean stopAll() {
        LogI(TAG, "stopAll: begin");
        if (mReauthFuture != null) {
            mReauthFuture.cancel(true);
            mReauthFuture = null;
        }
        boolean success = stopTunnelSplitter();
        success = stopVpn() && success;
        mStarted.set(false);
        for (Map.Entry<Integer, TunnelDetails> e : mTunnels.entrySet()) {
            e.getValue().closeSockets();
        }
        mTunnels.clear();
        LogI(TAG, "stopAll: done");
        return success;
    }

    private boolean stopTunnelSplitter() {
        return mTunnelSplitterManager != null ? mTunnelSplitterManager.stop() : true;
    }

    private boolean stopVpn() {
        return mVpnManager != null ? mVpnManager.stop() : true;
    }

    /**
     * Registers a tunnel and, if the splitter is already running, wires it in at once; otherwise
     * the tunnel is only recorded. Returns the tunnel id: URLR_SPECIAL_ID for URLR, or the core
     * manager's id, passed back unchanged when it is -1 or less.
     */
    public <T extends VpnConfiguration> int addTunnel(TunnelType type,
                         int priority,
                         String strId,
                         T config,
                         VpnCallbacks callbacks)
            throws IOException {
        final TunnelConfiguration tunnelConfig;
        final int id;

        if (type == TunnelType.URLR) {
            tunnelConfig = mTrafficIntMngr.getUrlrConfiguration();
            id = URLR_SPECIAL_ID;
        } else {
            // The core manager is given the traffic interceptor before registration, as it also is
            // in setupMitmMitigation.
            mVpnManager.setService(mTrafficIntMngr);
            id = mVpnManager.addTunnel(type, config, callbacks);
            // A failed registration records nothing in mTunnels.
            if (id <= -1) {
                return id;
            }
            tunnelConfig = mVpnManager.getConfigurationForId(id);
        }

        mTunnels.put(id, new TunnelDetails(type, id, priority, strId));

        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails == null) return -1;
        LogV(TAG, "addTunnel: " + type
                + ", sockets =[" + tunnelDetails.getUpstream() +
                ", " + tunnelDetails.getDownstream() + "]");

        final AddressPair ifAddrs = calcIfAddresses(tunnelConfig);

        if (mStarted.get()) {
            if (type != TunnelType.URLR) {
                final TunnelConfiguration cgcConfig;
                // OpenVPN routes get the URLR DNS servers excluded, so traffic to those servers is
                // not routed into this tunnel.
                if (type == TunnelType.OPENVPN) {
                    cgcConfig = fixCgcRoutes(tunnelConfig,
                            mTrafficIntMngr.getUrlrConfiguration().getDnsParams());
                } else {
                    cgcConfig = tunnelConfig;
                }
                // The splitter receives the upstream end of the socket pair, and the core tunnel
                // is started on the downstream end just after, so the two ends link splitter and
                // core for this tunnel.
                if (!mTunnelSplitterManager.addTunnel(priority, tunnelDetails.getUpstream(),
                            cgcConfig.getRoutes().toArray(new RouteDestination[0]),
                            cgcConfig.getExcludedRoutes().toArray(new RouteDestination[0]),
                            ifAddrs.address, ifAddrs.peerAddress, strId)
                ) {
                    throw new IllegalStateException("failed to add tunnel " + strId);
                }
                // After registration the splitter is shut down and the core tunnel started. The
                // tun interface is then rebuilt through ensureRoutes with this tunnel's settings,
                // and the new descriptor is handed to the splitter. A null descriptor ends in
                // IOException with the tunnel already registered and started.
                mTunnelSplitterManager.shutdown();
                mVpnManager.startTunnel(id, tunnelDetails.getDownstream());
                SystemInfoLogger.logList(TAG, "addTunnel", "includedRoutes",
                        cgcConfig.getRoutes());
                final ParcelFileDescriptor cgcPfd = mTrafficIntMngr.ensureRoutes(
                        cgcConfig.toSettings(type, mTrafficIntMngr.haveIPv4(),
                                mTrafficIntMngr.haveIPv6()));
                if (cgcPfd == null) throw new IOException("establish failed");
                mTunnelSplitterManager.setTunFd(cgcPfd);
            } else {
                // URLR is not added to the splitter here; the interceptor's stack is attached
                // directly to the downstream socket.
                mTrafficIntMngr.setStackSocket(tunnelDetails.getDownstream());
            }
        } else {
            LogW(TAG, "addTunnel: added, but not started!");
        }
        return id;
    }

    /**
     * Maps the Nemo tunnel's core status to MitmStatus. CONNECTED and STARTED both report STARTED,
     * and DISCONNECTED reports NOT_STARTED. A missing tunnel or any unlisted status reports
     * NOT_CONFIGURED.
     */
    public MitmStatus getMitmMitigationStatus() {
        if (mVpnManager == null) {
            return MitmStatus.NOT_CONFIGURED;
        }
        final TunnelDetails tunnelDetails = findTunnelByType(TunnelType.NEMO);
        if (tunnelDetails == null) {
            return MitmStatus.NOT_CONFIGURED;
        }
        final VpnStatus vpnStatus = mVpnManager.getStatus(tunnelDetails.id, false);
        final VpnStatus.Status status = vpnStatus.getStatus();
        switch (status) {
            case NOT_INITIALIZED:
            case NOT_CONFIGURED:
                return MitmStatus.NOT_CONFIGURED;
            case CONNECTED:
            case STARTED:
                return MitmStatus.STARTED;
            case RECONNECTING:
                return MitmStatus.RECONNECTING;
            case DISCONNECTED:
                return MitmStatus.NOT_STARTED;
            default:
                return MitmStatus.NOT_CONFIGURED;
        }
    }

    public NemoConfigBuilder getNemoConfigurationBuilder() {
        return mVpnManager != null ? mVpnManager.getConfigurationBuilder() : null;
    }

    /**
     * Downstream socket of the URLR tunnel, or -1 when none is registered.
     */
    public int getOnpSocket() {
        final TunnelDetails tunnelDetails = findTunnelByType(TunnelType.URLR);
        return tunnelDetails == null ? -1 : tunnelDetails.getDownstream();
    }

    /**
     * Unknown ids give null; known ids, URLR_SPECIAL_ID included, are looked up in the core
     * manager.
     */
    public TunnelConfiguration getTunnelConfiguration(int id) {
        return mTunnels.get(id) == null ? null : mVpnManager.getConfigurationForId(id);
    }

    public VpnStatus getTunnelStatus(int id) {
        return mTunnels.get(id) == null ? null : mVpnManager.getStatus(id, false);
    }

    public void onError() {
        LogD(TAG, "onError()");
    }

    /**
     * Maps numeric levels 1 to 5 onto error, warning, info, debug and verbose; any other level is
     * dropped.
     */
    @Override public void onLog(int logLevel, String log) {
        switch (logLevel) {
            case 1: LogE("onLog", log); break;
            case 2: LogW("onLog", log); break;
            case 3: LogI("onLog", log); break;
            case 4: LogD("onLog", log); break;
            case 5: LogV("onLog", log); break;
            default: break;
        }
    }

    /**
     * Tears everything down before broadcasting the revoked action, so receivers see the manager
     * already stopped.
     */
    public void onRevoke() {
        LogD(TAG, "onRevoke()");
        stopAll();
        ContextHolder.broadcast(new Intent(ContextHolder.getRevokedAction()));
    }

    /**
     * Removes the tunnel from the splitter (only while started) and from the core manager (never
     * for URLR, which the core does not hold). It then drops the tunnel from mTunnels and closes
     * its sockets. Unknown ids are only logged.
     */
    public void removeTunnel(int id) {
        LogD(TAG, "removeTunnel: id=" + id);
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails == null) {
            LogE(TAG, "failed to find tunnel with id = " + id);
            return;
        }
        final TunnelConfiguration config;
        if (mStarted.get()) {
            // The configuration is read before the core removal below, and its settings are later
            // passed to tunnelRemoved; URLR has none in the core manager.
            config = tunnelDetails.type == TunnelType.URLR
                    ? null
                    : mVpnManager.getConfigurationForId(tunnelDetails.id);
            mTunnelSplitterManager.removeTunnel(tunnelDetails.strId);
        } else {
            config = null;
        }
        if (tunnelDetails.type == TunnelType.URLR || !mVpnManager.removeTunnel(id)) {
            LogW(TAG, "failed to remove tunnel " + tunnelDetails.type + ", with id = " + id);
        }
        mTunnels.remove(id);
        tunnelDetails.closeSockets();

        if (mStarted.get() && config != null) {
            mTrafficIntMngr.tunnelRemoved(config.toSettings(tunnelDetails.type,
                    mTrafficIntMngr.haveIPv4(), mTrafficIntMngr.haveIPv6()));
        }

        // Removing the last tunnel throws only after every removal step above has run, so the
        // caller gets the exception with the state already changed.
        if (mTunnels.isEmpty()) {
            throw new IllegalStateException("no tunnels!");
        }
    }

    /**
     * Suspend, resume, DNS and route updates address the splitter by strId and are ignored unless
     * the tunnel is known and the splitter is running.
     */
    public void resumeTunnel(int id) {
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails != null && mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.resumeTunnel(tunnelDetails.strId);
        }
    }

    public void setTunnelDns(int id, JSONObject system) {
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails != null && mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.setTunnelDns(tunnelDetails.strId, system);
        } else {
            LogW(TAG, "setTunnelDns: tunnel splitter not started");
        }
    }

    /**
     * Registers a new Nemo tunnel with priority 255 under MITM_TUNNEL_ID but does not start it;
     * startMitmMitigation does. The call is refused with INTERNAL_ERROR while an existing Nemo
     * tunnel is CONNECTED or RECONNECTING. An IOException from registration is turned into -2, and
     * any negative id yields NEGOTIATION_FAILED.
     */
    public synchronized SetupResult setupMitmMitigation(NemoParameters nemoParameters, VpnEventListener ui) {

        final TunnelDetails tunnelDetails = findTunnelByType(TunnelType.NEMO);
        if (tunnelDetails != null) {
            final VpnStatus.Status tunnelStatus =
                    mVpnManager.getStatusForId(tunnelDetails.id);
            if (tunnelStatus == VpnStatus.Status.CONNECTED
                    || tunnelStatus == VpnStatus.Status.RECONNECTING) {
                LogW(TAG, "setupMitmMitigation(): already started");
                return SetupResult.INTERNAL_ERROR;
            }
        }
        mVpnManager.setService(mTrafficIntMngr);
        int res;
        try {
            res = mVpnManager.addTunnel(TunnelType.NEMO, nemoParameters,
                    new EventWrapper(ui, TunnelType.NEMO));
        } catch (IOException e) {
            e.printStackTrace();
            res = -2;
        }
        if (res < 0) {
            LogE(TAG, "connect failed");
            return SetupResult.NEGOTIATION_FAILED;
        }
        mTunnels.put(res, new TunnelDetails(TunnelType.NEMO, res, 255, MITM_TUNNEL_ID));
            return SetupResult.SUCCESS;

    }

    /**
     * Starts the tunnel splitter with the given tunnel; returns whether it was started
     */
    public boolean start(final ParcelFileDescriptor pfd, final int tunnelId)
            throws UnknownHostException {
        // A second call while started returns true and leaves the new descriptor unused.
        if (mStarted.get()) {
            return true;
        }
        LogD(TAG, "start");
        // The descriptor goes to the splitter before the id is checked, so an unknown id throws
        // IllegalArgumentException after the splitter already holds it.
        mTunnelSplitterManager.setTunFd(pfd);
        final TunnelDetails tunnelDetails = mTunnels.get(tunnelId);
        if (tunnelDetails == null) {
            throw new IllegalArgumentException(String.format("id %d doesn't correspond to any known tunnel", tunnelId));
        }
        final TunnelConfiguration conf =
                getConfigurationByTypeAndId(tunnelDetails.type, tunnelId);
        printRoutes(conf.getRoutes());
        final InetAddress addr = conf.getOmAddr().toInetAddress();
        final InetAddress peerAddress, address;
        // Same address split as calcIfAddresses.
        if (addr instanceof Inet4Address) {
            peerAddress = InetAddress.getByAddress(emptyV6);
            address = addr;
        } else {
            peerAddress = addr;
            address = InetAddress.getByAddress(emptyV4);
        }
        final boolean p = mTunnelSplitterManager.start(tunnelDetails.priority,
                tunnelDetails.getUpstream(),
                conf.getRoutes().toArray(new RouteDestination[]{}),
                conf.getExcludedRoutes().toArray(new RouteDestination[]{}),
                address, peerAddress, tunnelDetails.strId);
        // The flag takes the splitter's result, so after a failed start addTunnel only records
        // tunnels.
        mStarted.set(p);
        return p;
    }

    /**
     * Starts the Nemo tunnel registered by setupMitmMitigation. The expiration is in epoch
     * seconds, so it is scaled by 1000 before being compared with the millisecond clock, and an
     * expired configuration returns false.
     */
    public synchronized boolean startMitmMitigation() throws UnknownHostException {


        final TunnelDetails tunnelDetails = findTunnelByType(TunnelType.NEMO);
        if (tunnelDetails == null) {
            LogW(TAG, "startMitmMitigation() called but we don't have tunnel configuration");
            return false;
        }

        final TunnelConfiguration tunnelConfig =
                mVpnManager.getConfigurationForId(tunnelDetails.id);

        if(System.currentTimeMillis() >= tunnelConfig.getExpiration() * 1000L) {
            LogE(TAG, "startMitmMitigation() called, but tunnel expired");
            return false;
        }

        // When started, the splitter is shut down and the Nemo tunnel added to it. When not
        // started, the tunnel is still established and started but is never added to the splitter.
        if (mStarted.get()) {
            // need to re-add tunnel to tunnel splitter
            mTunnelSplitterManager.shutdown();
            final AddressPair ifAddrs = calcIfAddresses(tunnelConfig);
            if (!mTunnelSplitterManager.addTunnel(tunnelDetails.priority,
                    tunnelDetails.getUpstream(),
                    tunnelConfig.getRoutes().toArray(new RouteDestination[0]),
                    tunnelConfig.getExcludedRoutes().toArray(new RouteDestination[0]),
                    ifAddrs.address, ifAddrs.peerAddress, tunnelDetails.strId)) {
                return false;
            }
        }
        SystemInfoLogger.logList(TAG, "startMitmMitigation", "routes",
                tunnelConfig.getRoutes());
        // establish returns a pair whose first element is the tun descriptor; a null first element
        // returns false before the core tunnel is started.
        final Object tunFd = mTrafficIntMngr.establish(
                tunnelConfig.toSettings(TunnelType.NEMO, mTrafficIntMngr.haveIPv4(),
                        mTrafficIntMngr.haveIPv6())).first;
        if (tunFd == null) {
            return false;
        }
        mTunnelSplitterManager.setTunFd((ParcelFileDescriptor) tunFd);
        // The core tunnel runs on the downstream socket, the other end of the upstream socket
        // given to the splitter.
        mVpnManager.startTunnel(tunnelDetails.id, tunnelDetails.getDownstream());
        return true;
    }

    /**
     * Stops the Nemo tunnel by removing it entirely, so running it again needs setupMitmMitigation
     * first. Nothing happens when the splitter is not running, no Nemo tunnel exists, or the
     * tunnel reports DISCONNECTED. removeTunnel throws if the Nemo tunnel was the last one.
     */
    public synchronized void stopMitmMitigation() {
        LogD(TAG, "stopMitmMitigation()");
        if (!mTunnelSplitterManager.isStarted()) {
            LogW(TAG, "stopMitmMitigation: not started");
            return;
        }
        final TunnelDetails tunnelDetails = findTunnelByType(TunnelType.NEMO);
        if (tunnelDetails == null) {
            LogW(TAG, "stopMitmMitigation() called but we don't have tunnel configuration");
            return;
        }
        final VpnStatus tunnelStatus =
                mVpnManager.getStatus(tunnelDetails.id, false);

        if (tunnelStatus.getStatus() == VpnStatus.Status.DISCONNECTED) {
            LogW(TAG, "stopMitmMitigation: not connected");
            return;
        }
        removeTunnel(tunnelDetails.id);
    }

    /**
     * Shuts down the tunnel splitter if started; the started state is kept.
     */
    public void suspend() {
        if (!mStarted.get()) return;
        mTunnelSplitterManager.shutdown();
    }

    public void suspendTunnel(int id) {
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails != null && mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.suspendTunnel(tunnelDetails.strId);
        }
    }

    /**
     * Only forwarded while the splitter is running; calls made earlier are dropped, not stored.
     */
    public void updateCgcExcludeDomains(String[] domains) {
        if (mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.setCgcExcludeDomains(domains);
        }
    }

    public void updateExcludeRoutes(int id, NetworkRoutes excluded) {
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails != null && mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.updateTunnelExcludeRoutes(tunnelDetails.strId, excluded);
        }
    }

    public void updateIncludeRoutes(int id, NetworkRoutes included) {
        final TunnelDetails tunnelDetails = mTunnels.get(id);
        if (tunnelDetails != null && mTunnelSplitterManager.isStarted()) {
            mTunnelSplitterManager.updateTunnelIncludeRoutes(tunnelDetails.strId, included);
        }
    }

    @Override public void addDnsChangeListener(final NetworkStateListener listener) {
        mTrafficIntMngr.addDnsChangeListener(listener);
    }

    /**
     * True only when both the interceptor and this manager's started flag report started;
     * setTrafficIntMngr must have been called first.
     */
    public boolean isStarted() {
        return mTrafficIntMngr.isStarted() && mStarted.get();
    }

    public void killConnecting(final TunnelType type) {
        mVpnManager.killConnecting(type);
    }

    public boolean removeDnsChangeListener(final NetworkStateListener listener) {
        return mTrafficIntMngr.removeDnsChangeListener(listener);
    }

    /**
     * Must be called before addTunnel, setupMitmMitigation, the listener methods or isStarted, all
     * of which use the interceptor without a null check.
     */
    public void setTrafficIntMngr(TrafficInterceptorManager trafficIntMngr) {
        mTrafficIntMngr = trafficIntMngr;
    }

    public void setTun(final ParcelFileDescriptor pfd) {
        mTunnelSplitterManager.setTunFd(pfd);
    }

    /**
     * Public entry to stopAll; returns true only if both the splitter and the core manager
     * stopped.
     */
    public boolean stop() {
        return stopAll();
    }
}
