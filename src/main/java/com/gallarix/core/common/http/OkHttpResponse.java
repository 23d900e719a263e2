/*
 * Adapts an OkHttp Response to IHttpResponse by direct delegation. body() reads the whole body
 * into a String, which OkHttp allows once per response, and its IOException escapes unchecked
 * through @SneakyThrows. headers() wraps them in a new adapter on each call.
 */
package com.gallarix.core.common.http;

import java.security.cert.Certificate;
import java.util.List;
import okhttp3.Response;

import lombok.SneakyThrows;

public class OkHttpResponse implements IHttpResponse {

    private final Response response;

    public OkHttpResponse(final Response response) {
        this.response = response;
    }

    @SneakyThrows
    @Override
    public String body() {
        return response.body().string();
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public int code() {
        return response.code();
    }

    @Override
    public List<Certificate> handshakePeerCertificates() {
        return response.handshake().peerCertificates();
    }

    @Override
    public IHttpResponseHeaders headers() {
        return new OkHttpResponseHeaders(this.response.headers());
    }
}
