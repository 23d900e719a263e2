/*
 * Scans an APK at a given path and reports a risk result to a callback, doing the heavy work on
 * one background thread. scanFile checks the path and the detection settings, then hands the file
 * to runLocalCheck. runLocalCheck derives a file identifier, reuses or records an app id through
 * the scanned-files store, builds app info with loadAppInfo, and checks the policy before looking
 * up threat factors from the cache, the network or local analysis. Each branch ends in
 * onFileScanCompleted with a result code: 0 for a finished check, 1 when the file or app cannot be
 * resolved, and 3 or 4 when detection cannot run. All injected fields must be set before scanFile
 * is called.
 */
package com.gallarix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.download.ThreatFactorsSyncer;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.ScannedFilesModel;
import com.gallarix.core.model.policy.AppThreatFactors;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.sdk.details.SBMFileRisk;
import com.gallarix.sdk.storage.SettingsStore;

import j.a.a.c.c_2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans APK files locally against the policy and the app threat factors.
 */
final class LocalFileScanner {

    /**
     * Fields are package-private so the members injector can assign them; scanFile reads the
     * local-detection switch from these settings.
     */
    SettingsStore settings;

    /**
     * Used for path validation, the file identifier, connectivity checks and the SHA-256 fallback
     * in loadAppInfo.
     */
    Utils utils;

    IPolicyUtils policyUtils;

    /**
     * Source of threat factors when the cache has none: fetch, then sync when online, or local
     * analysis when offline.
     */
    ThreatFactorsSyncer threatService;

    AppScanner appManager;

    /**
     * Holds server and odd threat factors keyed by app id, and converts them to the details form
     * the policy check takes.
     */
    ThreatFactorsCache threatCache;

    /**
     * Maps a file identifier to an app id, so a later scan of the same file can pass a known id to
     * loadAppInfo.
     */
    ScannedFilesDao scannedFiles;

    /**
     * One worker thread, so local checks run one at a time in submission order, off the caller's
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Set once by attachContext; loadAppInfo needs it for the PackageManager.
     */
    private Context context;

    public LocalFileScanner() {
    }

    /**
     * Keeps the first non-null context and ignores later ones; a null argument leaves the field
     * open to the next call.
     */
    public void attachContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Path validation and both error reports run synchronously on the caller's thread, while the
     * local check calls back later from the executor thread.
     */
    public void scanFile(Context context, final SBMFileScanCallback callback, final boolean allowLocalCheck, final String path) {
        SdkLogger.info2("start file scan: " + path);
        attachContext(context);

        // A path that isValid rejects becomes null and is handled the same way as a file that does
        // not exist.
        File file = utils.isFilePathValid(path) ? new File(path) : null;

        if (file == null || !file.exists()) {
            SdkLogger.warning2("Unable to locate the apk in " + file);

            // could not locate file to handle
            reportUnavailable(callback, path);
            return;
        }

        if (this.settings.getDetectionSettings().isLocalDetectionEnabled() && allowLocalCheck) {
            runLocalCheck(callback, file, path);

        } else {
            // Example: allowLocalCheck true with local detection disabled gives code 3;
            // allowLocalCheck false gives code 4 whatever the setting.
            int statusCode = allowLocalCheck ? 3 : 4;
            SdkLogger.warning2("There are no supported detection types. Scan is canceled");

            reportFileError(callback, path, statusCode);
        }
    }

    /**
     * Any exception inside the task turns into a code-1 result, so the callback is still called
     * once.
     */
    private void runLocalCheck(final SBMFileScanCallback callback, final File file, final String path) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String appSha = utils.getIdentifierFromFile(file);
                    ScannedFilesModel bySha = null;
                    String appId = null;

                    // The stored app id is used only when c_2.d accepts the identifier and a
                    // record for it exists.
                    if (c_2.d(appSha)) {
                        bySha = scannedFiles.findByAppKey(appSha);
                        if (bySha != null) {
                            appId = bySha.getAppId();
                        }
                    }

                    OnlyWifiAppInfo appInfo = loadAppInfo(file, appId);

                    if (appInfo == null) {
                        SdkLogger.warning2("Android app is null");
                        reportUnavailable(callback, path);
                        return;
                    } else {

                        // The id reported by appInfo replaces the stored one; a new mapping is
                        // inserted only when no record was found, so repeated scans add no
                        // duplicates.
                        appId = appInfo.getAppID();
                        // If found app id but not yet in files store.
                        if (c_2.d(appId) && bySha == null && c_2.d(appSha)) {
                            scannedFiles.insert(new ScannedFilesModel(appSha, appId));
                        }
                    }

                    // Stays true unless the network was actually consulted, and is passed into the
                    // reported details.
                    boolean connected = true;

                    // The policy check comes first; a non-null model means the policy already
                    // decided, and threat factors are skipped.
                    BasicThreatModel basicThreatModel = policyUtils.checkInPolicySingleApp(appInfo);

                    if (basicThreatModel == null) {
                        AppThreatFactorsDetails threatFactors = null;
                        AppThreatFactors appServerThreatFactors = threatCache.getServerThreatFactors(appId);
                        if (appServerThreatFactors != null) {
                            threatFactors = threatCache.toDetails(appServerThreatFactors);
                            SdkLogger.info2(String.format("found TF in cache for %s sha: %s", appInfo.getPackageName(), appId));
                        }

                        if (threatFactors == null) {
                            connected = utils.isConnected(false);
                            if (connected) {
                                SdkLogger.verbose2("Calling get tf");

                                // fetch threat factors for the app
                                threatFactors = threatService.fetchThreatFactors(appInfo);
                                // When the fetch gives null or j.a.a.c.a.a rejects its factor
                                // list, a sync call is tried as a second source.
                                if (threatFactors == null || j.a.a.c.a.a(threatFactors.getThreatFactors())) {
                                    SdkLogger.verbose2("Calling sync tf");
                                    threatFactors = threatService.syncThreatFactors((AppBasicInfo) appInfo);
                                }
                            } else {
                                // not connected - check for odd factors
                                AppThreatFactors oddThreatFactors = threatCache.getOddThreatFactors(appId);
                                if (oddThreatFactors != null) {
                                    threatFactors = threatCache.toDetails(oddThreatFactors);
                                } else {
                                    threatFactors = threatService.analyzeApp(appInfo);
                                }
                            }
                        }
                        // With no threat factors from any source, basicThreatModel stays null and
                        // the app is reported from its metadata alone.
                        if (threatFactors != null) {
                            basicThreatModel = policyUtils.checkThreatFactorsSingleApp(appInfo, threatFactors);
                        }

                    } else {
                        SdkLogger.verbose2("Threat found in policy:", basicThreatModel);
                    }

                    // Without a threat model, details are built from the app's name, package, id
                    // and APK location; the result code is still 0.
                    PolicyMitigationDetails mitigationDetails = basicThreatModel != null ? basicThreatModel.getDetails() :
                            new PolicyMitigationDetails(new PolicyAppDetailsMetadata(appInfo.getName(), appInfo.getPackageName(), appInfo.getAppID(), appInfo.getApkLocation()), null);

                    // The last argument is true here and false in unknownFileRisk.
                    PolicyMitigationFileDetails details = new PolicyMitigationFileDetails(mitigationDetails, connected, true);
                    SBMFileRisk risk = new SBMFileRisk(appInfo.getAppID(), details);

                    reportFileRisk(callback, risk, 0);
                } catch (Exception e) {
                    SdkLogger.warningWithCause("Error while local check", e);
                    reportUnavailable(callback, path);
                }
            }
        });
    }

    /**
     * Code 1 marks a file or app that could not be resolved.
     */
    private void reportUnavailable(final SBMFileScanCallback callback, String path) {
        reportFileRisk(callback, unknownFileRisk(path), 1);
    }

    /**
     * Only the path is known, so name, package and app id are null; connectivity is checked afresh
     * on each call.
     */
    private SBMFileRisk unknownFileRisk(String path) {
        boolean connected = utils.isConnected(false);
        PolicyAppDetailsMetadata metadata = new PolicyAppDetailsMetadata(null, null, null, path);
        PolicyMitigationFileDetails details = new PolicyMitigationFileDetails(metadata, null, connected, false);
        return new SBMFileRisk(null, details);
    }

    /**
     * Differs from reportUnavailable only in letting the caller choose the code (3 or 4 from
     * scanFile).
     */
    private void reportFileError(SBMFileScanCallback callback, String path, int resultCode) {
        SBMFileRisk fileRisk = unknownFileRisk(path);

        callback.onFileScanCompleted(new SBMFileScanResult(fileRisk, resultCode));
    }

    private void reportFileRisk(final SBMFileScanCallback callback, SBMFileRisk sbmFileRisk, int resultCode) {
        SBMFileScanResult result = new SBMFileScanResult(sbmFileRisk, resultCode);
        callback.onFileScanCompleted(result);
    }


    /**
     * Two attempts: first through appManager with the given id, then a minimal OnlyWifiAppInfo
     * built from the archive; returns null when both fail, and each failure is only logged.
     */
    private OnlyWifiAppInfo loadAppInfo(File file, String sha) {
        OnlyWifiAppInfo appInfo = null;

        String packagePath = file.getAbsolutePath();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(packagePath, 0);
            appInfo = appManager.buildAppInfoWithSha(packageInfo.applicationInfo, false, file, true, sha);

        } catch (Exception e) {
            SdkLogger.warningWithCause("Failed to get Android App", e);
        }

        if (appInfo == null) {
            try {

                PackageManager pm = context.getPackageManager();

                PackageInfo packageInfo = pm.getPackageArchiveInfo(packagePath, 0);
                // The archive is not installed, so both source paths are pointed at it before
                // loadLabel reads its resources.
                packageInfo.applicationInfo.sourceDir = packagePath;
                packageInfo.applicationInfo.publicSourceDir = packagePath;

                String packageName = packageInfo.packageName;

                String appName = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));

                // c_2.c on the given value decides whether the file's SHA-256 is computed or the
                // value is used as is.
                appInfo = new OnlyWifiAppInfo(appName, "", c_2.c(sha) ? utils.calculateSHA256(file) : sha, packageName, file, null, false, 0, 0, null, 0);
            } catch (Exception e) {
                SdkLogger.warningWithCause("Failed to get package name", e);
            }
        }

        return appInfo;
    }
}
