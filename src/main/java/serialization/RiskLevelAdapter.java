/*
 * Gson deserializer that turns a JSON string into a RiskLevel by name.
 */
package serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import logging.Logger;
import yd.RiskLevel;

import java.lang.reflect.Type;

public class RiskLevelAdapter implements JsonDeserializer<RiskLevel> {

    @Override
    public RiskLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RiskLevel result;
        // A name that RiskLevel.fromName rejects with IllegalArgumentException becomes UN and is
        // logged. Exceptions of any other type, such as those from getAsString, propagate.
        try {
            result = RiskLevel.fromName(json.getAsString());
        } catch (IllegalArgumentException e) {
            result = RiskLevel.UN;
            Logger.error("RiskLevel error parsing", e);
        }
        return result;
    }
}
