/*
 * Turns an HTTP response into a body stream or an exception, tying server answers to the stored
 * authorization state. checkServerDown adds a gate after the inherited checks and refuses calls
 * while AuthorizationState disallows authorization. parseResponse marks authorization failed on a
 * 403 whose JSON message is Invalid_API_key and resets it on 200. Other failure codes map to
 * distinct exception types.
 */
package com.gallarix.sdk.k.http;

import com.gallarix.core.common.http.ServerDownGuard;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.exceptions.AuthorizationException;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.sdk.storage.AuthorizationState;

import f.d_2;
import f.e_2;

import j.a.a.c.c_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseHandler extends ServerDownGuard {

    private final AuthorizationState authManager;
    private final LocalServerService localServer;

    public ServerResponseHandler(ServerStatusProvider configManager,
                                 Utils utils, AuthorizationState authManager,
                                 LocalServerService localServer) {

        super(configManager, utils);
        this.authManager = authManager;
        this.localServer = localServer;

    }

    @Override
    public void checkServerDown(boolean skipAuthCheck) {

        super.checkServerDown(skipAuthCheck);

        // check if authorization allowed
        if (!authManager.isAuthorizationAllowed()) {
            // This is reached only after the inherited server-down check has passed.
            throw new AuthorizationException("We need to wait longer before trying to call the server");
        }
    }

    @Override
    @SneakyThrows
    public InputStream parseResponse(d_2 response) {

        int respCode = response.H();
        SdkLogger.verbose(new Object[]{"server resp code: " + respCode});

        if (respCode == 403) {
            e_2 responseBody = response.l();
            if (responseBody != null) {
                String responseBodyAsString = responseBody.a0();
                // The JSON is parsed only when c_2.d accepts the body text. A missing message key
                // makes getString throw JSONException, which is only logged.
                if (c_2.d(responseBodyAsString)) {
                    try {
                        JSONObject resp = new JSONObject(responseBodyAsString);
                        String message = resp.getString("message");
                        if ("Invalid_API_key".equals(message)) {
                            authManager.markAuthorizationFailed();
                            localServer.onAuthorizationFailed();
                            // This propagates, because the catch handles only JSONException. Any
                            // other 403 falls through to the generic non-200 IOException below.
                            throw new ServerDownException("Got 403 from server with invalid api key");
                        }
                    } catch (JSONException e) {
                        SdkLogger.errorWithCause("Failed to parse response message", e);
                    }
                }
            }
        } else if (respCode == 502) {
            throw new ServerNoResponseException("Got 502 from server");

        } else if (respCode == 408) {
            // InterruptedIOException is a subtype of IOException, so callers can tell a timeout
            // apart from other failures.
            throw new InterruptedIOException("Got 408 - request timeout");
        }

        if (respCode != 200) {
            SdkLogger.warning("request failed");

            e_2 responseBody = response.l();
            if (responseBody != null) {
                // For example, a 500 whose body text is "busy" becomes "Code 500, Body: busy";
                // without a body, only the code is given.
                throw new IOException("Code " + respCode + ", Body: " + responseBody.a0());
            }
            throw new IOException("Code " + respCode);
        }

        // reset authorization on success
        authManager.resetAuthorization();

        // A successful response with no body yields null instead of a stream.
        if (response.l() == null) {
            return null;
        }

        // The returned stream reads from an in-memory byte array taken from the body.
        return new ByteArrayInputStream(response.l().l());
    }
}
