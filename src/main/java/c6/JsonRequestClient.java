/*
 * Posts JSON to an absolute URL through OkHttp and passes the enqueued result to the caller's
 * callback. Unlike BaseApiClient, it adds no base URL and no explicit Content-Type header, relying
 * on the body's application/json media type while reusing that class's package-level helpers.
 */
package c6;

import android.util.Pair;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class JsonRequestClient {
    private final OkHttpClient client;

    public JsonRequestClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Posts a JSON body asynchronously.
     */
    public void postJson(
            String url,
            JsonObject jsonRequest,
            Callback callback,
            List<Pair<String, String>> headers
    ) {
        Request.Builder reqBuilder = new Request.Builder().url(url);
        reqBuilder.post(BaseApiClient.toJsonBody(jsonRequest));
        BaseApiClient.addHeaders(reqBuilder, headers);
        final Request request = reqBuilder.build();
        client.newCall(request)
                .enqueue(callback);
    }
}
