package app.model;

/**
 * A detected device attribute: the item it belongs to and the attribute's name, value and type.
 */
public class DeviceDetection extends Threat {
    private final String itemId;
    private final String itemName;
    private final String attributeName;
    private final String attributeValue;
    private final String attributeType;

    public DeviceDetection(String itemId, String itemName, String attributeName, String attributeValue, String attributeType) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.attributeType = attributeType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeType() {
        return attributeType;
    }
}
