/*
 * Does the same pin-or-system-store checking as the extended variant, but only implements the
 * plain X509TrustManager contract. No socket or engine is ever passed to the helper, so server
 * checks always use the two-argument platform call. The delegate is chosen once from whether a pin
 * is given and receives every client check and the accepted-issuer request.
 */
package com.gallarix.core.common.http.pinning;

import com.gallarix.core.common.http.CertificatePinningException;
import com.gallarix.core.common.utils.NetworkUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate against the pinned key or the system truststore.
 */
public class PinnedTrustManager implements X509TrustManager {
    private static final String TAG = PinnedTrustManager.class.getSimpleName();
    /**
     * It is never cast, so unlike the extended variant any X509TrustManager from the helper is
     * accepted.
     */
    private X509TrustManager delegate;
    private final String pinnedKey;
    private NetworkUtils networkUtils;

    public PinnedTrustManager(NetworkUtils networkUtils, String pinnedKey) throws CertificateException {
        this.pinnedKey = pinnedKey;
        delegate = pinnedKey != null ? TrustManagerHelper.getDefaultTrustManager() : TrustManagerHelper.getSystemTrustManager();
        this.networkUtils = networkUtils;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        delegate.checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificatePinningException {
        // The pin decides the mode. TrustManagerHelper compares the leaf key, then tries the
        // whitelist if the pin fails.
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
}
