/*
 * Maps PolicyItemType to and from JSON strings. Serializing writes getJsonName(). Deserializing
 * looks up the string through fromJsonName. A name that fails with IllegalArgumentException is
 * logged and becomes UNKNOWN. Any other exception, such as one from getAsString on a non-primitive
 * value, is not caught.
 */
package com.gallarix.core.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.policy.enums.PolicyItemType;

import java.lang.reflect.Type;

/**
 * Converts server policy item types to PolicyItemType objects
 */
public class PolicyItemTypeAdapter implements JsonDeserializer<PolicyItemType>, JsonSerializer<PolicyItemType> {

    @Override
    public PolicyItemType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PolicyItemType returnValue;
        try {
            returnValue = PolicyItemType.fromJsonName(json.getAsString());
        } catch (IllegalArgumentException iae) {
            // The fallback lets an unrecognised type from the server produce a value instead of
            // failing the whole parse.
            returnValue = PolicyItemType.UNKNOWN;
            SdkLogger.warningWithCause("PolicyItemType error parsing", iae);
        }
        return returnValue;
    }

    @Override
    public JsonElement serialize(PolicyItemType policyItemType, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(policyItemType.getJsonName());
    }
}
