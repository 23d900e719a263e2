/*
 * Base for HTTP clients that prefix a relative path with the subclass's base URL and send JSON
 * over OkHttp. postAsync converts the JSON to a body, executeRequest joins the URL and picks POST
 * or GET, and buildRequest sets the headers. execute then turns the builder into an unstarted
 * Call, which postAsync enqueues with the caller's callback.
 */
package c6;

import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.log.Logger;

/**
 * Base class for API clients.
 */
public abstract class BaseApiClient {
    private final OkHttpClient client;

    public BaseApiClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Get the base URL for this API client.
     */
    protected abstract String getBaseUrl();

    /**
     * Posts a JSON body asynchronously.
     */
    public void postAsync(
            String url,
            JsonObject jsonRequest,
            Callback callback,
            List<Pair<String, String>> headers
    ) {
        executeRequest(url, true, toJsonBody(jsonRequest), headers)
                .enqueue(callback);
    }

    protected Call executeRequest(
            String url,
            boolean isPost,
            RequestBody body,
            List<Pair<String, String>> headers
    ) {
        final String fullUrl = buildUrl(url);
        final Request.Builder builder = buildRequest(fullUrl, headers);

        if (isPost) {
            Logger.debugMessage("postRequest - url = " + fullUrl);
            builder.post(body);
        } else {
            Logger.debugMessage("getRequest - url = " + fullUrl);
            builder.get();
        }

        return execute(builder);
    }

    private String buildUrl(String relativeUrl) {
        return getBaseUrl() + relativeUrl;
    }

    protected Request.Builder buildRequest(
            String url,
            List<Pair<String, String>> headers
    ) {
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .header("Content-Type", "application/json");

        // Caller headers are appended after Content-Type is set with header(), so passing
        // Content-Type again adds a second value instead of replacing it.
        addHeaders(builder, headers);
        return builder;
    }

    protected Call execute(Request.Builder builder) {
        final Request request = builder.build();
        return client.newCall(request);
    }

    static void addHeaders(Request.Builder builder, List<Pair<String, String>> headers) {
        // A null header list adds nothing.
        if (headers != null) {
            for (Pair<String, String> pair : headers) {
                builder.addHeader(pair.first, pair.second);
            }
        }
    }

    static RequestBody toJsonBody(JsonObject json) {
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }
}
