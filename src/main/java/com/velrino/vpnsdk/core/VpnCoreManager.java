/*
 * Coordinates Nemo and OpenVPN tunnels for a VPN service. Each tunnel gets a numeric id and is
 * kept in a shared list together with its state and configuration, and each tunnel type has its
 * own callbacks object. addTunnel connects and records a tunnel, startTunnel hands it the tun
 * socket and starts network watching, and removeTunnel or stop tear tunnels down. The manager is
 * the callback target of both facades. It updates tunnel states from their events and forwards
 * each event to the callbacks registered for that type. Network-watcher events pause, resume or
 * reconnect tunnels. init and setService should run before the first addTunnel, because the
 * OpenVPN start and the Nemo facade capture the log listener and socket protector at that point.
 */
package com.velrino.vpnsdk.core;

import static com.velrino.urlrsdk.UrlReputationSdk.LogD;
import static com.velrino.urlrsdk.UrlReputationSdk.LogE;
import static com.velrino.urlrsdk.UrlReputationSdk.LogI;
import static com.velrino.urlrsdk.UrlReputationSdk.LogV;
import static com.velrino.urlrsdk.UrlReputationSdk.LogW;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.vpnsdk.dns.ConnectivityReceiverProvider;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.vpnsdk.interfaces.VpnCallbacks;
import com.velrino.vpnsdk.model.AuthRealm;
import com.velrino.vpnsdk.model.CccStatus;
import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.NemoConfiguration;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.OpenVpnConfiguration;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelType;
import com.velrino.vpnsdk.model.VerifyResult;
import com.velrino.vpnsdk.model.VpnConfiguration;
import com.velrino.vpnsdk.model.VpnStatus;
import com.velrino.vpnsdk.model.VpnTunnel;
import com.velrino.vpnsdk.nemo.LogStreamReader;
import com.velrino.vpnsdk.nemo.NemoFacade;
import com.velrino.vpnsdk.ovpn.OvpnClient;
import com.velrino.vpnsdk.ovpn.OvpnFacade;
import com.velrino.vpnsdk.utils.PemUtils;
import com.velrino.vpnsdk.utils.ThreadUtils;
import com.velrino.vpnsdk.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.openvpn.openvpn.ClientAPI_Config;
import net.openvpn.openvpn.ClientAPI_EvalConfig;

import vpn.connect.NemoConfigBuilder;
import com.velrino.vpnsdk.interfaces.NetworkStateListener;
import com.velrino.vpnsdk.interfaces.SocketProtector;

/**
 * Acts both as the network-state listener for the connectivity watcher and as the VpnCallbacks
 * target that the Nemo and OpenVPN facades report to.
 */
public class VpnCoreManager implements NetworkStateListener, VpnCallbacks {
    /**
     * addTunnel returns this when an OpenVPN start does not report SUCCESS; Nemo failures throw
     * instead of returning it.
     */
    public static final int ERR_ADD_TUNNEL_FAILED = -1;

    private static final String TAG = "VpnCoreManager";

    /**
     * Supplies the connectivity watcher that startTunnel and stop start and stop on the main
     * thread, with this manager as its listener.
     */
    private final ConnectivityReceiverProvider crHolder = new ConnectivityReceiverProvider();

    /**
     * Set by setService and used by protectSocket. It is also handed to the Nemo facade when that
     * facade is created, so the facade receives whatever value is present at that moment.
     */
    private SocketProtector serviceFacade;
    /**
     * One callbacks object per tunnel type. Created lazily and replaced by an empty map in stop().
     */
    private Map<TunnelType, VpnCallbacks> upstream;
    /**
     * One facade shared by every Nemo tunnel. It stays null until the first NEMO addTunnel, and
     * getConfigurationBuilder, reAuth and killConnecting depend on it.
     */
    private NemoFacade mNemoFacade;
    /**
     * Replaced on every connectOvpn call, so start, stop, pause, resume and setTunFd always act on
     * the most recently created OpenVPN client.
     */
    private OvpnFacade mOvpnFacade;
    /**
     * A non-null value marks init as done, and later init calls do nothing.
     */
    private LogStreamReader mNemoLogger = null;
    /**
     * The listener stored by init, passed to each OpenVPN start; it is null if init was never
     * called.
     */
    private LogListener logListener = null;
    private static final Pattern LINE_NO = Pattern.compile("line \\d+");
    // length of the "line " prefix in a LINE_NO match
    private static final int PATTERN_SKIP = "line ".length();

    /**
     * Guarded by its own monitor. Ids are unique, and addTunnel reuses an existing tunnel of the
     * same type, so it holds at most one tunnel per type.
     */
    private final List<VpnTunnel> mTunnels = new ArrayList<>();

    /**
     * Pairs the parsed OpenVPN configuration, which supplies the include and exclude routes, with
     * the result of starting the client.
     */
    static class ConnectResult {
        public final OpenVpnConfiguration configuration;
        public final TunnelConfiguration tunnelConfiguration;

        public ConnectResult(OpenVpnConfiguration configuration, TunnelConfiguration tunnelConfiguration) {
            this.configuration = configuration;
            this.tunnelConfiguration = tunnelConfiguration;
        }
    }

    /**
     * Nemo parameters keyed by tunnel id, kept so that reAuth can rebuild the configuration and
     * log in again. Only Nemo tunnels are added here.
     */
    private final Map<Integer, NemoParameters> mConfigurations = new HashMap<>();
    /**
     * Ids for both tunnel types come from this one counter, starting at 0. A Nemo id is drawn
     * before connecting, so a failed Nemo connect leaves a gap; for example, the ids could run 0,
     * 2.
     */
    private final AtomicInteger mLastId = new AtomicInteger(0);

    public VpnCoreManager() {

    }

    @Override
    public boolean protectSocket(int fd) {
        // Without a protector, the socket cannot be excluded from the tunnel, and false tells the
        // caller so.
        if (serviceFacade != null) {
            return serviceFacade.protect(fd);
        } else {
            LogE(TAG, "protectSocket: service facade is null!");
            return false;
        }
    }

    /**
     * Returns the first tunnel of the given type, or null. Event callbacks use it because native
     * events carry only a type, not an id.
     */
    private VpnTunnel getTunnelByType(TunnelType type) {
        synchronized (mTunnels) {
            for (VpnTunnel tunnel : mTunnels) {
                if (tunnel.type == type) {
                    return tunnel;
                }
            }

            return null;
        }
    }

    private VpnTunnel getTunnelById(int id) {
        synchronized (mTunnels) {
            for (VpnTunnel tunnel : mTunnels) {
                if (tunnel.id == id) {
                    return tunnel;
                }
            }

            return null;
        }
    }

    /**
     * Returns the id of an existing tunnel of this type without touching it; the new configuration
     * and callbacks are then ignored. Otherwise it connects and records a new tunnel. For NEMO it
     * throws IllegalArgumentException on a wrong configuration class or an unbuildable
     * configuration, and IOException when the connect fails. For OPENVPN it throws
     * IllegalArgumentException on a wrong class or unparsable text, and returns -1 when the start
     * does not report SUCCESS.
     */
    public <T extends VpnConfiguration> int addTunnel(TunnelType type, T configuration, VpnCallbacks callbacks) throws IOException {
        LogD(TAG, "addTunnel: " + type);

        int result = ERR_ADD_TUNNEL_FAILED;

        VpnTunnel tunnel = getTunnelByType(type);

        if (tunnel != null) {

            result = tunnel.id;

        } else {
            // Callbacks are registered before connecting, so events the facade raises during the
            // connect already reach the caller's callbacks.
            setCallbacks(type, callbacks);

            switch (type) {
                case NEMO:
                    if (mNemoFacade == null) {
                        // The facade is created only once, with this manager as its callback
                        // target. Later addTunnel calls do not replace it.
                        mNemoFacade = new NemoFacade(this, serviceFacade);
                    }

                    if (!(configuration instanceof NemoParameters)) {
                        throw new IllegalArgumentException("configuration must match type (Nemo)");
                    }

                    NemoParameters parameters = (NemoParameters) configuration;
                    // fromConfiguration swallows builder errors and returns null, and that null is
                    // turned into the exception below.
                    NemoConfiguration nemoConfiguration = fromConfiguration(parameters);
                    if (nemoConfiguration != null) {
                        result = connectNemoTunnel(type, parameters, nemoConfiguration);
                    } else {
                        throw new IllegalArgumentException("failed to parse Nemo configuration");
                    }

                    break;

                case OPENVPN:

                    ConnectResult connectResult = connectOvpn(configuration);

                    // Only a SUCCESS status creates a tunnel record. Otherwise result stays at -1,
                    // although the new OpenVPN facade and the callbacks remain installed.
                    if (connectResult.tunnelConfiguration != null &&
                            connectResult.tunnelConfiguration.getStatus() == TunnelConfiguration.Status.SUCCESS) {

                        tunnel = new VpnTunnel(type, mLastId.getAndIncrement());
                        // The routes from the parsed config are added to the tunnel configuration.
                        // addExcludedNetworks can throw UnknownHostException, which is an
                        // IOException and so leaves addTunnel through its throws clause.
                        tunnel.setConfiguration(connectResult.tunnelConfiguration
                                        .addExcludedNetworks(connectResult.configuration.getExcludeRoutes())
                                        .addIncludedNetworks(connectResult.configuration.getIncludeRoutes()));
                        // The state stays CONNECTING until startTunnel hands over the tun socket
                        // and sets CONNECTED.
                        tunnel.setState(VpnStatus.Status.CONNECTING);

                        // Kept so that connectionRegained can run a full OpenVPN connect again
                        // after the tunnel reaches DISCONNECTED.
                        tunnel.setOriginalConfiguration(configuration);

                        synchronized (mTunnels) {
                            mTunnels.add(tunnel);
                        }

                        result = tunnel.id;
                    }

                    break;
            }
        }

        return result;
    }

    /**
     * Creates the map on first use. A second registration for the same type replaces the earlier
     * callbacks.
     */
    private void setCallbacks(TunnelType type, VpnCallbacks callbacks) {
        if (upstream == null) {
            upstream = new HashMap<>();
        }

        upstream.put(type, callbacks);
    }

    /**
     * Looks up the tunnel by id and gives it the tun socket. A Nemo tunnel moves to STARTED or
     * DISCONNECTED depending on tunnelStart, while an OpenVPN tunnel goes straight to CONNECTED.
     * It returns false only for an unknown id, so a failed Nemo start still returns true, and the
     * caller must read the state to tell.
     */
    public boolean startTunnel(int tunnelId, int socket) {
        LogD(TAG, "startTunnel: id=" + tunnelId + ", socket=" + socket);

        VpnTunnel tunnel = null;

        synchronized (mTunnels) {
            for (VpnTunnel t : mTunnels) {
                if (t.id == tunnelId) {
                    tunnel = t;
                }
            }
        }

        if (tunnel == null) {
            return false;
        } else {
            switch (tunnel.type) {
                case NEMO:
                    startNemoTunnel(tunnel, socket);
                    break;
                case OPENVPN:
                    // The socket goes to the current OpenVPN facade, which is the one created by
                    // the latest connectOvpn call.
                    mOvpnFacade.setTunFd(socket);
                    tunnel.setState(VpnStatus.Status.CONNECTED);
                    break;
            }

            // The watcher is started on every successful call, so network changes begin driving
            // connectionLost and connectionRegained from here on.
            startWatchNetwork(ContextHolder.getContext());

            return true;
        }
    }

    /**
     * Needs the Nemo facade, which only a NEMO addTunnel creates. fromConfiguration calls this, so
     * it throws until that facade exists.
     */
    public NemoConfigBuilder getConfigurationBuilder() {
        if (mNemoFacade == null) {
            throw new IllegalStateException("must call registerCallbacks() before calling getConfigurationBuilder()");
        }

        return new NemoConfigBuilder(mNemoFacade);
    }

    /**
     * Returns true for any id, including an unknown id or an empty list. The tunnel is taken out
     * of the list under the lock, and stopped after the lock is released.
     */
    public boolean removeTunnel(int tunnelId) {
        LogD(TAG, "removeTunnel: id=" + tunnelId);

        VpnTunnel tunnel = null;

        // delete tunnel configuration entity
        synchronized (mTunnels) {
            if (mTunnels.isEmpty()) {
                return true;
            }

            int index = -1;

            // find tunnel with tunnelId
            for (int i = 0; i < mTunnels.size(); i++) {
                if (mTunnels.get(i).id == tunnelId) {
                    index = i;
                    break;
                }
            }

            if (index > -1) {
                tunnel = mTunnels.get(index);

                // remove tunnel entity
                mTunnels.remove(index);
            }
        }

        if (tunnel != null) {
            stopTunnel(tunnel);
        }

        return true;
    }

    /**
     * Stops and forgets every tunnel, then replaces the callbacks map with an empty one. From then
     * on, forwarded events fall back to their default results until addTunnel registers new
     * callbacks.
     */
    public boolean stop() {
        LogI(TAG, "stop: begin");
        stopAndRemoveAllTunnels();
        upstream = new HashMap<>();

        stopWatchingNetwork(ContextHolder.getContext());
        LogI(TAG, "stop: done");

        return true;
    }

    /**
     * Returns null both for an empty list and for an unknown id.
     */
    public VpnStatus.Status getStatusForId(int id) {
        synchronized (mTunnels) {
            if (mTunnels.isEmpty()) {
                return null;
            }

            for (VpnTunnel tunnel : mTunnels) {
                if (tunnel.id == id) {
                    return tunnel.getState();
                }
            }
        }

        return null;
    }

    /**
     * Returns null for an unknown id. The Nemo facade status is attached only when the tunnel is
     * CONNECTED, withNemoStatus is true and a Nemo facade exists; in every other case the detail
     * is null.
     */
    public VpnStatus getStatus(int id, boolean withNemoStatus) {
        VpnTunnel tunnel = getTunnelById(id);

        if (tunnel == null) {
            return null;
        } else {
            VpnStatus.Status status = tunnel.getState();

            if (status != VpnStatus.Status.CONNECTED) {
                return new VpnStatus(status, null);
            } else {
                if (withNemoStatus && mNemoFacade != null) {
                    return new VpnStatus(status, mNemoFacade.getStatus());
                }

                return new VpnStatus(status, null);
            }
        }
    }

    /**
     * Returns the tunnel's current configuration, or null when the list is empty or the id is
     * unknown.
     */
    public TunnelConfiguration getConfigurationForId(int id) {
        synchronized (mTunnels) {
            if (mTunnels.isEmpty()) {
                return null;
            }

            for (VpnTunnel tunnel : mTunnels) {
                if (tunnel.id == id) {
                    return tunnel.getConfiguration();
                }
            }
        }

        return null;
    }

    /**
     * Acts on the facade directly and changes no tunnel state. Unlike stopTunnel, a Nemo abort
     * here disconnects without signing out.
     */
    public void killConnecting(TunnelType tunnelType) {
        switch (tunnelType) {
            case NEMO:
                mNemoFacade.disconnect();
                break;
            case OPENVPN:
                mOvpnFacade.stop();
                break;
            default:
        }
    }


    /**
     * Works only for a Nemo tunnel that is not CONNECTED; every other case returns null after
     * logging. It rebuilds the configuration from the stored parameters, signs out and connects
     * again, and returns the connect result without updating the tunnel's state or configuration.
     */
    public TunnelConfiguration reAuth(int tunnelId) {
        LogV(TAG, "reAuth called");

        TunnelConfiguration result = null;

        VpnTunnel tunnel = getTunnelById(tunnelId);

        if (tunnel == null) {
            LogE(TAG, "couldn't find tunnel with id = " + tunnelId);
        } else if (tunnel.type != TunnelType.NEMO) {
            LogE(TAG, "reAuth called for tunnel that is not Nemo (id = " + tunnelId);
        } else {

            if (tunnel.getState() == VpnStatus.Status.CONNECTED) {
                LogW(TAG, "reAuth called, but tunnel is CONNECTED");
            } else {
                if (mNemoFacade == null) {
                    throw new IllegalStateException("not initialized");
                }

                NemoParameters parameters = mConfigurations.get(tunnelId);
                if (parameters == null) {
                    LogE(TAG, "failed to find tunnel configuration (" + tunnelId + ")");
                } else {
                    NemoConfiguration configuration = fromConfiguration(parameters);

                    // Signing out first makes the following connect a fresh login with the stored
                    // credentials.
                    mNemoFacade.signout();

                    result = mNemoFacade.connect(configuration, parameters.loginParameters, parameters.credentials.toBytes());
                }
            }
        }

        return result;
    }

    /**
     * Each tunnel is stopped while the list lock is held, and then both collections are emptied
     * together.
     */
    private void stopAndRemoveAllTunnels() {
        synchronized (mTunnels) {
            for (VpnTunnel tunnel : mTunnels) {
                stopTunnel(tunnel);
            }

            mTunnels.clear();
            mConfigurations.clear();
        }
    }

    /**
     * A Nemo tunnel is disconnected and signed out; an OpenVPN stop acts on the current facade.
     */
    private void stopTunnel(VpnTunnel tunnel) {
        switch (tunnel.type) {
            case NEMO:
                disconnectNemo(tunnel);
                break;
            case OPENVPN:
                mOvpnFacade.stop();
                break;
        }
    }

    /**
     * Only CONNECTED tunnels move to RECONNECTING: a Nemo tunnel is disconnected and an OpenVPN
     * tunnel is paused. A Nemo tunnel in STARTED, the state that startTunnel leaves, is not
     * changed here.
     */
    private void connectionLost() {
        synchronized (mTunnels) {
            for (VpnTunnel tunnel : mTunnels) {
                switch (tunnel.type) {
                    case NEMO:
                        if (tunnel.getState() == VpnStatus.Status.CONNECTED) {
                            tunnel.setState(VpnStatus.Status.RECONNECTING);
                            mNemoFacade.disconnect();
                        }
                        break;

                    case OPENVPN:
                        if (tunnel.getState() == VpnStatus.Status.CONNECTED) {
                            tunnel.setState(VpnStatus.Status.RECONNECTING);
                            mOvpnFacade.pause();
                        }
                        break;

                    default:
                }
            }
        }
    }

    /**
     * Nemo tunnels go through reconnectNemo, which acts only in RECONNECTING. An OpenVPN tunnel is
     * resumed when paused (RECONNECTING) and fully reconnected from its original configuration
     * when DISCONNECTED; any other state is only logged.
     */
    private void connectionRegained() {
        synchronized (mTunnels) {
            for (VpnTunnel tunnel : mTunnels) {
                switch (tunnel.type) {
                    case NEMO:
                        reconnectNemo(tunnel);

                        break;

                    case OPENVPN:
                        if (tunnel.getState() == VpnStatus.Status.RECONNECTING) {
                            mOvpnFacade.resume();
                        } else if (tunnel.getState() == VpnStatus.Status.DISCONNECTED) {
                            // The reconnect builds a new OpenVPN client and facade, replacing the
                            // old ones, and it runs while the list lock is held.
                            ConnectResult connectResult = connectOvpn(tunnel.getOriginalConfiguration());

                            // If the new start is not SUCCESS, the tunnel keeps its DISCONNECTED
                            // state and old configuration until the next network change.
                            if (connectResult.tunnelConfiguration != null &&
                                    connectResult.tunnelConfiguration.getStatus() == TunnelConfiguration.Status.SUCCESS) {
                                try {
                                    tunnel.setConfiguration(connectResult.tunnelConfiguration
                                            .addExcludedNetworks(connectResult.configuration.getExcludeRoutes())
                                            .addIncludedNetworks(connectResult.configuration.getIncludeRoutes()));
                                    tunnel.setState(VpnStatus.Status.CONNECTING);
                                } catch (UnknownHostException e) {
                                    LogE(TAG, "connectionRegained: addExcludedNetworks failed");
                                    mOvpnFacade.stop();
                                }

                            }
                        } else {
                            LogW(TAG, "connectionRegained: unexpected state for OpenVPN tunnel = " + tunnel.getState());
                        }

                        break;

                    default:
                }
            }
        }
    }

    /**
     * Skips tunnels that are already DISCONNECTED, so calling this twice does not disconnect or
     * sign out twice.
     */
    private void disconnectNemo(VpnTunnel tunnel) {
        if (mNemoFacade != null) {
            if (tunnel.getState() != VpnStatus.Status.DISCONNECTED) {
                mNemoFacade.disconnect();
                mNemoFacade.signout();
                tunnel.setState(VpnStatus.Status.DISCONNECTED);
            }
        }
    }

    /**
     * On SUCCESS the tunnel moves to STARTED rather than CONNECTED, matching the state after
     * startTunnel; on any other status it becomes DISCONNECTED. The new configuration is stored
     * either way.
     */
    private void reconnectNemo(VpnTunnel tunnel) {
        if (tunnel.getState() != VpnStatus.Status.RECONNECTING) {
            LogW(TAG, String.format("In renegotiate(): Nemo tunnel state is %s, not RECONNECTING", tunnel.getState()));
        } else {
            TunnelConfiguration configuration = mNemoFacade.reconnect();
            tunnel.setConfiguration(configuration);
            if (configuration.getStatus() == TunnelConfiguration.Status.SUCCESS) {
                tunnel.setState(VpnStatus.Status.STARTED);
            } else {
                tunnel.setState(VpnStatus.Status.DISCONNECTED);
            }
        }
    }

    /**
     * The id is drawn before connecting. On failure the tunnel is never listed and IOException is
     * thrown. On success the tunnel is CONNECTED, with the facade's configuration, and its
     * parameters are stored for reAuth.
     */
    private int connectNemoTunnel(TunnelType type, NemoParameters parameters, NemoConfiguration nemoConfiguration) throws IOException {
        VpnTunnel tunnel = new VpnTunnel(type, mLastId.getAndIncrement());
        tunnel.setState(VpnStatus.Status.DISCONNECTED);

        // actual call to connect
        TunnelConfiguration configuration = mNemoFacade.connect(nemoConfiguration, parameters.loginParameters, parameters.credentials.toBytes());

        if (configuration.getStatus() != TunnelConfiguration.Status.SUCCESS) {
            throw new IOException("failed to connect Nemo");
        } else {
            tunnel.setState(VpnStatus.Status.CONNECTED);
            tunnel.setConfiguration(configuration);

            // put entity in list
            synchronized (mTunnels) {
                mTunnels.add(tunnel);
            }

            synchronized (mConfigurations) {
                mConfigurations.put(tunnel.id, parameters);
            }

            return tunnel.id;
        }
    }

    private <T extends VpnConfiguration> ConnectResult connectOvpn(T configuration) {
        if (!(configuration instanceof OpenVpnConfiguration)) {
            throw new IllegalArgumentException("configuration must match type (OpenVPN)");
        }

        OpenVpnConfiguration openVpnConfiguration = (OpenVpnConfiguration) configuration;

        OvpnClient ovpnClient = new OvpnClient();

        ClientAPI_Config clientAPIConfig = new ClientAPI_Config();
        clientAPIConfig.setContent(openVpnConfiguration.configuration);

        // Evaluating the config text with the client rejects a bad configuration before any facade
        // is created.
        ClientAPI_EvalConfig eval = ovpnClient.eval_config(clientAPIConfig);

        if (eval.getError() == true) {
            String message = eval.getMessage();
            Matcher matcher = LINE_NO.matcher(message);
            if (matcher.find()) {
                int lineNo = Integer.parseInt(matcher.group().substring(PATTERN_SKIP));
                String line = PemUtils.getLine(openVpnConfiguration.configuration, lineNo);
                if (line != null) {
                    LogD(TAG, String.format(Locale.ENGLISH, "configuration line %d = %s", lineNo, line));
                }
            }

            throw new IllegalArgumentException("failed to parse OpenVPN configuration: " + message);
        }

        // Replaces any earlier OpenVPN facade; only the newest client is reachable through
        // mOvpnFacade afterwards.
        mOvpnFacade = new OvpnFacade(ovpnClient);

        LogV(TAG, "addTunnel: about to connect Ovpn");

        // Starts the client with this manager as its callback target and the listener captured by
        // init.
        return new ConnectResult(openVpnConfiguration, mOvpnFacade.start2(this, logListener));
    }

    /**
     * Any exception, including the IllegalStateException from getConfigurationBuilder, is logged
     * and turned into null.
     */
    private NemoConfiguration fromConfiguration(NemoParameters nemoParameters) {
        NemoConfiguration result = null;

        try {
            result = getConfigurationBuilder().applyParameters(nemoParameters).build();
        } catch (Exception e) {
            LogE(TAG, "fromConfiguration: failed convert parameters:" + e.getMessage());
        }

        return result;
    }

    private void startNemoTunnel(VpnTunnel vpnTunnel, int socket) {
        // setting FD to tunnel
        int result = mNemoFacade.tunnelStart(socket);
        // A tunnelStart result of 0 means the socket was accepted; any other value leaves the
        // tunnel DISCONNECTED.
        if (result == 0) {
            vpnTunnel.setState(VpnStatus.Status.STARTED);
        } else {
            vpnTunnel.setState(VpnStatus.Status.DISCONNECTED);
        }
    }

    /**
     * Runs once, under the instance lock, and always returns true. A later call with a different
     * listener keeps the first one. The descriptor that initLib leaves in fds[0] is wrapped in an
     * auto-closing stream, which LogStreamReader reads and passes to the listener.
     */
    public boolean init(final LogListener logListener) {
        synchronized (this) {
            if (mNemoLogger == null) {
                int[] fds = new int[2];

                NemoFacade.initLib(fds);

                ParcelFileDescriptor.AutoCloseInputStream is = new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.adoptFd(fds[0]));

                NemoFacade.setLogLevel(4);

                mNemoLogger = new LogStreamReader(is, logListener);

                this.logListener = logListener;
            }

            return true;
        }
    }

    /**
     * Always false, whatever the network state.
     */
    @Override
    public boolean haveNetworkState() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Always routed to the OpenVPN callbacks, whatever tunnelType says. Returns true when no such
     * callbacks are registered.
     */
    @Override
    public boolean onReconnectEvent(TunnelType tunnelType) {
        boolean result = true;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.OPENVPN);

            if (cm != null) {
                result = cm.onReconnectEvent(tunnelType);
            }
        }

        return result;
    }

    /**
     * Like onReconnectEvent, this goes to the OpenVPN callbacks and defaults to true.
     */
    @Override
    public boolean onReadError(TunnelType tunnelType, String error) {
        boolean result = true;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.OPENVPN);

            if (cm != null) {
                result = cm.onReadError(tunnelType, error);
            }
        }

        return result;
    }

    /**
     * Returns the same fixed result on every call, whatever servers are passed.
     */
    public NetworkStateListener.DnsChangeResult onDnsChanged(List<String> dnsServers, boolean isVpnRunning) {
        return new NetworkStateListener.DnsChangeResult(false, false);
    }

    @Override
    public void onP2PWifiConnected() {
        LogD(TAG, "P2P WiFi");
        connectionLost();
    }

    @Override
    public boolean onNetworkChange(Context context, List<String> activeDnsServers, boolean allowNetworkChange, Pair<Boolean, Boolean> isTunConnected) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            LogE(TAG, "onNetworkChange(): failed to get ConnectivityManager");
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (!Utils.isP2PWifiConnection(connectivityManager, networkInfo)) {
                    connectionRegained();
                }
            }
        }

        return false;
    }

    @Override
    public void onConnectionLost() {
        LogD(TAG, "connection lost");
        connectionLost();
    }

    @Override
    public void onCaptivePortalDetected() {
    }

    /**
     * Uses the callbacks registered for the requesting type, and returns an empty array when there
     * are none.
     */
    @Override
    public byte[] get_cert_cb(TunnelType tunnelType) {
        byte[] result = new byte[0];

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(tunnelType);

            if (cm != null) {
                result = cm.get_cert_cb(tunnelType);
            }
        }

        return result;
    }

    /**
     * Signs the challenge through the requesting type's callbacks, or returns an empty array when
     * none are registered.
     */
    @Override
    public byte[] sign_msg_cb(TunnelType tunnelType, byte[] challenge) {
        byte[] result = new byte[0];

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(tunnelType);

            if (cm != null) {
                result = cm.sign_msg_cb(tunnelType, challenge);
            }
        }

        return result;
    }

    /**
     * Returns an empty char array when the requesting type has no callbacks.
     */
    @Override
    public char[] challenge_response_cb(TunnelType tunnelType, String challenge, int challenge_id) {
        char[] result = new char[0];

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(tunnelType);

            if (cm != null) {
                result = cm.challenge_response_cb(tunnelType, challenge, challenge_id);
            }
        }

        return result;
    }

    /**
     * Policy, realm, trust, certificate and upgrade events go to the Nemo callbacks. They default
     * to false, or to null for newCertificate.
     */
    @Override
    public boolean policy_cb(boolean enableSnx, boolean enableUrlf, int checkpointDnsLevel, int appWrappingWebAccount) {
        boolean result = false;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.NEMO);

            if (cm != null) {
                result = cm.policy_cb(enableSnx, enableUrlf, checkpointDnsLevel, appWrappingWebAccount);
            }
        }

        return result;
    }

    @Override
    public boolean realms_changed_cb(CccStatus status, String defaultRealmName, ArrayList<AuthRealm> realmsList) {
        boolean result = false;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.NEMO);

            if (cm != null) {
                result = cm.realms_changed_cb(status, defaultRealmName, realmsList);
            }
        }

        return result;
    }

    @Override
    public boolean askForTrust(VerifyResult x) {
        boolean result = false;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.NEMO);

            if (cm != null) {
                result = cm.askForTrust(x);
            }
        }

        return result;
    }

    @Override
    public String newCertificate(CertificateResult x) {
        String result = null;

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.NEMO);

            if (cm != null) {
                result = cm.newCertificate(x);
            }
        }

        return result;
    }

    /**
     * The tunnel is marked RECONNECTING before the type's callbacks are told, so a status query
     * made from inside the callback already sees the new state.
     */
    @Override
    public void disconnected_cb(TunnelType tunnelType) {
        VpnTunnel tunnel = getTunnelByType(tunnelType);

        if (tunnel == null) {
            LogE(TAG, "disconnected_cb: failed to find " + tunnelType + " tunnel");
        } else {
            tunnel.setState(VpnStatus.Status.RECONNECTING);
        }

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(tunnelType);

            if (cm != null) {
                cm.disconnected_cb(tunnelType);
            }
        }
    }

    /**
     * Marks the tunnel DISCONNECTED. Upstream callbacks receive it as disconnected_cb, since done
     * itself is not forwarded.
     */
    @Override
    public void done(TunnelType type) {
        VpnTunnel tunnel = getTunnelByType(type);

        if (tunnel == null) {
            LogE(TAG, "done: failed to find " + type + " tunnel");
        } else {
            LogV(TAG, "got done from " + type);

            tunnel.setState(VpnStatus.Status.DISCONNECTED);
        }

        if (upstream != null) {
            VpnCallbacks cm = upstream.get(type);

            if (cm != null) {
                cm.disconnected_cb(type);
            }
        }
    }

    @Override
    public void upgrade_cb(int adminDownload, String version, String message) {
        if (upstream != null) {
            VpnCallbacks cm = upstream.get(TunnelType.NEMO);

            if (cm != null) {
                cm.upgrade_cb(adminDownload, version, message);
            }
        }
    }

    /**
     * Call before the first NEMO addTunnel, because the Nemo facade receives the protector when it
     * is created.
     */
    public void setService(SocketProtector serviceFacade) {
        this.serviceFacade = serviceFacade;
    }

    private void startWatchNetwork(Context context) {
        // The watcher is started on the main thread through the provider, with this manager as its
        // listener.
        ThreadUtils.runOnMain(() -> crHolder.getWatcher(this).start(context));
    }

    private void stopWatchingNetwork(Context context) {
        // Stopped on the main thread, in the same way as it is started.
        ThreadUtils.runOnMain(() -> crHolder.getWatcher(this).stop(context));
    }
}
