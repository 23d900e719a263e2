/*
 * Unchecked exception that takes only a detail message and has a fixed serialization id.
 */
package com.gallarix.core.exceptions;

public class DeviceRemovedException extends RuntimeException {
    private static final long serialVersionUID = 4971783796036163301L;

    public DeviceRemovedException(String detailMessage) {
        super(detailMessage);
    }
}
