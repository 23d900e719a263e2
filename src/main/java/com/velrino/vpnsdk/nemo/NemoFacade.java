/*
 * Drives a native VPN engine by writing named parameters and then starting a native operation.
 * Each public operation returns early when callbacks is null. Otherwise it stores values in native
 * state through set (strings) or set2 (byte arrays) under the key constants below, then calls a
 * parameterless native method (connect, enroll, getRealms, renew, verify, tunnelStart) that works
 * from those stored values. Only connect and renew call reset first; the other operations
 * overwrite just the keys they set, so values from earlier calls remain. The native side can reach
 * back through askForTrust, newCertificate and protectSocket.
 */
package com.velrino.vpnsdk.nemo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.interfaces.VpnCallbacks;
import com.velrino.vpnsdk.model.AuthRealm;
import com.velrino.vpnsdk.model.AuthRealmsConfiguration;
import com.velrino.vpnsdk.model.CertificateResult;
import com.velrino.vpnsdk.model.LoginParameters;
import com.velrino.vpnsdk.model.NemoConfiguration;
import com.velrino.vpnsdk.model.RealmResult;
import com.velrino.vpnsdk.model.TunnelConfiguration;
import com.velrino.vpnsdk.model.TunnelStatistics;
import com.velrino.vpnsdk.model.VerifyResult;

import java.io.File;
import java.net.InetAddress;

import com.velrino.vpnsdk.interfaces.SocketProtector;

@Keep
public class NemoFacade {

    /**
     * Parameter names passed to set and set2.
     */
    private static final String HOST = "host";
    private static final String PORT = "port";
    private static final String CN = "cn";
    private static final String FINGERPRINT = "fingerprint";
    private static final String CACERT = "cacert";
    private static final String REGKEY = "regkey";
    private static final String TUN_TYPE = "tuntype";

    private static final String TCP_TIMEOUT = "tcpTimeout";
    private static final String CLIENT_NAME = "clname";
    private static final String CLIENT_VERSION = "clver";
    private static final String CLIENT_BUILD = "clbuild";

    private static final String OS_NAME = "osname";
    private static final String OS_VERSION = "osver";
    private static final String DEVICE_TYPE = "devtype";
    private static final String DEVICE_TYPE_EXT = "devtypeextended";
    private static final String DEVICE_NAME = "devname";
    private static final String DEVICE_ID = "devid";
    private static final String MAC_ADDRESS = "macAddress";
    private static final String WIFI_ADDRESS = "wifi_ifaddr";

    private static final String TUN_FD = "tunfd";
    private static final String TUN_OUTFD = "tunoutfd";

    private static final String SELECTED_REALM = "login_opt";

    private static final String AUTH_R = "r";
    private static final String AUTH_C = "c";
    private static final String AUTH_T = "t";
    private static final String AUTH_P = "p";

    private static final String REALM_CONF_HASH = "loginOptionsMD5";

    private static final String USER = "user";
    private static final String PASSWORD = "password";
    private static final String P12FILE = "p12file";
    private static final String P12PASSWORD = "p12pass";
    private static final String AUTH = "auth";

    private static final String TAG = "NemoFacade";

    private final VpnCallbacks callbacks;
    private final SocketProtector serviceFacade;

    @Keep
    private int id;

    /**
     * Returned inside a TunnelConfiguration when connect stops before reaching the native engine.
     */
    static final int E_UNINITIALIZED = -10;
    static final int E_BAD_AUTH_CONF=-11;

    public NemoFacade(final VpnCallbacks callbacks, SocketProtector serviceFacade) {
        this.callbacks = callbacks;
        this.serviceFacade = serviceFacade;

        // A non-zero result from init aborts construction, so an instance always comes from a
        // successful init call.
        if(0!=this.init(callbacks))
            throw new IllegalStateException("failed to initialize");
    }

    /**
     * Maps the legacy method to an auth kind: "p" sends the password, "c" sends a p12 file id with
     * its password, "t" sends no secret and "r" sends no secret. A method outside these cases
     * leaves AUTH unset.
     */
    private void setAuthLegacy(NemoConfiguration config, byte[] authData) {
        switch (config.getLegacyAuthMethod()) {
            case SecurID:
            case SecurIdPinpad:
            case SecurIdKeyfob:
            case UserPassword:
                this.set(AUTH, AUTH_P);
                this.set2(PASSWORD, authData);
                break;
            case CertificateFile:
                this.set(AUTH, AUTH_C);
                this.set2(P12PASSWORD, authData);
                this.set(P12FILE, config.getCertId());
                break;
            case CertificateToken:
                this.set(AUTH, AUTH_T);
                break;
            case Challenge:
                this.set(AUTH, AUTH_R);
                break;
        }
    }

    /**
     * Maps the 1 to 5 scale used by LogStreamReader onto native levels 0 to 2: 1, 2 and 3 give 0,
     * 4 gives 1 and 5 gives 2. Any other value leaves the native level unchanged.
     */
    public static void setLogLevel(int level) {
        switch (level) {
            case 1:
            case 2:
            case 3:
                setDebugLevel(0);
                break;
            case 4:
                setDebugLevel(1);
                break;
            case 5:
                setDebugLevel(2);
                break;
        }
    }

    /**
     * Returns E_UNINITIALIZED with no callbacks or no selected realm, and E_BAD_AUTH_CONF when
     * certificate auth has no certificate id. Otherwise it returns whatever the native connect
     * produces.
     */
    public TunnelConfiguration connect(final NemoConfiguration config,
                             final LoginParameters clientParams,
                             final byte[] authData) {
        if(null==callbacks) {
            UrlReputationSdk.LogE(TAG, "connect: not initialized");
            return new TunnelConfiguration(E_UNINITIALIZED);
        }

        // Must run before the sets so that a password or p12 key from an earlier connect is not
        // sent with a different auth kind.
        this.reset();

        // Connect takes the gateway from getAddress, while enroll and renew take it from getHost.
        this.set(HOST, config.getAddress());
        this.set(PORT, Integer.toString(config.getPort()));

        final String nemoCN = config.getCN();
        final String nemoFP = config.getFingerprint();
        final String nemoCacert = config.getCaCert();

        this.set(CN, nemoCN);
        this.set(FINGERPRINT, nemoFP);
        this.set(CACERT, nemoCacert);

        this.set(USER, config.getUser());

        // With a realms configuration the selected realm decides the auth kind. Without one, the
        // legacy auth method decides it.
        AuthRealmsConfiguration realms = config.getAuthRealms();
        if(null!=realms) {
            AuthRealm selectedRealm = realms.getSelectedRealm();
            if(null==selectedRealm) {
                UrlReputationSdk.LogE(TAG, "connect: failed to get selected realm ");
                return new TunnelConfiguration(E_UNINITIALIZED);
            }

            this.set(SELECTED_REALM, selectedRealm.id);
            this.set(REALM_CONF_HASH, realms.hash);


            // Only the realm's first factor is checked to choose the auth kind.
            switch (selectedRealm.getFactorAt(0).getType()) {
                case AUTH_METHOD_PASSWORD:
                case AUTH_METHOD_SECURE_ID:
                    this.set(AUTH, AUTH_P);
                    this.set2(PASSWORD, authData);
                    break;
                case AUTH_METHOD_SMS:
                case AUTH_METHOD_USERNAME_ONLY:
                    this.set(AUTH, AUTH_R);
                    break;
                // When no legacy method is set, this case writes no AUTH key at all.
                case AUTH_METHOD_USER_SELECT:
                    if(null!=config.getLegacyAuthMethod())
                        setAuthLegacy(config, authData);
                    break;
                case AUTH_METHOD_CERTIFICATE:
                    final String certId = config.getCertId();
                    if(TextUtils.isEmpty(certId)) {
                        UrlReputationSdk.LogE(TAG, "connect: auth is certificate but certificate id is empty");
                        return new TunnelConfiguration(E_BAD_AUTH_CONF);
                    }

                    // An id such as "user.p12" is treated as a certificate file that needs a
                    // password. Any other id is treated as a token, and no secret is sent.
                    if(certId.endsWith(".p12")) {
                        this.set(AUTH, AUTH_C);
                        this.set(P12FILE, certId);
                        this.set2(P12PASSWORD, authData);
                    } else {
                        this.set(AUTH, AUTH_T);
                    }
                    break;
            }
        } else {
            setAuthLegacy(config, authData);
        }

        String tunType;
        // IPSEC sends "kmp", SSL sends "snx" and any other type sends an empty string.
        switch (config.getTunnelType()) {
            case IPSEC:
                tunType = "kmp";
                break;
            case SSL:
                tunType = "snx";
                break;
            default:
                tunType = "";
        }

        this.set(TUN_TYPE, tunType);

        int tcpTimeout = config.getTcpTimeout();
        // A negative timeout leaves the key unset so the native default applies; zero is still
        // sent.
        if (tcpTimeout > -1) {
            this.set(TCP_TIMEOUT, Integer.toString(tcpTimeout));
        }

        this.set(CLIENT_NAME, clientParams.getClientName());
        this.set(CLIENT_VERSION, clientParams.getClientVersion());
        this.set(CLIENT_BUILD, clientParams.getClientBuild());

        this.set(OS_NAME, clientParams.getOsName());
        this.set(OS_VERSION, clientParams.getOsVersion());
        this.set(DEVICE_TYPE, clientParams.getDeviceType());
        this.set(DEVICE_TYPE_EXT, clientParams.getDeviceTypeExtended());
        this.set(DEVICE_NAME, clientParams.getDeviceName());
        this.set(DEVICE_ID, clientParams.getDeviceId());
        this.set(MAC_ADDRESS, clientParams.getMacAddr());
        this.set(WIFI_ADDRESS, clientParams.getWifiAddr());

        // The native connect reads every key set above.
        return this.connect();
    }


    public void disconnect() {
        if(null==callbacks) return;
        this.nativeDisconnect();
    }

    /**
     * Returns null when callbacks is null. It does not call reset, so keys such as USER or AUTH
     * from an earlier connect are still stored when the native enroll runs.
     */
    public CertificateResult enroll(final NemoConfiguration config, String regKey) {
        if(null==callbacks) {
            UrlReputationSdk.LogE(TAG, "enroll called but callbacks are null!");
            return null;
        }

        this.set(HOST, config.getHost());
        this.set(PORT, Integer.toString(config.getPort()));

        final String nemoCN = config.getCN();
        final String nemoFP = config.getFingerprint();
        final String nemoCacert = config.getCaCert();

        this.set(CN, nemoCN);
        this.set(FINGERPRINT, nemoFP);
        this.set(CACERT, nemoCacert);
        this.set(REGKEY, regKey);

        return this.enroll();
    }

    public RealmResult getRealms(final InetAddress host, int port, final String nemoCN, final String nemoFP, final String nemoCacert) {
        if(null==callbacks) {
            UrlReputationSdk.LogE(TAG, "getRealms called but callbacks are null!");
            return null;
        }

        // The host is sent as its numeric address string.
        this.set(HOST, host.getHostAddress());
        this.set(PORT, Integer.toString(port));

        this.set(CN, nemoCN);
        this.set(FINGERPRINT, nemoFP);
        this.set(CACERT, nemoCacert);

        return this.getRealms();
    }

    /**
     * Returns null when callbacks is null. It sends the certificate file's absolute path as
     * P12FILE.
     */
    public CertificateResult renew(final NemoConfiguration config, final File certFile, final byte[] certPass) {
        if(null==callbacks) {
            UrlReputationSdk.LogE(TAG, "renew called but callbacks are null!");
            return null;
        }

        // Clears keys from an earlier call, such as a previous P12PASSWORD, before the sets below.
        this.reset();

        this.set(HOST, config.getHost());
        this.set(PORT, Integer.toString(config.getPort()));

        final String nemoCN = config.getCN();
        final String nemoFP = config.getFingerprint();
        final String nemoCacert = config.getCaCert();

        this.set(CN, nemoCN);
        this.set(FINGERPRINT, nemoFP);
        this.set(CACERT, nemoCacert);
        this.set(P12FILE, certFile.getAbsolutePath());
        // Because reset ran, a null certPass means no password key is stored for this call.
        if(null!=certPass)
            this.set2(P12PASSWORD, certPass);

        return this.renew();
    }

    /*
        - Resets the native state
     */
    public void reset() {
        if(null==callbacks) return;
        this.nativeReset();
    }

    public void signout() {

        if(null==callbacks) return;
        this.nativeSignout();
    }

    /**
     * This overload also sets "tcpt_only" to "1"; the one-descriptor overload does not set that
     * key.
     */
    public int tunnelStart(int fd1, int fd2) {
        if(null==callbacks) return -1;
        this.set("tcpt_only", "1");
        this.set(TUN_FD, Integer.toString(fd1));
        this.set(TUN_OUTFD, Integer.toString(fd2));
        return this.tunnelStart();
    }

    public VerifyResult verify(final InetAddress remoteGW) {
        // Uses 443 as the default port.
        return this.verify(remoteGW, 443);
    }

    public VerifyResult verify(final InetAddress remoteGW, int port) {
        if (null == callbacks) {
            UrlReputationSdk.LogE(TAG, "verify called but callbacks are null!");
            return null;
        }
        // The range is checked before any key is written, so a bad port leaves the native state
        // unchanged.
        if (1 > port || 65535 < port)
            throw new IllegalArgumentException("port must be between 1 and 65535");

        // set params
        this.set(HOST, remoteGW.getHostAddress());
        this.set(PORT, Integer.toString(port));

        return this.verify();
    }

    public int tunnelStart(int fd) {
        if(null==callbacks) return -1;
        this.set(TUN_FD, Integer.toString(fd));
        return this.tunnelStart();
    }

    public native int init(final VpnCallbacks cb);

    native public static String btoe(final String b);

    public void destroy() {
        // Unlike the other operations, this method has no callbacks check.
        nativeDestroy();
    }

    /**
     * Passes the verify result straight to the callbacks and returns their decision.
     */
    public boolean askForTrust(final VerifyResult vres) {
        return callbacks.askForTrust(vres);
    }

    public String newCertificate(final CertificateResult cres) {
        return callbacks.newCertificate(cres);
    }

    public static native int initLib(int[] vpn_product);

    public static native String getNemoVersion();

    private native TunnelConfiguration connect();

    /**
     * Calls the native connect without reset or any sets, so it reuses every key left from the
     * previous connect.
     */
    public TunnelConfiguration reconnect() { return connect(); };

    private native int cancel();

    /**
     * set2 carries byte-array values such as passwords; set carries strings.
     */
    private native int set2(final String key, final byte[] data);
    private native int set(final String key, final String data);
    public native String getError();

    /**
     * Returns the same value as getError.
     */
    public String getLastError() {
        return getError();
    }
    public native int setError(final String error);

    private static native int setDebugLevel(int level);

    private native VerifyResult verify();

    private native int tunnelStart();
    public native TunnelStatistics getStatus();
    private native int nativeDisconnect();
    private native int nativeReset();
    private native int nativeSignout();

    private native CertificateResult enroll();

    private native RealmResult getRealms();

    private native CertificateResult renew();

    private native void nativeDestroy();

    @Keep
    private boolean protectSocket(int s) {
        return serviceFacade.protect(s);
    }
}
