/*
 * Plain X509TrustManager that accepts any client or server chain by returning without throwing,
 * and reports no accepted issuers.
 */
package com.gallarix.core.common.http.pinning;

import android.annotation.SuppressLint;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/***
 * Trust All certificates manager that does not support X509ExtendedTrustManager methods.
 */
@SuppressLint("TrustAllX509TrustManager")
public class TrustAllManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
