/*
 * Contract for running a prebuilt HttpRequest, or a GET, PUT or POST by URL with colon-separated
 * header strings, each returning the raw OkHttp response.
 */
package com.gallarix.core.common.http;

import okhttp3.Response;

public interface IHttpClient {
    Response execute(HttpRequest request);
    Response get(final String url, final String[] headers);
    Response put(String url, String content, String[] paramHeaders);
    Response post(final String url, final String body, final String[] headers);
}
