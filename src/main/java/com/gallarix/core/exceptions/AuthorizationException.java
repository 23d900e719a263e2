/*
 * Unchecked exception under RuntimeIOException, so a handler for that base also catches it; the
 * constructors pass message and cause upward.
 */
package com.gallarix.core.exceptions;

public class AuthorizationException extends RuntimeIOException {
    public AuthorizationException() {
    }

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthorizationException(Throwable cause) {
        super(cause);
    }
}
