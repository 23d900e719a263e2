/*
 * Stores threat-factor lists per app in a DAO-backed cache under three states. "ODD" entries are
 * saved with no expiry, while "SERVER_FULL" and "SERVER_FAST" entries expire a configured number
 * of minutes after their update time. Saves go through updateFactor, and reads go through
 * loadCache, which returns maps keyed by app id. Invalidation drops all ODD rows at once, drops
 * server rows only when their id is neither an updated app nor an installed APK id and their
 * validity has passed, and removes rows in any other state. Each method that touches a DAO catches
 * and logs its exceptions, so failures give empty or partial results instead of throwing.
 */
package app.cache;

import android.text.TextUtils;

import app.storage.AppThreatFactorDao;
import app.storage.PolicyQueryDao;

import app.events.SecurityConfigStore;

import app.model.FactorRecord;

import app.log.Logger;

import model.ApkInfo;
import model.AppThreatFactors;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ThreatFactorCache {

    private final AppThreatFactorDao db;
    private final SecurityConfigStore config;
    private final PolicyQueryDao apkRepository;
    /**
     * These are the two states treated as server results; loadCache and invalidateServerCache both
     * query with this array.
     */
    private final String[] serverTypes = new String[]{"SERVER_FULL", "SERVER_FAST"};

    public ThreatFactorCache(AppThreatFactorDao database, SecurityConfigStore config, PolicyQueryDao apkRepository) {
        this.db = database;
        this.config = config;
        this.apkRepository = apkRepository;
    }

    /**
     * Rows are keyed by appId, so when two rows share an app id the later one in the DAO's order
     * replaces the earlier. If the query throws, whatever was added before the failure is
     * returned, usually an empty map.
     */
    private Map<String, AppThreatFactors> loadCache(boolean isOdd) {
        Map<String, AppThreatFactors> result = new HashMap<>();
        try {
            List<AppThreatFactors> items = isOdd ? db.findByState("ODD") : db.findByStates(serverTypes);
            for (AppThreatFactors entity : items) {
                result.put(entity.appId, entity);
            }
        } catch (Exception e) {
            Logger.error("Error getting cached TFs");
        }
        return result;
    }

    private void updateFactor(FactorRecord item, String apkId, long updateTimestamp, String state) {
        try {
            List<String> factorIds = Arrays.asList(item.getFactorIds());
            // The TTL is read from config on every save. With a configured TTL of 60, for example,
            // expireDate is updateTimestamp + 3,600,000 ms.
            long expireDate = "ODD".equals(state)
                    ? -1 // ODDs never expire from the cache
                    : updateTimestamp + TimeUnit.MINUTES.toMillis(config.getInt(SecurityConfigStore.IntConfigKey.APP_TF_CACHE_TTL_MIN));

            // The stored time is the current clock, while expiry is based on the caller's
            // updateTimestamp, so the two values can differ.
            db.saveThreatFactors(item.getAppId(), apkId, factorIds, System.currentTimeMillis(), expireDate, state);
        } catch (Exception e) {
            Logger.warn("Error while updating TF", e);
        }
    }

    /**
     * Returns the ids of the APKs the repository lists. On failure the set is empty or partial,
     * which makes invalidateServerCache treat more server entries as no longer present.
     */
    private Set<String> getApkIds() {
        Set<String> residentApks = new HashSet<>();
        try {
            for (ApkInfo apk : apkRepository.getAll()) {
                residentApks.add(apk.apkId);
            }
        } catch (Exception e) {
            Logger.error("Error getting apk ids", e);
        }
        return residentApks;
    }

    public void clearLegacyCache() {
        try {
            // Deletes rows whose state is none of the three known ones and logs the count the DAO
            // returns.
            Logger.info("Deleted legacy tf: " + db.deleteNotInStates(new String[]{"ODD", "SERVER_FULL", "SERVER_FAST"}));
        } catch (Exception e) {
            Logger.error("Error cleaning legacy tf code", e);
        }
    }

    public void saveOddFactor(FactorRecord item, String apkId) {
        // The timestamp 0 has no effect here, because updateFactor gives ODD entries an expiry of
        // -1.
        updateFactor(item, apkId, 0, "ODD");
    }

    public void saveServerFactor(FactorRecord item, String apkId, long updateTimestamp, boolean isFullAnalysis) {
        String state = isFullAnalysis ? "SERVER_FULL" : "SERVER_FAST";
        updateFactor(item, apkId, updateTimestamp, state);
    }

    /**
     * An entry is kept if its appId is in updatedApps, matches an installed APK id, or has a
     * validUntil that now has not passed. Only entries failing all three are deleted. For example,
     * an id absent from both sets with validUntil 1000 and now 2000 is deleted, but the same id
     * with validUntil 3000 is kept.
     */
    public void invalidateServerCache(Set<String> updatedApps) {
        try {
            Set<String> apkIds = getApkIds();
            Logger.info(String.format("invalidateServerCache apps: %s, apks: %s", updatedApps.size(), apkIds.size()));
            Set<String> aliveAppsAndApks = new HashSet<>(updatedApps);
            aliveAppsAndApks.addAll(apkIds);

            // delete TFs for ids that are no longer present AND whose expiry time has passed
            long now = System.currentTimeMillis();
            for (AppThreatFactors entity : db.findByStates(serverTypes)) {
                String appId = entity.appId;
                if (!aliveAppsAndApks.contains(appId) && now > entity.validUntil) {
                    int deletedItems = db.deleteByAppId(appId);
                    Logger.info(String.format("cache invalidation deleting [%s] items for pkg: [%s] id: [%s]", deletedItems, entity.packageName, appId));
                }
            }
        } catch (Exception e) {
            Logger.error("Error checking for deleted apps", e);
        }
    }

    public void invalidateOddCache() {
        try {
            // Removes every ODD row regardless of age and logs the deleted count.
            Logger.info("Invalidating ODD cache: " + db.deleteByState("ODD"));
        } catch (Exception e) {
            Logger.error("Error in deleting ODD cache", e);
        }
    }

    public FactorRecord toFactorRecord(AppThreatFactors entity) {
        // The factor ids are joined with commas, so ["a","b"] becomes "a,b".
        return new FactorRecord(entity.appId, TextUtils.join(",", entity.threatFactors));
    }

    public Map<String, AppThreatFactors> getOddCache() {
        return loadCache(true);
    }

    public Map<String, AppThreatFactors> getServerCache() {
        return loadCache(false);
    }
}
