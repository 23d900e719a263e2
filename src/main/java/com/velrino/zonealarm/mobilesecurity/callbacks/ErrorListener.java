/*
 * Callback that receives either one of three fixed error types or a free-text message.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface ErrorListener {

    void onError(ErrorType errorType);

    void onMessage(String message);

    enum ErrorType {
        NETWORK_ERROR,
        UNKNOWN_ERROR,
        USER_NOT_ELIGIBLE
    }
}
