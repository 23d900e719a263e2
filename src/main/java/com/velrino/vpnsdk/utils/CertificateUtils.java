/*
 * Turns bare base64 certificate text into an X509Certificate and offers yes/no checks on a
 * certificate: its validity dates, trust against the platform's default trust store, and a
 * hostname match. It also has an AES-GCM encryption helper. Each check turns any exception into
 * false and the cipher helper returns null on failure, so callers never see these exceptions.
 */
package com.velrino.vpnsdk.utils;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class CertificateUtils {

  private static final SecureRandom secureRandom = new SecureRandom();

  public static X509Certificate parseCertificate(String certificateBase64)
      throws CertificateException {
    // Wrapping the body in PEM header and footer lines lets CertificateFactory read the base64
    // text; the bytes come from the platform default charset, which is enough for this ASCII text.
    String certificateTxt =
        "-----BEGIN CERTIFICATE-----" + "\n"
            + certificateBase64 + "\n"
            + "-----END CERTIFICATE-----";

    return (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(certificateTxt.getBytes()));
  }

  public static byte[] aesGcmEncrypt(Key key, byte[] ivData, byte[] data) {
    try {
      final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // 128 is the authentication tag length in bits; doFinal appends the tag, so the output is 16
      // bytes longer than data.
      GCMParameterSpec parameterSpec = new GCMParameterSpec(128, ivData);
      cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
      return cipher.doFinal(data);

    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
        | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
      e.printStackTrace();
      // Callers must check for null, which replaces each of the listed crypto exceptions.
      return null;
    }
  }

  /**
   * True while the certificate is within its validity dates. A failure is logged only when
   * logFailure is set.
   */
  public static boolean isValid(X509Certificate certificate, boolean logFailure) {
    try {
      certificate.checkValidity();
      return true;
    } catch (Exception e) {
      if (logFailure) {
        android.util.Log.w("CertificateUtils", "isValid: " + e);
      }
      return false;
    }
  }

  public static boolean isCertificateTrusted(X509Certificate certificate) {
    try {
      final TrustManagerFactory trustManagerFactory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

      // A null KeyStore makes the factory load the platform's default trusted certificates.
      trustManagerFactory.init((KeyStore) null);
      final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

      // The chain passed is this one certificate with auth type RSA; any rejection is caught below
      // and reported as false.
      trustManager.checkServerTrusted(new X509Certificate[]{certificate}, "RSA");
      return true;

    } catch (Exception e) {
      return false;
    }
  }

  public static boolean verifyHostname(String hostname,
                                       X509Certificate certificate) {
    try {
      // verify throws on a mismatch, and the catch turns that into false.
      new StrictHostnameVerifier().verify(hostname, certificate);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
