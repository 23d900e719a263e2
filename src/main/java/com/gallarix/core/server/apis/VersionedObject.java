package com.gallarix.core.server.apis;

import java.io.Serializable;

/**
 * Marks the request and response bodies that the server API methods send and parse.
 */
public interface VersionedObject extends Serializable {
}
