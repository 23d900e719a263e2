package dao;

import java.util.List;

import entity.StoredApp;

/**
 * The collected apps (app_metadata), keyed by app id.
 */
public abstract class DeviceDao {

    public abstract List<StoredApp> getAll();

    public abstract StoredApp getById(String appId);

    public abstract StoredApp getByPackage(String packageName);

    public abstract void insert(StoredApp app);

    public abstract void delete(String appId);
}
