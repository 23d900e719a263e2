package com.gallarix.core.common.http;

import android.annotation.SuppressLint;
import android.os.Build;

import com.gallarix.core.common.http.pinning.TrustAllExtendedManager;
import com.gallarix.core.common.http.pinning.TrustAllManager;
import com.gallarix.core.logging.SdkLogger;

import f.a0;
import f.c0;
import f.f0;
import f.z;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class InsecureOkHttpClient {
    private static final a0 PLAIN_TEXT_MEDIA_TYPE = a0.d("text/plain; charset=utf-8");

    private c0 client;
    private String userAgent;

    private InsecureOkHttpClient(c0.b_2 builder, final String userAgent, final z interceptor) throws KeyManagementException, NoSuchAlgorithmException {
        this.userAgent = j.a.a.c.c_2.c(userAgent) ? "ExampleAgent" : userAgent;

        TrustManager[] certs = new TrustManager[]{createTrustManager()};

        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, certs, new SecureRandom());

        builder.e(ctx.getSocketFactory(), (X509TrustManager) certs[0]);
        builder.d(new HostnameVerifier() {
            @SuppressLint("BadHostnameVerifier")
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        });


        builder.a(30L, TimeUnit.SECONDS);
        builder.h(30L, TimeUnit.SECONDS);
        builder.j(30L, TimeUnit.SECONDS);
        builder.b(interceptor);

        this.client = builder.g();
    }

    public static InsecureOkHttpClient create(final c0.b_2 builder, final String userAgent, final z interceptor) {
        try {
            return new InsecureOkHttpClient(builder, userAgent, interceptor);
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error occured while creating mtp insecure client", e);
        }
        return null;
    }

    private X509TrustManager createTrustManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new TrustAllExtendedManager()
                : new TrustAllManager();
    }

    public f.d_2 sendRequest(String url, String[] headers) {
        f0.a requestBuilder = new f0.a();
        f.g_2.a cacheBuilder = new f.g_2.a();

        cacheBuilder.c();
        requestBuilder.b(cacheBuilder.b());

        // Add URL
        requestBuilder.k(url);
        // Add Headers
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
}
