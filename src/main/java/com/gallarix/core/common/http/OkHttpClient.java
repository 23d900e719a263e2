/*
 * IHttpClient backed by OkHttp, with fixed 30-second timeouts, a no-cache policy on every request
 * and a User-Agent added by interceptor when one is given. Requests arrive either as an
 * HttpRequest for execute, or as URL, header strings, method, string body and query parameters for
 * sendRequest, which get, post and put call. sendRequest parses the URL and appends the
 * parameters, then adds the headers and a JSON body chosen by method before running the call on
 * the shared client. The class shares its simple name with okhttp3.OkHttpClient, so the library
 * type is written fully qualified.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.enums.HttpMethod;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class OkHttpClient implements IHttpClient {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private static final MediaType ZIP_MEDIA_TYPE = MediaType.get("application/zip");

    private final okhttp3.OkHttpClient client;
    private final CacheControl cacheControl;

    /**
     * The User-Agent interceptor is registered before the caller's interceptor, and OkHttp runs
     * application interceptors in registration order, so the caller's interceptor already sees
     * that header. A null or empty userAgent adds no interceptor.
     */
    public OkHttpClient(final okhttp3.OkHttpClient.Builder builder, final String userAgent, final Interceptor interceptor) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        cacheControl = cacheBuilder.build();
        if (!StringUtils.isEmpty(userAgent)) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()));
        }
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);

        this.client = builder.build();
    }

    @SneakyThrows
    public Response sendRequest(final String url, final String[] headers, HttpMethod method, String body, HashMap<String,String> queryParams) {


        HttpUrl httpUrl = buildUrl(url, queryParams);
        Response response = null;

        if (httpUrl != null) {
            Request.Builder requestBuilder = new Request.Builder();
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            requestBuilder.cacheControl(cacheBuilder.build());

            requestBuilder.url(httpUrl);
            addHeaders(requestBuilder, headers);
            setRequestBody(method, body, requestBuilder);
            Request okRequest = requestBuilder.build();
            response = client.newCall(okRequest).execute();
        }

        return response;
    }


    /**
     * Takes the headers from the request wholesale and sets no User-Agent here; the constructor's
     * interceptor adds it. POST, PUT and DELETE use HttpRequest.getRequestBody, which throws on a
     * null body, and any other method is sent as GET.
     */
    @SneakyThrows
    @Override
    public Response execute(HttpRequest httpRequest) {
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.headers(httpRequest.getHeaders());// set headers
        requestBuilder.cacheControl(cacheControl); // SetCacheControl
        requestBuilder.url(httpRequest.getUrl()); // set URL
        boolean isCloseConnection = httpRequest.isCloseConnection();
        if (isCloseConnection) {
            requestBuilder.header("Connection", "close");
        }
        HttpMethod method = httpRequest.getMethod();
        switch (method) {
            case POST:
                RequestBody body = httpRequest.getRequestBody();
                requestBuilder.post(body);
                break;
            case PUT:
                body = httpRequest.getRequestBody();
                requestBuilder.put(body);
                break;
            case DELETE:
                body = httpRequest.getRequestBody();
                requestBuilder.delete(body);
                break;
            case GET:
            default:
                break;
        }
        Request okRequest = requestBuilder.build();
        return client.newCall(okRequest).execute();

    }

    //region IHttpClient
    @Override
    public Response get(final String url, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.GET, null, null);
    }

    @Override
    public Response post(final String url, final String content, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.POST, content, null);
    }

    @Override
    public Response put(final String url, final String content, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.PUT, content, null);
    }
    //endregion

    //region helper
    private void addHeaders(Request.Builder requestBuilder, String[] headers) {
        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":", 2);
                if (headersSplit.length < 2) {
                    continue;
                }
                requestBuilder.header(headersSplit[0], headersSplit[1]);
            }
        }
    }

    /**
     * HttpUrl.parse returns null for text it cannot read, and that null travels back to
     * sendRequest. addQueryParameter encodes each name and value and appends it after any query
     * already in the URL, in HashMap iteration order.
     */
    private HttpUrl buildUrl(String url, HashMap<String, String> queryParams) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (queryParams != null) {
                for (Map.Entry<String, String> qParam : queryParams.entrySet()) {
                    urlBuilder.addQueryParameter(qParam.getKey(), qParam.getValue());
                }
            }
            httpUrl = urlBuilder.build();
        }
        return httpUrl;
    }

    /**
     * A null body becomes "{}", so POST, PUT and DELETE always send JSON. For GET the body built
     * here is left unused and the request stays a GET without a body.
     */
    private void setRequestBody(HttpMethod method, String content, Request.Builder requestBuilder) {
        String jsonContent = content == null ? "{}" : content;
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonContent);

        switch (method) {
            case POST:
                requestBuilder.post(requestBody);
                break;
            case PUT:
                requestBuilder.put(requestBody);
                break;
            case DELETE:
                requestBuilder.delete(requestBody);
                break;
            case GET:
                requestBuilder.get();
            default:
                break;
        }
    }

    //endregion

}
