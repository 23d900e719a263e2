/*
 * Wraps an error string from the server and tries to read it with Gson as a JSON RestError. When
 * parsing succeeds, the RestError's message and text code replace the raw string and hasRestError
 * turns true. When parsing fails or yields nothing, the raw string stays as the message. In that
 * case getRestError stays null and getFriendlyTextCode stays -1, so callers should check
 * hasRestError first.
 */
package com.gallarix.core.exceptions;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gallarix.core.common.http.RestError;
import com.gallarix.core.common.logging.Logger;

/**
 * Exception from server with parser capabilities for specific internal-source messages.
 */
public class ServerException extends RuntimeException {

    private String _friendlyMessage = "";
    private int _friendlyTextCode = -1;
    private static final long serialVersionUID = 1L;
    private RestError _restError;
    private boolean _hasRestError = false;

    public ServerException(String message) {
        Gson gson = new Gson();
        try {
            Logger.d("got message: " + message);
            _restError = gson.fromJson(message, RestError.class);
            // Gson returns null for null or empty input, so the raw text is kept and no RestError
            // is flagged.
            if (_restError == null) {
                _friendlyMessage = message;
                return;
            }
            Logger.e("Converted message: ", _restError);

            _friendlyMessage = _restError.getMessage();
            _friendlyTextCode = _restError.getMessageTextCode();

            _hasRestError = true;
        } catch (JsonSyntaxException e) {
            Logger.d(String.format("Unable to parse exception %s from server", message));
            _friendlyMessage = message;
        }
    }

    public ServerException(String message, RuntimeIOException cause) {
        this(message);
        // The String constructor never sets a cause, so the single allowed initCause call happens
        // here, after the message has been parsed.
        initCause(cause);
    }

    public int getFriendlyTextCode() {
        return _friendlyTextCode;
    }

    @Override
    public String getMessage() {
        return _friendlyMessage;
    }

    public RestError getRestError() {
        return _restError;
    }

    public boolean hasRestError() {
        return _hasRestError;
    }
}
