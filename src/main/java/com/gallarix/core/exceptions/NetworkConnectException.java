/*
 * Unchecked exception that extends RuntimeException directly, not RuntimeIOException, so handlers
 * for that base class do not catch it. It can be built with a message, a cause, both, or neither.
 */
package com.gallarix.core.exceptions;

public class NetworkConnectException extends RuntimeException {

    public NetworkConnectException() {
    }

    /**
     * @param detailMessage a message describing the error state
     */
    public NetworkConnectException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkConnectException(Throwable cause){
        super(cause);
    }

    /**
     * A fixed serialization id keeps serialized instances readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = 4373439313553842378L;

}
