package com.gallarix.http;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A response of the security library's HTTP clients: status, headers, the TLS peer certificates
 * and the body, read once. close may be called more than once.
 */
public class HttpResponse {
    private final Response response;
    private String bodyText;
    private boolean closed;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    /**
     * The first value of the header, or null.
     */
    public String getHeader(String name) {
        return response.header(name);
    }

    public Map<String, List<String>> getHeaders() {
        return response.headers().toMultimap();
    }

    public List<Certificate> getPeerCertificates() {
        return response.handshake() != null ? response.handshake().peerCertificates() : Collections.<Certificate>emptyList();
    }

    public boolean hasBody() {
        return bodyText != null || response.body() != null;
    }

    public Body getBody() {
        return new Body();
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            response.close();
        }
    }

    public class Body {
        /**
         * The body as text; later calls return the same text.
         */
        public String readString() throws IOException {
            synchronized (HttpResponse.this) {
                if (bodyText == null) {
                    ResponseBody body = response.body();
                    bodyText = body != null ? body.string() : "";
                }
                return bodyText;
            }
        }
    }
}
