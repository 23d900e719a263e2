package sources;

import com.gallarix.common.storage.BaseStore;
import com.gallarix.common.storage.KeyValueStore;
import com.google.gson.JsonObject;

import java.math.BigInteger;

/**
 * A key-value store over a JSON object, as the network checks hand network details on. A child
 * store is a nested object.
 */
public class NetworkInfoSource implements KeyValueStore {
    private final JsonObject json;

    public NetworkInfoSource() {
        this(new JsonObject());
    }

    public NetworkInfoSource(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    @Override
    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    /**
     * Another NetworkInfoSource is nested as its object; any other store as its text.
     */
    @Override
    public void putStore(String key, BaseStore value) {
        if (value instanceof NetworkInfoSource) {
            json.add(key, ((NetworkInfoSource) value).json);
        } else {
            json.addProperty(key, String.valueOf(value));
        }
    }

    @Override
    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    @Override
    public void putBigInteger(String key, BigInteger value) {
        json.addProperty(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    @Override
    public boolean containsKey(String key) {
        return json.has(key);
    }

    /**
     * The nested object under name, created when missing.
     */
    @Override
    public KeyValueStore getChild(String name) {
        if (!json.has(name) || !json.get(name).isJsonObject()) {
            json.add(name, new JsonObject());
        }
        return new NetworkInfoSource(json.getAsJsonObject(name));
    }

    @Override
    public int size() {
        return json.size();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
