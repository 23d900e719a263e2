/*
 * Concrete pinned client that inherits every request method from AbstractMtpHttpClient and exposes
 * them as IHttpClient. It always passes false as enableCertificateChecker, which turns off
 * OkHttp's retry on connection failure.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.common.utils.NetworkUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class PinnedHttpClient extends AbstractMtpHttpClient implements IHttpClient {

    public PinnedHttpClient(final OkHttpClient.Builder builder, final String userAgent, final String publicKey, final NetworkUtils networkUtils, final long timeout, final Interceptor interceptor) throws KeyManagementException, NoSuchAlgorithmException, CertificateException {

        super(builder, userAgent, publicKey, networkUtils, false, timeout, interceptor);
    }

}
