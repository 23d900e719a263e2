/*
 * Keeps a locally stored set of whitelisted BSSIDs, refreshed from the backend and queried by
 * string equality. refreshWhiteList() asks BackendClient for stored settings only when
 * BuildFlags.featureLambda and the doesSupportWhiteListing resource are both true, passing itself
 * as the JsonCallback. onSuccess() extracts the "singtelBssids" array and overwrites the stored
 * preference set, while onFailure() only logs. isWhiteListed() reads only that stored set, so
 * lookups use the last list saved.
 */
package com.velrino.zonealarm.mobilesecurity.services.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.BuildFlags;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.JsonCallback;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;

import gr.cosmote.mobilesecurity.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BssidWhiteList implements JsonCallback {

    private Context context;
    private final SharedPreferences preferences;
    private BackendClient scanner;

    private final boolean supportsWhiteListing;

    BssidWhiteList(Context context,
                          BackendClient scanner,
                          SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.scanner = scanner;
        this.supportsWhiteListing = context.getResources().getBoolean(R.bool.doesSupportWhiteListing);
    }

    private boolean isWhiteListingSupported() {
        return supportsWhiteListing;
    }

    /**
     * Returns null on a missing key or any element that isn't a string, so one bad element
     * discards the whole list; e.g. ["aa:bb", 5] fails the cast on 5 and yields null. Empty
     * strings are skipped, not fatal.
     */
    private Set<String> extractBssids(JSONObject settingsJson) {

        Set<String> bssids = new HashSet<>();

        try {
            JSONArray singtelBssids = settingsJson.getJSONArray("singtelBssids");

            for (int i = 0; i < singtelBssids.length(); ++i) {
                String bssidJsonStr = (String) singtelBssids.get(i);
                if (bssidJsonStr != null && !bssidJsonStr.isEmpty()) {
                    AppLogger.debug("White Bssid = " + bssidJsonStr);
                    bssids.add(bssidJsonStr);
                } else {
                    AppLogger.warn("Parsed bssid from json-array, but bssid id is null or empty");
                }
            }
            return bssids;
        } catch (JSONException e) {
            AppLogger.error("extractBssids - failed to parse json", e);
        } catch (Exception e) {
            AppLogger.error("extractBssids - failed to cast object from json-array", e);
        }
        return null;
    }


    private void storeBssids(JSONObject settingsJson) {

        AppLogger.info("Store white bssids list");

        Set<String> bssids = extractBssids(settingsJson);
        // Null keeps the previously stored list; an empty array stores an empty set and so
        // whitelists nothing.
        if (null != bssids) {
            preferences
                    .edit()
                    .putStringSet("singtel_white_list_bssids", bssids)
                    .commit();
        }
    }

    @Override
    public void onFailure() {
        AppLogger.info("Failed to achieve bssids white list");
    }

    @Override
    public void onSuccess(JSONObject response) {
        storeBssids(response);
    }

    /**
     * Check if the given bssid appears in the stored white bssid list
     *
     * @param callingBssid the bssid to check
     * @return True - in case of a match, False otherwise
     */
    public boolean isWhiteListed(String callingBssid) {
        // An empty default when nothing has been stored yet; the check is an exact, case-sensitive
        // match, so "AA:BB" does not match a stored "aa:bb".
        Set<String> storedBssids = preferences.getStringSet("singtel_white_list_bssids", new HashSet<String>());

        boolean isWhiteListed = storedBssids.contains(callingBssid);

        if (isWhiteListed) {
            AppLogger.debug("Bssid is white listed");
        }

        return isWhiteListed;
    }

    public void refreshWhiteList() {
        if (BuildFlags.featureLambda && isWhiteListingSupported()) {
            AppLogger.debug("Refresh white bssids' list");
            scanner.fetchStoredSettings(this);
        }
    }

    public static String formatBssid(String bssid) {
        // Returns the input unchanged.
        return bssid;
    }
}
