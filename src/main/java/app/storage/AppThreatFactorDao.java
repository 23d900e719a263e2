/*
 * Declares the storage operations for per-application threat factor records and leaves the queries
 * and deletes to a subclass. saveThreatFactors combines a lookup by app id with an insert to save
 * or update one record.
 */
package app.storage;

import java.util.List;

import model.AppThreatFactors;

public abstract class AppThreatFactorDao {

    /**
     * Save or update threat factors for an application
     */
    public void saveThreatFactors(String appId, String packageName, List<String> factors,
                                       long lastUpdate, long validUntil, String state) {
        AppThreatFactors existing = findByAppId(appId);
        // When no record exists for appId, a null id is passed. Otherwise the stored id is carried
        // over so insert can overwrite that row.
        Long id = existing != null ? existing.id : null;

        AppThreatFactors tf = new AppThreatFactors(id, appId, packageName, factors,
                                                                    lastUpdate, validUntil, state);
        insert(tf);

        tf.toString();
    }

    public abstract int deleteNotInStates(String[] states);

    public abstract void insert(AppThreatFactors tf);

    public abstract int deleteByState(String state);

    public abstract List<AppThreatFactors> findByStates(String[] states);

    public abstract AppThreatFactors findByAppId(String appId);

    public abstract List<AppThreatFactors> findByState(String state);

    public abstract int deleteByAppId(String appId);
}
