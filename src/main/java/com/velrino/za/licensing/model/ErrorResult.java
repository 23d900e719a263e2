/*
 * Error payload with a code, a message and a key, read through getters; nothing in this class
 * assigns them.
 */
package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

@Keep
public class ErrorResult {

    private String errorCode;

    private String errorMessage;

    private String key;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getKey() {
        return key;
    }
}
