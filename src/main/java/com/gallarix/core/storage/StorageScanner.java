/*
 * Scans APK files in the public Downloads folder and checks each against policy and threat-factor
 * data. scanDownloadFolder lists the APKs recursively and passes each path to scanPath, which
 * builds an app description with loadAndroidApp and then asks findMalwareInfo for a verdict.
 * findMalwareInfo tries the policy first, then cached server threat factors, then a fetch and sync
 * when connected or offline data and analyzeApp when not. Each file yields one StorageScanResult,
 * and failures become results with success false rather than exceptions.
 */
package com.gallarix.core.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.ScannedFilesModel;
import com.gallarix.core.model.policy.AppThreatFactors;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.shared.model.MalwareInfo;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StorageScanner {

    protected Context context;
    protected Utils utils;

    private AppScanner androidAppFactory;
    /**
     * Resolved with get at each policy check rather than once in the constructor.
     */
    private javax.inject.Provider<IPolicyUtils> policyUtilsProvider;
    /**
     * Maps a file identifier to a stored SHA-256. It is read before an app is built and written
     * only by the fallback path in loadAndroidApp.
     */
    private ScannedFilesDao scannedFilesStore;
    private ThreatFactorsCache threatFactorsStore;
    private ThreatFactorsSyncer threatFactorsClient;

    /**
     * Package-private, which lets StorageScannerFactory in this package call it.
     */
    StorageScanner(Context context, Utils utils,
                   ScannedFilesDao scannedFilesStore,
                   AppScanner androidAppFactory,
                   javax.inject.Provider<IPolicyUtils> policyUtilsProvider,
                   ThreatFactorsCache threatFactorsStore,
                   ThreatFactorsSyncer threatFactorsClient) {
        this.context = context;
        this.utils = utils;
        this.scannedFilesStore = scannedFilesStore;
        this.androidAppFactory = androidAppFactory;
        this.policyUtilsProvider = policyUtilsProvider;
        this.threatFactorsStore = threatFactorsStore;
        this.threatFactorsClient = threatFactorsClient;
    }

    /**
     * Returns an empty list, never null, when Downloads is missing or not a directory; otherwise
     * it returns one result per listed APK, in iterator order.
     */
    List<StorageScanResult> scanDownloadFolder() {

        SdkLogger.info2("Scanning download folder");
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        List<StorageScanResult> scanResults = new ArrayList<StorageScanResult>();
        if(!storageDir.exists() || !storageDir.isDirectory()) {
            SdkLogger.info2("Download folder folder doesn't exist or not a directory, no files to scan. [exists=" +
                    storageDir.exists() + "] [directory=" + storageDir.isDirectory() + "]");
            return scanResults;
        }

        final String [] extensions = {"apk"};
        // recursive listing of all apk files under the download folder
        Iterator<File> filesIterator = j.a.a.b.b_2.d(storageDir, extensions, true).iterator();

        // Files are scanned one after another on the calling thread, and a file that cannot be
        // loaded still adds a result.
        while (filesIterator.hasNext()) {
            File file = filesIterator.next();
            StorageScanResult res = scanPath(file.getAbsolutePath());
            scanResults.add(res);
        }

        SdkLogger.info2("Finished scanning download folder: " + scanResults.size() + " results");
        return scanResults;
    }

    /**
     * Catches any Exception. A null app or a thrown error gives a result with null app and malware
     * info and both flags false. On success, malwareInfo may still be null when no source reports
     * a threat.
     */
    StorageScanResult scanPath(String path) {

        try {
            OnlyWifiAppInfo androidApp = loadAndroidApp(path);
            if (androidApp == null) {
                SdkLogger.warning2("Android app is null");
                return new StorageScanResult(path, null, null, false, false);
            }

            // Read once per file, so the same value chooses the lookup branch below and is stored
            // as scannedOnline.
            boolean isConnected = utils.isConnected(false);
            MalwareInfo malwareInfo = findMalwareInfo(androidApp, isConnected);

            return new StorageScanResult(path, androidApp, malwareInfo, isConnected, true);
        } catch (Exception e) {
            SdkLogger.warningWithCause("Error while local check", e);
            return new StorageScanResult(path, null, null, false, false);
        }
    }

    private MalwareInfo findMalwareInfo(OnlyWifiAppInfo androidApp, boolean isConnected) {

        MalwareInfo malwareInfo;

        String sha256 = androidApp.getAppID();
        // A policy verdict skips all threat-factor lookups and goes straight to the APK tagging at
        // the end.
        malwareInfo = policyUtilsProvider.get().checkInPolicySingleApp(androidApp);
        if (malwareInfo == null) {
            AppThreatFactorsDetails appThreatFactorsDetails = null;

            AppThreatFactors appThreatFactors = threatFactorsStore.getServerThreatFactors(sha256);
            if (appThreatFactors != null) {
                appThreatFactorsDetails = threatFactorsStore.toDetails(appThreatFactors);
                SdkLogger.info2(String.format("found TF in cache for %s sha: %s", androidApp.getPackageName(), sha256));
            }

            if (appThreatFactorsDetails == null) {
                // Online, a fetch comes first. When it returns null or its threat factors fail the
                // check, a sync follows, and its result replaces the fetch result even if null.
                if (isConnected) {
                    SdkLogger.verbose2("Calling get tf");
                    appThreatFactorsDetails = threatFactorsClient.fetchThreatFactors(androidApp);
                    if(appThreatFactorsDetails == null || j.a.a.c.a.a(appThreatFactorsDetails.getThreatFactors())) {
                        SdkLogger.verbose2("Calling sync tf");
                        appThreatFactorsDetails = threatFactorsClient.syncThreatFactors(androidApp);
                    }
                } else {
                    // Offline, the cache's ODD threat factors come first, and analyzeApp is called
                    // only when none are stored for this hash.
                    AppThreatFactors oddFactors = threatFactorsStore.getOddThreatFactors(sha256);
                    if (oddFactors != null) {
                        appThreatFactorsDetails = threatFactorsStore.toDetails(oddFactors);
                    } else {
                        appThreatFactorsDetails = threatFactorsClient.analyzeApp(androidApp);
                    }
                }
            }

            // Details still null after every source leave malwareInfo null, meaning no verdict for
            // this file.
            if (appThreatFactorsDetails != null) {
                malwareInfo = policyUtilsProvider.get().checkThreatFactorsSingleApp(androidApp, appThreatFactorsDetails);
            }
        } else {
            SdkLogger.info2("Threat found in policy:" + malwareInfo);
        }

        // Any verdict, from policy or threat factors, is tagged as an APK threat located at this
        // file, and its threat ID gets a suffix, e.g. "abc" becomes "abc_APK".
        if (malwareInfo != null) {
            malwareInfo.setThreatType(ThreatType.APK);
            List<String> paths = new ArrayList<String>();
            paths.add(androidApp.getApkLocation());
            malwareInfo.setPaths(paths);
            malwareInfo.setThreatId(malwareInfo.getThreatId() + "_" + ThreatType.APK.name());
        }

        return malwareInfo;
    }

    /**
     * Builds the app description in two attempts, logging failures rather than throwing, and
     * returns null only when both attempts fail.
     */
    private OnlyWifiAppInfo loadAndroidApp(String path) {

        File app = new File(path);
        String fileIdentifier = utils.getIdentifierFromFile(app);
        String cached_sha256 = null;
        ScannedFilesModel scannedFileModel = null;

        // The stored SHA-256 is looked up only when the check on fileIdentifier passes; otherwise
        // cached_sha256 stays null.
        if (j.a.a.c.c_2.d(fileIdentifier)) {
            scannedFileModel = scannedFilesStore.findByAppKey(fileIdentifier);
            if (scannedFileModel != null) {
                cached_sha256 = scannedFileModel.getAppId();
            }
        }

        // first attempt: build the app through the app scanner
        OnlyWifiAppInfo androidApp = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
            // A null PackageInfo is turned into an exception so the failure is logged and the
            // fallback below runs.
            if (pi == null) {
                throw new NullPointerException("App info is null");
            }

            androidApp = androidAppFactory.buildAppInfoWithSha(
                    pi.applicationInfo, false, app, true, cached_sha256);
        } catch (Exception e) {
            SdkLogger.warningWithCause("Failed to get Android App [path=" + path + "]", e);
        }

        // fallback: build the app info directly from the archive
        if (androidApp == null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
                if (pi == null) {
                    throw new NullPointerException("App info is null");
                }

                // Both source paths must point at the archive before loadLabel, so the label can
                // be read from the archive's resources.
                pi.applicationInfo.sourceDir = path;
                pi.applicationInfo.publicSourceDir = path;
                // loadLabel returns a CharSequence, which may be styled text, so it is converted
                // to a plain String here.
                String appName = String.valueOf(pi.applicationInfo.loadLabel(pm));
                String packageName = pi.packageName;
                String sha256;
                // Hashes the file with calculateSHA256 when the check on cached_sha256 passes;
                // otherwise the cached value is reused.
                if (j.a.a.c.c_2.c(cached_sha256)) {
                    sha256 = utils.calculateSHA256(app);
                } else {
                    sha256 = cached_sha256;
                }

                // Only the name, hash, package name and file come from the archive; the other
                // constructor arguments are left empty, null, false or zero.
                androidApp = new OnlyWifiAppInfo(appName, "", sha256, packageName, app,
                        null, false,
                        0, 0, null, 0);

                // save in local cache store for future use
                if (j.a.a.c.c_2.d(sha256) &&
                        scannedFileModel == null &&
                        j.a.a.c.c_2.d(fileIdentifier)) {
                    // Inserted only when no entry was found earlier for this identifier, so repeat
                    // scans of a cached file add no duplicate here.
                    ScannedFilesModel newScannedFile = new ScannedFilesModel(fileIdentifier, sha256);
                    scannedFilesStore.insert(newScannedFile);
                }
            } catch (Exception e) {
                SdkLogger.warningWithCause("Failed to get package name [path=" + path + "]", e);
            }

        }
        return androidApp;
    }

    /**
     * Outcome for one path, with no setters. When success is false, the app and malware fields are
     * null.
     */
    static class StorageScanResult {

        private String path;
        private OnlyWifiAppInfo androidApp;
        private MalwareInfo malwareInfo;
        private boolean scannedOnline;
        private boolean success;

        private StorageScanResult(String path,
                                  OnlyWifiAppInfo androidApp,
                                  MalwareInfo malwareInfo,
                                  boolean scannedOnline,
                                  boolean success) {
            this.path = path;
            this.androidApp = androidApp;
            this.malwareInfo = malwareInfo;
            this.scannedOnline = scannedOnline;
            this.success = success;
        }

        OnlyWifiAppInfo getAndroidApp() {
            return androidApp;
        }

        MalwareInfo getMalwareInfo() {
            return malwareInfo;
        }

        String getPath() {
            return this.path;
        }

        /**
         * True when the app loaded and the device reported a connection at scan time. A policy hit
         * needs no network call, so this reflects connectivity state, not traffic.
         */
        boolean isScannedOnline() {
            return scannedOnline;
        }

        boolean isSuccess() {
            return this.success;
        }

        @Override
        public String toString() {
            return "StorageScanResult(" +
                    "success=" + success +
                    ", scannedOnline=" + scannedOnline +
                    ", path=" + getPath() +
                    ", androidApp=" + androidApp +
                    ", malwareInfo=" + malwareInfo +
                    ')';
        }
    }
}
