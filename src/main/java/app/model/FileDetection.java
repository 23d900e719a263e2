package app.model;

/**
 * A local file detection: the file id, its path and the data the scan reported for it.
 */
public class FileDetection extends Threat {
    private final String itemId;
    private final String itemName;
    private final String data;

    public FileDetection(String itemId, String itemName, String data) {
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
     * The flagged file; its path is the item name.
     */
    public String getFilePath() {
        return itemName;
    }
}
