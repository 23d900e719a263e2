/*
 * Wraps a platform X509ExtendedTrustManager so that server checks either require a pinned public
 * key or fall back to the system trust store, with an internal whitelist as a last resort in both
 * modes. The constructor picks the delegate once from whether a pin is given. Every client check
 * and getAcceptedIssuers go straight to that delegate. Each of the three server-check overloads
 * routes to TrustManagerHelper and passes along whichever of socket or engine it received, so the
 * helper can run the matching connection-aware platform check.
 */
package com.gallarix.core.common.http.pinning;

import com.gallarix.core.common.http.CertificatePinningException;
import com.gallarix.core.common.utils.NetworkUtils;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * Checks certificate against the pinned key or the system truststore.
 */
public class PinnedExtendedTrustManager extends X509ExtendedTrustManager {
    private static final String TAG = PinnedExtendedTrustManager.class.getSimpleName();
    /**
     * In pinned mode this comes from a keystore loaded empty, so it serves only client checks and
     * accepted issuers; otherwise it is the system-store manager that also performs server
     * validation.
     */
    private X509ExtendedTrustManager delegate;
    private String pinnedKey;
    private NetworkUtils networkUtils;

    public PinnedExtendedTrustManager(NetworkUtils networkUtils, String pinnedKey) throws CertificateException {
        this.pinnedKey = pinnedKey;
        // The cast succeeds only if the helper returned an X509ExtendedTrustManager; otherwise
        // construction fails with ClassCastException rather than CertificateException.
        delegate = (X509ExtendedTrustManager) (pinnedKey != null ? TrustManagerHelper.getDefaultTrustManager() : TrustManagerHelper.getSystemTrustManager());
        this.networkUtils = networkUtils;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificatePinningException {
        // A non-null pin always selects pinned checking; the delegate is not consulted for server
        // chains in that mode.
        if (pinnedKey != null) {
            TrustManagerHelper.checkServerPinned(x509Certificates, s, null, null, pinnedKey, networkUtils, TAG);
        } else {
            TrustManagerHelper.checkServerWithDelegate(x509Certificates, delegate, s, null, null, networkUtils, TAG);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s, Socket socket) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s, socket);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s, Socket socket) throws CertificatePinningException {
        // Same routing as the two-argument form, but the socket is forwarded so the platform check
        // can use the connection.
        if (pinnedKey != null) {
            TrustManagerHelper.checkServerPinned(x509Certificates, s, null, socket, pinnedKey, networkUtils, TAG);
        } else {
            TrustManagerHelper.checkServerWithDelegate(x509Certificates, delegate, s, null, socket, networkUtils, TAG);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s, sslEngine);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) throws CertificatePinningException {
        // The engine is forwarded here and the socket slot is left null.
        if (pinnedKey != null) {
            TrustManagerHelper.checkServerPinned(x509Certificates, s, sslEngine, null, pinnedKey, networkUtils, TAG);
        } else {
            TrustManagerHelper.checkServerWithDelegate(x509Certificates, delegate, s, sslEngine, null, networkUtils, TAG);
        }
    }
}
