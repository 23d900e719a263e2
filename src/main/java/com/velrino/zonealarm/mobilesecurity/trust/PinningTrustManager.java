/*
 * A plain X509TrustManager that runs server checks through
 * CertificatePinningUtils.checkServerTrustedAndPinned with the constructor's pins. Client checks
 * and getAcceptedIssuers go to a default manager fetched once at construction.
 */
package com.velrino.zonealarm.mobilesecurity.trust;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {

    private static final String logTag = PinningTrustManager.class.getSimpleName();

    private X509TrustManager defaultTrustManager;
    private List<String> pinnedKeys;

    /**
     * With zero pins nothing can match, so every server check then throws.
     */
    public PinningTrustManager(String... pins) throws CertificateException {
        this.pinnedKeys = Arrays.asList(pins);
        this.defaultTrustManager = CertificatePinningUtils.getDefaultTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
        // With no socket or engine, the utility uses the two-argument check on every API level.
        CertificatePinningUtils.checkServerTrustedAndPinned(x509Certificates, authType, null, null, pinnedKeys, logTag);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
