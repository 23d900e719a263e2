/*
 * Passes header reads straight to OkHttp Headers; values(name) matches names case-insensitively
 * and returns an empty list when none match.
 */
package com.gallarix.core.common.http;

import okhttp3.Headers;

import java.util.List;
import java.util.Map;

public class OkHttpResponseHeaders implements IHttpResponseHeaders {
    private final Headers headers;

    public OkHttpResponseHeaders(Headers headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, List<String>> toMultimap() {
        return headers.toMultimap();
    }

    @Override
    public List<String> values(String name) {
        return headers.values(name);
    }

}
