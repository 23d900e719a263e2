/*
 * Builds AppInfo records for installed Android packages, saves them as StoredApp rows in
 * DeviceDao, and compares each package-manager scan with the saved rows. scanApps keys both sides
 * by package name, version name and device id. Live packages with no matching row, or the one
 * forced package, are rebuilt through createAndStore → createAppInfo → buildAppInfo; matched
 * packages are rebuilt from their row by convertStored. Stored rows left unmatched are sorted by
 * buildUpdate into updated or removed and deleted from the store. Subclasses get hooks for
 * converted rows, newly created apps and deleted rows; collectAppInfos runs createAndStore for a
 * batch on four worker threads.
 */
package applist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import collectors.AppListCollector;

import conversion.AppFileUtils;
import app.conversion.PackageCertificateHelper;

import entity.StoredApp;

import app.events.SecurityConfigStore;

import org.apache.commons.io.FileUtils;

import logging.LogCategory;
import logging.Logger;

import app.model.AppInfo;
import model.CertificateInfo;

import dao.DeviceDao;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class AbstractAppListCollector implements AppListCollector {
    /**
     * Used only to list installed applications together with their meta-data.
     */
    private final PackageManager packageManager;

    protected final AppFileUtils appUtils;

    protected final SecurityConfigStore config;

    /**
     * Supplies version names, device ids, certificates, installer package and install time for
     * packages and APK files.
     */
    private final PackageCertificateHelper packageHelper;

    /**
     * Holds StoredApp rows: createAndStore inserts them, scanApps and the lookups read them, and
     * deleteFromStore removes them.
     */
    private final DeviceDao store;

    public AbstractAppListCollector(
            SecurityConfigStore settings,
            PackageManager packageManager,
            AppFileUtils appUtils,
            PackageCertificateHelper packageHelper,
            DeviceDao store) {
        this.config = settings;
        this.packageManager = packageManager;
        this.appUtils = appUtils;
        this.packageHelper = packageHelper;
        this.store = store;
    }

    /**
     * Builds a new AppInfo for the package and inserts it into the store. Returns null if the
     * helper does not know the package; returns the null from createAndStore if the build fails.
     */
    public AppInfo getAppByPackage(String packageName) {
        ApplicationInfo applicationInfo = packageHelper.getApplicationInfo(packageName);
        if (applicationInfo != null) {
            return createAndStore(applicationInfo);
        } else {
            return null;
        }
    }

    /**
     * packageName names one package to rebuild even when its key is already stored; null forces
     * nothing. reason is passed through unchanged as the update's type.
     */
    public AppListUpdate scanApps(String packageName, int reason) {
        List<AppInfo> added = new LinkedList<>();
        List<ApplicationInfo> infos = getInstalledApps();
        List<StoredApp> storedApps = store.getAll();
        Logger.info(LogCategory.APP_LIST, "Applist current size: [" + infos.size() + "] previous: [" + storedApps.size() + "]");

        // With an empty store (a first scan), addedApps stays empty and the result is a plain list
        // with no diff.
        boolean hasStoredApps = (storedApps.size() > 0);

        Map<String, StoredApp> storedAppsMap = new HashMap<>();
        for (StoredApp app : storedApps) {
            // Key example: package "com.a", version "1.2", device id "d1" gives "com.a_1.2_d1". A
            // new version or device id gives a different key, so the old row stays unmatched and
            // is later treated as stale.
            storedAppsMap.put(app.packageName + "_" + app.versionName + "_" + app.deviceId, app);
        }

        Map<String, AppInfo> addedApps = new HashMap<>();
        Logger.info(LogCategory.APP_LIST, "Applist processing collect data: [" + hasStoredApps + "]");
        for (ApplicationInfo info : infos) {
            String pckName = info.packageName;
            // Must be built the same way as the stored keys above, or every live app would look
            // new.
            String key = pckName + "_" + packageHelper.getVersionName(pckName) + "_" + packageHelper.getDeviceId(info);
            try {
                StoredApp storedApp = storedAppsMap.get(key);
                boolean appAdded = storedApp == null;
                // Taking each match out of the map leaves only stale stored rows in it after the
                // loop; buildUpdate depends on that.
                storedAppsMap.remove(key);

                // notAdded is false only when this package is the forced packageName.
                boolean notAdded = packageName == null || !packageName.equals(pckName);
                // A missing key rebuilds the app. A present key is rebuilt and stored again only
                // for the forced package; every other matched app reuses its row below.
                if (appAdded || !notAdded) {
                    // new app or force created and previous same package found
                    AppInfo appInfo = createAndStore(info);
                    if (appInfo != null) {
                        if (!notAdded) {
                            Logger.info(LogCategory.APP_LIST, "Found installed app with the same package name -" + packageName);
                        }
                        onAppInfoCreated(info, appInfo);

                        if (hasStoredApps) {
                            // Keyed by package name, so when two entries share a package, the
                            // later one replaces the earlier.
                            addedApps.put(info.packageName, appInfo);
                        }

                        added.add(appInfo);
                    }
                } else {
                    // A matched app reuses the stored sha and APK path instead of hashing the APK
                    // again; a null result (package gone) is left out of the list.
                    AppInfo appInfo = convertStored(storedApp);
                    if (appInfo != null) {
                        added.add(appInfo);
                    }
                }
            } catch (Exception e) {
                // A failure in one package is logged and skipped, and the scan goes on with the
                // rest.
                Logger.warning(LogCategory.APP_LIST, "Failed to process app: " + key, e);
            }
        }

        // A diff is built only when a previous store existed and something changed; otherwise the
        // update carries just the full list with empty change lists.
        if (hasStoredApps && (!storedAppsMap.isEmpty() || !addedApps.isEmpty())) {
            return buildUpdate(storedAppsMap, addedApps, added, reason);
        }
        return new AppListUpdate(added, reason);
    }

    /**
     * forced reads identity from the given APK file instead of the installed package. A non-empty
     * sha256 is used as given; otherwise the hash is computed. Returns null on any failure.
     */
    public AppInfo buildAppInfo(ApplicationInfo info, File apk, boolean forced, String sha256) {
        try {
            String packageName = info.packageName;
            String deviceId;
            String installerPackage;
            String versionName;
            if (forced) {
                // A null apk in forced mode throws here; the catch below turns that into a null
                // result.
                File file = Objects.requireNonNull(apk);
                String instanceId = file.getAbsolutePath();
                // Overwrites the caller's ApplicationInfo source paths with the file path, so the
                // hashing and certificate reads below use that file.
                info.sourceDir = instanceId;
                info.publicSourceDir = instanceId;
                deviceId = packageHelper.getDeviceIdFromApk(instanceId);
                // A standalone APK has no installer.
                installerPackage = null;
                versionName = packageHelper.getVersionFromApk(instanceId, deviceId);
            } else {
                deviceId = packageHelper.getDeviceId(info);
                installerPackage = packageHelper.getInstallerPackage(packageName);
                versionName = packageHelper.getVersionName(packageName);
            }

            LogCategory scope = LogCategory.APP_LIST;
            String sourceDir = info.publicSourceDir;
            if (StringUtils.isEmpty(sha256)) {
                // Hashes publicSourceDir, or its -1/-2 twin when that path is missing.
                sha256 = calculateSha(alternateApkPath(sourceDir));
            }

            String sha = sha256;
            // Without a hash nothing is returned, so createAndStore logs the package and stores
            // nothing.
            if (StringUtils.isEmpty(sha)) {
                Logger.error(scope, "Cannot calculate sha for: " + packageName);
                return null;
            }

            List<CertificateInfo> certificates = getCertificates(info, forced);
            long installTime = packageHelper.getInstallTime(packageName);
            File apkFile;
            // A path that is not an APK gives an empty File, whose length() is 0, so the recorded
            // size is 0.
            if (appUtils.isApkPath(sourceDir)) {
                apkFile = new File(sourceDir);
            } else {
                apkFile = new File("");
                Logger.error(scope, "Illegal apk file path: " + sourceDir);
            }

            return new AppInfo(deviceId, versionName, sha, packageName, apkFile, installerPackage, installTime, apkFile
                    .length(), certificates, info.uid);
        } catch (Exception e) {
            // Any exception while gathering the data is logged and yields null.
            Logger.warning(LogCategory.APP_LIST, "Error getting app", e);
            return null;
        }
    }

    @Override
    public void clear() {
    }

    /**
     * Returns null for paths that are not APKs, which buildAppInfo treats as a failure.
     */
    private String calculateSha(String sourceDir) {
        if (appUtils.isApkPath(sourceDir)) {
            File apkFile = new File(sourceDir);
            return appUtils.calculateSha(apkFile);
        }
        return null;
    }

    /**
     * Only X509 certificates are kept, each paired with its SHA1 fingerprint. A certificate whose
     * fingerprint fails is logged and skipped. Returns an empty list when there is nothing to
     * keep.
     */
    private List<CertificateInfo> getCertificates(ApplicationInfo info, boolean hasSourceDir) {
        List<CertificateInfo> certificates = new ArrayList<>();
        List<Certificate> appCertificates = packageHelper.getCertificates(info, hasSourceDir);
        if (!appCertificates.isEmpty()) {
            for (Certificate c : appCertificates) {
                try {
                    String sha = packageHelper.getFingerprint(c, "SHA1");
                    if (c instanceof X509Certificate) {
                        certificates.add(new CertificateInfo(sha, ((X509Certificate) c)));
                    }
                } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
                    Logger.error(LogCategory.APP_LIST,
                            "could not obtain certificate fingerprint for app: " + info.packageName, e);
                }
            }
        }
        return certificates;
    }

    /**
     * Deletes each named file from the config files directory. deleteQuietly reports true only
     * when it deleted something, so only real removals are logged; version appears only in the
     * error message.
     */
    private void removeLegacyFiles(int version, String[] files) {
        try {
            File directory = config.getFilesDirectory();
            for (String name : files) {
                boolean ignore = FileUtils.deleteQuietly(new File(directory, name));
                if (ignore) {
                    Logger.info(LogCategory.APP_LIST, "file removed: " + name);
                }
            }
        } catch (Exception e) {
            Logger.error(LogCategory.APP_LIST, "Error in migration " + version, e);
        }
    }

    /**
     * Pool threads share the list, so each add locks it. collectAppInfos locks the same object
     * before reading it. The latch is counted down only after the add.
     */
    private void processAppAsync(ApplicationInfo app, List<AppInfo> list, CountDownLatch latch) {
        AppInfo appInfo = createAndStore(app);
        synchronized (list) {
            list.add(appInfo);
        }
        latch.countDown();
    }

    public void cleanupMigrationFiles() {
        removeLegacyFiles(9, new String[]{"last_scanned_app_list.json", "apk_upload_list.json", "apk_friendly_upload_list.json"});
    }

    /**
     * Deletes the row first, then calls the subclass hook, then logs.
     */
    private void deleteFromStore(String deviceId, String packageName) {
        store.delete(deviceId);
        onAppRemoved(deviceId);
        Logger.info(
                LogCategory.APP_LIST, String.format("deleting from applist: [%s] : [%s]", packageName, deviceId));
    }

    private void awaitLatch(CountDownLatch countDownLatch) {
        try {
            // Waits at most two minutes. A timeout or an interrupt is only logged, so the caller
            // carries on with whatever has been collected so far.
            boolean success = countDownLatch.await(2L, TimeUnit.MINUTES);
            if (!success) {
                Logger.warning(
                        LogCategory.APP_LIST,
                        "Got timeout processing non-system apps");
            }
        } catch (InterruptedException e) {
            Logger.error(LogCategory.APP_LIST, "Executor service interrupted");
        }
    }

    /**
     * Inserts a StoredApp only when an AppInfo was built, with 0L and null for the last two
     * fields. Returns the AppInfo either way, including null.
     */
    private AppInfo createAndStore(ApplicationInfo info) {
        AppInfo appInfo = createAppInfo(info);
        if (appInfo != null) {
            LogCategory scope = LogCategory.LEGACY;
            appInfo.toString();

            StoredApp storedApp = new StoredApp(appInfo.getId(), appInfo.getPackageName(), appInfo.getDeviceId(), appInfo
                    .getVersionName(), appInfo.getInstallerPackage(), appInfo.getApkPath(), 0L, null);
            store.insert(storedApp);
        } else {
            Logger.error(LogCategory.APP_LIST, "Has no device Id - " + info.packageName);
        }
        return appInfo;
    }

    /**
     * Example: "/x/com.a-1.apk" that does not exist becomes "/x/com.a-2.apk", and the reverse.
     * Existing paths and paths that are not APKs are returned unchanged; the swapped path is not
     * checked for existence.
     */
    private String alternateApkPath(String path) {
        if (!appUtils.isApkPath(path) || new File(path).exists()) {
            return path;
        }
        if (path.contains("-1.apk")) {
            return path.replace("-1.apk", "-2.apk");
        }
        if (path.contains("-2.apk")) {
            return path.replace("-2.apk", "-1.apk");
        }
        return path;
    }

    /**
     * Called from convertStored after a stored row has been turned into an AppInfo.
     */
    protected abstract void onStoredAppLoaded(StoredApp storedApp, AppInfo info);

    /**
     * Called after a row is deleted during buildUpdate.
     */
    protected abstract void onAppRemoved(String deviceId);

    /**
     * Called in scanApps for each newly created AppInfo, before it is recorded.
     */
    protected abstract void onAppInfoCreated(ApplicationInfo info, AppInfo appInfo);

    public void cleanupScanFiles() {
        removeLegacyFiles(8, new String[]{"app_full_scan_result.json", "app_scan_result.json", "apk_list.json"});
    }

    private List<ApplicationInfo> getInstalledApps() {
        // GET_META_DATA includes each application's meta-data bundle in the results.
        return packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    /**
     * Combines the stored identity (device id, version, sha, APK path) with live certificates,
     * installer, install time and uid. Returns null if the package is no longer installed or an
     * error occurs; the hook runs only on success.
     */
    public AppInfo convertStored(StoredApp storedApp) {
        try {
            String packageName = storedApp.packageName;
            ApplicationInfo applicationInfo = packageHelper.getApplicationInfo(packageName);
            if (applicationInfo != null) {
                List<CertificateInfo> certificates = getCertificates(applicationInfo, false);
                File apkFile = new File(storedApp.apkPath);
                AppInfo appInfo = new AppInfo(
                        storedApp.deviceId,
                        storedApp.versionName,
                        storedApp.sha,
                        packageName,
                        apkFile,
                        packageHelper.getInstallerPackage(packageName),
                        packageHelper.getInstallTime(packageName),
                        apkFile.length(),
                        certificates,
                        applicationInfo.uid);
                onStoredAppLoaded(storedApp, appInfo);
                return appInfo;
            }
        } catch (Exception e) {
            Logger.error(LogCategory.APP_LIST, "error converting to AppInfo", e);
        }
        return null;
    }

    public AppInfo createAppInfo(ApplicationInfo info) {
        // Not forced and no sha given, so the installed package is read and its APK is hashed.
        return createAppInfoFromApk(info, null, false);
    }

    public AppInfo createAppInfoFromApk(ApplicationInfo info, File file, boolean hasSourceDir) {
        return buildAppInfo(info, file, hasSourceDir, null);
    }

    /**
     * Each unmatched stored entry whose package was rebuilt this scan goes to updated. Other
     * unmatched stored entries go to removed. Every unmatched stored entry is
     * deleted from the store. Rebuilt packages with no stored counterpart end up in the list
     * passed as additions. addedApps is emptied of matched packages along the way.
     */
    private AppListUpdate buildUpdate(
            Map<String, StoredApp> storedApps,
            Map<String, AppInfo> addedApps,
            List<AppInfo> added, int reason) {

        ArrayList<AppInfo> removed = new ArrayList<>();
        ArrayList<AppInfo> updated = new ArrayList<>();
        ArrayList<AppInfo> newApps = new ArrayList<>();

        for (String key : storedApps.keySet()) {
            StoredApp storedApp = storedApps.get(key);
            String packageName = storedApp.packageName;
            // A stale row whose package was rebuilt this scan means the package changed version or
            // device id.
            if (addedApps.containsKey(packageName)) {
                updated.add(toAppInfo(storedApp));
                addedApps.remove(packageName);
            } else {
                removed.add(toAppInfo(storedApp));
            }
            deleteFromStore(storedApp.sha, storedApp.packageName);
        }

        // What remains here are packages rebuilt with no stale stored counterpart.
        for (String key : addedApps.keySet()) {
            newApps.add(addedApps.get(key));
        }

        return new AppListUpdate(reason, added, removed, updated, newApps);
    }

    /**
     * Uses only stored fields and no live lookup, so it also works for packages that have been
     * uninstalled.
     */
    public AppInfo toAppInfo(StoredApp storedApp) {
        return new AppInfo(storedApp.deviceId, storedApp.versionName, storedApp.sha, storedApp.packageName, new File(storedApp.apkPath));
    }

    /**
     * Filters a fresh package-manager listing with appUtils.isSystemApp; getNonSystemApps keeps
     * the complement.
     */
    public List<ApplicationInfo> getSystemApps() {
        List<ApplicationInfo> installedApps = getInstalledApps();
        List<ApplicationInfo> systemApps = new ArrayList<>();
        for (ApplicationInfo app : installedApps) {
            if (appUtils.isSystemApp(app)) {
                systemApps.add(app);
            }
        }
        return systemApps;
    }

    public List<ApplicationInfo> getNonSystemApps() {
        List<ApplicationInfo> installedApps = getInstalledApps();
        List<ApplicationInfo> userApps = new ArrayList<>();
        for (ApplicationInfo installedApp : installedApps) {
            if (!appUtils.isSystemApp(installedApp)) {
                userApps.add(installedApp);
            }
        }
        return userApps;
    }

    /**
     * Null when no row exists or when convertStored fails, for example when the package is gone.
     */
    public AppInfo getStoredAppById(String deviceId) {
        StoredApp storedApp = store.getById(deviceId);
        if (storedApp != null) {
            return convertStored(storedApp);
        }
        return null;
    }

    /**
     * Same as the id lookup, but finds the row by package name.
     */
    public AppInfo getStoredAppByPackage(String packageName) {
        StoredApp storedApp = store.getByPackage(packageName);
        if (storedApp != null) {
            return convertStored(storedApp);
        }
        return null;
    }

    public List<AppInfo> collectAppInfos(List<ApplicationInfo> infos) {
        List<AppInfo> list = new LinkedList<>();
        Logger.info(LogCategory.APP_LIST, "Processing " + infos.size() + " apps");
        long start = System.currentTimeMillis();

        // The pool size is fixed at four threads, whatever the device's core count.
        int cores = 4;
        ExecutorService threadPool = Executors.newFixedThreadPool(cores);
        // Sized to the input, so an empty list leaves the count at zero and the wait returns at
        // once.
        CountDownLatch doneSignal = new CountDownLatch(infos.size());
        for (ApplicationInfo info : infos) {
            threadPool.execute(() -> {
                processAppAsync(info, list, doneSignal);
            });
        }
        awaitLatch(doneSignal);
        // Lets queued tasks finish but accepts no new ones; after a timeout, tasks still running
        // may add items after the copy below.
        threadPool.shutdown();
        long end = System.currentTimeMillis();
        synchronized (list) {
            Logger.info(LogCategory.APP_LIST, "processing took " + (end - start) + " ms [appList = " + list.size() + "]");
            // Returns a copy taken under the list lock, so the caller's list no longer changes
            // when workers add to the shared one.
            return new ArrayList<>(list);
        }
    }
}
