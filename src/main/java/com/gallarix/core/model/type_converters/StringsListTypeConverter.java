/*
 * Turns a list of strings into a JSON array string and back, returning null for null in both
 * directions; each call builds a new Gson from one shared builder.
 */
package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class StringsListTypeConverter {

    private static GsonBuilder sGsonBuilder = new GsonBuilder();

    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();
        return gson.toJson(list);
    }

    /**
     * Parsed with the raw List type, so Gson picks element types from the JSON itself; string
     * elements come back as String.
     */
    public static List<String> stringToList(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        Gson gson = sGsonBuilder.create();
        //noinspection unchecked
        return gson.fromJson(jsonString, List.class);
    }

}
