/*
 * Checked exception that carries only a detail message, with a fixed serialization id.
 */
package com.gallarix.core.exceptions;

public class ServerDownException extends Exception {

    public ServerDownException(String detailMessage) {
        super(detailMessage);
    }

    private static final long serialVersionUID = 5637749022797614609L;
}
