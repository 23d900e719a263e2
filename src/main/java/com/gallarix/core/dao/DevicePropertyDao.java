/*
 * Declares device property storage operations: single and list lookups by key or name, a full
 * read, a bulk insert and a full delete, with subclasses supplying the queries.
 */
package com.gallarix.core.dao;

import com.gallarix.core.model.DevicePropertyModel;

import java.util.List;

public abstract class DevicePropertyDao {

    public abstract List<DevicePropertyModel> getPropertiesByKeys(List<String> keys);

    public abstract DevicePropertyModel getProperty(String key);

    public abstract List<DevicePropertyModel> getPropertiesByNames(List<String> keys);

    public abstract List<DevicePropertyModel> getAllProperties();

    public abstract void deleteAll();

    public abstract void insertAll(List<DevicePropertyModel> property);


}
