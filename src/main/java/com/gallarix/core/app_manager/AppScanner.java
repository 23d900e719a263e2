/*
 * Scans the apps installed on the device and reuses stored details for apps whose package, version
 * and label match the last scan. For the rest it builds fresh details, including an APK SHA-256
 * and certificates. scanApps drives this: it reads last_scanned_app_list.json and sends each new
 * or forced package through scanAndRecord and the buildAppInfo chain. When a previous list exists,
 * it sorts the leftovers into new, changed and removed apps. It then writes summary and category
 * JSON files and marks the IDs processed. File writes share one lock, and scanApps and findAppById
 * also hold the instance monitor.
 */
package com.gallarix.core.app_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.clearjobs.DataClearer;
import com.gallarix.core.common.utils.ApiProxy;
import com.gallarix.core.common.utils.AppUtils;
import com.gallarix.core.common.utils.ClientVersionUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppSplit;
import com.gallarix.core.shared.model.CertDetails;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements DataClearer so that clearData can empty the app change store that scanAndRecord
 * fills.
 */
@SuppressLint("DefaultLocale")
public class AppScanner implements DataClearer {

    /**
     * 24 hours, which is 86,400,000 ms; in this class it appears only in the log line written by
     * scheduleScans.
     */
    private static final long SCAN_INTERVAL_MS = TimeUnit.HOURS.toMillis(24);
    /**
     * Key under which scanApps marks every scanned app ID as processed in storage.
     */
    public static final String SCAN_KEY = "c";

    private final PersistenceManager storage;
    private final PackageManager packageManager;
    private final Utils utils;
    private final AppUtils appUtils;
    private final Context context;
    private final AppChangeDao appChangeStore;
    private final AppListJobScheduler scheduler;
    /**
     * Monitor for the last-scan read and for every JSON file write; it is separate from the
     * instance monitor, so writes from unsynchronized callers still serialize with each other.
     */
    private final Object lock = new Object();
    /**
     * Default Gson instance, built once in the constructor and shared by every JSON read and write
     * here.
     */
    Gson gson;

    public AppScanner(PersistenceManager storage,
                      PackageManager packageManager,
                      Utils utils,
                      AppUtils appUtils,
                      Context context,
                      AppChangeDao appChangeStore,
                      AppListJobScheduler scheduler) {

        this.storage = storage;
        this.packageManager = packageManager;
        this.utils = utils;
        this.appUtils = appUtils;
        this.context = context;
        this.appChangeStore = appChangeStore;
        this.scheduler = scheduler;

        this.gson = new GsonBuilder().create();
    }

    private String readStorage(String fileName) throws IOException {
        return storage.readFileText(fileName);
    }

    /**
     * Returns the package's first install time, or 0 when the package manager does not know the
     * name.
     */
    private long getInstallTime(String packageName) {
        long installTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException notFoundException) {
            SdkLogger.verbose2("Package not found, setting default install time");
        }

        return installTime;
    }

    /**
     * Any failure, such as a missing file or bad JSON, falls back to a new empty list, so callers
     * always get a non-null list.
     */
    private List<OnlyWifiAppInfo> loadAppList(String fileName) {
        List<OnlyWifiAppInfo> result;
        try {
            String json = readStorage(fileName);
            result = parseAppList(json);
        } catch (Exception e) {
            SdkLogger.verbose2("Assuming", fileName, "is empty, starting all over again");
            result = new LinkedList<>();
        }

        return result;
    }

    /**
     * Runs a full scan; a non-null packageName forces that package to be rebuilt even if its key
     * matches the last scan. Returns every app that got details, in the package manager's order.
     */
    public synchronized AndroidAppsWrapper scanApps(ScanListener scanListener,
                                                    String packageName) throws FileNotFoundException, UnsupportedEncodingException {
        List<OnlyWifiAppInfo> scannedApps = new LinkedList<>();

        List<ApplicationInfo> deviceApps = packageManager.getInstalledApplications(128);
        SdkLogger.info2("Loaded installed applications from disk " + deviceApps.size());

        // An empty result here, whether because there was no earlier scan or because the file
        // could not be read, decides the two flags below.
        List<OnlyWifiAppInfo> lastScannedAppList = getLastScannedApps();
        SdkLogger.info2("Loaded last scanned applications from disk " + lastScannedAppList.size());

        boolean isFirstScan;
        boolean isEmptyScan;

        // With no previous list, isEmptyScan gives every built app a true system flag and
        // isFirstScan stays false, which skips the new/changed/removed report; with a previous
        // list the reverse holds.
        if (lastScannedAppList.size() == 0) {
            isEmptyScan = true;
            isFirstScan = false;
        } else {
            isEmptyScan = false;
            isFirstScan = true;
        }

        // Key: package name, version and label of each previously scanned app
        Map<String, OnlyWifiAppInfo> appInfoForCompare = new HashMap<>();
        // Example: package p at version v with label L gives the key p_v_L; if two stored entries
        // share a key, only the later one is kept.
        for (OnlyWifiAppInfo lastScanned : lastScannedAppList) {
            appInfoForCompare.put(lastScanned.getPackageName() + "_" + lastScanned.getVersion() + "_" + lastScanned.getName(), lastScanned);
        }

        int playStoreAppCount = 0;
        int systemAppCount = 0;
        List<OnlyWifiAppInfo> playStoreApps = new ArrayList<>();
        List<OnlyWifiAppInfo> systemApps = new ArrayList<>();
        List<OnlyWifiAppInfo> otherApps = new ArrayList<>();
        List<String> updatedAppIds = new ArrayList<>();
        List<AppBasicInfo> removedApps = new ArrayList<>();
        List<AppBasicInfo> changedApps = new ArrayList<>();
        List<AppBasicInfo> newApps = new ArrayList<>();
        // Keyed by package name alone, so that a new key can be paired with a leftover old key of
        // the same package.
        Map<String, AppBasicInfo> newAppsForCompare = new HashMap<>();

        // Apps unchanged since the last scan reuse their stored info; new ones and the given package are rescanned
        for (ApplicationInfo appInfo : deviceApps) {
            // Built the same way as the stored keys, so a version or label change yields a
            // different key; getAppVersion gives NA when the version lookup fails.
            String appId = appInfo.packageName + "_" + getAppVersion(appInfo) + "_" + getAppLabel(appInfo);
            try {
                OnlyWifiAppInfo appWithDeviceId = appInfoForCompare.get(appId);
                boolean isNewApp = appWithDeviceId == null;
                // Removing the match means that, after the loop, the map holds only earlier
                // entries with no matching installed key.
                appInfoForCompare.remove(appId);

                boolean isInstalledSameProcessedPackage = (packageName != null && packageName.equals(appInfo.packageName));

                // Unchanged apps skip this branch and keep the stored object, so their hash and
                // certificates are not recomputed.
                if (isNewApp || isInstalledSameProcessedPackage) {
                    // Null here means details could not be built, for instance because no APK hash
                    // was available; such an app is excluded below.
                    appWithDeviceId = scanAndRecord(appInfo, scanListener, isEmptyScan);

                    if (appWithDeviceId != null) {
                        if (isInstalledSameProcessedPackage) {
                            SdkLogger.info2("Found installed app with the same package name -" + packageName);
                        }

                        // A forced rescan of an unchanged app is not counted as new, because
                        // isNewApp is false.
                        if (isFirstScan && isNewApp) {
                            newAppsForCompare.put(appInfo.packageName, appWithDeviceId);
                        }

                        // The splitSourceDirs field of ApplicationInfo exists from API 21 onward,
                        // hence the version check.
                        if (!Utils.isSDKLibrary() && Build.VERSION.SDK_INT >= 21) {
                            attachSplits(appInfo, appWithDeviceId);
                        }
                    }
                }

                if (appWithDeviceId != null) {
                    scannedApps.add(appWithDeviceId);
                    updatedAppIds.add(appWithDeviceId.getAppID());
                    // The system check comes first, so a system app never lands in the Play Store
                    // list even if the installer test would pass.
                    if (utils.isSystemApp(appInfo)) {
                        systemAppCount++;
                        systemApps.add(appWithDeviceId);
                    } else if (utils.isInstalledFromPlayStore(appWithDeviceId)) {
                        playStoreAppCount++;
                        playStoreApps.add(appWithDeviceId);
                    } else {
                        otherApps.add(appWithDeviceId);
                    }

                } else {
                    SdkLogger.warning2("Excluding " + appInfo.packageName + " from applist");
                }
            } catch (Exception e) {
                SdkLogger.warningWithCause("Failed to process app: " + appId, e);
            }
        }

        // Changes are only reported when a previous scan exists
        if (isFirstScan && (!appInfoForCompare.isEmpty() || !newAppsForCompare.isEmpty())) {
            // Trace: old key p_1_L is left over and p was built as new at version 2, so the old
            // p_1_L object goes to changedApps and p is dropped from the new map; a leftover whose
            // package has no new entry is a removal.
            for (Map.Entry<String, OnlyWifiAppInfo> deletedApp : appInfoForCompare.entrySet()) {
                OnlyWifiAppInfo onlyWifiAppInfo = deletedApp.getValue();

                if (newAppsForCompare.containsKey(onlyWifiAppInfo.getPackageName())) {
                    changedApps.add(onlyWifiAppInfo);
                    newAppsForCompare.remove(onlyWifiAppInfo.getPackageName());
                } else {
                    removedApps.add(onlyWifiAppInfo);
                }
            }

            // Whatever is still in the new map has no earlier entry for its package, so it is a
            // genuinely new install.
            for (Map.Entry<String, AppBasicInfo> newApp : newAppsForCompare.entrySet()) {
                newApps.add(newApp.getValue());
            }
            // The report carries the three diff lists, and the first argument is left null.
            AndroidAppsWrapper androidAppsWrapper = new AndroidAppsWrapper(null, newApps, changedApps, removedApps);

            // The diff reaches storage only when at least one app was added, changed or removed.
            storage.scanApps(androidAppsWrapper);
        }

        AppScanResult lastResult = new AppScanResult();
        lastResult.setTotalCount(scannedApps.size());
        lastResult.setPlayStoreCount(playStoreAppCount);
        lastResult.setSystemCount(systemAppCount);
        lastResult.setAppIds(updatedAppIds);
        List<OnlyWifiAppInfo> recentList = new ArrayList<>(scannedApps);

        // Sorts newest first by comparing o2 to o1: install times 100, 300 and 200 come out as
        // 300, 200, 100.
        Collections.sort(recentList, new Comparator<OnlyWifiAppInfo>() {
            @Override
            public int compare(OnlyWifiAppInfo o1, OnlyWifiAppInfo o2) {
                return Long.valueOf(o2.getInstallTime()).compareTo(o1.getInstallTime());
            }
        });

        List<OnlyWifiAppInfo> lastInstalledApps = new ArrayList<>();

        // Keeps at most six apps that are not MTP packages; the size check after each add stops
        // the loop at the sixth, and fewer are kept when the list runs out.
        for (int i = 0; i < recentList.size(); i++) {
            OnlyWifiAppInfo onlyWifiAppInfo = recentList.get(i);
            if (!utils.isMTPPackage(onlyWifiAppInfo.getPackageName())) {
                lastInstalledApps.add(onlyWifiAppInfo);
            }

            if (lastInstalledApps.size() == 6) {
                break;
            }
        }
        lastResult.setRecentApps(lastInstalledApps);

        // Write failures here propagate to the caller, in which case the processed marks below are
        // not written.
        saveScanResult(lastResult);
        FullScanResult fullScanResult = new FullScanResult();
        fullScanResult.setPlayStoreApps(playStoreApps);
        fullScanResult.setSystemApps(systemApps);
        fullScanResult.setOtherApps(otherApps);
        saveFullScanResult(fullScanResult);

        // Marks the ID of every app in this scan, whether reused or rebuilt, as processed under
        // SCAN_KEY.
        storage.updateAppAnalyzeTypeMap(SCAN_KEY, updatedAppIds, ScanType.PROCESSED);

        // Wraps the unsorted scannedApps; recentList was a separate copy, so sorting did not
        // change this order.
        return new AndroidAppsWrapper(scannedApps);
    }

    /**
     * Builds details for one installed package without consulting the last scan; returns null if
     * the package is unknown or its details cannot be built. This method is not synchronized with
     * scanApps.
     */
    public OnlyWifiAppInfo scanPackage(ScanListener scanListener, String packageName) {
        OnlyWifiAppInfo result = null;

        ApplicationInfo appInfo = loadAppInfo(packageName);
        if (appInfo != null) {
            result = scanAndRecord(appInfo, scanListener, false);
        }

        return result;
    }

    /**
     * Reads last_scanned_app_list.json under the file lock and never returns null, because
     * loadAppList falls back to an empty list.
     */
    public List<OnlyWifiAppInfo> getLastScannedApps() {
        List<OnlyWifiAppInfo> lastScannedApps;
        synchronized (lock) {
            lastScannedApps = loadAppList("last_scanned_app_list.json");
        }
        return lastScannedApps;
    }

    /**
     * Searches apk_list.json, as written by saveAppList, and compares the argument with each app's
     * getAppID rather than its package name; returns the first match or null.
     */
    public synchronized OnlyWifiAppInfo findAppById(String packageName) {
        List<OnlyWifiAppInfo> apps = loadAppList("apk_list.json");
        for (OnlyWifiAppInfo app : apps) {
            if (app.getAppID().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /**
     * Looks up the last scanned list by package name and returns the first match, or null.
     */
    public OnlyWifiAppInfo findLastScannedApp(String packageName) {
        List<OnlyWifiAppInfo> apps = getLastScannedApps();
        if (j.a.a.a.a.e(apps)) {
            for (OnlyWifiAppInfo app : apps) {
                if (app.getPackageName().equals(packageName)) {
                    return app;
                }
            }
        }

        return null;
    }

    public ApplicationInfo loadAppInfo(String appPackageName) {
        return appUtils.getAppInfo(appPackageName);
    }

    /**
     * Reads the label of an APK file that need not be installed; pointing sourceDir and
     * publicSourceDir at the file lets loadLabel resolve resources from it. A null label becomes
     * unknown.
     */
    public String getArchiveLabel(String filePath) {
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        applicationInfo.sourceDir = filePath;
        applicationInfo.publicSourceDir = filePath;
        String archiveLabel = java.util.Objects.toString(applicationInfo.loadLabel(packageManager), null);
        if (archiveLabel == null) {
            archiveLabel = "unknown";
        }
        return archiveLabel;
    }

    /**
     * Returns the package's last update time, or 0 when the package is not found.
     */
    public long getLastUpdateTime(String packageName) {
        long lastUpdateTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException notFoundException) {
            SdkLogger.warning2("Package not found, setting default update time");
        }

        return lastUpdateTime;
    }

    public boolean isAppInstalled(String packageName) {
        return appUtils.isAppInstalled(packageName);
    }

    /**
     * Counterpart of registerReceivers; both go through ApiProxy with the stored context.
     */
    public void unregisterReceivers() {
        ApiProxy.unRegisterApkUpdateReceiver(context, utils);
        SdkLogger.info2("Unregistered app receivers");
    }

    /**
     * Returns null when the lookup throws; the archive flow in buildAppInfoWithSha also uses null.
     */
    private String getInstallerPackage(ApplicationInfo appInfo) {
        String installerPackage = null;

        try {
            installerPackage = packageManager.getInstallerPackageName(appInfo.packageName);
        } catch (Exception e) {
            SdkLogger.warningWithCause("Failed to get installer", e);
        }

        return installerPackage;
    }

    /**
     * A null string gives an empty list; the TypeToken keeps the element type, so Gson builds
     * OnlyWifiAppInfo objects instead of maps.
     */
    private List<OnlyWifiAppInfo> parseAppList(String json) {
        List<OnlyWifiAppInfo> result = new LinkedList<>();
        if (json != null) {
            Type collectionType = new TypeToken<List<OnlyWifiAppInfo>>() {
            }.getType();
            result = gson.fromJson(json, collectionType);
            result = validateAppList(result);
        }

        return result;
    }

    public void registerReceivers() {
        ApiProxy.registerApkUpdateReceiver(context, utils);
        SdkLogger.info2("Registered app receiver");
    }

    /**
     * Serializes outside the lock and writes apk_list.json inside it; findAppById reads this file.
     */
    public void saveAppList(List<OnlyWifiAppInfo> appList) throws FileNotFoundException, UnsupportedEncodingException {
        String json = gson.toJson(appList);
        synchronized (lock) {
            storage.writeFile("apk_list.json", json);
        }
    }

    /**
     * Logs the current and previous full scan times, then asks the job scheduler for the periodic
     * job; a formatting error is logged and does not stop the scheduling.
     */
    public void scheduleScans() {
        SdkLogger.info2("Starting alarm manager for apk scanning");

        long fullScanTime = storage.getAppListFullScanTime();

        long currentTime = System.currentTimeMillis();
        String currentTimeFormatted = null;
        String prevTimeFormatted = null;

        try {
            Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            currentTimeFormatted = formatter.format(new Date(currentTime));
            prevTimeFormatted = formatter.format(new Date(fullScanTime));
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to format dates", e);
        }

        SdkLogger.info2(String
                .format("Start scheduling applist service interval: %s, next full scan at: %s",
                        SCAN_INTERVAL_MS, currentTimeFormatted));
        // The previous time is logged only when storage holds a positive value.
        if (fullScanTime > 0) {
            SdkLogger.info2(String.format("Previous full scan was at %s", prevTimeFormatted));
        }

        scheduler.schedulePeriodicJob();
    }

    public void stopScheduler() {
        scheduler.cancelPeriodicJobs();
    }

    /**
     * Returns the version formatted by ClientVersionUtil, or NA on any failure; during the lookup
     * clientVersion holds the package name, which is why the warning prints it.
     */
    public String getAppVersion(ApplicationInfo appInfo) {
        String clientVersion = null;
        try {
            clientVersion = appInfo.packageName;

            PackageInfo packageInfo = packageManager.getPackageInfo(clientVersion, 0);

            int clientVersionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;

            clientVersion = ClientVersionUtil.formatClientVersion(versionName, clientVersionCode);
        } catch (Exception e) {
            SdkLogger.warning2("Unable to read package name for package: " + clientVersion);
            clientVersion = "NA";
        }

        return clientVersion;
    }

    /**
     * Only a valid path to a missing file is rewritten: /x/app-1.apk becomes /x/app-2.apk and the
     * reverse. The result is not checked for existence, and replace changes every occurrence.
     */
    private String fixApkPath(String apkPath) {
        String path = apkPath;
        if (utils.isFilePathValid(path) && !new File(path).exists()) {
            // The apk may sit under the alternate "-1"/"-2" install path
            if (path.contains("-1.apk")) {
                path = path.replace("-1.apk", "-2.apk");
            } else if (path.contains("-2.apk")) {
                path = path.replace("-2.apk", "-1.apk");
            }
        }

        return path;
    }

    /**
     * Only the first element is checked; a null name there marks the whole stored list as
     * malformed and yields an empty list, so the next scan treats every app as new.
     */
    private List<OnlyWifiAppInfo> validateAppList(List<OnlyWifiAppInfo> originalList) {
        List<OnlyWifiAppInfo> result = originalList;
        if ((originalList.size() > 0) && (originalList.get(0).getName() == null)) {
            SdkLogger.warning2("Json is malformed");
            result = new LinkedList<>();
        }

        return result;
    }

    /**
     * The split list is set only after the loop finishes, so an exception partway through drops
     * every split for this app.
     */
    public void attachSplits(ApplicationInfo appInfo, OnlyWifiAppInfo appWithDeviceId) {
        if (j.a.a.c.a.c(appInfo.splitSourceDirs)) {
            File splitFile;
            List<AppSplit> appSplits = new ArrayList<>();
            // When the SPLIT_APK_SHOULD_FILTER_CONFIG setting is on, any split whose file name
            // contains _config. or .config. is skipped.
            boolean skipConfig = storage.getBoolean(PersistenceManager.BooleanSettingKey.SPLIT_APK_SHOULD_FILTER_CONFIG);
            try {
                for (String fileName : appInfo.splitSourceDirs) {
                    splitFile = new File(fileName);

                    if (splitFile.exists()) {
                        if (skipConfig) {
                            String splitName = splitFile.getName();

                            if (splitName.contains("_config.") || splitName.contains(".config.")) {
                                SdkLogger.info2(String.format("skipping config split: [%s]", splitName));
                                continue;
                            }
                        }

                        // A split that is missing or whose hash is null is logged and left out,
                        // while the other splits still count.
                        String mySha256 = utils.calculateSHA256(splitFile);
                        if (mySha256 != null) {
                            appSplits.add(new AppSplit(mySha256, fileName, j.a.a.b.b_2.q(splitFile)));
                        } else {
                            SdkLogger.warning2("unable to calculate sha for: " + splitFile.getName());
                        }
                    } else {
                        SdkLogger.warning2("cannot find split path: " + fileName);
                    }
                }

                if (j.a.a.a.a.e(appSplits)) {
                    appWithDeviceId.setAppSplitList(appSplits);
                }
            } catch (Exception e) {
                SdkLogger.errorWithCause("Error getting split", e);
            }
        }
    }

    /**
     * Builds the details, passes them to the listener if one is given, and records package and
     * version in the app change store; a null result is only logged.
     */
    private OnlyWifiAppInfo scanAndRecord(ApplicationInfo appInfo, ScanListener scanListener, boolean emptyScan) {
        OnlyWifiAppInfo appsWrapper = buildAppInfo(appInfo, emptyScan);
        if (appsWrapper != null) {
            if (scanListener != null) {
                scanListener.onAppScanned(appsWrapper);
            }
            SdkLogger.info2("Processed - " + appsWrapper.toString());
            appChangeStore.addOrUpdate(appsWrapper.getPackageName(), appsWrapper.getVersion());
        } else {
            SdkLogger.warning2("Has no device Id - " + appInfo.packageName);
        }
        return appsWrapper;
    }

    /**
     * Entry point for installed apps: no file, normal flow and no precomputed hash.
     */
    public OnlyWifiAppInfo buildAppInfo(ApplicationInfo appInfo, boolean emptyScan) {
        return buildAppInfoFromFile(appInfo, emptyScan, null, false);
    }

    /**
     * Passes a null hash to buildAppInfoWithSha; file must be non-null when isNewAPKScanningFlow
     * is true, since its path is read.
     */
    public OnlyWifiAppInfo buildAppInfoFromFile(ApplicationInfo appInfo, boolean emptyScan, File file, boolean isNewAPKScanningFlow) {
        return buildAppInfoWithSha(appInfo, emptyScan, file, isNewAPKScanningFlow, null);
    }

    /**
     * Assembles OnlyWifiAppInfo from the label, version, installer, APK hash, certificates and
     * first install time. Returns null when no hash is available or the constructor throws, which
     * scanApps treats as exclusion.
     */
    public OnlyWifiAppInfo buildAppInfoWithSha(ApplicationInfo appInfo, boolean emptyScan, File file, boolean isNewAPKScanningFlow, String hash) {
        String name, version, installerPackage;

        // The archive flow overwrites sourceDir and publicSourceDir on the caller's
        // ApplicationInfo with the file's absolute path, so the later steps read that file.
        if (isNewAPKScanningFlow) {
            String sourceDir = file.getAbsolutePath();
            appInfo.sourceDir = sourceDir;
            appInfo.publicSourceDir = sourceDir;
            name = getArchiveLabel(sourceDir);
            version = getArchiveVersion(sourceDir, name);
            installerPackage = null;
        } else {
            name = getAppLabel(appInfo);
            installerPackage = getInstallerPackage(appInfo);
            version = getAppVersion(appInfo);
        }

        SdkLogger.info2("Processing - " + name + "," + appInfo.packageName);

        final String apkPath = appInfo.publicSourceDir;
        if (j.a.a.c.c_2.c(hash)) {
            // The path goes through fixApkPath first; calculateApkSha yields null for an invalid
            // path.
            hash = calculateApkSha(fixApkPath(apkPath));
        }

        if (j.a.a.c.c_2.c(hash)) {
            SdkLogger.warning2("Cannot calculate sha for: " + appInfo.packageName);
            // Returning null makes scanAndRecord log the package and makes scanApps leave it out.
            return null;
        }

        List<CertDetails> certificatesDetails = appUtils.extractCertificates(appInfo, isNewAPKScanningFlow);
        // Holds the first install time from getInstallTime, which is 0 when the package manager
        // does not know the package.
        long lastUpdateTime = getInstallTime(appInfo.packageName);
        File apkFile;

        // An invalid path falls back to an empty-path File, whose length() is 0, so the recorded
        // size is 0.
        if (utils.isFilePathValid(apkPath)) {
            apkFile = new File(apkPath);
        } else {
            apkFile = new File("");
            SdkLogger.warning2("Illegal apk file path: " + apkPath);
        }

        OnlyWifiAppInfo appsWrapper = null;
        try {
            // The system flag is true for a system package, and also whenever emptyScan is set, as
            // on a scan with no previous list.
            appsWrapper = new OnlyWifiAppInfo(name,
                    version,
                    hash,
                    appInfo.packageName,
                    apkFile,
                    installerPackage,
                    (utils.isSystemApp(appInfo.packageName) || emptyScan),
                    lastUpdateTime,
                    apkFile.length(),
                    certificatesDetails,
                    appInfo.uid);
        } catch (Exception e) {
            SdkLogger.warningWithCause("Error getting app", e);
        }
        return appsWrapper;
    }

    /**
     * As in the other save methods, serialization happens outside the lock and only the file write
     * is guarded.
     */
    public void saveFullScanResult(FullScanResult appList) throws FileNotFoundException, UnsupportedEncodingException {
        String json = gson.toJson(appList);
        synchronized (lock) {
            storage.writeFile("app_full_scan_result.json", json);
        }
    }

    public void saveScanResult(AppScanResult result) throws FileNotFoundException, UnsupportedEncodingException {
        String json = gson.toJson(result);
        synchronized (lock) {
            storage.writeFile("app_scan_result.json", json);
        }
    }

    public void saveLastScannedApps(List<OnlyWifiAppInfo> appList) throws FileNotFoundException, UnsupportedEncodingException {
        String json = gson.toJson(appList);
        synchronized (lock) {
            storage.writeFile("last_scanned_app_list.json", json);
        }
    }

    /**
     * Returns NA when reading the archive fails, including when the package manager returns no
     * info for the path.
     */
    public String getArchiveVersion(String filePath, String name) {
        String version;
        try {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
            version = ClientVersionUtil.formatClientVersion(packageInfo.versionName, packageInfo.versionCode);
        } catch (Exception e) {
            SdkLogger.warning2("Unable to read package name for " + name);
            version = "NA";
        }
        return version;
    }

    /**
     * A null label becomes unknown; the label is part of the scan key, so a label change makes the
     * app look new.
     */
    private String getAppLabel(ApplicationInfo appInfo) {
        CharSequence nameCS = packageManager.getApplicationLabel(appInfo);
        String name = nameCS == null ? "unknown" : nameCS.toString();
        return name;
    }

    /**
     * Returns null for an invalid path without touching the file.
     */
    private String calculateApkSha(String path) {
        String output = null;
        if (utils.isFilePathValid(path)) {
            File file = new File(path);
            output = utils.calculateSHA256(file);
        }
        return output;
    }

    /**
     * Deletes every row of the app change store; a failure is logged and not rethrown.
     */
    @Override
    public void clearData() {
        SdkLogger.info2("clearData - app_change table rows older than 24 hours");
        try {
            appChangeStore.deleteAll();
        } catch (Exception e) {
            SdkLogger.errorWithCause("Got the following error when trying to delete old records from app_change table", e);
        }
    }

    /**
     * Called from scanAndRecord once for each app whose details were built, on the thread running
     * the scan.
     */
    public interface ScanListener {
        void onAppScanned(AppBasicInfo onlyWifiAppInfo);
    }
}
