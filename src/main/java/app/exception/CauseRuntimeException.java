package app.exception;

/**
 * Carries a checked exception out of code that may only throw unchecked ones; the message is the
 * cause's.
 */
public class CauseRuntimeException extends RuntimeException {
    public CauseRuntimeException(Throwable cause) {
        super(cause);
    }
}
