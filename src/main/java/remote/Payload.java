package remote;

/**
 * A request or response body of the SDK's backend calls (see client.api.ResponseConverter).
 */
public interface Payload {
}
