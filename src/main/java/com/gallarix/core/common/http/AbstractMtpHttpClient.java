/*
 * Wraps an OkHttp client whose TLS trust comes from a pinned trust manager built from a public
 * key. Through that client it sends GET, POST and PUT requests and a multipart zip upload. The
 * constructor configures the caller's builder once, then builds the single client that every
 * request method here uses. That configuration covers the TLS context, disabled redirects,
 * timeouts in seconds and one interceptor. Requests arrive either as an HttpRequest for execute,
 * or as a URL, an optional JSON string and colon-separated header strings for get, post and put,
 * which all funnel into sendRequest.
 */
package com.gallarix.core.common.http;

import android.os.Build;

import com.gallarix.core.common.http.pinning.PinnedExtendedTrustManager;
import com.gallarix.core.common.http.pinning.PinnedTrustManager;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.enums.HttpMethod;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

public abstract class AbstractMtpHttpClient implements IMtpHttpClient {

    /**
     * Fixed media types: JSON for string bodies in sendRequest, zip for the file part in
     * postMobilizeMediaBytes.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private static final MediaType ZIP_MEDIA_TYPE = MediaType.get("application/zip");

    private final OkHttpClient client;
    private final CacheControl defaultHeaders;
    private final String userAgent;
    private final NetworkUtils networkUtils;

    /**
     * The passed builder is changed in place and then built. The timeout applies in seconds to
     * connect, read and write alike, so 15 gives each phase 15 seconds. enableCertificateChecker
     * is passed only to retryOnConnectionFailure.
     */
    protected AbstractMtpHttpClient(final OkHttpClient.Builder builder, final String userAgent, final String publicKey, final NetworkUtils networkUtils, boolean enableCertificateChecker, long timeout, final Interceptor interceptor) throws KeyManagementException, NoSuchAlgorithmException, CertificateException {
        // Built once and reused by execute; sendRequest builds its own equivalent no-cache policy
        // on each call.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        defaultHeaders = cacheBuilder.build();

        this.userAgent = userAgent;
        this.networkUtils = networkUtils;

        // The trust manager is the only one in the context. The same instance is handed to OkHttp
        // beside the socket factory, and the cast holds because createTrustManager returns an
        // X509TrustManager.
        TrustManager[] certs = new TrustManager[]{createTrustManager(publicKey)};

        SSLContext ctx = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider use its default source.
        ctx.init(null, certs, null);

        builder.retryOnConnectionFailure(enableCertificateChecker);

        // Redirects are not followed, including those that switch between HTTP and HTTPS, so a 3xx
        // response reaches the caller as is.
        builder.followRedirects(false);

        builder.followSslRedirects(false);

        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.sslSocketFactory(ctx.getSocketFactory(), (X509TrustManager) certs[0]);
        builder.addInterceptor(interceptor);

        this.client = builder.build();
    }

    /**
     * Android N (API 24) and later get PinnedExtendedTrustManager, older versions get
     * PinnedTrustManager, both with the same NetworkUtils and key. The log records only whether
     * the key is null, never the key itself.
     */
    private X509TrustManager createTrustManager(String publicKey) throws CertificateException {
        SdkLogger.verbose2("Creating secure trust manager [publicKey==null?" + (publicKey == null) + "] [sdkInt=" + Build.VERSION.SDK_INT + "]");
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new PinnedExtendedTrustManager(networkUtils, publicKey)
                : new PinnedTrustManager(networkUtils, publicKey);
    }

    @SneakyThrows
    public Response execute(HttpRequest httpRequest) {
        Request.Builder requestBuilder = new Request.Builder();

        // headers() replaces the builder's headers wholesale with the request's own. The later
        // header() calls overwrite same-named entries, so any User-Agent in the request is
        // replaced.
        requestBuilder.headers(httpRequest.getHeaders());// set headers
        requestBuilder.cacheControl(defaultHeaders); // SetCacheControl
        requestBuilder.url(httpRequest.getUrl()); // set URL
        requestBuilder.header("User-Agent", userAgent);
        boolean isCloseConnection = httpRequest.isCloseConnection();
        if (isCloseConnection) {
            requestBuilder.header("Connection", "close");
        }
        HttpMethod method = httpRequest.getMethod();
        // Only POST and PUT attach a body, taken from HttpRequest.getRequestBody, which throws on
        // a null body. Any other method leaves the builder's default, a GET.
        switch (method) {
            case POST:
                RequestBody body = httpRequest.getRequestBody();
                requestBuilder.post(body);
                break;
            case PUT:
                body = httpRequest.getRequestBody();
                requestBuilder.put(body);
                break;
            case GET:
            default:
                break;
        }
        Request okRequest = requestBuilder.build();
        return client.newCall(okRequest).execute();

    }

    public Response put(String url, String content, String[] paramHeaders) {
        return sendRequest(HttpMethod.PUT, url, content, paramHeaders);
    }

    @Override
    public Response get(final String url, final String[] headers) {
        return sendRequest(HttpMethod.GET, url, null, headers);
    }

    @Override
    public Response post(final String url, final String content, final String[] headers) {
        return sendRequest(HttpMethod.POST, url, content, headers);
    }


    @SneakyThrows
    private Response sendRequest(HttpMethod method, String url, String content, final String[] headers) {
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();

        cacheBuilder.noCache();
        requestBuilder.cacheControl(cacheBuilder.build());

        // Add URL
        requestBuilder.url(url);
        // Non-GET methods always carry a body: the content typed as JSON, or zero bytes with no
        // media type when content is null.
        if (!method.equals(HttpMethod.GET)) {
            RequestBody requestBody;
            if (content != null) {
                requestBody = RequestBody.create(JSON_MEDIA_TYPE, content);
            } else {
                requestBody = RequestBody.create(null, new byte[0]);
            }
            switch (method) {
                case POST:
                    requestBuilder.post(requestBody);
                    break;
                case PUT:
                    requestBuilder.put(requestBody);
                    break;

            }
        }

        if (headers != null) {
            for (String header : headers) {
                // Each header splits on its first colon only, so "Authorization:Bearer a:b" gives
                // the name Authorization and the value "Bearer a:b". header() replaces earlier
                // values, so a repeated name keeps the last one.
                String[] headersSplit = header.split(":", 2);
                requestBuilder.header(headersSplit[0], headersSplit[1]);
            }
        }
        requestBuilder.header("User-Agent", userAgent);

        Request okRequest = requestBuilder.build();
        return client.newCall(okRequest).execute();
    }

    /**
     * Sends the file as one multipart/form-data part whose field name and file name are both
     * fileName, typed application/zip. Unlike the other paths it sets no cache control. Headers
     * split on the first colon as in sendRequest, and User-Agent is set last.
     */
    @SneakyThrows
    public Response postMobilizeMediaBytes(final String serverUrl, final File zippedMediaFile, final String fileName, final String[] headers) {
        // we build the multipart so we can send the file as binary
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart(fileName, fileName, RequestBody.create(ZIP_MEDIA_TYPE, zippedMediaFile));

        MultipartBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(serverUrl);
        requestBuilder.post(requestBody);
        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":", 2);
                requestBuilder.header(headersSplit[0], headersSplit[1]);
            }
        }
        requestBuilder.header("User-Agent", userAgent);

        Request request = requestBuilder.build();

        return this.client.newCall(request).execute();
    }

}
