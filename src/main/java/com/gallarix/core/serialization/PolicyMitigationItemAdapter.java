/*
 * Converts a PolicyMitigationItem to and from a JSON object whose single key is the item name and
 * whose value holds the risk level and two action lists. Both directions use a shared builder that
 * registers the RiskLevel and ThreatAction deserializers. Parsing the nested value therefore maps
 * unknown risk levels to UN and unknown actions to NO_OP. Serializing writes risk_level,
 * actions_on and actions_off under the name key.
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
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.model.policy.PolicyMitigationItem;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.policy.enums.ThreatAction;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Converts PolicyMitigationItem object from/to json field
 */
public class PolicyMitigationItemAdapter implements JsonDeserializer<PolicyMitigationItem>, JsonSerializer<PolicyMitigationItem> {

    /**
     * Static and shared by all instances. Each method call builds a new Gson from it.
     */
    private static GsonBuilder gsonBuilder =
            new GsonBuilder().registerTypeAdapter(RiskLevel.class, new RiskLevelAdapter())
                    .registerTypeAdapter(ThreatAction.class, new ThreatActionAdapter());

    @Override
    public PolicyMitigationItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Gson gson = gsonBuilder.create();

        JsonObject jsonObject = json.getAsJsonObject();
        Map.Entry<String, JsonElement> actionEntry = jsonObject.entrySet().iterator().next();

        // name and value...
        PolicyMitigationItem policy = gson.fromJson(actionEntry.getValue(), PolicyMitigationItem.class);
        // The name comes from the outer key, so it overwrites any name parsed from the inner
        // value.
        policy.setName(actionEntry.getKey());

        return policy;
    }

    @Override
    public JsonElement serialize(PolicyMitigationItem src, Type typeOfSrc, JsonSerializationContext context) {

        Gson gson = gsonBuilder.create();

        JsonObject finalObject = new JsonObject();
        JsonObject actionObject = new JsonObject();

        // Uses the enum's toString(), so a null risk level throws NullPointerException here.
        actionObject.addProperty("risk_level", src.getRiskLevel().toString());
        // The list type lets Gson serialize each element as a ThreatAction. With only a
        // deserializer registered for ThreatAction, Gson's default enum serialization writes each
        // value.
        Type collectionType = new TypeToken<List<ThreatAction>>() {
        }.getType();
        JsonElement actionsOn = gson.toJsonTree(src.getActionsOn(), collectionType);
        actionObject.add("actions_on", actionsOn);
        JsonElement actionsOff = gson.toJsonTree(src.getActionsOff(), collectionType);
        actionObject.add("actions_off", actionsOff);

        // Wraps the fields under the item name, the same shape that deserialize reads.
        finalObject.add(src.getName(), actionObject);
        return finalObject;
    }
}
