/*
 * Holds the outcome of a failed registration step: the step, a message and an exception, any of
 * which may be null. The exception field is transient, so after Java deserialization it comes back
 * null while step and message remain; only the message can be changed after construction.
 */
package com.gallarix.core.registration;

import java.io.Serializable;

@Deprecated
public class RegistrationResult implements Serializable {

    private final RegistrationStep step;
    private String message;

    private final transient Exception exception;

    public RegistrationResult(String message) {
        this(null, message, null);
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public RegistrationStep getStep() {
        return step;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RegistrationResult(RegistrationStep step, Exception e) {
        this(step, null, e);
    }

    private RegistrationResult(RegistrationStep step, String message, Exception e) {
        this.step = step;
        this.message = message;
        this.exception = e;
    }

}
