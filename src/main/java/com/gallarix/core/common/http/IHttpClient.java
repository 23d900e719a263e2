package com.gallarix.core.common.http;

public interface IHttpClient {
    f.d_2 execute(HttpRequest request);
    f.d_2 get(final String url, final String[] headers);
    f.d_2 put(String url, String content, String[] paramHeaders);
    f.d_2 post(final String url, final String body, final String[] headers);
}
