/*
 * Finds threats among a batch of apps by passing one package-keyed map through successive stages:
 * policy list, server cache, threat-factor fetch and fast per-app analysis. Each of the first
 * three stages removes the apps it resolves from the shared map, so later stages see only what is
 * left. Fast analysis runs last, online only, on the remainder and removes nothing. All stage
 * results are merged and passed to the threat reporter once, with a full-scan flag. After that,
 * when online, the server cache entries for the scanned packages are invalidated. Connectivity
 * decides which stages run and whether cache expiry is honoured.
 */
package applist2;

import app.cache.ThreatFactorCache;
import app.conversion.AbstractThreatMapper;
import app.conversion.AppMonitor;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import model.AppThreatFactors;
import logging.LogCategory;
import logging.Logger;
import app.model.AppDetection;
import app.model.AppInfo;
import app.model.FactorRecord;
import app.model.Threat;
import app.reporting.BaseThreatProcessor;
import app.reporting.ThreatManager;
import org.apache.commons.collections4.CollectionUtils;
import app.util.MapUtils;
import app.validation.FactorValidator;

import com.gallarix.analysis.ExecutorDelegate;

import applist.AppListUpdate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppListScanner {
    private final BaseCaptiveChecker captiveChecker;
    private final SecurityConfigStore preferences;
    private final AbstractThreatMapper threatAnalyzer;
    private final ExecutorDelegate syncAnalyzer;
    private final ThreatFactorCache threatCache;
    private final BaseThreatProcessor threatReporter;
    private final ThreatManager threatStore;

    public AppListScanner(BaseCaptiveChecker captiveChecker, SecurityConfigStore preferences, AbstractThreatMapper threatAnalyzer, ExecutorDelegate syncAnalyzer, ThreatFactorCache threatCache, BaseThreatProcessor threatReporter, ThreatManager threatStore) {
        this.captiveChecker = captiveChecker;
        this.preferences = preferences;
        this.threatAnalyzer = threatAnalyzer;
        this.syncAnalyzer = syncAnalyzer;
        this.threatCache = threatCache;
        this.threatReporter = threatReporter;
        this.threatStore = threatStore;
    }

    /**
     * Builds a default detection for every app, then drops each detected package from the map in a
     * second loop, so the map is not changed while its values are read. Only AppDetections enter
     * the list, which makes the casts below hold. Example: 10 apps with 2 detections return 2
     * threats and leave 8 apps.
     */
    private List<Threat> checkPolicyList(Map<String, AppInfo> apps) {
        int previousSize = apps.size();
        Logger.info(LogCategory.APP_LIST, String.format("Checking policy list for: %s apps", previousSize));
        ArrayList<Threat> threats = new ArrayList<>();
        for (AppInfo appInfo : new ArrayList<>(apps.values())) {
            AppDetection detection = threatAnalyzer.buildDefaultDetection(appInfo);
            if (detection != null) {
                detection.toString();
                threats.add(detection);
            }
        }
        for (Threat threat : threats) {
            String packageName = ((AppDetection) threat).getPackageName();
            Logger.debug(LogCategory.APP_LIST, String.format("App in policy list: %s", ((AppDetection) threat).getAppName()));
            apps.remove(packageName);
        }
        Logger.info(LogCategory.APP_LIST, String.format("Found in policy: %s threats for %s apps, %s apps left", threats.size(), previousSize, apps.size()));
        return threats;
    }

    /**
     * checkExpiration receives the online flag. Online, an entry whose validUntil is earlier than
     * now is skipped; offline, expired entries are still used. Example: validUntil 1000 and now
     * 2000 give isValid false, so that entry is used only offline. An empty cache yields no
     * records, no threats and an unchanged map.
     */
    private List<Threat> checkCache(Map<String, AppInfo> apps, boolean checkExpiration) {
        List<Threat> threats = new ArrayList<>();
        List<FactorRecord> records = new ArrayList<>();
        Map<String, AppThreatFactors> threatFactorsMap = threatCache.getServerCache();
        Logger.info(LogCategory.APP_LIST, String.format("Checking TF in server cache for %s apps, cache size: %s", apps.size(), threatFactorsMap.size()));
        if (MapUtils.isNotEmpty(threatFactorsMap)) {
            boolean isValid;
            long currentTime = System.currentTimeMillis();
            for (AppInfo appInfo : apps.values()) {
                AppThreatFactors threatFactors = threatFactorsMap.get(appInfo.getPackageName());
                if (threatFactors != null) {
                    isValid = currentTime <= threatFactors.validUntil;
                    if (!checkExpiration || isValid) {
                        records.add(threatCache.toFactorRecord(threatFactors));
                        appInfo.getAppName();
                    }
                }
            }
        }

        // An app is removed only when its record's status passes FactorValidator, so apps with a
        // failing status stay in the map for the fetch stage.
        if (CollectionUtils.isNotEmpty(records)) {
            threatAnalyzer.mapPolicies(records, apps, threats, false);
            for (FactorRecord record : records) {
                boolean isValid = FactorValidator.isValid(record.getStatus());
                if (isValid) {
                    apps.remove(record.getPackageName());
                }
            }
        }

        Logger.info(LogCategory.APP_LIST, String.format("After cache TF: %s threats, %s apps left", threats.size(), apps.size()));
        return threats;
    }

    /**
     * Runs analyzeSync on every remaining app and maps all the records with the final flag set to
     * true. Any exception is logged and the threats collected up to that point are returned, so a
     * failure here does not abort the scan.
     */
    private List<Threat> runFastAnalysis(Map<String, AppInfo> apps) {
        List<Threat> threats = new ArrayList<>();
        try {
            List<FactorRecord> records = new ArrayList<>();
            if (MapUtils.isNotEmpty(apps)) {
                Logger.info(LogCategory.APP_LIST, "Starting fast for apps: " + apps.size());
                for (Map.Entry<String, AppInfo> entry : apps.entrySet()) {
                    FactorRecord record = syncAnalyzer.analyzeSync(entry.getValue());
                    records.add(record);
                }

                if (CollectionUtils.isNotEmpty(records)) {
                    threatAnalyzer.mapPolicies(records, apps, threats, true);
                    Logger.info(LogCategory.APP_LIST, String.format("After sync TF: %s threats, %s apps sync", threats.size(), apps.size()));
                }
            } else {
                Logger.info(LogCategory.APP_LIST, "fast analysis not needed");
            }
        } catch (Exception e) {
            Logger.error(LogCategory.APP_LIST, e.toString());
        }

        return threats;
    }

    /**
     * Online, the whole remaining map goes to syncAnalyzer in one call. Offline, each app first
     * takes its entry from the odd cache and, failing that, offline factors from syncAnalyzer. An
     * app for which both give nothing gets no record and stays in the map.
     */
    private List<Threat> fetchThreatFactors(Map<String, AppInfo> apps, boolean isOnline) {
        List<Threat> threats = new ArrayList<>();
        List<FactorRecord> records = new ArrayList<>();
        Logger.info(LogCategory.APP_LIST, String.format("Getting TF for %s apps", apps.size()));

        if (isOnline) {
            records = syncAnalyzer.fetchThreatFactors(apps);
            Logger.info(LogCategory.APP_LIST, String.format("we are online, got TFs for %s apps", records.size()));
        } else {
            Logger.info(LogCategory.APP_LIST, String.format("we are offline, let's check the TFs with the odd for %s apps", apps.size()));
            Map<String, AppThreatFactors> oddCache = threatCache.getOddCache();
            for (Map.Entry<String, AppInfo> entry : apps.entrySet()) {
                String packageName = entry.getKey();
                AppThreatFactors threatFactors = oddCache.get(packageName);
                if (threatFactors == null) {
                    FactorRecord oddFactorRecord = syncAnalyzer.getOfflineFactors(entry.getValue());
                    if (oddFactorRecord != null) {
                        records.add(oddFactorRecord);
                    }
                } else {
                    AppInfo appInfo = entry.getValue();
                    appInfo.getAppName();
                    appInfo.getPackageName();
                    records.add(threatCache.toFactorRecord(threatFactors));
                }
            }
        }

        // As in checkCache, only records with a valid status remove their app; the rest are left
        // for fast analysis.
        if (CollectionUtils.isNotEmpty(records)) {
            records.size();
            threatAnalyzer.mapPolicies(records, apps, threats, false);
            for (FactorRecord record : records) {
                boolean isValid = FactorValidator.isValid(record.getStatus());
                if (isValid) {
                    apps.remove(record.getPackageName());
                }
            }
            Logger.info(LogCategory.APP_LIST, String.format("After get TF: %s threats, %s apps left", threats.size(), apps.size()));
        }
        return threats;
    }

    /**
     * Exceptions from the policy stage, and those rethrown below, reach scanApps. When that
     * happens, nothing is reported for the failed scan.
     */
    private void performScan(AppListUpdate update) {
        Map<String, AppInfo> apps = update.mapByPackage();
        Set<String> packageNames = null;
        // scan type 2 is a single-app scan
        if (update.getType() != 2) {
            // The set is copied before any stage removes entries. Single-app scans leave it null,
            // and a null set later skips cache invalidation.
            packageNames = new HashSet<>(apps.keySet());
        } else {
            Logger.info(LogCategory.APP_LIST, "singleApp scan found");
        }

        int previousSize = apps.size();
        Logger.info(LogCategory.APP_LIST, String.format("Start with %s apps", previousSize));

        List<Threat> threats = new ArrayList<>();

        // When AppMonitor reports disabled, the policy list is skipped and every app goes on to
        // the cache and fetch stages.
        if (!AppMonitor.isDisabled()) {
            List<Threat> policyThreats = checkPolicyList(apps);
            if (CollectionUtils.isNotEmpty(policyThreats)) {
                threats.addAll(policyThreats);
            }
        }

        try {
            boolean isOnline = captiveChecker.isConnected();
            // scan type 1 is a full scan
            boolean isFullScan = (1 == update.getType());

            // The server cache is read on full scans and on any scan while offline; an online
            // incremental scan goes straight to fetching. Because isOnline is passed as
            // checkExpiration, offline scans accept expired entries.
            if (isFullScan || !isOnline) {
                List<Threat> cachedThreats = checkCache(apps, isOnline);
                if (CollectionUtils.isNotEmpty(cachedThreats)) {
                    threats.addAll(cachedThreats);
                }
            }

            // This stage is skipped when earlier stages resolved every app.
            if (MapUtils.isNotEmpty(apps)) {
                List<Threat> fetchedThreats = fetchThreatFactors(apps, isOnline);
                if (CollectionUtils.isNotEmpty(fetchedThreats)) {
                    threats.addAll(fetchedThreats);
                }
            }

            if (isOnline) {
                List<Threat> analysisThreats = runFastAnalysis(apps);
                if (CollectionUtils.isNotEmpty(analysisThreats)) {
                    threats.addAll(analysisThreats);
                }
            } else {
                Logger.info(LogCategory.APP_LIST, "No connection skipping fast analysis");
            }

            Logger.info(LogCategory.APP_LIST, "threats found: " + threats.size() + ", is full scan: " + isFullScan);
            threatReporter.onApplicationThreats(threats, isFullScan);

            // Invalidation uses the package set captured at the start, so it covers every scanned
            // app and not only the leftovers. Offline scans and single-app scans keep the cache.
            if (isOnline && CollectionUtils.isNotEmpty(packageNames)) {
                threatCache.invalidateServerCache(packageNames);
            } else {
                Logger.info(LogCategory.APP_LIST, "Skip invalidate cache, is full scan: " + isFullScan);
            }

        } catch (Exception e) {
            Logger.critical(LogCategory.APP_LIST, "Error getting threat factors", e);
            throw e;
        }
    }

    /**
     * The scan time is written in finally, so it advances even when the scan throws. Failures are
     * only logged.
     */
    public void scanApps(AppListUpdate update) {
        try {
            performScan(update);
        } catch (Exception e) {
            Logger.exception(LogCategory.APP_LIST, "Error checking app in policy", e);
        } finally {
            preferences.putLong(SecurityConfigStore.LongConfigKey.LAST_APP_SCAN_TIME_IN_MILLIS, System.currentTimeMillis());
        }
    }

    /**
     * Only the first app of the update is read; an empty list throws, and the exception is caught
     * and logged. A stored threat for that package is re-sent to the reporter as a non-full-scan
     * result. When no threat is stored, nothing is reported.
     */
    public void onAppUninstalled(AppListUpdate update) {
        try {
            List<AppInfo> apps = update.getAppList();
            AppInfo app = apps.get(0);
            Threat threat = threatStore.getThreat(app.getPackageName());
            if (threat != null) {
                List<Threat> threats = new ArrayList<>();
                threats.add(threat);
                threatReporter.onApplicationThreats(threats, false);
            } else {
                Logger.info(LogCategory.APP_LIST, "No threat for app: " + app.getPackageName());
            }
        } catch (Exception e) {
            Logger.exception(LogCategory.APP_LIST, "Error in onAppUninstalled", e);
        }
    }
}
