package com.gallarix.http;

import java.util.concurrent.TimeUnit;

/**
 * Timeouts and redirect handling of the library's HTTP clients. The network checks read redirects
 * themselves, so redirects are not followed by default.
 */
public class HttpClientConfig {
    private final long connectTimeoutMillis;
    private final long readTimeoutMillis;
    private final boolean followRedirects;

    public HttpClientConfig() {
        this(TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(30), false);
    }

    public HttpClientConfig(long connectTimeoutMillis, long readTimeoutMillis, boolean followRedirects) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.followRedirects = followRedirects;
    }

    public long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public long getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }
}
