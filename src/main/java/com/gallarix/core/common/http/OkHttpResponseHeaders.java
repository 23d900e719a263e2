package com.gallarix.core.common.http;

import f.x;

import java.util.List;
import java.util.Map;

public class OkHttpResponseHeaders implements IHttpResponseHeaders {
    private final x headers;

    public OkHttpResponseHeaders(x headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, List<String>> toMultimap() {
        return headers.j();
    }

    @Override
    public List<String> values(String name) {
        return headers.i(name);
    }

}
