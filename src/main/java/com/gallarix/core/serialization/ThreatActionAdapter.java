package com.gallarix.core.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.gallarix.core.policy.enums.ThreatAction;

import java.lang.reflect.Type;

/**
 * Converts server policy item actions to the app objects
 */
public final class ThreatActionAdapter implements JsonDeserializer<ThreatAction> {

    @Override
    public ThreatAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The match is exact and case-sensitive against the constant name. Anything else,
        // including a different case, falls through to NO_OP.
        for (ThreatAction currAction : ThreatAction.values()) {
            if (currAction.name().equals(json.getAsString())) {
                return currAction;
            }
        }

        // unknown action names fall back to NO_OP
        return ThreatAction.NO_OP;
    }
}
