/*
 * Wraps a Play services Status in a checked exception whose message is the status code, a colon
 * and the status message.
 */
package app.apiexceptions;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    protected final Status status;

    public ApiException(Status status) {
        // A null status message gives a message like "8: " with an empty tail; a null status
        // throws NullPointerException here.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public Status getStatus() {
        Status result = this.status;
        return result;
    }
}
