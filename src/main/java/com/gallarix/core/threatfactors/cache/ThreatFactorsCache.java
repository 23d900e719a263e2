/*
 * Caches threat factors per app id in AppThreatFactorsDao, with each row tagged with the state
 * "ODD" or "SERVER". Server rows expire at their refresh time plus a configured TTL in minutes,
 * while ODD rows get -1. invalidateServerCache deletes SERVER rows whose TTL has passed and whose
 * app is neither in the given id set nor among the scanned files. invalidateOddCache drops all ODD
 * rows, and migrateOnUpgrade also removes rows in any other state. Most methods catch exceptions
 * and log them, returning null or an empty result.
 */
package com.gallarix.core.threatfactors.cache;

import android.text.TextUtils;

import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.AppThreatFactorsModel;
import com.gallarix.core.model.ScannedFilesModel;
import com.gallarix.core.model.policy.AppThreatFactors;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ThreatFactorsCache {

    /**
     * Source of scanned-file app ids; invalidateServerCache treats those ids as still present.
     */
    private final ScannedFilesDao storage;
    private final AppThreatFactorsDao database;
    private final PersistenceManager config;

    public ThreatFactorsCache(AppThreatFactorsDao database,
                              PersistenceManager config,
                              ScannedFilesDao storage) {

        this.database = database;
        this.config = config;
        this.storage = storage;
    }

    /**
     * On a failure it logs and returns the ids gathered so far, which may be none.
     */
    private Set<String> getScannedAppIds() {
        Set<String> ids = new HashSet<>();
        try {
            for (ScannedFilesModel entry: storage.getAll()) {
                ids.add(entry.appId);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error getting apk ids", e);
        }

        return ids;
    }

    public void invalidateServerCache(Set<String> allAppIds) {
        try {
            Set<String> scannedAppIds = getScannedAppIds();

            SdkLogger.info2(String.format("invalidateServerCache apps: %s, apks: %s",
                    allAppIds.size(), scannedAppIds.size()));

            // The union of both sets; a SERVER row survives if its app id appears in either set.
            Set<String> installedAppIds = new HashSet<>(allAppIds);
            installedAppIds.addAll(scannedAppIds);

            long now = System.currentTimeMillis();

            // Only SERVER rows are checked here, so ODD rows (validUntil -1) are never removed by
            // this method.
            for (AppThreatFactorsModel value : database.findByState("SERVER")) {
                String appId = value.appId;
                if (!installedAppIds.contains(appId)) {

                    // the ttl has expired
                    if (now > value.getValidUntil()) {
                        int deleted = database.deleteByAppId(appId);

                        SdkLogger.info2(String.format("cache invalidation deleting [%s] items for pkg: [%s] id: [%s]",
                                deleted, value.packageName, appId));
                    } else {
                        SdkLogger.verbose2("The ttl is still valid");
                    }

                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error checking for deleted apps", e);
        }
    }

    /**
     * Deletes ODD rows for every app at once; it does not look at TTL.
     */
    public void invalidateOddCache() {
        try {
            int deleted = database.deleteByState("ODD");

            SdkLogger.info2("Invalidating ODD cache: " + deleted);
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error in deleting ODD cache", e);
        }
    }

    public Map<String, AppThreatFactors> getAllOddThreatFactors() {
        return getAllThreatFactors(true);
    }

    public Map<String, AppThreatFactors> getAllServerThreatFactors() {
        return getAllThreatFactors(false);
    }

    public void migrateOnUpgrade() {
        SdkLogger.info2("threat factors on upgrade");

        // Removes ODD rows first, then every row whose state is neither ODD nor SERVER, so after
        // this only valid SERVER rows remain.
        invalidateOddCache();
        deleteLegacyThreatFactors();
    }

    /**
     * Unlike the getters, this one does not catch exceptions, so a DAO failure reaches the caller.
     */
    public boolean hasServerCache(String appId) {
        return database.countByAppIdAndState(appId, "SERVER") > 0;
    }

    /**
     * Returns null both when no ODD row exists and when the lookup throws.
     */
    public AppThreatFactors getOddThreatFactors(String appId) {
        AppThreatFactors threatFactors = null;

        try {
            AppThreatFactorsModel value = database.findByAppIdAndState(appId, "ODD");

            if (value != null) {
                threatFactors = toThreatFactors(value);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error getting cached odd TFs", e);
        }

        return threatFactors;
    }

    /**
     * Returns null when no row exists or the lookup fails; the stored expiry is copied into the
     * result but not checked here.
     */
    public AppThreatFactors getServerThreatFactors(String appId) {
        AppThreatFactors threatFactors = null;

        try {
            AppThreatFactorsModel value = database.findByAppIdAndState(appId, "SERVER");

            if (value != null) {
                threatFactors = toThreatFactors(value);
            }

        } catch (Exception e) {
            SdkLogger.errorWithCause("Error getting cached TFs", e);
        }

        return threatFactors;
    }

    public AppThreatFactorsDetails toDetails(AppThreatFactors value) {
        // Joins the factors with commas, for example ["a", "b"] becomes "a,b", and keeps the app
        // id.
        return new AppThreatFactorsDetails(value.getAppId(), TextUtils.join(",", value.getThreatFactors()));
    }

    public void saveServerThreatFactors(AppThreatFactorsDetails thData, String packageName, long lastRefreshTime) {
        saveThreatFactors(thData, packageName, lastRefreshTime, true);
    }

    public void saveOddThreatFactors(AppThreatFactorsDetails thData, String packageName) {
        // The refresh time of 0 is ignored, because ODD rows always get validUntil -1.
        saveThreatFactors(thData, packageName, 0, false);
    }

    private void saveThreatFactors(AppThreatFactorsDetails thData,
                                   String packageName,
                                   long lastRefreshTime,
                                   boolean fromServer) {

        try {
            // Arrays.asList gives a fixed-size list backed by the details' array.
            List<String> threatFactors = Arrays.asList(thData.getThreatFactors());

            String state = "ODD";
            long validUntil = -1L;

            // For example, a refresh time of 1,000 ms with a TTL of 30 minutes gives validUntil
            // 1,000 + 1,800,000 = 1,801,000.
            if (fromServer) {
                state = "SERVER";
                // valid until = last refresh + configured ttl in minutes
                validUntil = lastRefreshTime + TimeUnit.MINUTES.toMillis(config.getThreatFactorsTtlMinutes());
            }

            AppThreatFactorsModel value = new AppThreatFactorsModel(
                    thData.getHash(), // appId
                    packageName,
                    threatFactors,
                    System.currentTimeMillis(), // last update
                    validUntil,
                    state
            );

            // On any failure, including a details object with no factors, the error is logged as a
            // warning and nothing is stored.
            database.addOrUpdate(value);
            SdkLogger.verbose2("Updating TFs", packageName);
        } catch (Exception  e) {
            SdkLogger.warningWithCause("Error while updating TF", e);
        }
    }

    /**
     * Keyed by app id; if two rows share an id, the one read later replaces the earlier one.
     */
    private Map<String, AppThreatFactors> getAllThreatFactors(boolean getOddThreatFactors) {

        Map<String, AppThreatFactors> all = new HashMap<>();
        try {
            List<AppThreatFactorsModel> serverResults;
            if (getOddThreatFactors)  {
                serverResults = database.findByState("ODD");
            } else {
                serverResults = database.findByState("SERVER");
            }

            for (AppThreatFactorsModel serverResult : serverResults) {
                AppThreatFactors value = toThreatFactors(serverResult);
                all.put(value.getAppId(), value);
            }

        } catch (Exception e) {
            // Logs without the cause and returns whatever was collected before the failure.
            SdkLogger.error("Error getting cached TFs");
        }

        return all;
    }

    /**
     * Copies the row into an AppThreatFactors with the same fields, including state and
     * validUntil.
     */
    private AppThreatFactors toThreatFactors(AppThreatFactorsModel value) {

        return new AppThreatFactors(value.appId,
                value.packageName,
                value.threatFactors,
                value.getLastUpdate(),
                value.getValidUntil(),
                value.state);
    }

    private void deleteLegacyThreatFactors() {
        try {
            // Removes rows in any state other than the two that this class writes.
            int deleted = database.deleteNotInStates(new String[] {
                    "ODD",
                    "SERVER"
                });

            SdkLogger.info2("Deleted legacy tf: " + deleted);
        } catch (Exception  e) {
            SdkLogger.errorWithCause("Error cleaning legacy tf code", e);
        }
    }

}
