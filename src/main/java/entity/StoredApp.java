package entity;

/**
 * Row of app_metadata: an installed app as last collected, keyed by its app id (the sha of its
 * apk). reportTime and uploadStatus tell when and how it was last reported.
 */
public class StoredApp {
    public String sha;
    public String packageName;
    public String deviceId;
    public String versionName;
    public String installerPackage;
    public String apkPath;
    public long reportTime;
    public String uploadStatus;

    public StoredApp(String sha, String packageName, String deviceId, String versionName,
                     String installerPackage, String apkPath, long reportTime, String uploadStatus) {
        this.sha = sha;
        this.packageName = packageName;
        this.deviceId = deviceId;
        this.versionName = versionName;
        this.installerPackage = installerPackage;
        this.apkPath = apkPath;
        this.reportTime = reportTime;
        this.uploadStatus = uploadStatus;
    }
}
