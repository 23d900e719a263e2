/*
 * Validates a server certificate chain in two steps: first it runs the platform's default trust
 * managers, then it matches the leaf certificate's public key against a list of pins, and it
 * throws if either step fails. The trust managers in this package call checkServerTrustedAndPinned
 * from their server checks. They call getDefaultTrustManager once to serve client checks and
 * accepted issuers. joinList formats pin lists for exception messages, and getPinnedPublicKeys
 * supplies a fixed set of pin strings. Every member is static and the class holds no fields.
 */
package com.velrino.zonealarm.mobilesecurity.trust;

import android.os.Build;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.gallarix.core.common.http.CertificatePinningException;
import com.gallarix.core.common.http.InvalidCertificateException;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

public class CertificatePinningUtils {

    /**
     * Reduces from the left and puts each later element in front, so ["a", "b", "c"] gives "c, b,
     * a". Empty later elements are skipped, but an empty first element is kept. An empty list
     * gives "".
     */
    private static String joinList(List<String> list) {
        return list.stream()
                .reduce((x, y) -> (!TextUtils.isEmpty(y)) ? y + ", " + x : x)
                .orElse("");
    }

    /**
     * Returns the first trust manager from a factory initialised with a newly loaded keystore of
     * the default type. Any failure comes out as CertificateException.
     */
    static X509TrustManager getDefaultTrustManager() throws CertificateException {
        int apiLevel = Build.VERSION.SDK_INT;
        AppLogger.debug("Fetching public key default trust manager. [api=" + apiLevel + "]");
        try {
            TrustManagerFactory tf;
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            tf = TrustManagerFactory.getInstance("X509");
            tf.init(ks);
            for (TrustManager trustManager : tf.getTrustManagers()) {
                // Every X509ExtendedTrustManager is also an X509TrustManager, so on any API level
                // both branches return the first X509 manager in the list; the level only changes
                // which type it is cast to.
                if (apiLevel >= Build.VERSION_CODES.N && trustManager instanceof X509ExtendedTrustManager) {
                    return (X509ExtendedTrustManager) trustManager;
                } else if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            // Failures while loading the keystore or building the factory are wrapped, so callers
            // only need to handle CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("Could find public key X509 trust manager. [api=" + apiLevel + "]");
    }

    /**
     * Returns a new array of four pin strings on each call, so a caller can change it without
     * affecting later calls. The check compares pins, ignoring case, with hex that has no leading
     * zeros, so entries must be in that form to match.
     */
    public static String[] getPinnedPublicKeys() {
        return new String[]{
            "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c3d6758e2e0d404f49eb169447be01cb5eed413bc5cac7b268c5c773b06b186596589a2f210defe05e809521d81525c7d75970e7e0c82ec4c8cfe5ad43b00a0c6b35ef04de3624630147694047d01ddcfa3726c6b3b01569cf0490a30bfb9dd96b5ec624062ef809756399dd17adb5c627ce9887e10a0536db0ef3c6abb0a0f18d4a897fc9943a13f0ee73b69c09c471e255f796e44609bfcf5b2b736ab296603ccc3de70c6cce18313012c40bdfd8e6a8cb9f9a3acf486134c8058f284cd2eee5675ad2f9490d8df186c0805c1592f147d78bec75e965d9a8bcd60388b37d63f83bbcee342d68673f1a87d2bb2b419f6f90f404a4ef6ee1984b4e0c693464690203010001",
            "30820122300d06092a864886f70d01010105000382010f003082010a02820101009ada2a51461e63493c91f076eaf4dc6c170c3983d91953e07322833ce6601178d63b4e57bb5024866f82813c873d1ca7634c35e62362ddcc16378005861559dde9e18864d7335426d76789582541df6930ea49ffa8fb6e33f3a488d0f58e958eca0552424c705024136a894eaf7ae6d278fcbe726af30fd155c35efff44081eac45b2b0e7f42b51e335cdc9c5f35c07e605d163a1ab9e62f5264c3be62c465aebc888e0978744a70a473742b5134d5cacb3fee7d4bead06a61e43c34c455d3ee86a8980d322d429a6cb95e35e886ce2f673b6a73f63458bbc4aef6b62e1f81d05a04750de27c8cab28f689554bc052467b07aa0225caf40ef6bc7c008959e5630203010001",
            "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d99e818c45928249a69e82adb6fd2375272903b41bb28608fe950a14104f9b9c74bd26f6e8d7431154447619531f9cf89f917e5c023d553d8660282db9f2890567158329dca55d80409a68cd61e76ab273b4e41dae08a08dd3aa749b9e5b5372b3ba3d8088820d6317b9a0f068e3aa671c9220a09cc5a2cffadbdc5afaba0a29873ddbbe4b182db3223682f12c07a3f21f495247c128f94bd7c1addc540256172000c4275cef37bcef88895dd434b9721120298c803bcebd6e00e54273a669472fe9aaa67b9054496752c31e99f12f479615743c67df38fefccd3e4a6fa18cbac8c72e0491fdf6ba87233c4d75dd79f2f492b40a83ae24a781d5e7d28381b48f0203010001",
            "30820122300d06092a864886f70d01010105000382010f003082010a02820101009b323fa5f0f40da1e3f7b4ecc687f0cad5637ac42ac9785b746217eb0e65510d9aeab3b8257aefddec618c67bb3ca99272b47a09be3f10e0524d73a3ef377ff8ce80dc6a06c642f0165c5a01e1449ecb7a2626f60338cdbc7c561bc3d42317674a27a78d1e56a7d2567f7865de23fe40299f394f2a4086636978993b26f124bf9d81e85a9485abbbeaca53fda6ec7bbde0a890037c7cdcb22891a3c73e30a6d0b8f768ee2fa943d387424c2a6e12c82386f231a75df75a57727024a9b729a121261212ff964aadc7d8c9e10b6359ed2f523680029a155471fe4ad1554ad89c8af0791c47ea570c4102be8f892cc97580b7d5eeada75dbd50d1df6b640dcabeff0203010001"};
    }

    @SneakyThrows
    static void checkServerTrustedAndPinned(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine,
                                    Socket socket, List<String> pinnedKeys, String caller) {
        AppLogger.debug("Started. [sslEngine=" + sslEngine + "] [socket=" + socket + "] [caller=" + caller + "]");
        CertificatePinningException pinningException;
        // Both guards run before any trust manager, so a null or empty chain fails with
        // IllegalArgumentException rather than a certificate exception.
        if (x509Certificates == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        if (!(x509Certificates.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        Exception exception = null;
        try {
            TrustManagerFactory tf = TrustManagerFactory.getInstance("X509");
            // A null keystore makes the factory use the platform's default trust store; the
            // factory is rebuilt on each call.
            tf.init((KeyStore) null);
            for (TrustManager trustManager : tf.getTrustManagers()) {
                // The extended overloads are used only on API N or later and only when an engine
                // or socket is given, and the engine wins if both are set. A manager that is not
                // extended fails the cast, and the catch below records that failure.
                if ((sslEngine != null || socket != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (sslEngine != null) {
                        ((X509ExtendedTrustManager) trustManager).checkServerTrusted(x509Certificates, authType, sslEngine);
                    } else {
                        ((X509ExtendedTrustManager) trustManager).checkServerTrusted(x509Certificates, authType, socket);
                    }
                } else {
                    ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, authType);
                }
            }
        } catch (Exception e) {
            // The first failure from any manager is kept and the remaining managers are skipped.
            // The pin is still computed, but this failure decides which exception is thrown.
            exception = e;
        }

        // The pin is the hex form of the leaf certificate's encoded public key
        PublicKey publicKey = x509Certificates[0].getPublicKey();
        // Signum 1 reads the bytes as a positive magnitude, and toString(16) gives lowercase hex
        // with leading zeros dropped: bytes 0x00 0x0f 0x30 give "f30".
        String publicKeyPin = new BigInteger(1, publicKey.getEncoded()).toString(16);
        // Only the leaf at index 0 is pinned. An empty pinnedKeys list never matches, so every
        // chain is then rejected.
        boolean isTrusted = pinnedKeys.stream().anyMatch(k -> k.equalsIgnoreCase(publicKeyPin));

        if (!isTrusted || exception != null) {
            // A trust-manager failure takes precedence even when the key matched; a pin mismatch
            // on its own reports both the expected and the received keys.
            if (exception != null) {
                pinningException = new InvalidCertificateException(exception, x509Certificates, joinList(pinnedKeys));
            } else {
                // With pins ["a", "b"] and key "c", the message reads "Expected public keys: b, a,
                // got public key: c".
                pinningException = new CertificatePinningException("Expected public keys: " + joinList(pinnedKeys)
                    + ", got public key: " + publicKeyPin, x509Certificates, joinList(pinnedKeys));
            }
            AppLogger.error("Error (check public key): ", pinningException);
            throw pinningException;
        }
    }
}
