package com.gallarix.core.enums;

/**
 * Definition of supported http methods
 */

public enum HttpMethod {
    /**
     * Only these four verbs can be expressed.
     */
    GET, POST, PUT, DELETE
}
