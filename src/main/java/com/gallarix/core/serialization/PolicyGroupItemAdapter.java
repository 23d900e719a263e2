/*
 * Converts a PolicyGroupItem to and from a JSON object whose single key is the item name.
 * Deserializing fills the item's fields from the value under the first key, then sets the name
 * from that key. Serializing writes only the summary under the name. A round trip therefore keeps
 * the name and summary but drops any other fields. Input JSON that is not an object, or an empty
 * object, throws.
 */
package com.gallarix.core.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.gallarix.core.model.policy.PolicyGroupItem;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Converts PolicyGroupItem object from/to json field
 */
public class PolicyGroupItemAdapter implements JsonDeserializer<PolicyGroupItem>, JsonSerializer<PolicyGroupItem> {

    private static GsonBuilder gsonBuilder = new GsonBuilder();

    @Override
    public PolicyGroupItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = json.getAsJsonObject();
        Map.Entry<String, JsonElement> actionEntry = jsonObject.entrySet().iterator().next();

        // name and value...
        PolicyGroupItem policy = gson.fromJson(actionEntry.getValue(), PolicyGroupItem.class);
        // Set after parsing, because the name comes from the outer key rather than from the inner
        // object.
        policy.setName(actionEntry.getKey());

        return policy;
    }

    @Override
    public JsonElement serialize(PolicyGroupItem src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject finalObject = new JsonObject();
        JsonObject actionObject = new JsonObject();

        // Only the summary is written, so other fields read by deserialize are not written back.
        actionObject.addProperty("summary", src.getSummary());
        finalObject.add(src.getName(), actionObject);
        return finalObject;
    }
}
