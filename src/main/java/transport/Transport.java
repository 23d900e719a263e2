package transport;

import device.DeviceInfoProvider;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the library's requests. A request that fails (no connection, or a status other than 2xx)
 * is tried again as often as it allows; when every attempt failed, the last failure is thrown as
 * an IllegalStateException. A 401 or 403 is the backend refusing the API key: the library's
 * listeners hear AUTHORIZATION_FAILED and the request is not tried again.
 */
public class Transport {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final DeviceInfoProvider events;

    public Transport(OkHttpClient client, DeviceInfoProvider events) {
        this.client = client;
        this.events = events;
    }

    public String execute(Request request) {
        return new String(executeForBytes(request), java.nio.charset.StandardCharsets.UTF_8);
    }

    public byte[] executeForBytes(Request request) {
        Exception failure = null;
        for (int attempt = 0; attempt <= request.retryCount; attempt++) {
            try (Response response = client.newCall(toOkHttp(request)).execute()) {
                if (!response.isSuccessful()) {
                    failure = new IOException("HTTP " + response.code() + " from " + request.url);
                    if (response.code() == 401 || response.code() == 403) {
                        events.postEvent(DeviceInfoProvider.DeviceEvent.AUTHORIZATION_FAILED);
                        break;
                    }
                    continue;
                }
                ResponseBody body = response.body();
                return body != null ? body.bytes() : new byte[0];
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new IllegalStateException("Request failed: " + request.method + " " + request.url, failure);
    }

    private static okhttp3.Request toOkHttp(Request request) {
        RequestBody body = request.body != null ? RequestBody.create(request.body, JSON) : null;
        return new okhttp3.Request.Builder()
                .url(request.url)
                .headers(request.headers)
                .method(request.method, body)
                .build();
    }
}
