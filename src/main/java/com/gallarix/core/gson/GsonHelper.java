/*
 * Wraps one Gson instance, configured with adapters for Command, RiskLevel and MitigationSpec, and
 * exposes methods that parse and write JSON with it. Reusable Type constants cover the generic
 * collections these methods need. A subclass can override configureGson to add registrations. The
 * constructor calls configureGson before create(), so an override runs before the subclass's own
 * fields are initialized.
 */
package com.gallarix.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import mitigation.MitigationSpec;

import yd.Command;
import yd.RiskLevel;

import com.gallarix.core.wifi.WifiNetworkId;

import serialization.EnumNameAdapter;
import serialization.RiskLevelAdapter;

public class GsonHelper {

    /**
     * These TypeTokens keep the generic element types that erasure strips from Class objects. Pass
     * them to fromJsonType or toJsonType.
     */
    public static final Type STRING_LIST_TYPE = new TypeToken<List<String>>(){}.getType();
    public static final Type STRING_SET_TYPE = new TypeToken<Set<String>>(){}.getType();
    public static final Type STRING_LONG_MAP_TYPE = new TypeToken<Map<String,Long>>(){}.getType();
    public static final Type OBJECT_LIST_TYPE = new TypeToken<List<Object>>(){}.getType();
    public static final Type WIFI_HISTORY_SET_TYPE = new TypeToken<Set<WifiNetworkId>>(){}.getType();

    private final Gson gson;

    public GsonHelper() {
        GsonBuilder gb = new GsonBuilder();
        configureGson(gb);
        gson = gb.create();
    }

    /**
     * Returns the same builder so registrations can be chained. An override should call super to
     * keep these three adapters.
     */
    protected GsonBuilder configureGson(GsonBuilder gsonBuilder) {
        return gsonBuilder
                .registerTypeAdapter(Command.class, new EnumNameAdapter())
                .registerTypeAdapter(RiskLevel.class, new RiskLevelAdapter())
                .registerTypeAdapter(MitigationSpec.class, new DetectionActionsAdapter());
    }

    /**
     * Never returns null. A null argument, JSON that parses to null (such as "null" or an empty
     * string) and any parse exception all produce an immutable empty list. Only the exception case
     * logs, and it includes the raw input.
     */
    public List<String> parseStringList(String json) {
        try {
            if (json != null) {
                List<String> res = gson.fromJson(json, STRING_LIST_TYPE);
                if (res != null) {
                    return res;
                }
            }
        } catch (Exception e) {
            Logger.logError("Failed to parse JSON as an array: " + json, e);
        }
        return Collections.emptyList();
    }

    /**
     * Unlike parseStringList, these pass Gson exceptions through to the caller and can return
     * null.
     */
    public <T> T fromJson(String asString, Class<T> clz) {
        return gson.fromJson(asString, clz);
    }

    public <T> T fromJsonType(String asString, Type type) {
        return gson.fromJson(asString, type);
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public String toJsonType(Object o, Type t) {
        return gson.toJson(o,t);
    }
}
