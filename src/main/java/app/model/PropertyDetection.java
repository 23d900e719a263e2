package app.model;

/**
 * A device property detection: the property id, its name and the value the scan reported.
 */
public class PropertyDetection extends Threat {
    private final String itemId;
    private final String itemName;
    private final String data;

    public PropertyDetection(String itemId, String itemName, String data) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.data = data;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getData() {
        return data;
    }

    /**
     * The device property the detection is about.
     */
    public String getPropertyName() {
        return itemId;
    }
}
