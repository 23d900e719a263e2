/*
 * Immutable description of one HTTP call, filled in through the nested Builder and read by the
 * clients' execute methods. The Builder starts as a GET with empty headers, a timeout of 1,
 * ReportType.NONE and every flag false. body() switches it to POST, and build() refuses to
 * continue without a URL. Headers are frozen when the request is constructed, while getRequestBody
 * turns the stored string into a new OkHttp body on each call.
 */
package com.gallarix.core.common.http;

import com.gallarix.core.enums.HttpMethod;
import com.gallarix.core.retry.types.ReportType;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class HttpRequest {

    private final String body;
    private final Headers headers;
    private final HttpMethod method;
    private final int timeout;
    private final ReportType retryType;
    private final boolean bypassCache;
    private final boolean closeConnection;
    private final HttpUrl url;
    private final boolean retryOnFailure;

    /**
     * Package-private, so instances come from Builder.build, which has already checked that the
     * URL is set.
     */
    HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headersBuilder.build();
        this.body = builder.body;
        this.timeout = builder.timeout;
        this.retryType = builder.retryType;
        this.bypassCache = builder.bypassCache;
        this.retryOnFailure = builder.retryOnFailure;
        this.closeConnection = builder.closeConnection;
    }


    public String getBody() {
        return body;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public Headers getHeaders() {
        return headers;
    }


    public HttpMethod getMethod() {
        return method;
    }

    /**
     * The checks run in order. A GET throws IllegalStateException, a null body throws
     * NullPointerException, and an empty string gives a zero-byte body. Any other text becomes a
     * body with no media type, so its content type can only come from the request headers, for
     * example from addJsonHeaders.
     */
    public RequestBody getRequestBody() {
        if (method == HttpMethod.GET) {
            throw new IllegalStateException("requestBody not available in GET");
        }
        if (body == null) {
            throw new NullPointerException("body == null");
        }
        if (body.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }

        return RequestBody.create(null, body);
    }


    public int getTimeout() {
        return timeout;
    }

    public ReportType getRetryType() {
        return retryType;
    }


    public boolean isBypassCache() {
        return bypassCache;
    }


    public boolean isCloseConnection() {
        return closeConnection;
    }


    public HttpUrl getUrl() {
        return url;
    }


    public static class Builder {
        HttpUrl url;
        String body;
        Headers.Builder headersBuilder;
        HttpMethod method = HttpMethod.GET;
        int timeout = 1;
        ReportType retryType = ReportType.NONE;
        boolean bypassCache = false;
        boolean retryOnFailure = false;
        boolean closeConnection = false;

        public Builder() {
            headersBuilder = new Headers.Builder();
        }

        public Builder setUrl(HttpUrl url) {
            if (url == null) throw new NullPointerException("url == null");
            this.url = url;
            return this;
        }

        public Builder url(String url) {
            if (url == null) throw new NullPointerException("url == null");

            return setUrl(HttpUrl.get(url));
        }


        /**
         * Replaces the headers builder with a copy of the given headers and discards anything
         * added before, so call it before addJsonHeaders. A null argument throws.
         */
        public Builder setHeaders(Headers headers) {
            this.headersBuilder = headers.newBuilder();
            return this;
        }

        /**
         * Uses add rather than set, so calling it twice leaves duplicate Accept and Content-Type
         * values.
         */
        public Builder addJsonHeaders() {
            this.headersBuilder.add("Accept", "application/json");
            this.headersBuilder.add("Content-Type", "application/json");
            return this;
        }

        /**
         * Rejects null with IllegalStateException. setMethodAndBody has no other caller, so a
         * built request is either the default GET or POST.
         */
        public Builder body(String body) {
            if (body == null) {
                throw new IllegalStateException("body == null");
            }
            return setMethodAndBody(HttpMethod.POST, body);

        }

        private Builder setMethodAndBody(HttpMethod method, String body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            if (url == null) throw new IllegalStateException("url == null");

            return new HttpRequest(this);
        }
    }
}
