/*
 * Declares storage operations for DeviceProperty values: lookups, an existence check and a delete
 * by id or name, and a batch insert, all supplied by a subclass.
 */
package app.storage;

import java.util.List;

import model.DeviceProperty;

public abstract class ScanReportDao {

    public abstract List<DeviceProperty> findAllByNames(List<String> names);

    public abstract void insertAll(List<DeviceProperty> scanReports);

    public abstract List<DeviceProperty> findAllByIds(List<String> ids);

    public abstract boolean existsById(String id);

    public abstract DeviceProperty findById(String id);

    public abstract void deleteById(String id);
}
