/*
 * An X509ExtendedTrustManager that sends each of its three server checks (plain, socket and
 * engine) through CertificatePinningUtils.checkServerTrustedAndPinned, using the pins given at
 * construction. Client checks and getAcceptedIssuers go to a default manager that is obtained once
 * in the constructor and then shared by every call.
 */
package com.velrino.zonealarm.mobilesecurity.trust;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

public class PinningExtendedTrustManager extends X509ExtendedTrustManager {

    /**
     * Passed as the caller argument, so the utility's log line names this class.
     */
    private static final String logTag = PinningExtendedTrustManager.class.getSimpleName();
    private X509ExtendedTrustManager defaultTrustManager;
    private List<String> pinnedKeys;

    /**
     * Construction throws ClassCastException unless getDefaultTrustManager returns an extended
     * manager. The pin list is a fixed-size view of the varargs array, and zero pins make every
     * server check fail.
     */
    public PinningExtendedTrustManager(String... pins) throws CertificateException {
        this.pinnedKeys = Arrays.asList(pins);
        this.defaultTrustManager = (X509ExtendedTrustManager) CertificatePinningUtils.getDefaultTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
        CertificatePinningUtils.checkServerTrustedAndPinned(x509Certificates, authType, null, null, pinnedKeys, logTag);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(x509Certificates, authType, socket);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) {
        // Passing the socket lets the utility use the socket overload on API N or later; the
        // engine argument is null.
        CertificatePinningUtils.checkServerTrustedAndPinned(x509Certificates, authType, null, socket, pinnedKeys, logTag);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {
        this.defaultTrustManager.checkClientTrusted(x509Certificates, authType, sslEngine);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) {
        // Passing the engine selects the engine overload on API N or later, and the engine takes
        // precedence over any socket.
        CertificatePinningUtils.checkServerTrustedAndPinned(x509Certificates, authType, sslEngine, null, pinnedKeys, logTag);
    }
}
