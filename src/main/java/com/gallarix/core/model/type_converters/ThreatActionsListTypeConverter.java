/*
 * Turns ThreatAction lists into JSON and back through ThreatActionAdapter, returning null for null
 * in both directions.
 */
package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.serialization.ThreatActionAdapter;

import java.util.ArrayList;

public class ThreatActionsListTypeConverter {
    private static GsonBuilder sGsonBuilder = new GsonBuilder();

    static {
        // Registers the adapter when the class loads, before any method can run, so every Gson
        // built from the shared builder uses it for ThreatAction elements.
        sGsonBuilder.registerTypeAdapter(ThreatAction.class, new ThreatActionAdapter());
    }

    public static String threatActionListToString(ArrayList<ThreatAction> threatActions) {
        if (threatActions == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();
        return gson.toJson(threatActions);
    }


    public static ArrayList<ThreatAction> stringToThreatActionList(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();
        // The TypeToken carries the full type ArrayList<ThreatAction>, which Gson needs to apply
        // the registered adapter to each element rather than build generic objects.
        return gson.fromJson(jsonString, new TypeToken<ArrayList<ThreatAction>>() {
        }.getType());
    }
}
