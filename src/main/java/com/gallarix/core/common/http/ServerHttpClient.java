/*
 * Server-facing client that reuses AbstractMtpHttpClient unchanged, supplying only its own
 * constructor arguments.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.NetworkUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class ServerHttpClient extends AbstractMtpHttpClient {

    public ServerHttpClient(
            OkHttpClient.Builder httpClientBuilder,
            String userAgent,
            String serverUrl,
            NetworkUtils networkUtils,
            Interceptor connectivityInfo) throws KeyManagementException, NoSuchAlgorithmException, CertificateException {
        // Passes the caller's builder, user agent, server URL, network utilities and interceptor
        // through, and fixes the other two base arguments to true and 20L.
        super(httpClientBuilder, userAgent, serverUrl, networkUtils, true, 20L, connectivityInfo);
    }
}
