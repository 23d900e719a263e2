/*
 * Deserializes a risk level string through RiskLevel.fromName. An IllegalArgumentException is
 * logged and replaced with RiskLevel.UN, so an unknown level from the server does not fail the
 * parse.
 */
package com.gallarix.core.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.policy.enums.RiskLevel;

import java.lang.reflect.Type;

/**
 * Converts server risk level names to RiskLevel values
 */
public class RiskLevelAdapter implements JsonDeserializer<RiskLevel> {

    @Override
    public RiskLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RiskLevel returnValue;
        try {
            returnValue = RiskLevel.fromName(json.getAsString());
        } catch (IllegalArgumentException iae) {
            returnValue = RiskLevel.UN;
            SdkLogger.warningWithCause("RiskLevel error parsing", iae);
        }
        return returnValue;
    }
}
