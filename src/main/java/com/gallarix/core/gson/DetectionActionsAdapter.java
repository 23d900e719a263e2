/*
 * Converts a MitigationSpec to and from a JSON object with a single key, the spec's name, whose
 * value holds risk_level, actions_on and actions_off. Serialization builds that nested object by
 * hand. Deserialization reads the first entry of the outer object, lets a Gson from the shared
 * builder fill the spec from the entry's value, then sets the name from the key.
 */
package com.gallarix.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import mitigation.MitigationSpec;

import yd.Command;
import yd.RiskLevel;

import serialization.EnumNameAdapter;
import serialization.RiskLevelAdapter;

public class DetectionActionsAdapter implements JsonDeserializer<MitigationSpec>, JsonSerializer<MitigationSpec> {
    /**
     * Registers the RiskLevel and Command adapters but not this class, so the inner Gson maps
     * MitigationSpec field by field instead of calling back into this adapter.
     */
    private static GsonBuilder gsonBuilder = new GsonBuilder()
        .registerTypeAdapter(RiskLevel.class, new RiskLevelAdapter())
        .registerTypeAdapter(Command.class, new EnumNameAdapter());

    @Override
    public JsonElement serialize(MitigationSpec src, Type typeOfSrc,
                         JsonSerializationContext context) {
        Gson g = gsonBuilder.create();
        JsonObject o = new JsonObject();

        JsonObject opts = new JsonObject();
        opts.addProperty("risk_level", src.getRiskLevel().toString());

        // The TypeToken keeps the List<Command> element type, so each command goes through the
        // registered EnumNameAdapter.
        Type commandListType = new TypeToken<List<Command>>(){}.getType();
        opts.add("actions_on", g.toJsonTree(src.getActionsOn(), commandListType));
        opts.add("actions_off", g.toJsonTree(src.getActionsOff(), commandListType));

        // The result is shaped like {"<name>": {"risk_level": ..., "actions_on": [...],
        // "actions_off": [...]}}.
        o.add(src.getName(), opts);
        return o;
    }

    @Override
    public MitigationSpec deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Gson g = gsonBuilder.create();
        // Any entries after the first are ignored. An empty object makes next() throw
        // NoSuchElementException.
        Map.Entry<String,JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
        MitigationSpec da = g.fromJson(entry.getValue(), MitigationSpec.class);
        da.setName(entry.getKey());
        return da;
    }
}
