package model;

/**
 * Row of scanned_files: an apk file found on storage (its key, the file path) and the app id
 * computed for it.
 */
public class ApkInfo {
    public Long id;
    public String appKey;
    public String apkId;

    public ApkInfo(Long id, String appKey, String apkId) {
        this.id = id;
        this.appKey = appKey;
        this.apkId = apkId;
    }
}
