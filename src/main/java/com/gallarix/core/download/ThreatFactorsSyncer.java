/*
 * Gets threat factors for apps from two sources, the on-device analysis run through
 * OddDownloadScheduler and the server API, and stores every accepted result in the shared
 * ThreatFactorsCache. fetchThreatFactorsBatch splits the requested app keys into chunks sized by
 * configuration, sends one server request per chunk and caches each returned entry whose hash
 * matches a requested key. syncThreatFactors first runs the on-device analysis, then attaches its
 * text output and the collected indicators to the AppBasicInfo, then posts that object as JSON,
 * caches the reply and reports the body size. Exceptions from the server calls are not caught here
 * and reach the caller.
 */
package com.gallarix.core.download;

import com.google.gson.Gson;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.indicator.collect.IndicatorCollector;
import com.gallarix.core.indicator.model.Indicator;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.server.apis.IThreatFactorsServerApiMethod;
import com.gallarix.core.shared.apis.ThreatFactorApi;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreatFactorsSyncer {

    private final GsonConverter serializer;
    private final PersistenceManager config;
    private final IThreatFactorsServerApiMethod threatFactorsApi;
    /**
     * Runs the on-device analysis; analyzeApk passes it a set and a StringBuilder to fill.
     */
    private final OddDownloadScheduler oddAnalyzer;
    private final ITrackerUtils tracker;
    private final IndicatorCollector indicatorsProvider;
    /**
     * Shared store for both ODD and SERVER results; every path in this class that gets accepted
     * factors writes them here.
     */
    private final ThreatFactorsCache cache;

    public ThreatFactorsSyncer(GsonConverter serializer,
                               PersistenceManager config,
                               IThreatFactorsServerApiMethod threatFactorsApi,
                               OddDownloadScheduler oddAnalyzer,
                               ITrackerUtils tracker,
                               IndicatorCollector indicatorsProvider,
                               ThreatFactorsCache cache) {

        this.serializer = serializer;
        this.config = config;
        this.threatFactorsApi = threatFactorsApi;
        this.oddAnalyzer = oddAnalyzer;
        this.tracker = tracker;
        this.indicatorsProvider = indicatorsProvider;
        this.cache = cache;
    }

    /**
     * Gets a map of appID -> App info and fetches the threat factors for these
     * app IDs.
     * in case of an error the caller will handle.
     *
     * @param apps map of <app id>, <app info> to fetch the threat factors for.
     * @return list of threat factors as returned from the server
     */
    public List<AppThreatFactorsDetails> fetchThreatFactorsBatch(Map<String, OnlyWifiAppInfo> apps) {

        // Chunk size for server requests. With 5 keys and a size of 2, the loop sends the chunks
        // [0,2), [2,4) and [4,5).
        int BUFFER_SIZE = config.getThreatFactorsBatchSize();
        // The map keys are sent to the server as hashes, and are later used to match response
        // entries back to their app info.
        List<String> apkHashes = new ArrayList<>(apps.keySet());

        List<AppThreatFactorsDetails> fetchedTFs = new ArrayList<>();

        // Taken once before the first request, so every entry cached by this call shares the same
        // refresh time and therefore the same expiry.
        long lastUpdate = System.currentTimeMillis();
        int offset = 0;
        while (offset < apkHashes.size()) {
            // Math.min clamps the last chunk to the end of the list; subList returns a view over
            // apkHashes, not a copy.
            List<String> hashesBuffer = apkHashes.subList(offset, Math.min(apkHashes.size(), offset + BUFFER_SIZE));
            offset += BUFFER_SIZE;

            // Skips any chunk that turns out to be empty, so no request is sent without hashes.
            if (hashesBuffer.size() <= 0) {
                continue;
            }

            ThreatFactorApi.Output response = threatFactorsApi.
                    clientSideInvoke(new ThreatFactorApi.Input(hashesBuffer), config.getThreatFactorsApiSetting());

            List<AppThreatFactorsDetails> retrievedTFs = response.getThreatsList();

            // Entries are processed and collected only when j.a.a.a.a.e accepts the response list;
            // otherwise this chunk adds nothing to the result.
            if (j.a.a.a.a.e(retrievedTFs)) {
                for (AppThreatFactorsDetails tf: retrievedTFs) {

                    // A response entry is tied to the request by its hash; entries whose hash was
                    // not requested are not cached.
                    OnlyWifiAppInfo apkInfo = apps.get(tf.getHash());
                    if (apkInfo == null) {
                        continue;
                    }

                    // Caches the entry only when j.a.a.c.a.c accepts its factors; otherwise it
                    // only logs the package and id.
                    if (j.a.a.c.a.c(tf.getThreatFactors())) {
                        cache.saveServerThreatFactors(tf, apkInfo.getPackageName(), lastUpdate);
                    } else {
                        SdkLogger.warning2("got no TFs for: " +  apkInfo.getPackageName() +
                                " hash: " + apkInfo.getAppID());
                    }
                }
                // Adds the whole response list, including entries that were skipped or not cached
                // above.
                fetchedTFs.addAll(retrievedTFs);
            }
        }

        return fetchedTFs;
    }


    /**
     * Wraps one app in a map keyed by its app id, so that id is sent as the hash; returns the
     * first entry of the batch result, or null when j.a.a.a.a.e rejects the list.
     */
    public AppThreatFactorsDetails fetchThreatFactors(OnlyWifiAppInfo apkInfo) {
        Map<String, OnlyWifiAppInfo> apps = new HashMap<>();
        apps.put(apkInfo.getAppID(), apkInfo);
        List<AppThreatFactorsDetails> tfs = fetchThreatFactorsBatch(apps);
        return j.a.a.a.a.e(tfs) ? tfs.get(0) : null;
    }

    /**
     * get APK threat factors from ODD and from the server
     * in case of an error the caller will handle.
     *
     * @param apkToSolve - the apk to solve his threat factors
     * @return AppThreatFactorsDetails - object which contains the threat factors
     */
    public AppThreatFactorsDetails syncThreatFactors(final AppBasicInfo apkToSolve) {

        // Collects the analyzer's text output, which is sent to the server as the device
        // indicators.
        StringBuilder odd = new StringBuilder();
        String packageName = apkToSolve.getPackageName();
        SdkLogger.info2("syncThreatFactors, running odd on: " + packageName);

        // The returned details and the threat set are discarded here, but analyzeApk still caches
        // any ODD factors as a side effect.
        analyzeApk(apkToSolve.getApkLocation(), apkToSolve.getAppID(), packageName, new HashSet<String>(), odd);
        // Must run before the serialization below, because the JSON body is built from apkToSolve
        // as it is at that point.
        apkToSolve.setDeviceIndicators(odd.toString());
        apkToSolve.addIndicators(collectIndicators(apkToSolve));

        String jsonString = serializer.toJsonWithType(apkToSolve, AppBasicInfo.class);
        // Sends the serialized app info, with the indicators from both steps above, and gets back
        // the server's threat factors for this app.
        AppThreatFactorsDetails tdArray = threatFactorsApi.
                invokeSyncThreatFactorsRequest(jsonString, apkToSolve.getAppID());

        // Stores the reply as SERVER data with the current time as its refresh time, so its expiry
        // starts counting from now.
        cache.saveServerThreatFactors(tdArray, packageName, System.currentTimeMillis());
        // Runs only after a successful request and cache write; measures the same JSON string that
        // was sent.
        reportSyncBodySize(jsonString, apkToSolve.getAppID());

        return tdArray;
    }

    /**
     * get APK threat factors from ODD
     * in case of an error the caller will handle.
     *
     * @param appInfo - the appinfo contain info on the app to analyze
     * @return AppThreatFactorsDetails - object which contains the threat factors
     */
    public AppThreatFactorsDetails analyzeApp(OnlyWifiAppInfo appInfo) {
        // Same analysis as in syncThreatFactors, but with throwaway buffers; returns the ODD
        // details or null.
        return analyzeApk(appInfo.getApkLocation(),
                appInfo.getAppID(),
                appInfo.getPackageName(),
                new HashSet<String>(),
                new StringBuilder());
    }

    /**
     * Returns null when the analyzer reports failure or when j.a.a.a.a.e rejects the threat set;
     * otherwise it returns details keyed by appId that have also been cached as ODD.
     */
    private AppThreatFactorsDetails analyzeApk(String location, String appId, String packageName,
                                               Set<String> threats, StringBuilder os) {
        AppThreatFactorsDetails appThreatFactorsDetails = null;
        // The analyzer fills threats and os through the passed references; the boolean only tells
        // whether the analysis succeeded.
        boolean success = oddAnalyzer.analyzeApk(location, appId, threats, os);
        SdkLogger.info2("calling odd analyze apk. result: " + success);
        if (success) {
            // The array is built before the check and is used only if the check passes.
            String[] tf = threats.toArray(new String[threats.size()]);
            if (j.a.a.a.a.e(threats)) {
                AppThreatFactorsDetails odd = new AppThreatFactorsDetails(appId);
                odd.setThreatFactors(tf);
                appThreatFactorsDetails = odd;
                cache.saveOddThreatFactors(appThreatFactorsDetails, packageName);
            }
        } else {
            SdkLogger.warning2(String.format("ODD is failed to analyze: %s, appId: %s", packageName, appId));
        }

        return appThreatFactorsDetails;
    }

    /**
     * Serializes each collected Indicator to its own JSON string with a local Gson instance, so
     * the result holds one string per indicator.
     */
    private List<String> collectIndicators(AppBasicInfo apkToSolve) {
        Gson gson = new Gson();
        List<String> list = new ArrayList<>();
        List<Indicator> indicators = indicatorsProvider.collect(apkToSolve);
        for (Indicator i : indicators) {
            list.add(gson.toJson(i, Indicator.class));
        }
        return list;
    }

    /**
     * Every exception is caught and logged, so a failure to report never fails the sync that has
     * already completed.
     */
    private void reportSyncBodySize(String jsonString, String appId) {
        try {
            // Counts UTF-8 bytes, not characters; for example "é" counts as 2 bytes.
            long bytesLength = jsonString.getBytes("UTF-8").length;
            Map<String, Object> data = new HashMap<>();
            data.put("sizeInBytes", bytesLength);
            data.put("AppID", appId);
            tracker.report(ITrackerUtils.CoreFirebaseAnalyticsKeys.Sync_Threat_Factors_Request_Body_Size.getKey(), data);
        } catch (Exception e) {
            SdkLogger.errorWithCause("reportSyncBodySize: failed to report syncSize", e);
        }
    }
}
