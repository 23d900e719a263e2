/*
 * Parses a JSON string into AppCollectionChangeDetails with a new Gson instance. A null input
 * returns null, and malformed JSON propagates Gson's exception to the caller.
 */
package com.velrino.zonealarm.mobilesecurity.Model.appsinstalledchange;

import com.google.gson.Gson;

public class AppCollectionChangeConverter {
    public static AppCollectionChangeDetails toAppCollectionChangeData(String appCollectionChangeDetailsJson) {
        if (appCollectionChangeDetailsJson != null) {
            Gson gson = new Gson();
            return gson.fromJson(appCollectionChangeDetailsJson, AppCollectionChangeDetails.class);
        }
        return null;
    }
}
