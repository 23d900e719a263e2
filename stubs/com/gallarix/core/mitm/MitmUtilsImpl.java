// Stand-in for com.gallarix.core.mitm.MitmUtilsImpl, the network attack checks of the detection
// module that the security library's backend delivers (a dex that dex.DexLoader loads; the module
// is not in the tree). The checks probe the library's own backend, at the address the app's
// manifest gives it (com.velrino.app_protect.server_url): a backend on https must stay on https,
// with a certificate that the device trusts without a user-added authority, over TLS 1.2 or newer.
// A backend that is not on https, or that can't be reached, gives nothing to check.
package com.gallarix.core.mitm;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.X509TrustManagerExtensions;
import android.util.Pair;

import com.gallarix.common.connection.MitmChecks;
import com.gallarix.core.enums.MitmAttackType;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import remote.BaseApiClient;

public class MitmUtilsImpl implements MitmChecks {
    private static final int TIMEOUT_MILLIS = 10000;
    private static final List<String> OLD_PROTOCOLS = Arrays.asList("SSLv3", "TLSv1", "TLSv1.1");

    /** The backend's https address, or null when it has none. */
    private static URL httpsBackend() throws Exception {
        Context context = ActivityThread.currentApplication();
        String server = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(BaseApiClient.SERVER_URL_KEY);
        URL url = new URL(server);
        return "https".equals(url.getProtocol()) ? url : null;
    }

    private static SSLSession handshake(URL backend) throws Exception {
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault()
                .createSocket(backend.getHost(), backend.getPort() < 0 ? 443 : backend.getPort())) {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            socket.startHandshake();
            return socket.getSession();
        }
    }

    /** Asked over plain http, the backend sends the app on to https; content served instead is stripped. */
    @Override
    public Pair<MitmAttackType, String> checkSslStripping() {
        try {
            URL backend = httpsBackend();
            if (backend == null) {
                return Pair.create(MitmAttackType.NONE, "the backend is not on https");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http", backend.getHost(), backend.getFile()).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            String detail = code + " " + location;
            if (code / 100 == 3) {
                return Pair.create(location != null && location.startsWith("https:") ? MitmAttackType.NONE : MitmAttackType.CAPTIVE, detail);
            }
            return Pair.create(code / 100 == 2 ? MitmAttackType.STRIPPING : MitmAttackType.NONE, detail);
        } catch (Exception e) {
            return Pair.create(MitmAttackType.NONE, e.toString());
        }
    }

    /**
     * A chain the device does not trust is an invalid certificate; one that it trusts only
     * through a user-added authority (an intercepting proxy's) fails the pinning to the system's.
     */
    @Override
    public Pair<MitmAttackType, String> checkCertificatePinning() {
        try {
            URL backend = httpsBackend();
            if (backend == null) {
                return Pair.create(MitmAttackType.NONE, "the backend is not on https");
            }
            X509Certificate[] chain;
            try {
                chain = (X509Certificate[]) handshake(backend).getPeerCertificates();
            } catch (SSLHandshakeException e) {
                return Pair.create(e.getCause() instanceof CertificateException ? MitmAttackType.INVALID_CERT : MitmAttackType.NONE, e.toString());
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManagerExtensions trust = new X509TrustManagerExtensions((X509TrustManager) factory.getTrustManagers()[0]);
            List<X509Certificate> trusted = trust.checkServerTrusted(chain, chain[0].getPublicKey().getAlgorithm(), backend.getHost());
            X509Certificate root = trusted.get(trusted.size() - 1);
            return Pair.create(trust.isUserAddedCertificate(root) ? MitmAttackType.PINNING : MitmAttackType.NONE,
                    root.getSubjectX500Principal().getName());
        } catch (Exception e) {
            return Pair.create(MitmAttackType.NONE, e.toString());
        }
    }

    /** The protocol the connection to the backend settles on. */
    @Override
    public Pair<MitmAttackType, String> checkTlsDowngrade() {
        try {
            URL backend = httpsBackend();
            if (backend == null) {
                return Pair.create(MitmAttackType.NONE, "the backend is not on https");
            }
            String protocol = handshake(backend).getProtocol();
            return Pair.create(OLD_PROTOCOLS.contains(protocol) ? MitmAttackType.PROTOCOL_DOWNGRADE : MitmAttackType.NONE, protocol);
        } catch (Exception e) {
            return Pair.create(MitmAttackType.NONE, e.toString());
        }
    }
}
