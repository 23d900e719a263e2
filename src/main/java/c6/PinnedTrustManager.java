/*
 * Trust manager that checks server chains against the system trust store plus a set of pinned
 * public keys. Client checks and the accepted issuer list go to the platform's default X509 trust
 * manager. Each server overload forwards its socket or SSL engine to
 * PublicKeyPinning.checkPinnedKeys so the matching system check is used, and TAG labels the log
 * line.
 */
package c6;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

public class PinnedTrustManager extends X509ExtendedTrustManager {
    private static final String TAG = "i";
    private Set<String> pinnedKeys;
    private X509ExtendedTrustManager delegate;

    /**
     * Throws CertificateException when no default X509 trust manager can be obtained, so
     * construction itself can fail.
     */
    public PinnedTrustManager(Set<String> pinnedKeys) throws CertificateException {
        this.pinnedKeys = pinnedKeys;
        this.delegate = (X509ExtendedTrustManager) PublicKeyPinning.getDefaultTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Neither a socket nor an engine is passed, so the plain two-argument system check runs.
        PublicKeyPinning.checkPinnedKeys(chain, authType, null, null, pinnedKeys, TAG);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        delegate.checkClientTrusted(chain, authType, socket);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        PublicKeyPinning.checkPinnedKeys(chain, authType, null, socket, pinnedKeys, TAG);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine sslEngine) throws CertificateException {
        delegate.checkClientTrusted(chain, authType, sslEngine);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine sslEngine) throws CertificateException {
        PublicKeyPinning.checkPinnedKeys(chain, authType, sslEngine, null, pinnedKeys, TAG);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
