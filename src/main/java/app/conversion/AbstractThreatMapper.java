/*
 * Base for building threat detections from app data and policy results; it holds the policy
 * mitigation store, threat manager and mapper for subclasses, which supply the concrete builders.
 * mapPolicies joins each policy result to its app by package name, asks buildPolicyDetection for a
 * detection and appends it to the caller's list. Two protected helpers seed an app detection from
 * package data and flatten a JSON object into a string map.
 */
package app.conversion;

import model.AppData;
import logging.LogCategory;
import logging.Logger;
import app.model.AppDetection;
import app.model.AppInfo;
import app.model.FactorRecord;
import app.model.Threat;
import app.reporting.ThreatManager;
import app.storage.PolicyMitigationDao;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class AbstractThreatMapper {
    protected final PolicyMitigationDao store;
    protected final ThreatManager threatManager;
    protected final Mapper mapper;

    public AbstractThreatMapper(PolicyMitigationDao store, ThreatManager threatManager,
                                Mapper mapper) {
        this.store = store;
        this.threatManager = threatManager;
        this.mapper = mapper;
    }

    public abstract Threat buildDetection(AppData appData, String name,
                                            String elementId, boolean categoryScored);

    /**
     * Create the detection from the App
     */
    protected AppDetection createDetection(AppInfo appInfo) {
        // The package name fills both the app name and the item id and also becomes the key; the
        // item name is null, the enabled flag is false and the timestamp is the current time.
        AppDetection detection = new AppDetection(appInfo.getPackageName(), appInfo.getVersionName(),
                appInfo.getPackageName(), null, false);
        detection.setKey(appInfo.getPackageName());
        detection.setTimestamp(System.currentTimeMillis());

        return detection;
    }

    /**
     * The element must be a JSON object or getAsJsonObject throws. Primitives keep their plain
     * text and anything else is stored as JSON text, so {"a":"x","b":{"c":1}} gives a=x and
     * b={"c":1}.
     */
    protected Map<String, String> extractMap(JsonElement json) {
        Map<String, String> output = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                output.put(entry.getKey(), entry.getValue().getAsString());
            } else {
                output.put(entry.getKey(), entry.getValue().toString());
            }
        }

        return output;
    }

    public abstract AppDetection buildPolicyDetection(AppInfo app, FactorRecord result);

    /**
     * A result whose package is missing from appMap is logged and skipped, as is one for which
     * buildPolicyDetection returns null; detections are appended to the given list in place, each
     * tagged with inBackground.
     */
    public void mapPolicies(List<FactorRecord> policyResults, Map<String, AppInfo> appMap,
                            List<Threat> list, boolean inBackground) {
        for (FactorRecord result : policyResults) {
            AppInfo app = appMap.get(result.getPackageName());
            AppDetection detection = null;
            if (app != null) {
                detection = buildPolicyDetection(app, result);
            } else {
                Logger.log(
                        LogCategory.POLICY,
                        "App is not existing in the given map, for " + result.getPackageName());
            }
            if (detection != null) {
                LogCategory category = LogCategory.LEGACY;
                detection.toString();
                detection.setInBackground(inBackground);
                list.add(detection);
            }
        }
    }

    public abstract AppDetection buildDefaultDetection(AppInfo info);
}
