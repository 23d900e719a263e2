/*
 * Builds requests against base URLs that a subclass supplies and sends them through the single
 * injected w client. executeRequest joins a path onto the plain or secure base URL, buildRequest
 * passes a JSON Content-Type pair, the caller's pairs and, when asked, a Z-ACCESS-TOKEN pair to
 * the builder, and newCall hands the built request to httpClient. requestAsync, postAsync and
 * postSync all take that route. getAsync, getNoRedirect and postJsonAsync take a full URL and skip
 * both the base URL and the token.
 */
package com.velrino.zonealarm.mobilesecurity.trust;

import android.content.Context;
import android.util.Pair;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.google.gson.JsonObject;

import java.util.List;

import o.a0;
import o.b0;
import o.e_2;
import o.f_2;
import o.u;
import o.w;
import o.z;

public abstract class BaseHttpClient {

    /**
     * Shared by every request method; only getNoRedirect sends through a different w, which it
     * builds from this one's t() on each call.
     */
    private final w httpClient;

    public BaseHttpClient(w httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Passes each pair to a in list order, with Pair.first as the name and Pair.second as the
     * value; a null or empty list leaves the builder unchanged.
     */
    private void addHeaders(z.a builder, List<Pair<String, String>> headers) {
        if (headers != null && !headers.isEmpty()) {
            for (Pair<String, String> header : headers) {
                builder.a(header.first, header.second);
            }
        }
    }

    /**
     * Builds the request and calls h(body) when post is true or d() otherwise, then returns the
     * e_2 from newCall without running it. Callers then choose c(callback) or l(). body is read
     * only when post is true, so requestAsync passes null.
     */
    protected e_2 executeRequest(boolean useSecureUrl, Context context, boolean needToken, String url, boolean post,
                                 a0 body, List<Pair<String, String>> headers) {
        String requestUrl = useSecureUrl ? buildSecureUrl(url) : buildUrl(url);
        // needToken lands in buildRequest's second parameter, so it, not useSecureUrl, decides
        // whether the access token is added.
        z.a builder = buildRequest(context, needToken, requestUrl, headers);
        if (post) {
            AppLogger.debug("postRequest - url = " + requestUrl);
            builder.h(body);
        } else {
            AppLogger.debug("getRequest - url = " + requestUrl);
            builder.d();
        }
        return newCall(builder);
    }

    protected abstract String getBaseUrl();

    protected abstract String getSecureBaseUrl();

    protected abstract String getAccessToken(Context context);

    protected a0 createRequestBody(JsonObject data) {
        // Serializes data with toString and pairs it with an application/json u, so data must not
        // be null.
        return a0.d(u.d("application/json"), data.toString());
    }

    /**
     * The boolean controls only the token; url is used exactly as given, so callers pass an
     * already joined URL. If getAccessToken returns null, the token pair is skipped and the
     * request goes without it.
     */
    protected z.a buildRequest(Context context, boolean useSecureUrl, String url, List<Pair<String, String>> headers) {
        z.a builder = new z.a().j(url).e("Content-Type", "application/json");
        addHeaders(builder, headers);

        if (useSecureUrl) {
            String authToken = getAccessToken(context);
            if (authToken != null) {
                builder.e("Z-ACCESS-TOKEN", authToken);
            }
        }
        return builder;
    }

    protected e_2 newCall(z.a builder) {
        return httpClient.u(builder.b());
    }

    public void getAsync(String url, f_2 callback) {
        z.a builder = new z.a()
                .j(url)
                .d();
        httpClient.u(builder.b()).c(callback);
    }

    public void requestAsync(boolean useSecureUrl, Context context, boolean needToken, String url, f_2 callback,
                             List<Pair<String, String>> headers) {
        executeRequest(useSecureUrl, context, needToken, url, false, null, headers).c(callback);
    }

    /**
     * Plain concatenation with no separator handling: a base of "api/" and a path of "v1" give
     * "api/v1", while "api" and "v1" give "apiv1".
     */
    protected String buildUrl(String url) {
        return getBaseUrl() + url;
    }

    protected String buildSecureUrl(String url) {
        return getSecureBaseUrl() + url;
    }

    /**
     * Builds a new client from httpClient.t() with d(false) and e(false) on every call, and does
     * not keep it.
     */
    public void getNoRedirect(String url, f_2 callback) {
        w.b_2 noRedirectClientBuilder = httpClient.t();
        noRedirectClientBuilder.d(false);
        noRedirectClientBuilder.e(false);
        w noRedirectClient = noRedirectClientBuilder.b();

        z.a builder = new z.a()
                .j(url)
                .e("Content-Type", "application/json")
                .d();
        noRedirectClient.u(builder.b()).c(callback);
    }

    /**
     * Uses url as is, with no base URL and no token, and adds no Content-Type pair of its own; the
     * only media type comes from createRequestBody.
     */
    public void postJsonAsync(String url, JsonObject data, f_2 callback, List<Pair<String, String>> headers) {
        z.a builder = new z.a().j(url).h(createRequestBody(data));
        addHeaders(builder, headers);
        httpClient.u(builder.b()).c(callback);
    }

    public void postAsync(boolean useSecureUrl, Context context, String url, JsonObject data, f_2 callback,
                          List<Pair<String, String>> headers) {
        // needToken is fixed to true, so every postAsync call asks the subclass for the access
        // token.
        executeRequest(useSecureUrl, context, true, url, true, createRequestBody(data), headers).c(callback);
    }

    public b0 postSync(boolean useSecureUrl, Context context, String url, JsonObject data,
                       List<Pair<String, String>> headers) {
        // Same request as postAsync, but this calls l() on the e_2 and returns its b0 instead of
        // calling c with a callback.
        return executeRequest(useSecureUrl, context, true, url, true, createRequestBody(data), headers).l();
    }

}
