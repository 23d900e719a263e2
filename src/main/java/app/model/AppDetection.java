package app.model;

/**
 * An installed app (APPLICATION) or an APK file (APK) flagged by the security library. For an
 * APK the item id and name name the file.
 */
public class AppDetection extends Threat {
    private final String appName;
    private final String appVersion;
    public String itemId;
    public String itemName;
    public String filePath;
    private final boolean enabled;
    private boolean detectedByFastAnalysis;

    public AppDetection(String appName, String appVersion, boolean enabled) {
        this(appName, appVersion, null, null, enabled);
    }

    public AppDetection(String appName, String appVersion, String itemId, String itemName, boolean enabled) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.itemId = itemId;
        this.itemName = itemName;
        this.enabled = enabled;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String getName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * The package name is the detection key.
     */
    public String getPackageName() {
        return getKey();
    }

    public boolean isDetectedByFastAnalysis() {
        return detectedByFastAnalysis;
    }

    public void setDetectedByFastAnalysis(boolean detectedByFastAnalysis) {
        this.detectedByFastAnalysis = detectedByFastAnalysis;
    }
}
