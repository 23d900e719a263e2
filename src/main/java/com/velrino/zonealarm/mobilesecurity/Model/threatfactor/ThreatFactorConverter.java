/*
 * Converts threat details between JSON text and ThreatFactorDetails objects with Gson. A single
 * object is parsed once; when its metadata type is "app", the metadata is parsed again as
 * ThreatFactorAppDetailsMetadata and replaces the base metadata. The array overload feeds each
 * element through the single-object parser. Both toString overloads return null for null input.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreatFactorConverter {

    /**
     * Null input returns null without parsing.
     */
    public static ThreatFactorDetails toThreatFactorDetails(String jsonObjectString) {
        ThreatFactorDetails item = null;
        if (jsonObjectString != null) {
            Gson gson = new Gson();
            item = gson.fromJson(jsonObjectString, ThreatFactorDetails.class);
            // App threats carry extended metadata, so re-parse it with the app metadata type
            if (item.mMetadata != null && ThreatFactorMetadata.APP.equals(item.mMetadata.mType)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonObjectString);
                    JSONObject metadata = jsonObject.optJSONObject("metadata");
                    // The app metadata type is passed to setMetadata, so it is a
                    // ThreatFactorMetadata and carries the type field as well as the extra fields.
                    item.setMetadata(gson.fromJson(metadata.toString(), ThreatFactorAppDetailsMetadata.class));
                } catch (JSONException e) {
                    // On failure the item is still returned, keeping the base metadata from the
                    // first parse.
                    AppLogger.error("Failed to convert ThreatFactorDetails", e);
                }
            }
        }
        return item;
    }

    public static String toString(ThreatFactorDetails threatFactorDetails) {
        if (threatFactorDetails == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(threatFactorDetails, ThreatFactorDetails.class);
    }

    /**
     * A null array yields an empty list. Any JSONException yields null instead of a partial list,
     * and each element is turned back into a string so it can be parsed by the single-object
     * overload.
     */
    public static List<ThreatFactorDetails> toThreatFactorDetails(JSONArray resJsonArray) {
        List<ThreatFactorDetails> resList = new ArrayList<>();
        try {
            if (resJsonArray != null) {
                for (int i = 0; i < resJsonArray.length(); i++) {
                    resList.add(toThreatFactorDetails(resJsonArray.getJSONObject(i).toString()));
                }
            }
        } catch (JSONException e) {
            AppLogger.error("Failed to parse array results", e);
            resList = null;
        }

        return resList;
    }

    public static String toString(List<ThreatFactorDetails> threatFactorDetails) {
        if (threatFactorDetails == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(threatFactorDetails);
    }
}
