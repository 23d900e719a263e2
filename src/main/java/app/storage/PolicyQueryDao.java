package app.storage;

import java.util.List;

import model.ApkInfo;

/**
 * The apk files found on storage (scanned_files) and the app ids computed for them.
 */
public abstract class PolicyQueryDao {

    public abstract List<ApkInfo> getAll();

    public abstract void insert(ApkInfo apk);

    public abstract void deleteByKey(String appKey);
}
