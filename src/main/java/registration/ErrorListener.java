/*
 * Listener for errors, given as one of three ErrorType kinds, and for free-text messages.
 */
package registration;

public interface ErrorListener {

    void onError(ErrorType type);

    void onMessage(String text);

    public enum ErrorType {
        NETWORK_ERROR,
        UNKNOWN_ERROR,
        USER_NOT_ELIGIBLE
    }

}
