/*
 * Java side of a native DNS responder. Instance methods start and control a responder bound either
 * to a TUN descriptor and MTU or to per-process patterns. Static natives set shared configuration
 * such as DNS servers, block and download pages, SSL inspection, certificates and package data.
 * Native code calls back into three private @Keep methods: reader exceptions go to the listener
 * given to init, safe-DNS failures become a broadcast, and callProtect asks the SocketProtector to
 * protect a socket. Both fields behind these callbacks are set only in the init overloads.
 */
package com.velrino.vpnsdk.dns;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.utils.ContextHolder;

import com.velrino.vpnsdk.interfaces.ReaderListener;
import com.velrino.vpnsdk.interfaces.SocketProtector;

@Keep
public class DnsResponder {
    @Keep
    private volatile int id;

    /**
     * Null until an init overload runs, and then onReaderException logs an error instead of
     * forwarding.
     */
    private ReaderListener readerExceptionListener;
    private SocketProtector vpnServiceFacade;

    /**
     * Private, with no Java caller, so it is reached only from native code.
     */
    @Keep
    private void onReaderException(int r, String err) {

        if (readerExceptionListener != null) {
            readerExceptionListener.onReaderException(r, err);
        } else {
            UrlReputationSdk.LogE("Responder", "readerExceptionListener == null");
        }
    }

    @Keep
    @SuppressWarnings("unused")
    private void onSafeDnsFailure() {
        final Intent in = new Intent(ContextHolder.getSafeDnsFailureAction());
        // The reason extra is always SERVER_FAIL. The intent goes through ContextHolder.broadcast,
        // not broadcastSafely as in the event broadcaster.
        in.putExtra("com.velrino.vpnsdk.dns.EXTRA_REASON", IUrlReputationSdkEvents.SafeDnsFailure.SERVER_FAIL.toString());
        ContextHolder.broadcast(in);
    }

    /**
     * Native entry for the per-process-pattern init, which takes no descriptor or MTU.
     */
    private native boolean init2(int[] perProcessPatterns, ActionResolver actionReslovers);

    private native boolean init(int fd, int mtu, ActionResolver actionReslovers, boolean perProcess,
                               boolean enableDynamicAccountUpdates);

    public native void connected();

    public native void connectionLost();

    public native void setAllowedTtl(int value);

    public native void setStuckDetectionParams(int hangTimeout, int hangPollTimeout, int reportInterval,
                                               boolean ipv4only);

    public native boolean release();

    public native boolean stop();

    public native boolean isConnected();

    native void setSocket(int fd);

    private native void setSdk(int sdk);

    /**
     * Stores the listener and protector and reports the Android API level before the native init,
     * so callbacks native code makes once started already find them set. Returns the native init's
     * result.
     */
    boolean init(int fd, int mtu, ActionResolver actionReslovers, ReaderListener deathWatch,
                 SocketProtector vpnService, boolean perProcess, boolean enableDynamicAccountUpdates) {
        readerExceptionListener = deathWatch;
        vpnServiceFacade = vpnService;
        setSdk(Build.VERSION.SDK_INT);
        return init(fd, mtu, actionReslovers, perProcess, enableDynamicAccountUpdates);
    }

    /**
     * Same setup as the descriptor form, but starts through init2 with the per-process patterns
     * instead of a descriptor and MTU.
     */
    boolean init(int[] perProcessPatterns, ActionResolver actionReslovers,
                 ReaderListener deathWatch, SocketProtector vpnService) {
        readerExceptionListener = deathWatch;
        vpnServiceFacade = vpnService;
        setSdk(Build.VERSION.SDK_INT);
        return init2(perProcessPatterns, actionReslovers);
    }

    @Keep
    private boolean callProtect(int fd) {
        // Throws NullPointerException if native code calls this before any init has stored a
        // protector.
        return vpnServiceFacade.protect(fd);
    }

    public static native int getProxyPort();

    public static native boolean isIPv4Available(long network);

    public static native boolean isIPv6Available(long network);

    public native boolean setSafeDnsPolicy(String name, String signature, String customer,
                                                  String startDate, int validDays);

    public static native String getRootCA(String host);

    public static native String resetRootCA(String host);

    public static native void setLocalizedCategories(int[] ids, String[] names);

    public static native void setPackages(int[] uids, String[] names);

    /**
     * Page content is read through the given AssetManager by filename. setBlockPages below works
     * the same way.
     */
    public static native void setDownloadPages(AssetManager assets,
                                               String downloadPageFilename,
                                               String downloadPageStyleFilename,
                                               String downloadPageCssFilename,
                                               String downloadPageJsFilename);

    public static native void setBlockPages(AssetManager assets,
                                            String url,
                                            String details,
                                            String categories,
                                            String headline,
                                            String home,
                                            String image,
                                            String enlarge,
                                            String shrink);

    /**
     * Takes page parts directly as strings instead of asset filenames, and returns a success flag
     * that setBlockPages lacks.
     */
    public static native boolean setBlockPagesBase64(String srcUrlDetails,
                                                     String srcCategories,
                                                     String srcHeadline,
                                                     String srcHome,
                                                     String srcBlock,
                                                     String srcImage,
                                                     String srcEnlarge,
                                                     String srcShrink,
                                                     String srcCmCmtStyleCss,
                                                     String srcCmExtId,
                                                     String srcCmJsDetailsByUrl,
                                                     String srcCmJsDetails);

    public static native void cleanCertificatesCache();

    public static native void setClientCertificatesArray(String[] dataToRemove, String brand);

    public static native void enableSSLInspection(boolean enable);

    public static native void setSSLWhitelist(AssetManager assets,
                                              String domain,
                                              String staging,
                                              String subdomain);

    public static native void setSSLInspectionApplications(int[] apps);

    public static native void setHasPrivateDns(boolean state);

    public static native void setIPVersionsSupported(boolean ipv4, boolean ipv6, String suffix);

    public static native void setPackagesShas(String[] fps, String[] pkgs);

    public static native void setCustomerID(String name);

    /**
     * Takes the same long network value that isIPv4Available and isIPv6Available accept.
     */
    static public native void setNetwork(long network);

    public static native void setSafeDns(boolean enable);

    /**
     * Unlike setDnsServers below, this overload carries an append flag.
     */
    public static native void setDNSServers(String[] addresses, boolean append);

    public static native void clearDnsServers();

    public static native void setCountryInfo(String countryCode, String languages);

    public static native void setDataPath(String name, boolean drop);

    public static native void setOurPackageInfo(int versionCode, String versionName, String versionData);

    public static native void setTelemetryProperties(String name,
                                                     String version,
                                                     String style,
                                                     int input,
                                                     String script);

    public static native void setTrustedCAs(AssetManager assets,
                                            String divert,
                                            String key,
                                            String[] certs);

    public static native void setDnsServers(String[] servers);

    public static native boolean getSafeDnsStatus();

    public static native String getPrivateKey();

    public static native int getMTU();

    public static native int isCaptivePortal();

    /**
     * Takes host and pass arrays together with a remove flag.
     */
    public static native void setFakeDNSMap(final String host[],
                                final String pass[],
                                final boolean remove);

    public static native String getNAT64(String[] prefixes);
}
