package com.gallarix.core.common.http;

import java.security.cert.Certificate;
import java.util.List;

public class OkHttpResponse implements IHttpResponse {

    private final f.d_2 response;

    public OkHttpResponse(final f.d_2 response) {
        this.response = response;
    }

    @Override
    public String body() {
        return response.l().a0();
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public int code() {
        return response.H();
    }

    @Override
    public List<Certificate> handshakePeerCertificates() {
        return response.U().c();
    }

    @Override
    public IHttpResponseHeaders headers() {
        return new OkHttpResponseHeaders(this.response.W());
    }
}
