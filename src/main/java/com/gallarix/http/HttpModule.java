package com.gallarix.http;

import java.util.concurrent.TimeUnit;

import network.HttpClient;
import network.HttpDataFactory;
import network.HttpRequester;
import okhttp3.OkHttpClient;

/**
 * Provides the library's HTTP clients. Each client starts from a new ConfigBuilder, so settings
 * made for one (pins, user agent) never reach another.
 */
public class HttpModule {

    /**
     * The OkHttp builder a client is configured on, with the configured timeouts and redirect
     * handling already set.
     */
    public static class ConfigBuilder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public ConfigBuilder(HttpClientConfig config) {
            builder.connectTimeout(config.getConnectTimeoutMillis(), TimeUnit.MILLISECONDS);
            builder.readTimeout(config.getReadTimeoutMillis(), TimeUnit.MILLISECONDS);
            builder.followRedirects(config.isFollowRedirects());
            builder.followSslRedirects(config.isFollowRedirects());
        }

        public OkHttpClient.Builder getBuilder() {
            return builder;
        }
    }

    public HttpClientConfig provideClientConfig() {
        return new HttpClientConfig();
    }

    public ConfigBuilder provideConfigBuilder(HttpClientConfig config) {
        return new ConfigBuilder(config);
    }

    public HttpRequester provideRequester(HttpClientConfig config) {
        return new HttpRequester(provideConfigBuilder(config));
    }

    public HttpDataFactory provideDataFactory() {
        return new HttpDataFactory();
    }

    public HttpClient provideClient(HttpClientConfig config) {
        return new HttpClient(provideConfigBuilder(config), null, null, null, config);
    }
}
