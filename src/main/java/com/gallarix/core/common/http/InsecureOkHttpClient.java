/*
 * Builds an OkHttp client that checks server certificates against the platform's default trust
 * store and host names with OkHttp's own verifier, then sends plain GET requests through it.
 * Instances come only from create, which catches any setup exception, logs it and returns null, so
 * callers must check the result. The client has fixed 30-second connect, read and write timeouts
 * and one caller-supplied interceptor. Each request turns off caching and sets User-Agent after
 * the caller's headers.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.logging.SdkLogger;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.apache.commons.lang3.StringUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

public class InsecureOkHttpClient {
    private static final MediaType PLAIN_TEXT_MEDIA_TYPE = MediaType.get("text/plain; charset=utf-8");

    private OkHttpClient client;
    private String userAgent;

    /**
     * A null or empty userAgent falls back to "ExampleAgent". The passed builder is changed in
     * place and then built.
     */
    private InsecureOkHttpClient(OkHttpClient.Builder builder, final String userAgent, final Interceptor interceptor) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        this.userAgent = StringUtils.isEmpty(userAgent) ? "ExampleAgent" : userAgent;

        TrustManager[] certs = new TrustManager[]{createTrustManager()};

        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; the given SecureRandom seeds
        // the TLS context.
        ctx.init(null, certs, new SecureRandom());

        builder.sslSocketFactory(ctx.getSocketFactory(), (X509TrustManager) certs[0]);
        // Forwards every check to OkHostnameVerifier.INSTANCE, which matches the host against the
        // certificate's subject alternative names.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
            }
        });


        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);

        this.client = builder.build();
    }

    public static InsecureOkHttpClient create(final OkHttpClient.Builder builder, final String userAgent, final Interceptor interceptor) {
        try {
            return new InsecureOkHttpClient(builder, userAgent, interceptor);
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error occured while creating mtp insecure client", e);
        }
        return null;
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trusted
     * certificates. The first manager it returns is taken and cast, which holds for the default
     * X.509 algorithm.
     */
    private X509TrustManager createTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    @SneakyThrows
    public Response sendRequest(String url, String[] headers) {
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();

        cacheBuilder.noCache();
        requestBuilder.cacheControl(cacheBuilder.build());

        // Add URL
        requestBuilder.url(url);
        // Add Headers
        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":", 2);
                requestBuilder.header(headersSplit[0], headersSplit.length > 1 ? headersSplit[1] : "");
            }
        }
        requestBuilder.header("User-Agent", userAgent);

        Request okRequest = requestBuilder.build();
        return client.newCall(okRequest).execute();
    }
}
