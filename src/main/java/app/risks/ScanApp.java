package app.risks;

/**
 * The app a risk is about.
 */
public final class ScanApp {
    public final String displayName;
    public final String packageName;
    public final String appId;
    public final String path;

    public ScanApp(String displayName, String packageName, String appId, String path) {
        this.displayName = displayName;
        this.packageName = packageName;
        this.appId = appId;
        this.path = path;
    }

    @Override
    public String toString() {
        return "ScanApp(displayName=" + displayName + ", packageName=" + packageName + ", appId=" + appId + ", path=" + path + ")";
    }
}
