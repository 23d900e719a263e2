package model;

/**
 * A property rule: the property's key, the hash of the key and the value that makes it a threat,
 * and the name the detection is reported under.
 */
public class AppData {
    public final String key;
    public final String hash;
    public final String name;

    public AppData(String key, String hash, String name) {
        this.key = key;
        this.hash = hash;
        this.name = name;
    }

    @Override
    public String toString() {
        return "AppData{key='" + key + "', name='" + name + "'}";
    }
}
