/*
 * Marker VersionedObject with no fields, used as PolicyApiMethod's input type.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.server.apis.VersionedObject;

public class VersionedResponse implements VersionedObject {
}
