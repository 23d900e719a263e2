package com.gallarix.core.common.http;

import android.os.Build;

import com.gallarix.core.common.http.pinning.PinnedExtendedTrustManager;
import com.gallarix.core.common.http.pinning.PinnedTrustManager;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.enums.HttpMethod;

import f.a0;
import f.b0;
import f.c0;
import f.f0;
import f.z;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public abstract class AbstractMtpHttpClient implements IMtpHttpClient {

    private static final a0 JSON_MEDIA_TYPE = a0.d("application/json; charset=utf-8");
    private static final a0 ZIP_MEDIA_TYPE = a0.d("application/zip");

    private final c0 client;
    private final f.g_2 defaultHeaders;
    private final String userAgent;
    private final NetworkUtils networkUtils;

    protected AbstractMtpHttpClient(final c0.b_2 builder, final String userAgent, final String publicKey, final NetworkUtils networkUtils, boolean enableCertificateChecker, long timeout, final z interceptor) throws KeyManagementException, NoSuchAlgorithmException, CertificateException {
        f.g_2.a cacheBuilder = new f.g_2.a();
        cacheBuilder.c();
        defaultHeaders = cacheBuilder.b();

        this.userAgent = userAgent;
        this.networkUtils = networkUtils;

        TrustManager[] certs = new TrustManager[]{createTrustManager(publicKey)};

        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, certs, null);

        builder.k(enableCertificateChecker);

        builder.f(false);

        builder.i(false);

        builder.a(timeout, TimeUnit.SECONDS);
        builder.h(timeout, TimeUnit.SECONDS);
        builder.j(timeout, TimeUnit.SECONDS);
        builder.e(ctx.getSocketFactory(), (X509TrustManager) certs[0]);
        builder.b(interceptor);

        this.client = builder.g();
    }

    private X509TrustManager createTrustManager(String publicKey) throws CertificateException {
        SdkLogger.verbose2("Creating secure trust manager [publicKey==null?" + (publicKey == null) + "] [sdkInt=" + Build.VERSION.SDK_INT + "]");
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new PinnedExtendedTrustManager(networkUtils, publicKey)
                : new PinnedTrustManager(networkUtils, publicKey);
    }

    public f.d_2 execute(HttpRequest httpRequest) {
        f0.a requestBuilder = new f0.a();

        requestBuilder.c(httpRequest.getHeaders());// set headers
        requestBuilder.b(defaultHeaders); // SetCacheControl
        requestBuilder.d(httpRequest.getUrl()); // set URL
        requestBuilder.l("User-Agent", userAgent);
        boolean isCloseConnection = httpRequest.isCloseConnection();
        if (isCloseConnection) {
            requestBuilder.l("Connection", "close");
        }
        HttpMethod method = httpRequest.getMethod();
        switch (method) {
            case POST:
                f.a body = httpRequest.getRequestBody();
                requestBuilder.j(body);
                break;
            case PUT:
                body = httpRequest.getRequestBody();
                requestBuilder.m(body);
                break;
            case GET:
            default:
                break;
        }
        f0 okRequest = requestBuilder.h();
        return client.e(okRequest).g();

    }

    public f.d_2 put(String url, String content, String[] paramHeaders) {
        return sendRequest(HttpMethod.PUT, url, content, paramHeaders);
    }

    @Override
    public f.d_2 get(final String url, final String[] headers) {
        return sendRequest(HttpMethod.GET, url, null, headers);
    }

    @Override
    public f.d_2 post(final String url, final String content, final String[] headers) {
        return sendRequest(HttpMethod.POST, url, content, headers);
    }


    private f.d_2 sendRequest(HttpMethod method, String url, String content, final String[] headers) {
        f0.a requestBuilder = new f0.a();
        f.g_2.a cacheBuilder = new f.g_2.a();

        cacheBuilder.c();
        requestBuilder.b(cacheBuilder.b());

        // Add URL
        requestBuilder.k(url);
        if (!method.equals(HttpMethod.GET)) {
            f.a requestBody;
            if (content != null) {
                requestBody = f.a.c(JSON_MEDIA_TYPE, content);
            } else {
                requestBody = f.a.d(null, new byte[0]);
            }
            switch (method) {
                case POST:
                    requestBuilder.j(requestBody);
                    break;
                case PUT:
                    requestBuilder.m(requestBody);
                    break;

            }
        }

        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":");
                requestBuilder.l(headersSplit[0], headersSplit[1]);
            }
        }
        requestBuilder.l("User-Agent", userAgent);

        f0 okRequest = requestBuilder.h();
        return client.e(okRequest).g();
    }

    public f.d_2 postMobilizeMediaBytes(final String serverUrl, final File zippedMediaFile, final String fileName, final String[] headers) {
        // we build the multipart so we can send the file as binary
        b0.a builder = new b0.a();
        builder.a(b0.f_4);

        builder.c(fileName, fileName, f.a.b(ZIP_MEDIA_TYPE, zippedMediaFile));

        b0 requestBody = builder.d();

        f0.a requestBuilder = new f0.a();
        requestBuilder.k(serverUrl);
        requestBuilder.j(requestBody);
        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":");
                requestBuilder.l(headersSplit[0], headersSplit[1]);
            }
        }
        requestBuilder.l("User-Agent", userAgent);

        f0 request = requestBuilder.h();

        return this.client.e(request).g();
    }

}
