/*
 * Library-neutral view of a response: body text, status code, headers, TLS peer certificates and
 * closing.
 */
package com.gallarix.core.common.http;

import java.security.cert.Certificate;
import java.util.List;

public interface IHttpResponse {
    String body();
    void close();
    int code();
    List<Certificate> handshakePeerCertificates();
    IHttpResponseHeaders headers();
}
