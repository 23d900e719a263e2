package com.gallarix.core.common.http;

import com.gallarix.core.enums.HttpMethod;

import f.a0;
import f.c0;
import f.f0;
import f.y;
import f.z;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpClient implements IHttpClient {

    private static final a0 JSON_MEDIA_TYPE = a0.d("application/json; charset=utf-8");
    private static final a0 ZIP_MEDIA_TYPE = a0.d("application/zip");

    private final c0 client;
    private final f.g_2 cacheControl;

    public OkHttpClient(final c0.b_2 builder, final String userAgent, final z interceptor) {
        f.g_2.a cacheBuilder = new f.g_2.a();
        cacheBuilder.c();
        cacheControl = cacheBuilder.b();
        j.a.a.c.c_2.c(userAgent);
        builder.a(30L, TimeUnit.SECONDS);
        builder.b(interceptor);
        builder.h(30L, TimeUnit.SECONDS);
        builder.j(30L, TimeUnit.SECONDS);

        this.client = builder.g();
    }

    public f.d_2 sendRequest(final String url, final String[] headers, HttpMethod method, String body, HashMap<String,String> queryParams) {


        y httpUrl = buildUrl(url, queryParams);
        f.d_2 response = null;

        if (httpUrl != null) {
            f0.a requestBuilder = new f0.a();
            f.g_2.a cacheBuilder = new f.g_2.a();
            cacheBuilder.c();
            requestBuilder.b(cacheBuilder.b());

            requestBuilder.d(httpUrl);
            addHeaders(requestBuilder, headers);
            setRequestBody(method, body, requestBuilder);
            f0 okRequest = requestBuilder.h();
            response = client.e(okRequest).g();
        }

        return response;
    }


    @Override
    public f.d_2 execute(HttpRequest httpRequest) {
        f0.a requestBuilder = new f0.a();

        requestBuilder.c(httpRequest.getHeaders());// set headers
        requestBuilder.b(cacheControl); // SetCacheControl
        requestBuilder.d(httpRequest.getUrl()); // set URL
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
            case DELETE:
                body = httpRequest.getRequestBody();
                requestBuilder.a(body);
                break;
            case GET:
            default:
                break;
        }
        f0 okRequest = requestBuilder.h();
        return client.e(okRequest).g();

    }

    //region IHttpClient
    @Override
    public f.d_2 get(final String url, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.GET, null, null);
    }

    @Override
    public f.d_2 post(final String url, final String content, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.POST, content, null);
    }

    @Override
    public f.d_2 put(final String url, final String content, final String[] headers) {
        return this.sendRequest(url, headers, HttpMethod.PUT, content, null);
    }
    //endregion

    //region helper
    private void addHeaders(f0.a requestBuilder, String[] headers) {
        if (headers != null) {
            for (String header : headers) {
                String[] headersSplit = header.split(":");
                requestBuilder.l(headersSplit[0], headersSplit[1]);
            }
        }
    }

    private y buildUrl(String url, HashMap<String, String> queryParams) {
        y httpUrl = y.q(url);
        if (httpUrl != null) {
            y.a urlBuilder = httpUrl.z();
            if (queryParams != null) {
                for (Map.Entry<String, String> qParam : queryParams.entrySet()) {
                    urlBuilder.d(qParam.getKey(), qParam.getValue());
                }
            }
            httpUrl = urlBuilder.f();
        }
        return httpUrl;
    }

    private void setRequestBody(HttpMethod method, String content, f0.a requestBuilder) {
        String jsonContent = content == null ? "{}" : content;
        f.a requestBody = f.a.c(JSON_MEDIA_TYPE, jsonContent);

        switch (method) {
            case POST:
                requestBuilder.j(requestBody);
                break;
            case PUT:
                requestBuilder.m(requestBody);
                break;
            case DELETE:
                requestBuilder.a(requestBody);
                break;
            case GET:
                requestBuilder.i();
            default:
                break;
        }
    }

    //endregion

}
