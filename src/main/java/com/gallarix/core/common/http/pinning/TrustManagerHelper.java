/*
 * Package-private helpers shared by the pinned trust managers. Two factories return a platform
 * trust manager: one built from an empty keystore and one from the system trust store. Two server
 * checks compute a validity flag and throw on failure: one requires both a system-trusted chain
 * and a matching leaf key, the other only delegate approval. Both turn to a whitelist walk over
 * the chain before giving up. Failures surface as InvalidCertificateException when the platform
 * rejected the chain, otherwise as CertificatePinningException.
 */
package com.gallarix.core.common.http.pinning;

import android.os.Build;

import com.gallarix.core.common.http.CertificatePinningException;
import com.gallarix.core.common.http.InvalidCertificateException;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.logging.SdkLogger;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

class TrustManagerHelper {

    static X509TrustManager getDefaultTrustManager() throws CertificateException {
        int api = Build.VERSION.SDK_INT;
        SdkLogger.verbose2("Fetching public key default trust manager. [api=" + api + "]");
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null stream and password creates an empty store, so the resulting
            // manager trusts no certificate authority.
            ks.load(null, null);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(ks);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // On API N and later an extended manager is preferred. A plain X509TrustManager
                // still matches the else-branch, so the first X509 manager found is returned
                // either way.
                if ((api >= Build.VERSION_CODES.N) && tm instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) tm;
                } else if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            // Any factory or keystore failure is rethrown wrapped, so callers see only
            // CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find public key X509 trust manager. [api=" + api + "]");
    }

    static X509TrustManager getSystemTrustManager() throws CertificateException {
        int api = Build.VERSION.SDK_INT;
        SdkLogger.verbose2("Fetching while list default trust manager. [api=" + api + "]");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if ((api >= Build.VERSION_CODES.N) && tm instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) tm;
                } else if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find white list X509 trust manager. [api=" + api + "]");
    }

    static void checkServerPinned(X509Certificate[] chain, String authType, SSLEngine sslEngine, Socket socket, String pinnedKey, NetworkUtils networkUtils, String caller) throws CertificatePinningException {
        SdkLogger.verbose2("Started. [sslEngine=" + sslEngine + "] [socket=" + socket + "] [caller=" + caller + "]");
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        Exception certException = null;

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // The plain check is used when no connection is given or the API is below N. If
                // both engine and socket are present, the engine wins. A failed cast is caught
                // like any rejection.
                if ((sslEngine == null && socket == null) || (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)) {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                } else if (sslEngine != null) {
                    ((X509ExtendedTrustManager) tm).checkServerTrusted(chain, authType, sslEngine);
                } else {
                    ((X509ExtendedTrustManager) tm).checkServerTrusted(chain, authType, socket);
                }
            }
        } catch (Exception e) {
            // Only the first failure is kept, because the throw leaves the loop.
            certException = e;
        }

        boolean valid = true;
        final X509Certificate cert = chain[0];
        PublicKey publicKey = cert.getPublicKey();

        // The pinned value is the hex form of the whole encoded leaf key, with leading zeros
        // dropped by BigInteger, and it is compared ignoring case.
        final String sha1 = new BigInteger(1, publicKey.getEncoded()).toString(16);
        if (!pinnedKey.equalsIgnoreCase(sha1)) {
            valid = false;
        }

        // A matching pin is not enough: the chain must also pass the platform check, so a pin
        // match on an untrusted chain still leads to the whitelist.
        if (certException != null && valid) {
            valid = false;
        }

        if (!valid) {
            // Test if the cert falls under the internal whitelist
            valid = containsWhitelistedKey(chain, networkUtils);
        }

        // For example, a matching pin on an untrusted, unlisted chain throws
        // InvalidCertificateException, while a trusted chain with the wrong key throws
        // CertificatePinningException naming both keys.
        if (!valid) {
            if (certException != null) {
                throw new InvalidCertificateException(certException, chain, pinnedKey);
            } else {
                throw new CertificatePinningException("Expected public key: " + pinnedKey + ", got public key: " + sha1, chain, pinnedKey);
            }
        }
    }

    static void checkServerWithDelegate(X509Certificate[] chain, X509TrustManager delegate, String authType, SSLEngine sslEngine, Socket socket, NetworkUtils networkUtils, String caller) throws InvalidCertificateException {
        SdkLogger.verbose2("Started. [sslEngine=" + sslEngine + "] [socket=" + socket + "] [caller=" + caller + "]");
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        Exception certException = null;
        try {
            if ((sslEngine == null && socket == null) || (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)) {
                delegate.checkServerTrusted(chain, authType);
            } else if (sslEngine != null) {
                ((X509ExtendedTrustManager) delegate).checkServerTrusted(chain, authType, sslEngine);
            } else {
                ((X509ExtendedTrustManager) delegate).checkServerTrusted(chain, authType, socket);
            }
        } catch (Exception e) {
            certException = e;
        }

        // Validity here depends only on the delegate accepting the chain; no key comparison is
        // made.
        boolean valid = certException == null;

        if (!valid) {
            // Test if the cert falls under the internal whitelist
            valid = containsWhitelistedKey(chain, networkUtils);
        }

        if (!valid) {
            throw new InvalidCertificateException(certException, chain, null);
        }
    }

    private static boolean containsWhitelistedKey(X509Certificate[] chain, NetworkUtils networkUtils) {
        // The walk starts at the leaf. Before each later certificate's key is looked up, that
        // certificate must have signed the previous one, so a break stops the walk with false. For
        // example, with leaf, intermediate and root, the leaf key is tested first, then the
        // intermediate only if it signed the leaf.
        for (int i = 0; i < chain.length; i++) {
            X509Certificate certificate = chain[i];
            if (i > 0 && !isSignedBy(chain[i - 1], certificate)) {
                return false;
            }

            PublicKey publicKey = certificate.getPublicKey();
            String sha1 = new BigInteger(1, publicKey.getEncoded()).toString(16);
            SdkLogger.verbose2(String.format("Checking key: %s encoded: %s", publicKey, sha1));
            if (networkUtils.isWifiWhiteListPublicKey(sha1)) {
                SdkLogger.info2("Cert found in whitelist");
                return true;
            }
        }
        return false;
    }

    private static boolean isSignedBy(X509Certificate cert, X509Certificate issuer) {
        try {
            cert.verify(issuer.getPublicKey());
            // The signature must verify and the issuer name must also equal the signer's subject.
            // Any verification exception counts as not signed.
            return cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal());
        } catch (Exception e) {
            return false;
        }
    }

}
