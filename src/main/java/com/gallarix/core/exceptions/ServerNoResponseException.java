/*
 * Checked exception that takes just a detail message and has a fixed serialization id.
 */
package com.gallarix.core.exceptions;

public class ServerNoResponseException extends Exception {

    public ServerNoResponseException(String detailMessage) {
        super(detailMessage);
    }

    private static final long serialVersionUID = 4811824989682017829L;
}
