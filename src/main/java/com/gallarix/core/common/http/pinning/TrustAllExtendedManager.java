/*
 * Trust manager for the extended socket and engine API whose every check returns without throwing,
 * so any chain and auth type, including null, is accepted. It reports no accepted issuers.
 */
package com.gallarix.core.common.http.pinning;

import android.annotation.SuppressLint;

import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/***
 * Trust All certificates manager that also supports X509ExtendedTrustManager methods.
 */
@SuppressLint("TrustAllX509TrustManager")
public class TrustAllExtendedManager extends X509ExtendedTrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array tells the peer that no particular certificate authorities are preferred.
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) {
    }
}
