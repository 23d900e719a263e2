package app.model;

import java.io.File;
import java.util.Collections;
import java.util.List;

import model.CertificateInfo;

/**
 * An installed app (or apk file) as the app list collects it: the ids computed from the apk, its
 * version, where the apk lies, who installed it and with which certificates it is signed. The app
 * id is the sha of the apk; the device id is the id the package is known by on this device.
 */
public class AppInfo {
    private final String deviceId;
    private final String versionName;
    private final String sha;
    private final String packageName;
    private final File apkFile;
    private final String installerPackage;
    private final long installTime;
    private final long size;
    private final List<CertificateInfo> certificates;
    private final int uid;
    private String appName;
    private long versionCode = -1;

    public AppInfo(String deviceId, String versionName, String sha, String packageName, File apkFile) {
        this(deviceId, versionName, sha, packageName, apkFile, null, 0L, apkFile.length(), Collections.<CertificateInfo>emptyList(), -1);
    }

    public AppInfo(String deviceId, String versionName, String sha, String packageName, File apkFile,
                   String installerPackage, long installTime, long size, List<CertificateInfo> certificates, int uid) {
        this.deviceId = deviceId;
        this.versionName = versionName;
        this.sha = sha;
        this.packageName = packageName;
        this.apkFile = apkFile;
        this.installerPackage = installerPackage;
        this.installTime = installTime;
        this.size = size;
        this.certificates = certificates;
        this.uid = uid;
    }

    /**
     * The app id: the sha of the apk.
     */
    public String getId() {
        return sha;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public File getApkFile() {
        return apkFile;
    }

    public String getApkPath() {
        return apkFile.getAbsolutePath();
    }

    public String getInstallerPackage() {
        return installerPackage;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getSize() {
        return size;
    }

    public List<CertificateInfo> getCertificates() {
        return certificates;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The app's label when the collector gave one, else its package name.
     */
    public String getAppName() {
        return appName != null ? appName : packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * -1 when the collector gave none.
     */
    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "AppInfo{packageName='" + packageName + "', versionName='" + versionName + "', id='" + sha
                + "', deviceId='" + deviceId + "', installer='" + installerPackage + "', size=" + size + "}";
    }
}
