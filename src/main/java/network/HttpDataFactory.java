package network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies of the library's HTTP clients.
 */
public class HttpDataFactory {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public RequestBody json(String body) {
        return RequestBody.create(body, JSON);
    }
}
