/*
 * Read-only view of response headers, as a name-to-values map or by a single name.
 */
package com.gallarix.core.common.http;

import java.util.List;
import java.util.Map;

public interface IHttpResponseHeaders {
    Map<String, List<String>> toMultimap();
    List<String> values(String name);
}
