/*
 * Checked exception, so callers must catch or declare it; the message is optional.
 */
package com.gallarix.core.exceptions;

public class MessageHandleException extends Exception {
    public MessageHandleException() {
    }

    public MessageHandleException(String message) {
        super(message);
    }
}
