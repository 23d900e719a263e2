/*
 * Resolves threat verdicts for installed apps that arrive as JSON in event or retry messages, and
 * hands the threats it finds to ThreatsProcessor. Both message entry points lead into
 * checkAppsPolicy, which narrows a map of apps keyed by app ID through several stages: local
 * policy, then the threat-factor cache (full scans only), then the policy server when online or
 * the ODD analyzer when offline, and finally chunked fast-analysis jobs for the apps still
 * unresolved. Along the way it collects each app's analysis mode and writes all of them to
 * MalwareDetection before processing threats. Both checkAppsPolicy overloads and onSyncResults are
 * synchronized on the handler, so these passes do not interleave. Server-down and no-response
 * exceptions escape to the caller, while other failures become a false return.
 */
package com.gallarix.core.retry_msg.impl;

import android.content.Context;

import com.gallarix.core.R;
import com.gallarix.core.analysis.jobs.fast.AppInfoConverter;
import com.gallarix.core.analysis.tracking.FastAnalysisTracker;
import com.gallarix.core.api.OddApi;
import com.gallarix.core.api.PolicyApiHandler;
import com.gallarix.core.api.threatfactors.AppThreatFactorsUtils;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AnalysisMode;
import com.gallarix.core.app_manager.AppInfo;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.detection.MalwareDetection;
import com.gallarix.core.detection.ThreatsProcessor;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.indicator.WorkingManager;
import com.gallarix.core.json.GsonUtils;
import com.gallarix.core.messaging.EventMsgHandler;
import com.gallarix.core.messaging.RetryMsgHandler2;
import com.gallarix.core.model.EventMsg;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.AppThreatFactors;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.shared.model.BasicThreatModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles the threat list messages and sends them to the server;
 * server failures are thrown to the caller.
 */

public class ThreatListRetrySendMsgHandler implements RetryMsgHandler2, EventMsgHandler {

    /**
     * Used only to resolve the label shown by the working indicator.
     */
    private final Context appContext;

    /**
     * Provides the stored analysis mode for each app and the cached app count, and receives the
     * last analysis time after each single-message pass.
     */
    private PersistenceManager persistenceManager;

    /**
     * Told which packages belong to a multi-app fast pass (trackApp), the outcome of a single-app
     * server query (finishApp), and when a pass completes without throwing (finish).
     */
    private final FastAnalysisTracker fastAnalysisTracker;
    private IPolicyUtils mPolicyUtils;
    private PolicyApiHandler mPolicyApiHandler;
    private MalwareDetection mMalwareDetection;
    private AppThreatFactorsUtils mAppThreatFactorsUtils;
    private final WorkingManager mWorkingIndicatorManager;
    private final OddApi oddApi;
    /**
     * Receives the FAST_ANALYSIS_JOB batches queued for apps that no stage could resolve.
     */
    private final IJobEnqueue mJobEnqueue;
    private final ThreatsProcessor mThreatsProcessor;
    private final GsonUtils gsonUtils;
    private Utils mUtils;

    /**
     * Only stores the dependencies; no work or I/O happens until a message is handled.
     */
    public ThreatListRetrySendMsgHandler(Context context, Utils utils, MalwareDetection malwareDetection, PersistenceManager persistenceManager,
                                         FastAnalysisTracker fastAnalysisTracker, IPolicyUtils policyUtils, PolicyApiHandler policyApiHandler,
                                         AppThreatFactorsUtils appThreatFactorsUtils, WorkingManager workingIndicatorManager, OddApi oddApi,
                                         IJobEnqueue jobEnqueue, ThreatsProcessor threatsProcessor, GsonUtils gsonUtils) {
        appContext = context;
        mUtils = utils;
        mMalwareDetection = malwareDetection;
        this.persistenceManager = persistenceManager;
        this.fastAnalysisTracker = fastAnalysisTracker;
        mPolicyUtils = policyUtils;
        mPolicyApiHandler = policyApiHandler;
        mAppThreatFactorsUtils = appThreatFactorsUtils;
        mWorkingIndicatorManager = workingIndicatorManager;
        this.oddApi = oddApi;
        mJobEnqueue = jobEnqueue;
        mThreatsProcessor = threatsProcessor;
        this.gsonUtils = gsonUtils;
    }

    /**
     * The event's data is the same kind of JSON payload as a retry message's payload, so both go
     * through handle.
     */
    public boolean handleMsg(EventMsg eventMsg) throws ServerDownException, ServerNoResponseException {
        Logger.info("Start handling threat list message from event messaging mechanism");
        return handle(eventMsg.data);
    }

    @Override
    public boolean handleMsgs(List<EventMsg> eventMsgs) throws ServerDownException, ServerNoResponseException {
        // A single message takes exactly the handleMsg path, including the working indicator and
        // the last-analysis timestamp. Two or more messages are merged into one aggregated pass.
        // An empty list returns false without touching any collaborator.
        if (eventMsgs.size() == 1) {
            return handleMsg(eventMsgs.get(0));
        } else if (eventMsgs.size() > 1) {
            Logger.info("Start handling aggregated Fast Analysis messages");
            StringBuilder appNameLogger = new StringBuilder();
            List<AppInfo> appsList = new ArrayList<>();
            AndroidAppsWrapper aggregatedFastList = new AndroidAppsWrapper(appsList);

            // Messages whose data fails to parse are skipped. Each parsed message adds only its
            // installed app, so N messages yield at most N apps. Tracking happens here, ahead of
            // checkAppsPolicy.
            for (EventMsg eventMsg : eventMsgs) {
                AndroidAppsWrapper installedAppWrapper = convertJsonToAndroidAppsWrapper(eventMsg.data);
                if (installedAppWrapper != null) {
                    AppInfo installedApp = installedAppWrapper.getInstalledApp();
                    appsList.add(installedApp);
                    fastAnalysisTracker.trackApp(installedApp.getPackageName());

                    appNameLogger.append(installedApp.getAppID()).append(" ");
                    appNameLogger.append(installedApp.getName()).append(" ");
                }
            }

            // When the wrapper has no single installed app, the aggregated flag makes
            // checkAppsPolicy treat the list as a fast analysis, which skips the cache stage.
            aggregatedFastList.setAggregated(true);

            // Unlike handle, this path neither starts the working indicator nor records the last
            // analysis time. fastAnalysisTracker.finish runs only if checkAppsPolicy returns
            // normally.
            try {
                Logger.info("Prepared aggregated message with the following installed apps: " + appNameLogger.toString());
                checkAppsPolicy(aggregatedFastList);
                fastAnalysisTracker.finish();
            } catch (ServerDownException | ServerNoResponseException serverIOException) {
                Logger.error("Server is down. stop sending messages to server.  We will try later");
                // Server failure (server down or no response) is passed on to the caller.
                throw serverIOException;
            } catch (Exception e) {
                Logger.debug("Got the following error when retry sending threat list message to server", e);
                return false;
            }
            return true;
        } else {
            // Nothing to handle
            return false;
        }
    }

    /**
     * Applies a batch of threat-factor results keyed by hash to the apps in syncMap. It checks the
     * results against policy, marks every syncMap package FAST, processes any threats, and then
     * caches each result whose hash is still in syncMap. syncMap is consumed: each result's hash
     * is removed, so the entries left afterwards are apps that got no result. Null or empty
     * results only log, and any exception is logged and swallowed.
     */
    public synchronized void onSyncResults(ArrayList<AppThreatFactorsDetails> syncAppThreatFactorsDetails, Map<String, AppInfo> syncMap) {
        try {
            if (CollectionUtils.isNotEmpty(syncAppThreatFactorsDetails)) {
                ArrayList<BasicThreatModel> threats = new ArrayList<>();
                mPolicyUtils.checkThreatFactors(syncAppThreatFactorsDetails, syncMap, threats);
                Logger.info(String.format("After sync TF: %s threats, %s apps sync",
                        threats.size(), syncMap.size()));

                Set<String> packages = syncMap.keySet();
                mMalwareDetection.updateAnalysisTypes(packages, AnalysisMode.FAST);

                if (CollectionUtils.isNotEmpty(threats)) {
                    mThreatsProcessor.process(threats);
                }

                // One expiry time serves the whole batch. For example, now = 1000 and TTL = 500
                // give 1500 for every saved entry.
                long ttl = System.currentTimeMillis() + mAppThreatFactorsUtils.getCacheTtl();
                Logger.debug("Updating", syncAppThreatFactorsDetails.size(), " sync TF until", ttl);
                for (AppThreatFactorsDetails details : syncAppThreatFactorsDetails) {
                    String hash = details.getHash();
                    AppBasicInfo appInfo = syncMap.get(hash);
                    if (appInfo != null) {
                        mAppThreatFactorsUtils.save(details, appInfo.getPackageName(), ttl);
                    }
                    syncMap.remove(hash);
                }
            } else {
                Logger.info("empty sync results");
            }
        } catch (Exception e) {
            Logger.error("Error after sync TF");
        }
    }

    /**
     * True means an online full scan ignores the cached entry and asks the server instead. A
     * stored FAST mode gives true in a non-SDK build and false when Utils.isSDKLibrary() is true.
     * PROCESSED gives true in both cases, and an app with no stored mode gives false. An exception
     * also gives false, so the cache is used.
     */
    private boolean shouldSkipCache(Map<String, AnalysisMode> appAnalyzeTypeMap, String appID) {
        try {
            if (appAnalyzeTypeMap.containsKey(appID)) {
                AnalysisMode mode = appAnalyzeTypeMap.get(appID);
                return (!Utils.isSDKLibrary() && AnalysisMode.FAST.equals(mode)) ||
                        AnalysisMode.PROCESSED.equals(mode);
            }
        } catch (Exception e) {
            Logger.debug("failed to check app analyze type", e);
        }
        return false;
    }

    /**
     * Offline, only apps with no stored mode or with PROCESSED are sent to the ODD. For example,
     * POLICY or FAST give true, so the app is skipped. An exception gives false, so the app is
     * analyzed.
     */
    private boolean shouldSkipODD(Map<String, AnalysisMode> appAnalyzeTypeMap, String appID) {
        try {
            if (appAnalyzeTypeMap.containsKey(appID)) {
                AnalysisMode mode = appAnalyzeTypeMap.get(appID);
                return !(AnalysisMode.PROCESSED.equals(mode));
            }
        } catch (Exception e) {
            Logger.debug("shouldSkipODD: failed to check app analyze type", e);
        }
        return false;
    }

    /**
     * Returns null when parsing throws; both callers treat null as nothing to process.
     */
    private AndroidAppsWrapper convertJsonToAndroidAppsWrapper(String jsonString) {
        AndroidAppsWrapper res = null;

        try {
            Logger.info("Converting AndroidAppsWrapper");
            res = gsonUtils.fromJson(jsonString);
        } catch (Exception e) {
            Logger.debug("Failed to convert AndroidAppsWrapper", e);
            return null;
        }

        return res;
    }

    /**
     * A null, empty or unparseable payload returns quietly, so handle still reports true for it.
     */
    private synchronized void checkAppsPolicy(String msgData) {
        if (StringUtils.isEmpty(msgData)) {
            Logger.debug("Got threat list message in retry mechanism with empty app list");
            return;
        }

        AndroidAppsWrapper appsWrapper = convertJsonToAndroidAppsWrapper(msgData);
        if (appsWrapper == null) {
            return;
        }
        checkAppsPolicy(appsWrapper);
    }

    /**
     * Runs one policy pass inside the working indicator. The finally block records the last
     * analysis time and stops the indicator on every exit, including failures and rethrown server
     * errors. Returns true on success or on a no-op payload, and false for any other exception.
     */
    private boolean handle(String jsonMsgData)
            throws ServerDownException, ServerNoResponseException {
        try {
            mWorkingIndicatorManager.start(WorkingManager.WorkingType.AnalyzeApps, appContext.getString(R.string.analyzing_apps));
            checkAppsPolicy(jsonMsgData);
            // Reached only when the pass did not throw.
            fastAnalysisTracker.finish();
        } catch (ServerDownException | ServerNoResponseException serverIOException) {
            Logger.error("Server is down. stop sending messages to server.  We will try later");
            // Server failure (server down or no response) is thrown back to the caller.
            throw serverIOException;
        } catch (Exception e) {
            Logger.debug("Got the following error when retry sending threat list message to server", e);
            return false;
        } finally {
            persistenceManager.setLastAnalysisTime(new Date().getTime());
            mWorkingIndicatorManager.stop(WorkingManager.WorkingType.AnalyzeApps);
        }
        return true;
    }

    @Override
    public boolean handleMsg(RetryMsg msg) throws ServerDownException, ServerNoResponseException {
        Logger.info("Start handling threat list message from retry mechanism");
        return handle(msg.payload);
    }

    /**
     * Keys apps by app ID, so a duplicate ID keeps the later entry. Only lists of two or more apps
     * are registered with the tracker here; a single-app scan is reported through finishApp later,
     * once it reaches the server. A null list gives an empty map.
     */
    private Map<String, AppInfo> getAppsOnDeviceMapWithTracking(List<AppInfo> appInfoList) {

        Map<String, AppInfo> appsOnDeviceMap = new HashMap<>();

        if (appInfoList != null) {

            boolean trackApps = appInfoList.size() > 1;

            for (AppInfo appInfo : appInfoList) {
                appsOnDeviceMap.put(appInfo.getAppID(), appInfo);

                if (trackApps) {
                    fastAnalysisTracker.trackApp(appInfo.getPackageName());
                }
            }
        }

        return appsOnDeviceMap;
    }

    /**
     * appsOnDeviceMap holds the apps still unresolved, and each stage removes the apps it decided.
     * threatModelList accumulates threats across all stages, and tokenMap collects one analysis
     * mode per app ID for MalwareDetection.
     */
    private synchronized void checkAppsPolicy(AndroidAppsWrapper aAndroidAppsWrapper) {
        Logger.debug(new Object[]{"checkAppsPolicy"});

        boolean isSingleAppScan = false;
        boolean isAggregatedFastAnalysis = false;

        List<AppInfo> appInfoList;
        List<String> hashArray = new ArrayList<>();
        List<AppThreatFactorsDetails> appThreatFactorsDetailsList = new ArrayList<>();
        List<BasicThreatModel> threatModelList = new ArrayList<>();
        Map<String, AnalysisMode> tokenMap = new HashMap<>();
        // The modes stored by earlier passes are read once here and consulted by shouldSkipCache
        // and shouldSkipODD.
        Map<String, AnalysisMode> appAnalyzeTypeMap = persistenceManager.getAppAnalysisTypes();

        // check if we have individual app in the list
        if (aAndroidAppsWrapper.getInstalledApp() == null) {
            // Without an installed app the wrapper's full list is used, and the scan counts as
            // fast only if the wrapper is marked aggregated.
            appInfoList = aAndroidAppsWrapper.getAppList();
            isAggregatedFastAnalysis = aAndroidAppsWrapper.isAggregated();
        } else {
            appInfoList = new ArrayList<>();
            appInfoList.add(aAndroidAppsWrapper.getInstalledApp());
            isSingleAppScan = true;
            Logger.info("singleApp scan");
        }

        // A fast analysis, whether single-app or aggregated, skips the cache stage entirely.
        boolean isFastAnalysisOrAggregatedFastAnalysis = (isSingleAppScan || isAggregatedFastAnalysis);

        // Create a map from appInfoList
        Map<String, AppInfo> appsOnDeviceMap = getAppsOnDeviceMapWithTracking(appInfoList);

        Logger.info(String.format("Got %s apps", appInfoList.size()));

        // Check app in policy
        mPolicyUtils.checkInPolicy(appInfoList, threatModelList);

        // Policy threats carry the app ID as their threat ID. Each matched app leaves the map and
        // is marked POLICY.
        for (BasicThreatModel threat : threatModelList) {
            String appID = threat.getThreatId();
            // Remove the matched items from the list to send to the server
            appsOnDeviceMap.remove(appID);
            // set the app to policy state
            tokenMap.put(appID, AnalysisMode.POLICY);
        }
        Logger.info(String.format("Found in policy: %s threats for %s apps, %s apps left",
                threatModelList.size(), appInfoList.size(), appsOnDeviceMap.size()));

        try {

            // Read once, this flag decides for the whole pass: cache skipping, server versus ODD,
            // cache writes and job queuing.
            boolean isOnline = mUtils.isConnected(false); // true when online

            if (!isFastAnalysisOrAggregatedFastAnalysis) {

                // For example, a stored count of 10 gives true, and cached modes are recorded in
                // tokenMap. A count of 11 gives false, and cached apps get no mode entry from this
                // stage.
                boolean useCachedAppIds = persistenceManager.getCachedAppCount() <= 10;
                Logger.info("useCachedAppIds: " + useCachedAppIds);

                // Check apps in the cache
                Map<String, AppThreatFactors> cachedApps = mAppThreatFactorsUtils.getCache();
                appThreatFactorsDetailsList = new ArrayList<>();
                Logger.info(String.format("Trying to get cached TF for %s apps, cache size: %s",
                        appsOnDeviceMap.size(), cachedApps.size()));

                if (!cachedApps.isEmpty()) {
                    // Iterates the full appInfoList, not only the apps left after policy. Offline,
                    // every cached app is used; online, apps for which shouldSkipCache is true are
                    // left for the server.
                    for (AppInfo appInfo : appInfoList) {
                        String appID = appInfo.getAppID();
                        if (cachedApps.containsKey(appID) && (!isOnline || !shouldSkipCache(appAnalyzeTypeMap, appID))) {
                            AppThreatFactors appThreatFactors = cachedApps.get(appID);
                            appThreatFactorsDetailsList.add(appThreatFactors.toAppThreatFactorsDetails());

                            if (useCachedAppIds) {
                                // record the cached analysis type of those apps
                                tokenMap.put(appID, AnalysisMode.convertToType(appThreatFactors.getState()));
                            }
                        }
                    }
                }
                // Checking threats from the cache
                if (CollectionUtils.isNotEmpty(appThreatFactorsDetailsList)) {
                    mPolicyUtils.checkThreatFactors(appThreatFactorsDetailsList, appsOnDeviceMap, threatModelList);
                    // Only details with non-empty threat factors remove their app. A cached entry
                    // without factors leaves the app in the map, so it is queried again below.
                    for (AppThreatFactorsDetails details : appThreatFactorsDetailsList) {
                        if (ArrayUtils.isNotEmpty(details.getThreatFactors())) {
                            // Remove the matched items from the list to send to the server
                            appsOnDeviceMap.remove(details.getHash());
                        }
                    }
                    Logger.info(String.format("After cache TF: %s threats, %s apps left",
                            threatModelList.size(), appsOnDeviceMap.size()));
                }
            }

            //
            // get the threat factors of the remaining apps
            //

            for (Map.Entry<String, AppInfo> entry : appsOnDeviceMap.entrySet()) {
                hashArray.add(entry.getKey());
            }

            // hashArray now lists the app IDs still unresolved. If it is empty, no server call,
            // ODD analysis or job happens.
            Logger.debug("Trying to get server TF for", appsOnDeviceMap.size(), " apps");
            if (CollectionUtils.isNotEmpty(hashArray)) {

                if (isOnline) {

                    Logger.info(String.format("Calling get TF for %s apps", hashArray.size()));
                    // Online, the server result replaces any cached details gathered above.
                    appThreatFactorsDetailsList = mPolicyApiHandler.fetchThreatFactors(hashArray);
                    if (isSingleAppScan) {
                        AppInfo app = appsOnDeviceMap.get(hashArray.get(0));
                        // In a single-app scan hashArray holds exactly one app, and the tracker
                        // learns whether the server returned any details for it.
                        fastAnalysisTracker.finishApp(app.getPackageName(), CollectionUtils.isNotEmpty(appThreatFactorsDetailsList));
                    }
                } else { // Offline -- fall back to the ODD

                    // Offline, the list is not replaced, so ODD results are appended after any
                    // cached details from the cache stage.
                    Logger.info(String.format("we are offline, let's check the TFs with the odd for %s apps", hashArray.size()));

                    for (String hash : hashArray) {

                        // skip apps that have a known analysis type other than processed
                        if (shouldSkipODD(appAnalyzeTypeMap, hash)) continue;

                        AppInfo appInfo = appsOnDeviceMap.get(hash);

                        StringBuilder errorMsg = new StringBuilder();
                        HashSet<String> threatFactors = new HashSet<>();
                        // analyze fills threatFactors and errorMsg through its arguments; errorMsg
                        // is not read afterwards. Only a non-empty set produces a details entry.
                        oddApi.analyze(appInfo.getApkLocation(), appInfo.getAppID(), threatFactors, errorMsg);

                        String[] threatFactorsArr = threatFactors.toArray(new String[threatFactors.size()]);

                        if (CollectionUtils.isNotEmpty(threatFactors)) {
                            AppThreatFactorsDetails appThreatFactorsDetails = new AppThreatFactorsDetails(hash);
                            appThreatFactorsDetails.setThreatFactors(threatFactorsArr);

                            appThreatFactorsDetailsList.add(appThreatFactorsDetails);
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(appThreatFactorsDetailsList)) {
                    // Checking the fetched threat factors
                    Logger.debug("get TF returned", appThreatFactorsDetailsList.size(), " apps");
                    // Checks the fetched or ODD details against the remaining apps, adding threats
                    // to the same list as the earlier stages.
                    mPolicyUtils.checkThreatFactors(appThreatFactorsDetailsList, appsOnDeviceMap, threatModelList);

                    // save result to cache
                    long cacheTtl = System.currentTimeMillis() + mAppThreatFactorsUtils.getCacheTtl();
                    Logger.debug("Updating", appThreatFactorsDetailsList.size(), " TF until", cacheTtl);
                    // Cache writes happen only online, so ODD results are never cached. In both
                    // modes, an app whose details carry factors leaves the map. Every details
                    // entry, with or without factors, records its state in tokenMap.
                    for (AppThreatFactorsDetails details : appThreatFactorsDetailsList) {
                        if (ArrayUtils.isNotEmpty(details.getThreatFactors())) {
                            String hash = details.getHash();
                            // store the result on the cache only if we're online
                            if (isOnline) {
                                mAppThreatFactorsUtils.save(details, appsOnDeviceMap.get(hash).getPackageName(), cacheTtl);
                            }
                            appsOnDeviceMap.remove(hash);
                        }
                        tokenMap.put(details.getHash(), AnalysisMode.convertToType(details.getState()));
                    }
                    Logger.info(String.format("After get TF: %s threats, %s apps left",
                            threatModelList.size(), appsOnDeviceMap.size()));

                    // Both branches hand the apps still in the map to callSyncAppApi, which queues
                    // jobs only when online.
                    callSyncAppApi(appsOnDeviceMap, isOnline);
                } else {
                    callSyncAppApi(appsOnDeviceMap, isOnline);
                }
            }

            Logger.info("appAnalyzeTypeMap size: " + tokenMap.size() +
                    ", threats found: " + threatModelList.size() +
                    ", is fast analysis:" + isFastAnalysisOrAggregatedFastAnalysis);
            // Modes from the policy, cache and server stages are written in one call, before the
            // threats are processed.
            mMalwareDetection.updateAnalysisTypes(tokenMap);
            // The processor receives the threats, whether any apps were scanned, the fast flag and
            // the original wrapper.
            boolean appListNotEmpty = CollectionUtils.isNotEmpty(appInfoList);
            // Process the threat list
            mThreatsProcessor.process(threatModelList, appListNotEmpty, isFastAnalysisOrAggregatedFastAnalysis, aAndroidAppsWrapper);
        } catch (Exception e) {
            // The exception is rethrown unchanged, so the classification in handle and handleMsgs
            // still applies.
            Logger.info("Error getting threat factors", e);
            throw e;
        } finally {
            Logger.debug(new Object[]{"End of checkAppsPolicy"});
        }
    }

    /**
     * Queues one FAST_ANALYSIS_JOB with APPEND policy for each chunk of at most 10 apps, with the
     * chunk serialized to JSON. For example, 23 apps give [0,10), [10,20) and [20,23), so three
     * jobs. An empty list queues nothing.
     */
    private void startFastAnalysis(ArrayList<AppInfo> installedAppsBasicInfoDetails) {
        int index = 0;
        int fastUpdateChunkSize = 10;
        int fastUpdateSize = installedAppsBasicInfoDetails.size();

        // split the list of apps into smaller chunks and start a job for each chunk
        while (index < fastUpdateSize) {
            int toIndex = Math.min(index + fastUpdateChunkSize, fastUpdateSize);
            // subList is a view of the list, and it is serialized within the same iteration.
            List<AppInfo> subList = installedAppsBasicInfoDetails.subList(index, toIndex);
            Logger.debug("startFastAnalysis: call startJob with", subList.size(), " apps - [start index =", index, "] [end index =", toIndex, " ]");

            mJobEnqueue.startJob("FAST_ANALYSIS_JOB", IJobEnqueue.JobHandlerPolicy.APPEND, AppInfoConverter.convertToJson(subList), null, false);
            index += fastUpdateChunkSize;
        }
    }

    /**
     * Queues fast analysis only when online and apps remain. Offline, unresolved apps get no job
     * from this pass.
     */
    private void callSyncAppApi(Map<String, AppInfo> appsOnDeviceMap, boolean isOnline) {
        if (MapUtils.isNotEmpty(appsOnDeviceMap) && isOnline) {
            Logger.debug("Trying to sync TF for", appsOnDeviceMap.size(), " apps");
            // Copies the map's values into a list that startFastAnalysis can slice by index.
            ArrayList<AppInfo> installedAppsBasicInfoDetails = new ArrayList<>(appsOnDeviceMap.values());
            Logger.info("Starting FastAnalysisJob");
            startFastAnalysis(installedAppsBasicInfoDetails);

        } else {
            Logger.info("Sync not needed");
        }
    }
}
