package http;

/**
 * The methods of the SDK backend's requests (client.api.ApiClient.sendRequest).
 */
public enum HttpMethod {
    GET,
    PUT,
    POST
}
