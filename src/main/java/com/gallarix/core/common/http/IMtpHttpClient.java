/*
 * Minimal GET and POST contract typed as Object; AbstractMtpHttpClient narrows both results to
 * OkHttp Response.
 */
package com.gallarix.core.common.http;

public interface IMtpHttpClient {
    Object get(final String url, final String[] headers);
    Object post(final String url, final String body, final String[] headers);
}
