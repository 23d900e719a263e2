package client.api;

import remote.Payload;

/**
 * Payload that carries no data
 */
public final class EmptyPayload implements Payload {
}
