/*
 * Reads a policy action JSON object and builds a PolicyActionParam from its first entry. The
 * entry's key becomes the action name, and its value is parsed as a string-to-string map. For
 * example, {"block":{"msg":"x"}} gives the name "block" and the params {msg:"x"}. Any further
 * entries are ignored. An empty object makes iterator().next() throw NoSuchElementException.
 */
package com.gallarix.core.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.model.policy.PolicyActionParam;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Converts server policy item actions to PolicyActionParam objects
 */

public class PolicyActionParamAdapter implements JsonDeserializer<PolicyActionParam> {

    /**
     * Built once, so each call can parse into Map<String,String> without creating a new TypeToken.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    private static GsonBuilder gsonBuilder = new GsonBuilder();

    @Override
    public PolicyActionParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A plain builder with no custom adapters, so the nested values are parsed by Gson's
        // default handling.
        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = json.getAsJsonObject();

        // action name should be the single key and map the single value
        Map.Entry<String, JsonElement> actionEntry = jsonObject.entrySet().iterator().next();
        Map<String, String> params = gson.fromJson(actionEntry.getValue(), MAP_TYPE);

        return new PolicyActionParam(actionEntry.getKey(), params);
    }
}
