/*
 * WorkManager worker that gathers device property records, reconciles them with the stored ones
 * through the base class, then saves and reports them. executeWork reads its input keys and calls
 * processProperties, which either reads records from a cache file written by buildInputData or
 * computes them live from the detectors plus default records. Non-empty results are saved, and
 * reportProperties runs in both cases. A static lock serializes runs, and failures request a retry
 * until the attempt count reaches 3.
 */
package com.gallarix.core.device.properties;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import app.conversion.CacheFileStore;
import app.detectors.SecurityCheck;
import app.util.CollectionUtils;

import com.google.gson.Gson;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;
import com.gallarix.detection.RootIndicator;
import com.gallarix.detection.ServiceState;

import app.util.StringUtils;

import analysis.AnalysisController;
import analysis.AnalysisController.AnalysisType;

import logging.Logger;

import model.DeviceProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static logging.LogCategory.PROPERTIES;

public class DevicePropertiesWorker extends BasePropertiesWorker {

    /**
     * Shared by all instances, so only one executeWork body runs at a time in the process.
     */
    private static final Object LOCK = new Object();

    private static final List<String> ignoredNames;

    /**
     * Each NetworkThreat name plus VpnServiceSuspendedAndroid gets a default record in
     * collectDefaults on every live run.
     */
    static final List<String> propertyNames;


    static {
        propertyNames = new ArrayList<>();
        for (NetworkThreat tp : NetworkThreat.values()) {
            propertyNames.add(tp.name());
        }
        propertyNames.add(ServiceState.VpnServiceSuspendedAndroid.name());

        // Used as ids to load the stored rows that a live run compares against.
        ignoredNames = new ArrayList<>();
        for (RootIndicator tp : RootIndicator.values()) {
            ignoredNames.add(tp.name());
        }
    }

    CacheFileStore cacheManager;
    List<SecurityCheck> detectors;
    AnalysisController behaviourTracker;

    public DevicePropertiesWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
        // Injection fills the fields above and the base-class collaborators, so it has to happen
        // before executeWork.
        buildComponent().inject(this);
    }

    /**
     * With no records the cache id key is left out, so processProperties sees null and computes
     * properties live; otherwise the records go as Gson JSON into a "DeviceProps" file whose
     * returned id is passed on.
     */
    public static Data buildInputData(CacheFileStore manager, boolean isPeriodicScan, PropertyRecord... currentProperties) {
        Data.Builder builder = new Data.Builder();
        if (currentProperties.length > 0) {
            builder.putString("properties_cache_id", manager.writeFile("DeviceProps", new Gson().toJson(currentProperties)));
        }
        builder.putBoolean("is_periodic_scan", isPeriodicScan);
        return builder.build();
    }


    /**
     * Value comes from a non-null override, else the stored value, else "false"; e.g. stored
     * "true" with no override gives "true". Extra is null.
     */
    private List<PropertyRecord> collectDefaults(Map<String, String> overrides) {
        List<PropertyRecord> result = new ArrayList<>();
        for (String name : propertyNames) {
            DeviceProperty deviceProperty = propertyDao.findById(name);
            String currentValue = deviceProperty == null ? "false" :
                    deviceProperty.value;
            if (overrides.get(name) != null) {
                currentValue = overrides.get(name);
            }
            result.add(new PropertyRecord(name, currentValue, null));
        }
        return result;

    }

    /**
     * The cache file is deleted once merged, so a later run cannot read it again.
     * Throws on any failure, such as a missing or unparsable file.
     */
    protected List<PropertyRecord> loadCachedProperties(String props_cache_id) {
        try {

            String json = cacheManager.readFile("DeviceProps", props_cache_id);
            PropertyRecord[] records = new Gson().fromJson(json, PropertyRecord[].class);
            List<PropertyRecord> cachedProperties = Arrays.asList(records);

            List<String> names = new ArrayList<>();
            for (PropertyRecord prop : cachedProperties) {
                names.add(prop.getKey());
            }

            // Stored rows are fetched only for the cached names, so the merge cannot delete stored
            // properties missing from the file.
            List<DeviceProperty> previousProperties = propertyDao.findAllByNames(names);

            List<PropertyRecord> merged = mergeProperties(cachedProperties, previousProperties);

            // The file is removed only after the merge; if reading or parsing throws first, it
            // stays for a retry.
            cacheManager.deleteFile("DeviceProps", props_cache_id);

            return merged;
        } catch (Exception e) {
            Logger.error(PROPERTIES, "error while processing properties", e);
            // Rethrown so executeWork's catch decides between retry and success.
            throw new RuntimeException(e);
        }

    }

    protected List<PropertyRecord> calculateProperties(boolean isPeriodicScan) {
        long start = System.currentTimeMillis();
        Logger.info(PROPERTIES, "Start calculating new properties [isPeriodicScan=" + isPeriodicScan + "]");

        List<PropertyRecord> result = new ArrayList<>();
        try {
            // The empty map means no overrides apply here.
            List<PropertyRecord> defaults = collectDefaults(new HashMap<String,
                    String>());
            List<PropertyRecord> currentProperties = runDetectors();
            // Defaults are appended after detector records, so in mergeProperties a default with
            // the same key as a detector record replaces it.
            currentProperties.addAll(defaults);

            List<DeviceProperty> previousProperties = propertyDao.findAllByIds(ignoredNames);
            // A periodic scan returns only changed records; a forced scan returns everything but
            // still merges so the database gets updated.
            if (isPeriodicScan) {
                result = mergeProperties(currentProperties, previousProperties);
            } else {
                Logger.info(PROPERTIES, "force mode resending all props");
                result = currentProperties;
                mergeProperties(currentProperties, previousProperties);
            }
        } catch (Exception e) {
            Logger.error(PROPERTIES, "Unable to process properties", e);
            throw new RuntimeException(e);
        }

        long end = System.currentTimeMillis();
        return result;

    }

    void processProperties(String propertiesCacheId, boolean isPeriodicScan) {

        Logger.info(PROPERTIES, "processing properties - start " +
                "[propertiesCacheId=" + propertiesCacheId + ", isPeriodicScan=" + isPeriodicScan + "]");
        long now = System.currentTimeMillis();

        behaviourTracker.startAnalysis(AnalysisType.Behaviour);
        try {

        List<PropertyRecord> currentProperties;

        // Null or empty id means a live computation.
        if (propertiesCacheId == null || propertiesCacheId.isEmpty()) {
            currentProperties = calculateProperties(isPeriodicScan);
        } else {
            currentProperties = loadCachedProperties(propertiesCacheId);
        }

        if (CollectionUtils.isNotEmpty(currentProperties)) {
            saveProperties(currentProperties);
            Logger.info(PROPERTIES, "new properties found");
        }
        // Runs even for an empty list, which then yields an empty threat list.
        reportProperties(currentProperties);
        } finally {
            // In finally so every startAnalysis is paired with an end, even when processing
            // throws.
            behaviourTracker.endAnalysis(AnalysisType.Behaviour);
        }
        Logger.info(PROPERTIES, "processing properties - end");
        long end = System.currentTimeMillis();
    }

    protected List<PropertyRecord> runDetectors() {

        long start = System.currentTimeMillis();
        List<PropertyRecord> threats = new ArrayList<>();
        Logger.info(PROPERTIES, "start running properties detectors: " + detectors.size());
        // Each detector appends to the same list.
        for (SecurityCheck detector : detectors) {
            Logger.info(PROPERTIES, "running detection: [ " + detector.getName() + " ]");
            detector.collectProperties(threats);
        }

        List<PropertyRecord> filtered = new ArrayList<>();
        for (PropertyRecord t : threats) {
            // Records whose key fails StringUtils.isNotEmpty are dropped, since the key is what
            // the merge indexes on.
            if (StringUtils.isNotEmpty(t.getKey())) {
                filtered.add(t);
            }
        }

        long end = System.currentTimeMillis();
        return filtered;

    }

    @Override
    public Result executeWork(Data data) {
        synchronized (LOCK) {

            String propertiesCacheId = data.getString("properties_cache_id");
            // Missing flag defaults to a periodic scan.
            boolean isPeriodicScan = data.getBoolean("is_periodic_scan", true);

            try {
                processProperties(propertiesCacheId, isPeriodicScan);
            } catch (Exception e) {
                Logger.error(PROPERTIES,
                        "Got the following error when retry sending properties list message to server", e
                );
                // Errors never leave executeWork; once getRunAttemptCount() reaches 3, a failure ends with
                // the same Result.success() as success.
                int retries = getRunAttemptCount();
                // getRunAttemptCount() is 0 on the first run, so failures on attempts 0, 1 and 2
                // ask for a retry.
                if (retries < 3) {
                    return Result.retry();
                }
            }
            return Result.success();
        }
    }

    @Override
    public String getCacheId() {
        // Same name the cache file store uses for this worker's files.
        return "DeviceProps";
    }
}
