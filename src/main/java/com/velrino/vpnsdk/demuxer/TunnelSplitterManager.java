/*
 * Java front end to a native splitter that holds several tunnels, each with include and exclude
 * routes, addresses and an id, and removed, suspended or updated by host. The constructor
 * initialises the native side. setTunFd stores a TUN descriptor until start hands it to native
 * code; after that, setTunFd swaps descriptors live and restarts. The started flag gates every
 * per-tunnel call. Before a successful start or after stop, add and remove return false, and
 * suspend, resume, DNS, route and domain updates do nothing.
 */
package com.velrino.vpnsdk.demuxer;

import android.os.ParcelFileDescriptor;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.model.NetworkRoutes;
import com.velrino.vpnsdk.model.RouteDestination;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TunnelSplitterManager {

    private static final String TAG = TunnelSplitterManager.class.getSimpleName();

    @SuppressWarnings("unused")
    @Keep
    private int id;

    /**
     * Pending descriptor, held only while not started. start detaches it and clears this field.
     */
    private ParcelFileDescriptor tunFd;

    /**
     * True from a successful start until stop; shutdown does not clear it.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Set by shutdown and cleared again by setTunFd and doStop.
     */
    private final AtomicBoolean stopped = new AtomicBoolean();

    public TunnelSplitterManager() {
        nativeInit();
    }

    public boolean isStarted() {
        return started.get();
    }

    public boolean addTunnel(int tunId,
                             int vrid,
                             RouteDestination[] include,
                             RouteDestination[] exclude,
                             InetAddress ipv4,
                             InetAddress ipv6,
                             String host) {
        if (!isStarted()) {
            return false;
        }

        // The tunnel id is logged as its priority.
        UrlReputationSdk.LogV(TAG, String.format(Locale.ENGLISH,
                "addTunnel: %s priority %d, included %d, excluded %d, address <%s, %s>",
                host, tunId, include.length, exclude.length, ipv4, ipv6));

        nativeAddTunnel(tunId, vrid, include, exclude, ipv4, ipv6, host);
        return true;
    }

    public boolean removeTunnel(String host) {
        if (!isStarted()) {
            return false;
        }

        nativeRemoveTunnel(host);
        return true;
    }

    public void resumeTunnel(String host) {
        if (!isStarted()) {
            return;
        }
        nativeResumeTunnel(host);
    }

    public void setTunFd(ParcelFileDescriptor fd) {
        UrlReputationSdk.LogV(TAG, "setTunFd");

        if (isStarted()) {
            // detachFd hands the raw descriptor to native code, and the ParcelFileDescriptor no
            // longer owns or closes it. The splitter is then restarted on the new descriptor.
            nativeSetTunFd(fd.detachFd());
            nativeRestart();
        } else {
            // Closes a previously stored descriptor unless it is the same object, so replacing a
            // pending descriptor before start does not leave the old one open. A close failure is
            // only logged.
            if (tunFd != null && tunFd != fd) {
                try {
                    tunFd.close();
                } catch (IOException e) {
                    UrlReputationSdk.LogW(TAG, "setTunFd: close of previous descriptor failed");
                }
            }
            tunFd = fd;
        }

        stopped.set(false);
    }

    public void setTunnelDns(String host, JSONObject dns) {
        if (!isStarted()) {
            return;
        }
        nativeSetTunnelDns(host, dns.toString());
    }

    public boolean start(int tunnelID,
                         int vrid,
                         RouteDestination[] include,
                         RouteDestination[] exclude,
                         InetAddress ipv4,
                         InetAddress ipv6,
                         String host) {
        // A second start is refused with false and leaves the running splitter as it is.
        if (started.get()) {
            UrlReputationSdk.LogW(TAG, "start: already started!");
            return false;
        }

        // setTunFd must have stored a descriptor first. started takes the native result, so a
        // failed native start leaves the manager not started, yet the descriptor is detached and
        // the field cleared either way.
        started.set(startTunnelSplitter(tunFd.detachFd(), tunnelID, vrid, include, exclude, ipv4, ipv6, host));
        tunFd = null;

        UrlReputationSdk.LogV(TAG, String.format("start: started = %s", started.get()));
        return started.get();
    }

    /**
     * Removes all native tunnels and resets both flags without calling nativeStop; shutdown is the
     * path that calls it.
     */
    private void doStop() {
        UrlReputationSdk.LogI(TAG, "doStop: begin");
        nativeRemoveAllTunnels();
        tunFd = null;
        started.set(false);
        stopped.set(false);
        UrlReputationSdk.LogI(TAG, "doStop: done");
    }

    public boolean stop() {
        if (!isStarted()) {
          UrlReputationSdk.LogW(TAG, "stop: not started");
          return false;
        }

      doStop();
      return true;
    }

    /**
     * Stops the native side and marks it stopped, but leaves started unchanged, so per-tunnel
     * calls still pass the started check until stop runs.
     */
    public void shutdown() {
        nativeStop();
        stopped.set(true);
    }

    public void suspendTunnel(String host) {
        if (started.get()) {
            nativeSuspendTunnel(host);
        }
    }

    public void setCgcExcludeDomains(String[] domains) {
        if (!isStarted()) {
            return;
        }
        updateCgcExcludeDomains(domains);
    }

    public void updateTunnelExcludeRoutes(String host, NetworkRoutes routes) {
        if (started.get()) {
            // The routes are converted to a RouteDestination array before the native call. The
            // include variant below does the same.
            nativeUpdateTunnelExcludeRoutes(host, routes.toRouteDestinations().toArray(new RouteDestination[0]));
        }
    }

    public void updateTunnelIncludeRoutes(String host, NetworkRoutes routes) {
        if (started.get()) {
            nativeUpdateTunnelIncludeRoutes(host, routes.toRouteDestinations().toArray(new RouteDestination[0]));
        }
    }

    private native boolean startTunnelSplitter(int tunFd,
                                               int tunnelId,
                                               int vrid,
                                               RouteDestination[] include,
                                               RouteDestination[] exclude,
                                               InetAddress ipv4,
                                               InetAddress ipv6,
                                               String host);

    private native void nativeStop();
    private native boolean nativeInit();
    private native void nativeSetTunFd(int fd);
    private native void nativeSetTunnelDns(String host, String dns);
    private native void nativeRestart();
    private native void nativeAddTunnel(int tunnelId,
                                        int vrid,
                                        RouteDestination[] include,
                                        RouteDestination[] exclude,
                                        InetAddress ipv4,
                                        InetAddress ipv6,
                                        String host);

    private native void nativeRemoveAllTunnels();
    private native void nativeRemoveTunnel(String host);

    private native void nativeSuspendTunnel(String host);
    private native void nativeResumeTunnel(String host);

    private native void updateCgcExcludeDomains(String[] domains);

    private native void nativeUpdateTunnelExcludeRoutes(String host, RouteDestination[] routes);

    private native void nativeUpdateTunnelIncludeRoutes(String host, RouteDestination[] routes);
}
