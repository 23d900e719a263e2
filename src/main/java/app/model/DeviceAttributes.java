package app.model;

/**
 * The attribute part of a DeviceDetection, stored as JSON in the detection's data.
 */
public class DeviceAttributes {
    private final String name;
    private final String value;
    private final String type;

    public DeviceAttributes(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
