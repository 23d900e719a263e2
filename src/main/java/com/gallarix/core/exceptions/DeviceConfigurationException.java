/*
 * Unchecked subclass of RuntimeIOException, caught by handlers of that base type; each constructor
 * forwards its message and cause unchanged.
 */
package com.gallarix.core.exceptions;

public class DeviceConfigurationException extends RuntimeIOException {
    public DeviceConfigurationException() {
    }

    public DeviceConfigurationException(String message) {
        super(message);
    }

    public DeviceConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeviceConfigurationException(Throwable cause) {
        super(cause);
    }
}
