/*
 * Callback for an operation that either yields a JSONObject or fails without details.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import org.json.JSONObject;

public interface JsonCallback {

    void onSuccess(JSONObject jsonObject);

    void onFailure();
}
