package serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import yd.Command;

import java.lang.reflect.Type;

/**
 * Deserializes a command by matching the JSON string against the enum constant names.
 * Values that match no constant are mapped to NO_OP.
 */
public final class EnumNameAdapter implements JsonDeserializer<Command> {

    @Override
    public Command deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The match is exact and case-sensitive. An object or array value throws from getAsString
        // instead of mapping to NO_OP.
        for (Command value : Command.values()) {
            if (value.name().equals(json.getAsString())) {
                return value;
            }
        }
        return Command.NO_OP;
    }
}
