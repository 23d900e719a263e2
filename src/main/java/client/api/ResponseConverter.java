/*
 * Template for a request and response round trip. fetch serializes the request using its runtime
 * class and hands the JSON to the subclass's buildPayload, which returns the response text. That
 * text is then parsed into the response type fixed at construction.
 */
package client.api;

import app.gson.GsonSetup;
import java.util.Objects;
import remote.Payload;

public abstract class ResponseConverter<IN extends Payload, OUT extends Payload> {
    private final Class<OUT> responseType;
    protected GsonSetup serializer;

    public ResponseConverter(Class<OUT> responseType, GsonSetup serializer) {
        this.responseType = responseType;
        this.serializer = serializer;
    }

    public OUT fetch(IN request, String extra) {
        Objects.toString(request);
        String jsonString = serializer.toJsonType(request, request.getClass());
        String body = buildPayload(jsonString);
        return convert(body);
    }

    protected OUT convert(String body) {
        return serializer.fromJson(body, responseType);
    }

    public abstract String buildPayload(String request);
}
