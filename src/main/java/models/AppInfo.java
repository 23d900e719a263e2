package models;

/**
 * An app as the host app is told of it in an installation change.
 */
public class AppInfo {
    private final String packageName;
    private final String appName;
    private final String versionName;
    private final long versionCode;

    public AppInfo(String packageName, String appName, String versionName, long versionCode) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
