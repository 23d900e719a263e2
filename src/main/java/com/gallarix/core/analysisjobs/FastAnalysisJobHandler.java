/*
 * Runs a queued job that reads a JSON list of apps under the "SYNC_APPS" key and syncs threat
 * factors for each app that has no server cache entry. It then hands the collected results,
 * together with each synced app's info, to the THREAT_LIST retry send handler. toSyncMap builds
 * the parameter map that executeJob later reads back. executeJob turns the outcome into a job
 * result: a sync failure while the device is offline becomes RETRY, any other exception becomes
 * FAILURE, and everything else becomes SUCCESS, including an empty or missing list. syncApps
 * drives the per-app loop, and syncThreatFactors wraps a single sync call.
 */
package com.gallarix.core.analysisjobs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.config.json.DateAdapter;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.exceptions.NetworkConnectException;
import com.gallarix.core.flags.FlagStore;
import com.gallarix.core.retry.RetrySendMsgHandlerFactoryImpl;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.retry_msg.impl.ThreatListRetrySendMsgHandler;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job handler that syncs threat factors of the apps given in the job params
 * and passes the sync results on
 *
 */
public final class FastAnalysisJobHandler implements IJobHandler {

    /**
     * Creates the THREAT_LIST handler that receives the sync results; syncApps asks for a new one
     * each time it gets past the empty-results check.
     */
    private final RetrySendMsgHandlerFactoryImpl retrySendFactory;
    /**
     * Flag store keyed by package name; it is touched only when the job holds exactly one app.
     */
    private final FlagStore threatFactorsStore;
    private final Gson gson;
    private final Utils utils;
    /**
     * Checked per app ID; apps that already have a server entry here are skipped without a sync
     * call.
     */
    private final ThreatFactorsCache serverThreatFactorsCache;
    private final ThreatFactorsSyncer threatFactorsClient;

    public FastAnalysisJobHandler(RetrySendMsgHandlerFactoryImpl retrySendFactory,
                                  FlagStore dalThreatFactors,
                                  Utils utils,
                                  ThreatFactorsSyncer threatFactorsClient,
                                  ThreatFactorsCache serverThreatFactorsCache) {

        this.retrySendFactory = retrySendFactory;
        this.threatFactorsStore = dalThreatFactors;
        this.utils = utils;
        this.threatFactorsClient = threatFactorsClient;
        this.serverThreatFactorsCache = serverThreatFactorsCache;
        // Registers DateAdapter so that Date fields in the job's JSON go through it when
        // executeJob parses the app list.
        gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }

    /**
     * Serializes the list with a default Gson into one JSON string under "SYNC_APPS", the key and
     * format that executeJob parses back. A null list becomes the text null and an empty list
     * becomes [], and executeJob treats both as nothing to sync.
     */
    public static Map<String, Object> toSyncMap(List<OnlyWifiAppInfo> appsToSync) {
        HashMap<String, Object> map = new HashMap<>();
        String json = new Gson().toJson(appsToSync);
        map.put("SYNC_APPS", json);
        return map;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> params, Context context) {

        SdkLogger.info2("FastAnalysisJobHandler: executeJob start");
        String appsInfo;
        try {
            // A value that is not a String throws ClassCastException, which the generic catch
            // turns into FAILURE; a missing key gives null and, like an empty string, goes
            // straight to SUCCESS.
            appsInfo = (String) params.get("SYNC_APPS");
            if (!TextUtils.isEmpty(appsInfo)) {
                Type collectionType = new TypeToken<Collection<OnlyWifiAppInfo>>() {
                }.getType();
                // Malformed JSON throws here and ends as FAILURE; the JSON literal null yields
                // null, which the next check treats as an empty list.
                List<OnlyWifiAppInfo> appsToSync = gson.fromJson(appsInfo, collectionType);
                if (CollectionUtils.isNotEmpty(appsToSync)) {
                    int size = appsToSync.size();
                    SdkLogger.info2("We have " + size + " apps to sync");
                    // The flags of the app are cleared only when a single app is synced
                    syncApps(appsToSync, size == 1);
                }
            }
            return JobHandlerResult.SUCCESS;
        } catch (NetworkConnectException e) {
            SdkLogger.errorWithCause("FastAnalysisJobHandler: executeJob: failed to sync apps due to network error", e);
            return JobHandlerResult.RETRY;
        } catch (Exception e) {
            SdkLogger.errorWithCause("FastAnalysisJobHandler: executeJob: failed to sync apps", e);
            return JobHandlerResult.FAILURE;
        }
    }

    /**
     * Syncs each app only when the cache lacks a server entry, keeps the non-null results, and
     * forwards them all at once at the end; sendReport is true only for a one-app job. Example:
     * with three apps, where one is cached and one sync returns null, one result and one map entry
     * remain.
     */
    private void syncApps(List<OnlyWifiAppInfo> appsToSync, boolean sendReport) {
        SdkLogger.info2("FastAnalysisJobHandler: handleWithOnDevicePolicy: sync with device config threat factors");
        if (CollectionUtils.isEmpty(appsToSync)) {
            SdkLogger.warning2("FastAnalysisJobHandler: handleWithOnDevicePolicy: Got empty list to sync");
            return;
        }

        final ArrayList<AppThreatFactorsDetails> syncResultsList = new ArrayList<>();
        // Keyed by app ID; if two list entries share an ID, both results go into the list but the
        // map keeps only the later app info.
        HashMap<String, OnlyWifiAppInfo> appIdToOnlyWifiAppInfo = new HashMap<>();

        //For each app - sync
        for (OnlyWifiAppInfo appInfo : appsToSync) {
            AppThreatFactorsDetails details;
            String appKey = appInfo.getAppID();
            if (!serverThreatFactorsCache.hasServerCache(appKey)) {
                // A NetworkConnectException from this call ends the loop, so results gathered for
                // earlier apps are not forwarded.
                details = syncThreatFactors(appInfo.toBasicInfo());
                if (details != null) {
                    syncResultsList.add(details);
                    appIdToOnlyWifiAppInfo.put(appKey, appInfo);
                } else {
                    SdkLogger.warning2("Sync TF returned null for " + appKey);
                }
            } else {
                SdkLogger.info2("We already has server TF for " + appKey);
            }
        }

        // Returns when no app produced a result, so the flag is not cleared and the handler is not
        // called.
        if (!MapUtils.isNotEmpty(appIdToOnlyWifiAppInfo)) {
            return;
        }

        // In a one-app job, getting past the check above means that app was synced, so index 0 is
        // the app whose flag gets removed.
        if (sendReport) {
            threatFactorsStore.isSet(appsToSync.get(0).getPackageName());
            //called this flag - for removing the old flag
            threatFactorsStore.remove(appsToSync.get(0).getPackageName());
        }

        // The cast expects the factory to return a ThreatListRetrySendMsgHandler for THREAT_LIST;
        // any other type throws ClassCastException, which executeJob reports as FAILURE.
        ThreatListRetrySendMsgHandler threatListRetrySendMsgHandler =
                (ThreatListRetrySendMsgHandler) retrySendFactory.createRetrySendMsgHandler(ReportType.THREAT_LIST);

        Preconditions.checkNotNull(threatListRetrySendMsgHandler, "handler").onSyncResults(syncResultsList, appIdToOnlyWifiAppInfo);
    }

    /**
     * Returns the syncer's result, or handles any exception by checking connectivity. When the
     * device is offline the failure is rethrown as NetworkConnectException; otherwise the method
     * returns null and syncApps skips the app.
     */
    private AppThreatFactorsDetails syncThreatFactors(AppBasicInfo appInfo) {
        try {

            SdkLogger.info2(String.format("Calling sync TF for package: [%s], id: [%s]", appInfo.getPackageName(), appInfo.getAppID()));
            return threatFactorsClient.syncThreatFactors(appInfo);

        } catch (Exception exception) {
            SdkLogger.warningWithCause("FastAnalysisJobHandler: syncThreatFactors: Error sync threat factors", exception);
            if (!utils.isConnected()) {
                throw new NetworkConnectException();
            }
        }

        return null;
    }

    @Override
    public String getJobHandlerType() {
        // Type string this handler answers to.
        return "FAST_ANALYSIS_JOB";
    }

}
