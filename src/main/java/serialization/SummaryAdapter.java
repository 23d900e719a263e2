/*
 * Maps a PolicyGroupSpec to and from a JSON object keyed by the group's name, e.g.
 * {"groupA":{"summary":"text"}}.
 */
package serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import model.PolicyGroupSpec;

import java.lang.reflect.Type;
import java.util.Map;

public class SummaryAdapter implements JsonDeserializer<PolicyGroupSpec>, JsonSerializer<PolicyGroupSpec> {

    /**
     * No adapters are registered on this builder, so the Gson made from it parses the inner object
     * field by field and does not call this adapter again.
     */
    private static GsonBuilder mGsonBuilder = new GsonBuilder();

    @Override
    public JsonElement serialize(PolicyGroupSpec src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
        JsonObject summaryObj = new JsonObject();
        // Only the summary is written under the name key, so other fields of the spec are not
        // emitted.
        summaryObj.addProperty("summary", src.getSummary());
        obj.add(src.getName(), summaryObj);
        return obj;
    }

    @Override
    public PolicyGroupSpec deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final Gson gson = mGsonBuilder.create();

        JsonObject summaryDto = json.getAsJsonObject();
        // Only the first entry is read. Extra entries are ignored, and an empty object makes
        // next() throw NoSuchElementException.
        final Map.Entry<String, JsonElement> summary = summaryDto.entrySet().iterator().next();
        final PolicyGroupSpec result = gson.fromJson(summary.getValue(), PolicyGroupSpec.class);
        // The name comes from the key and overrides any name field parsed from the inner object.
        result.setName(summary.getKey());
        return result;
    }
}
