/*
 * Background worker that keeps the app list and its scan results current. executeWork serializes
 * runs on a process-wide lock and hands the input Data, built by buildInputData, to
 * processAppList. That method picks one path: a first full upload of non-system apps and possibly
 * system apps, a threat-factor change for one stored app, a single package event, or a full
 * rescan. Each path sends AppListUpdate objects to appUpdateSink, reports through appScanReporter,
 * and ends the analysis that processAppList starts on analysisController. The constructor injects
 * all the collaborators.
 */
package com.gallarix.core.app_processor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.gallarix.core.common.work.BaseCoreWorker;

import java.util.ArrayList;
import java.util.List;

import analysis.AnalysisController;
import app.conversion.EventListener;
import app.conversion.ScanPolicy;
import app.events.SecurityConfigStore;
import app.model.AppInfo;
import applist.AbstractAppListCollector;
import applist.AppListUpdate;
import applist2.AppListJobScheduler;
import applist2.AppListScanner;
import logging.LogCategory;
import logging.Logger;
import app.util.StringUtils;

public class AppListProcessorWorker extends BaseCoreWorker {

    /**
     * Static, so every worker instance in the process shares it and only one run of processAppList
     * executes at a time.
     */
    private static final Object sLock = new Object();

    /**
     * Package-private so AppListProcessorWorkerInjector, in the same package, can assign it during
     * injection; the same holds for the fields below.
     */
    AbstractAppListCollector appInfoRepository;

    AppListScanner appUpdateSink;

    AppListJobScheduler appListJobScheduler;

    AnalysisController analysisController;

    EventListener appScanReporter;

    SecurityConfigStore scanStateStore;

    public AppListProcessorWorker(Context context, WorkerParameters params) {
        super(context, params);
        // Fills every collaborator field. executeWork dereferences each of them, so injection must
        // finish before the worker runs.
        buildComponent().inject(this);
    }

    /**
     * Full rescan path: the repository builds the update and the sink scans it. The same object is
     * returned so that processAppList can report it.
     */
    private AppListUpdate collectAllApps() {
        final AppListUpdate fullAppListUpdate = appInfoRepository.scanApps(null, 1);
        appUpdateSink.scanApps(fullAppListUpdate);
        return fullAppListUpdate;
    }

    /**
     * Returns null when a non-removal action names a package the repository cannot find, and in
     * that case processAppList reports nothing.
     */
    private AppListUpdate handleSingleApp(final String packageName, String action) {
        Logger.info(LogCategory.APP_LIST, String.format("handleSingleApp: packageName: [%s], action: [%s]", packageName, action));
        // Reported before any lookup, so the event is recorded even when the package turns out to
        // be unknown.
        appScanReporter.handleStringValue(action, packageName);

        AppListUpdate singleAppListUpdate = null;
        final boolean appRemoved = "android.intent.action.PACKAGE_REMOVED".equals(action);

        if (appRemoved) {
            // Removal does not look up the removed package. It rescans with a null package name
            // and passes that result to onAppUninstalled.
            singleAppListUpdate = appInfoRepository.scanApps(null, -1);
            appUpdateSink.onAppUninstalled(singleAppListUpdate);
        } else {
            AppInfo info = appInfoRepository.getAppByPackage(packageName);
            if (info == null) {
                Logger.warn(LogCategory.APP_LIST, "no app info found for: " + packageName);
            } else {
                // Any action other than removal, including the "unknown" fallback, takes this
                // path.
                singleAppListUpdate = new AppListUpdate(info);
                appUpdateSink.scanApps(singleAppListUpdate);
                if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                    // Only PACKAGE_ADDED calls handleFlag with false for the app's id; every other
                    // action skips this call.
                    appScanReporter.handleFlag(info.getId(), false);
                }
                // The returned update is this repository result for the package, not the
                // single-app update just sent to the sink.
                singleAppListUpdate = appInfoRepository.scanApps(packageName, -1);
            }
        }
        return singleAppListUpdate;
    }

    /**
     * Each key is the class simple name plus a suffix, for example
     * "AppListProcessorWorker.receiver_package". Null optional arguments are left out, so
     * getString returns null for them and processAppList treats them as empty.
     */
    public static Data buildInputData(String srcLabel, String updatedAppPackageName, String action, String threatfactorScannerId) {
        Data.Builder b = new Data.Builder();
        b.putString(AppListProcessorWorker.class.getSimpleName() + ".service_caller", srcLabel);
        if (updatedAppPackageName != null) {
            b.putString(AppListProcessorWorker.class.getSimpleName() + ".receiver_package", updatedAppPackageName);
        }
        if (action != null) {
            b.putString(AppListProcessorWorker.class.getSimpleName() + ".trigger_action", action);
        }

        if (threatfactorScannerId != null) {
            b.putString(AppListProcessorWorker.class.getSimpleName() + ".app_id", threatfactorScannerId);
        }
        return b.build();
    }

    /**
     * Refreshes one stored app by its id. handleFlag(id, true) runs whether or not the app was
     * found.
     */
    private void handleThreatFactorChange(String threatfactorScannerId) {
        Logger.info(LogCategory.APP_LIST, "handleThreatFactorChange for " + threatfactorScannerId);
        AppInfo info = appInfoRepository.getStoredAppById(threatfactorScannerId);
        if (info != null) {
            final AppListUpdate singleAppListUpdate = new AppListUpdate(info);
            appUpdateSink.scanApps(singleAppListUpdate);
        } else {
            Logger.warn(LogCategory.APP_LIST, "handleThreatFactorChange: Can't find for TF_CHANGE app: " + threatfactorScannerId);
        }
        appScanReporter.handleFlag(threatfactorScannerId, true);
    }


    /**
     * Branch order sets precedence. Until FIRST_SCAN_COMPLETED is true, every run does the full
     * upload and ignores app_id and receiver_package. After that, app_id wins over
     * receiver_package, and a run with neither does a full rescan.
     */
    private void processAppList(Data workData) {
        try {
            final String threatfactorScannerId = workData.getString(AppListProcessorWorker.class.getSimpleName() + ".app_id");
            final String receiverPackage = workData.getString(AppListProcessorWorker.class.getSimpleName() + ".receiver_package");
            // Every branch and the catch block pair this with endAnalysis; the first-scan branch
            // does so inside uploadFullAppList.
            analysisController.startAnalysis(AnalysisController.AnalysisType.AnalyzeApps);
            AppListUpdate appListUpdate = null;

            if (!scanStateStore.getBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_SCAN_COMPLETED)) {
                uploadFullAppList();
                // Set only after uploadFullAppList returns, so a run that throws leaves it false
                // and the next run repeats the full upload.
                scanStateStore.putBoolean(SecurityConfigStore.BooleanConfigKey.FIRST_SCAN_COMPLETED, true);
            } else if (StringUtils.isNotEmpty(threatfactorScannerId)) {
                handleThreatFactorChange(threatfactorScannerId);
                analysisController.endAnalysis(AnalysisController.AnalysisType.AnalyzeApps);
            } else {
                if (StringUtils.isNotEmpty(receiverPackage)) {
                    final String action = workData.getString(AppListProcessorWorker.class.getSimpleName() + ".trigger_action");
                    // "unknown" matches neither the added nor the removed action, so it takes the
                    // plain update path without handleFlag.
                    String triggerAction = StringUtils.isNotEmpty(action) ? action : "unknown";
                    appListUpdate = handleSingleApp(receiverPackage, triggerAction);
                } else {
                    appListUpdate = collectAllApps();
                }
                // Skips reporting when no update was produced, for example for an unknown package
                // in handleSingleApp.
                if (appListUpdate != null) {
                    appScanReporter.handleEvent(appListUpdate);
                }
                analysisController.endAnalysis(AnalysisController.AnalysisType.AnalyzeApps);
            }
            Logger.info(LogCategory.APP_LIST, "AppListProcessorWorker: handle finished");
        } catch (Exception e) {
            Logger.error(LogCategory.APP_LIST, "AppListProcessorWorker: handle: Failed to upload app list", e);
            analysisController.endAnalysis(AnalysisController.AnalysisType.AnalyzeApps);
        }
    }

    /**
     * First-run upload: non-system apps are scanned and kept in allApps, and the analysis is ended
     * before system apps are handled. The final event, passed 0, lists the non-system apps plus
     * the system apps only when they were scanned here.
     */
    private void uploadFullAppList() {
        List<ApplicationInfo> nonSystemApps = appInfoRepository.getNonSystemApps();
        final List apps = appInfoRepository.collectAppInfos(nonSystemApps);

        final AppListUpdate nonSystemAppListUpdate = new AppListUpdate(apps, -1);
        appUpdateSink.scanApps(nonSystemAppListUpdate);

        // A copy, so appending system apps leaves apps, the list given to nonSystemAppListUpdate,
        // unchanged.
        List allApps = new ArrayList(apps);
        analysisController.endAnalysis(AnalysisController.AnalysisType.AnalyzeApps);

        // System apps are either left to a scheduled job or scanned right away
        if (ScanPolicy.shouldDeferSystemScan()) {
            // The class simple name is passed to the scheduler. On this branch the system apps are
            // absent from the event sent below.
            appListJobScheduler.scheduleOneTimeJob(AppListProcessorWorker.class.getSimpleName());
        } else {
            List<ApplicationInfo> sysApps = appInfoRepository.getSystemApps();
            final List appInfos = appInfoRepository.collectAppInfos(sysApps);
            AppListUpdate singleSystemAppListUpdate = new AppListUpdate(appInfos, -1);
            appUpdateSink.scanApps(singleSystemAppListUpdate);
            allApps.addAll(appInfos);
        }
        final AppListUpdate fullAppListUpdate = new AppListUpdate(allApps, 0);
        appScanReporter.handleEvent(fullAppListUpdate);
    }


    @Override
    public androidx.work.ListenableWorker.Result executeWork(Data workData) {
        // Held for the whole run, so a second worker waits here until the first one returns.
        synchronized (sLock) {
            // The caller label is only logged and does not affect which path runs.
            String callRemote = workData.getString(AppListProcessorWorker.class.getSimpleName() + ".service_caller");
            Logger.info(LogCategory.APP_LIST, "Handling applist, called by: " + callRemote);
            processAppList(workData);
            // Returns the same success() value whether or not processing failed; errors are only
            // logged.
            return androidx.work.ListenableWorker.Result.success();
        }
    }

}
