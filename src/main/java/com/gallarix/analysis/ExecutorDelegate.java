package com.gallarix.analysis;

import android.text.TextUtils;

import app.cache.ThreatFactorCache;
import app.events.SecurityConfigStore;
import app.model.AppInfo;
import app.model.FactorRecord;

import client.api.ApiClient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.YaraFileSource;

import http.HttpMethod;

import logging.LogCategory;
import logging.Logger;

import model.CertificateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gets the threat factors of apps for the app list scan: from the backend (v2/threat-factor for
 * apps it knows by their id, v2/fast-analyze for one app described by the on-device analysis) or,
 * offline, from the on-device detection alone. The results are cached, keyed by package name;
 * request failures reach the caller.
 */
public class ExecutorDelegate {

    private final ApiClient apiClient;
    private final OnDeviceDetection detection;
    private final YaraFileSource ruleFiles;
    private final ThreatFactorCache cache;
    private final SecurityConfigStore config;
    private final Gson gson = new Gson();

    public ExecutorDelegate(ApiClient apiClient, OnDeviceDetection detection, YaraFileSource ruleFiles,
                            ThreatFactorCache cache, SecurityConfigStore config) {
        this.apiClient = apiClient;
        this.detection = detection;
        this.ruleFiles = ruleFiles;
        this.cache = cache;
        this.config = config;
    }

    /**
     * The server's threat factors of one app id.
     */
    static class ServerFactors {
        String hash;
        String[] threatFactors;
    }

    /**
     * Asks for the apps' factors by app id, GET_THREAT_FACTORS_LIMIT ids a request. Apps the
     * server gave factors for are done (and cached until the cache's TTL); the others stay
     * pending, for the fast analysis.
     */
    public List<FactorRecord> fetchThreatFactors(Map<String, AppInfo> apps) {
        Map<String, AppInfo> appsById = new HashMap<>();
        for (AppInfo app : apps.values()) {
            appsById.put(app.getId(), app);
        }
        List<String> ids = new ArrayList<>(appsById.keySet());
        int batchSize = Math.max(1, config.getInt(SecurityConfigStore.IntConfigKey.GET_THREAT_FACTORS_LIMIT));
        List<FactorRecord> records = new ArrayList<>();
        // one refresh time for every batch of this call
        long lastUpdate = System.currentTimeMillis();
        for (int offset = 0; offset < ids.size(); offset += batchSize) {
            List<String> batch = ids.subList(offset, Math.min(ids.size(), offset + batchSize));
            String response = apiClient.sendRequest(gson.toJson(batch), "v2/threat-factor", HttpMethod.POST);
            List<ServerFactors> entries = gson.fromJson(response, new TypeToken<List<ServerFactors>>() {
            }.getType());
            if (entries == null) {
                continue;
            }
            for (ServerFactors entry : entries) {
                AppInfo app = appsById.get(entry.hash);
                if (app == null) {
                    Logger.warn(LogCategory.APP_LIST, "Got TF for an unknown app id: " + entry.hash);
                    continue;
                }
                FactorRecord record = toRecord(app, entry.threatFactors);
                if (FactorRecord.STATUS_DONE.equals(record.getStatus())) {
                    cache.saveServerFactor(cacheRecord(app, entry.threatFactors), app.getPackageName(), lastUpdate, true);
                }
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The fast analysis of one app: the on-device analysis's indicators go with the app's details
     * to the server, whose answer is final and cached.
     */
    public FactorRecord analyzeSync(AppInfo app) {
        StringBuilder indicators = new StringBuilder();
        runOnDevice(app, new HashSet<String>(), indicators);

        JsonObject payload = new JsonObject();
        payload.addProperty("name", app.getAppName());
        payload.addProperty("version", app.getVersionName());
        payload.addProperty("appID", app.getId());
        payload.addProperty("packageName", app.getPackageName());
        payload.addProperty("apkLocation", app.getApkPath());
        payload.addProperty("installer", app.getInstallerPackage());
        payload.addProperty("installTime", app.getInstallTime());
        payload.addProperty("size", app.getSize());
        payload.addProperty("uid", app.getUid());
        payload.addProperty("deviceIndicators", indicators.toString());
        JsonArray fingerprints = new JsonArray();
        for (CertificateInfo certificate : app.getCertificates()) {
            fingerprints.add(certificate.getFingerprint());
        }
        payload.add("fingerprints", fingerprints);

        Logger.info(LogCategory.APP_LIST, "Calling fast analysis for: " + app.getPackageName());
        ServerFactors result = gson.fromJson(apiClient.analyzeThreatFactors(payload.toString(), app.getId()), ServerFactors.class);
        String[] factors = result != null && result.threatFactors != null ? result.threatFactors : new String[0];
        cache.saveServerFactor(cacheRecord(app, factors), app.getPackageName(), System.currentTimeMillis(), false);
        return new FactorRecord(app.getId(), app.getPackageName(), TextUtils.join(",", factors), FactorRecord.STATUS_DONE);
    }

    /**
     * The on-device analysis alone, for a scan without a connection: null when it failed or found
     * nothing; what it found is cached with no expiry.
     */
    public FactorRecord getOfflineFactors(AppInfo app) {
        Set<String> factors = new HashSet<>();
        if (!runOnDevice(app, factors, new StringBuilder()) || factors.isEmpty()) {
            return null;
        }
        String[] found = factors.toArray(new String[0]);
        cache.saveOddFactor(cacheRecord(app, found), app.getPackageName());
        return toRecord(app, found);
    }

    /**
     * A device without the engine's native library analyzes nothing.
     */
    private boolean runOnDevice(AppInfo app, Set<String> factors, StringBuilder indicators) {
        try {
            boolean success = detection.analyzeApk(app.getApkPath(), app.getId(), factors, indicators, ruleFiles);
            if (!success) {
                Logger.warn(LogCategory.APP_LIST, String.format("ODD failed to analyze: %s, appId: %s", app.getPackageName(), app.getId()));
            }
            return success;
        } catch (UnsatisfiedLinkError e) {
            Logger.error(LogCategory.APP_LIST, "No on-device detection library to analyze " + app.getPackageName(), e);
            return false;
        }
    }

    private static FactorRecord toRecord(AppInfo app, String[] factors) {
        boolean found = factors != null && factors.length > 0;
        return new FactorRecord(app.getId(), app.getPackageName(), found ? TextUtils.join(",", factors) : "",
                found ? FactorRecord.STATUS_DONE : FactorRecord.STATUS_PENDING);
    }

    /**
     * The scan reads the cache by package name.
     */
    private static FactorRecord cacheRecord(AppInfo app, String[] factors) {
        return new FactorRecord(app.getPackageName(), TextUtils.join(",", factors));
    }
}
