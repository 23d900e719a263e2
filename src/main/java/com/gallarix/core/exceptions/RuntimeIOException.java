/*
 * Unchecked base class that AuthorizationException and DeviceConfigurationException extend, so one
 * handler catches both; every constructor forwards to RuntimeException.
 */
package com.gallarix.core.exceptions;

public class RuntimeIOException extends RuntimeException {
    public RuntimeIOException() {
    }

    public RuntimeIOException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RuntimeIOException(String detailMessage) {
        super(detailMessage);
    }

    public RuntimeIOException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Fixed serialization id for compatible serialized instances.
     */
    private static final long serialVersionUID = 1L;

}
