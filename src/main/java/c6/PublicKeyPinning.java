/*
 * Certificate helpers for pinning. getDefaultTrustManager finds an X509 trust manager from a
 * freshly loaded key store, and checkPinnedKeys accepts a server chain only when the platform
 * trust store accepts it and its leaf public key matches a pin. getPinnedKeys supplies the pins as
 * hex strings, and the comparison relies on both sides using hex of the key's encoded bytes,
 * matched without regard to case.
 */
package c6;

import android.os.Build;

import java.math.BigInteger;
import java.net.Socket;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import app.log.Logger;

public class PublicKeyPinning {
    static X509TrustManager getDefaultTrustManager() throws CertificateException {
        final int api = Build.VERSION.SDK_INT;
        Logger.debugMessage("Fetching public key default trust manager. [api=" + api + "]");
        try {
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password initialises the key store without reading
            // any data.
            ks.load(null, null);
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(ks);
            // The first entry that is an X509 trust manager wins, whether or not it is the
            // extended kind; any exception on the way is wrapped in CertificateException.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509ExtendedTrustManager)
                    return (X509ExtendedTrustManager) tm;
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find public key X509 trust manager. [api=" + api + "]");
    }

    static void checkPinnedKeys(X509Certificate[] chain, String authType, SSLEngine sslEngine, Socket socket, Set<String> pinnedKeys, final String caller) throws CertificateException {
        Logger.debugMessage("Started. [sslEngine=" + sslEngine + "] [socket=" + socket + "] [caller=" + caller + "]");
        // A null or empty chain raises IllegalArgumentException, not CertificateException.
        if (chain == null)
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");

        if (chain.length <= 0)
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");

        Exception systemException = null;
        try {
            // First make sure the system trust us by this certificate
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // Initialising with a null key store uses the platform's default trust store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // The engine overload is preferred when both an engine and a socket are given;
                // with neither, the plain overload runs.
                if ((sslEngine == null) && (socket == null))
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                else if (sslEngine != null)
                    ((X509ExtendedTrustManager) tm).checkServerTrusted(chain, authType, sslEngine);
                else
                    ((X509ExtendedTrustManager) tm).checkServerTrusted(chain, authType, socket);
            }
        } catch (Exception e) {
            // The failure is held instead of thrown, so the leaf key is still computed and the
            // error message can name the cause.
            systemException = e;
        }

        Key publicKey = chain[0].getPublicKey();
        // Signum 1 reads the encoded key as a positive number, and toString(16) writes lowercase
        // hex, so bytes 0x30 0x82 become "3082".
        final String ourKey = new BigInteger(1, publicKey.getEncoded())
                .toString(16);
        // Passing needs both a pin match and a clean system check, so an empty pin set rejects
        // every chain.
        if (pinnedKeys.stream().anyMatch(pin -> keysMatch(ourKey, pin)) && (systemException == null))
            return;

        final CertificateException exception;
        // A system failure takes precedence in the message; otherwise the message lists the
        // expected pins and the key received.
        if (systemException != null) {
            exception = new CertificateException(
                    "Invalid certificate detected",
                    systemException
            );
        } else {
            exception = new CertificateException(
                    "Expected public keys: " +
                            pinnedKeys +
                            ", got public key: " +
                            ourKey
            );
        }
        Logger.error("Error (check public key): ", exception);

        throw exception;
    }

    public static Set<String> getPinnedKeys() {
        // Builds a new mutable set on each call, so callers may change their copy without
        // affecting later calls.
        return new HashSet<>(
                Arrays.asList(
                        "30820122300d06092a864886f70d01010105000382010f003082010a02820101009ada2a51461e63493c91f076eaf4dc6c170c3983d91953e07322833ce6601178d63b4e57bb5024866f82813c873d1ca7634c35e62362ddcc16378005861559dde9e18864d7335426d76789582541df6930ea49ffa8fb6e33f3a488d0f58e958eca0552424c705024136a894eaf7ae6d278fcbe726af30fd155c35efff44081eac45b2b0e7f42b51e335cdc9c5f35c07e605d163a1ab9e62f5264c3be62c465aebc888e0978744a70a473742b5134d5cacb3fee7d4bead06a61e43c34c455d3ee86a8980d322d429a6cb95e35e886ce2f673b6a73f63458bbc4aef6b62e1f81d05a04750de27c8cab28f689554bc052467b07aa0225caf40ef6bc7c008959e5630203010001",
                        "30820122300d06092a864886f70d01010105000382010f003082010a0282010100bdeca56ccd51877bcc39f3875f65ece83079d97c1b8fa28a555ceafae46ac71caa6602a6b0afc9f4d35800db93deff73c2d9537e4927b8e1fdd0fa05d2d6a6e7bdfa5c7db161b38854f55bec51f0ee2cf3623dfcc8809395309f983f9ef22ae28e30f30d5c94905fbf1f92265f8aa8a5ed723a556315e828c829975119f9dd1f95158dafb715e5bf33d2a9c352474ce132041c4ad486218e835125dda2eddd194c9b94961e263e87e8aebd32fab04f357c68b33af685eb8728584cb72082e6425d866a476c40e7f2a1b66525c365bda23ce6c9c28a9a68316b3cfd0be4f7cdfbe147141c5bdb53695a3c4686a9e360ceee3a913d7630094fdbc9fb46936d976b0203010001"
                )
        );
    }

    private static boolean keysMatch(final String newKey, final String keyFromServer) {
        // The match ignores case, so pins written in uppercase hex still match the lowercase
        // output of toString(16).
        return keyFromServer.equalsIgnoreCase(newKey);
    }
}
