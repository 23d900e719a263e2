/*
 * Runs the app-list job: it scans installed apps and passes the results to outbound queues. The
 * job params choose one of three paths: a threat-factor change when app_id is set, a
 * single-package scan when ReceiverPackage is set, and otherwise a full scan of all apps.
 * executeJob wraps the work in start and end events on the dispatcher, and processJob picks the
 * path. The full and single-package scans then store the scanned list and report it to the
 * notification helper. When offline, a THREAT_LIST message is also handed straight to its retry
 * handler as well as being saved to the retry queue.
 */
package com.gallarix.core.jobs.applist;

import android.content.Context;

import com.google.gson.Gson;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.app_manager.BulkInstallDetector;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.EventMsg;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.RetrySendMsgHandlerFactoryImpl;
import com.gallarix.core.retry.types.AnalysisType;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.util.MapUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job Handler for fetching and parsing installed applications on device
 */
public final class AppListProcessorJobHandler implements IJobHandler {

    // region Members

    private final AppScanner appManager;
    private final Utils utils;
    /**
     * Used only to signal the start and end of each job run to the rest of the SDK.
     */
    private final EventDispatcher jobScheduler;
    /**
     * Only written here, with the time a full scan finished.
     */
    private final PersistenceManager scanTimeStore;
    private final RetryMsgQueueJob retryQueue;
    private final EventMsgQueueJob eventQueue;
    private final RetrySendMsgHandlerFactoryImpl retryHandlers;
    private final BulkInstallDetector bulkModeChecker;
    private final INotificationHelperUtil notificationHelper;
    /**
     * Used only to compute message expiry times, counted in days or hours from now.
     */
    private final TimeUtils retryPolicy;

    // endregion

    public AppListProcessorJobHandler(AppScanner appManager, Utils utils,
                                      EventDispatcher jobScheduler, PersistenceManager scanTimeStore,
                                      RetryMsgQueueJob retryQueue, EventMsgQueueJob eventQueue,
                                      RetrySendMsgHandlerFactoryImpl retryHandlers,
                                      BulkInstallDetector bulkModeChecker,
                                      INotificationHelperUtil notificationHelper,
                                      TimeUtils retryPolicy) {
        this.appManager = appManager;
        this.utils = utils;
        this.jobScheduler = jobScheduler;
        this.scanTimeStore = scanTimeStore;
        this.retryQueue = retryQueue;
        this.eventQueue = eventQueue;
        this.retryHandlers = retryHandlers;
        this.bulkModeChecker = bulkModeChecker;
        this.notificationHelper = notificationHelper;
        this.retryPolicy = retryPolicy;
    }

    /**
     * Builds the map that processJob reads. The package, trigger action and app id are added only
     * when non-null, so leaving one out makes processJob fall through to its next branch. Example:
     * buildJobParams(false, caller, null, null, null) yields just is_bulk and service_caller,
     * which processJob treats as a full scan.
     */
    public static Map<String, Object> buildJobParams(boolean isBulk, String serviceCaller, String packageName, String trigger_action, String appId) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_bulk", isBulk);
        params.put("service_caller", serviceCaller);

        if (packageName != null) {
            params.put("ReceiverPackage", packageName);
        }

        if (trigger_action != null) {
            params.put("trigger_action", trigger_action);
        }

        if (appId != null) {
            params.put("app_id", appId);
        }

        return params;
    }

    // region IJobHandler interface implementation

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> params, Context context) {

        // Let the SDK know that App list check is  in progress.
        jobScheduler.onEventMessage(EventDispatcher.EventType.Malware, "");
        // The method is synchronized, so concurrent runs on one handler instance happen one at a
        // time. Both event types are announced before processJob and completed after it.
        jobScheduler.onEventMessage(EventDispatcher.EventType.ProcessApps, "");

        // execute the job.
        processJob(params);

        // Notify the SDK that app list check is done.
        jobScheduler.onEvent(EventDispatcher.EventType.Malware);
        jobScheduler.onEvent(EventDispatcher.EventType.ProcessApps);

        // SUCCESS is returned even when processJob skipped the work because of bulk mode or caught
        // and logged an exception, because processJob never rethrows an Exception.
        return JobHandlerResult.SUCCESS;
    }

    private void processJob(Map<String, Object> params) {
        // is_bulk defaults to false when absent. A value that is present but not a Boolean throws
        // ClassCastException here, outside the try below, and so it leaves executeJob before the
        // completion events.
        final boolean isBulk = (Boolean) MapUtils.getOrDefault(params, "is_bulk", false);

        SdkLogger.info2("AppListProcessorJobHandler: handle: Called by " + MapUtils.getOrDefault(params, "service_caller", "") + ", Is bulk: " + isBulk);

        // don't process while in bulk mode, unless the job itself was requested as bulk
        if (!isBulk && bulkModeChecker.isBulkMode()) {
            SdkLogger.info2("AppListProcessorJobHandler: handle: Will not process in bulk mode");
            return;
        }

        try {
            // Connectivity is read once, and this single value decides online or offline handling
            // in every branch.
            final boolean isConnected = utils.isConnected(false);

            final String app_id = (String) params.get("app_id");
            final String packageName = (String) params.get("ReceiverPackage");

            // The branch order gives app_id priority: params carrying both app_id and
            // ReceiverPackage are handled as a threat-factor change, and the package is ignored.
            // isNotEmpty treats null and "" the same way.
            if (StringUtils.isNotEmpty(app_id)) {
                // app_id specified - this is a threat change
                handleThreatFactorChange(app_id, isConnected);
            } else if (StringUtils.isNotEmpty(packageName)) {
                // package is specified, this is not a full scan
                boolean isInstall = "android.intent.action.PACKAGE_ADDED".equals(MapUtils.getOrDefault(params, "trigger_action", ""));
                // Only the package-added action marks a new install. Any other trigger action, or
                // none at all, is treated as an update of an existing app.
                handleSingleApp(packageName, isInstall, isConnected);
            } else {
                // this is a full apps scan
                handleFullScan(isConnected);
            }
            SdkLogger.info2("AppListProcessorJobHandler: handle finished");
        } catch (Exception e) {
            // Every exception thrown by a branch ends here and is only logged. The caller still
            // sees success.
            SdkLogger.errorWithCause("AppListProcessorJobHandler: handle: Failed to upload app list", e);
        }
    }

    private void handleFullScan(boolean isConnected) throws ServerDownException, ServerNoResponseException, FileNotFoundException, UnsupportedEncodingException {
        // Scans every installed app. The wrapper keeps the list used for logging and notification,
        // and the whole wrapper is sent.
        final AndroidAppsWrapper androidAppsWrapper = appManager.scanApps(null, null);
        final List<OnlyWifiAppInfo> lastScan = androidAppsWrapper.getAppList();
        SdkLogger.info2(String.format("handleFullScan size: %s, connected: %s", lastScan.size(), isConnected));

        // The whole wrapper is serialized, not just the list, so any extra fields it holds go out
        // with the apps.
        String jsonified = new Gson().toJson(androidAppsWrapper);

        // A THREAT_LIST retry message with an expiry three days from now.
        RetryMsg msg = new RetryMsg("", ReportType.THREAT_LIST.name(), "", jsonified, "", 1, retryPolicy.daysFromNowMillis(3), true);
        SdkLogger.info2("handleFullScan: enqueuing THREAT_LIST msg.");
        // The message is saved in both modes. When offline, the same object is also passed to
        // handleMsg below, while scheduling the retry queue is left for the online case.
        retryQueue.saveMsg(msg);
        if (isConnected){

            // we are connected to network - schedule the retry job
            retryQueue.scheduleNow("AppListProcessorJobHandler");

        } else {

            // we are in offline mode - try to handle the one message that we have handled via a handler
            RetrySendMsgHandler threatListHandler = retryHandlers.createRetrySendMsgHandler(ReportType.THREAT_LIST);
            if (threatListHandler != null) {
                SdkLogger.info2("handleFullScan: we are in offline mode, calling threatListHandler handleMsg method");
                threatListHandler.handleMsg(msg);
            } else {
                SdkLogger.error("handleFullScan:  handler for THREAT_LIST !!!");
            }
        }

        // Reached only if queuing and the offline handler did not throw. Otherwise the exception
        // skips both the scan time and the notification.
        scanTimeStore.setAppListFullScanTime(System.currentTimeMillis());

        notifyAppListResult(lastScan, androidAppsWrapper);
    }

    /**
     * Scans one package. When online, it queues a FAST_ANALYSIS event that expires in 12 hours and
     * runs the event queue at once. When offline, it saves a THREAT_LIST retry message that
     * expires in 12 hours and passes it to the handler. Afterwards it rescans the app list and
     * notifies.
     */
    private void handleSingleApp(String packageName, boolean isInstall, boolean isConnected) throws ServerDownException, ServerNoResponseException, FileNotFoundException, UnsupportedEncodingException {
        SdkLogger.info2(String.format("handleSingleApp: packageName: %s, new install: %s, connected: %s", packageName, isInstall, isConnected));

        // A null result means the package was not found. The method then only logs a warning, and
        // there is no queuing or notification.
        OnlyWifiAppInfo newApp = appManager.scanPackage(null, packageName);

        // send the scanned app only if its info was found
        if (newApp != null) {

            AndroidAppsWrapper androidAppsWrapper = new AndroidAppsWrapper(newApp);
            androidAppsWrapper.setNewInstall(isInstall);
            final String jsonified = new Gson().toJson(androidAppsWrapper);

            if (isConnected) {
                EventMsg fastAnalysis = new EventMsg(AnalysisType.FAST_ANALYSIS.name(), jsonified, 1, retryPolicy.hoursFromNowMillis(12), 100);
                SdkLogger.info2("handleSingleApp: we are in online mode, enqueuing FAST_ANALYSIS msg.");
                eventQueue.saveMsg(fastAnalysis);
                eventQueue.scheduleNow("AppListProcessorJobHandler", true);
            } else {

                // Unlike the full scan, this offline path uses a 12-hour expiry instead of three
                // days.
                RetryMsg msg = new RetryMsg("", ReportType.THREAT_LIST.name(), "", jsonified, "", 1, retryPolicy.hoursFromNowMillis(12), true);
                retryQueue.saveMsg(msg);
                RetrySendMsgHandler threatListHandler = retryHandlers.createRetrySendMsgHandler(ReportType.THREAT_LIST);
                if (threatListHandler != null) {
                    SdkLogger.info2("handleSingleApp: we are in offline mode, calling threatListHandler handleMsg method");
                    threatListHandler.handleMsg(msg);
                } else {
                    SdkLogger.error("handleSingleApp: handler for THREAT_LIST !!!");
                }
            }

            // This reads back the flag set from isInstall, so the notification appears only for
            // package-added triggers.
            if (androidAppsWrapper.isNewInstall()) {
                notificationHelper.showFullAppReportNotificationIfNeeded(newApp.getAppID(), false);
            }

            // A second scan, this time passing the package name, produces the list that is stored
            // and reported, instead of the single-app wrapper sent above.
            final AndroidAppsWrapper appList = appManager.scanApps(null, packageName);

            notifyAppListResult(appList.getAppList(), appList);
        } else {
            SdkLogger.warning2("no app info found for: " + packageName);
        }
    }

    /**
     * Looks up an already-known app by id and always queues a FAST_ANALYSIS event on the event
     * queue. isConnected is only logged here and does not change the path. It neither stores a
     * scan list nor reports one.
     */
    private void handleThreatFactorChange(String app_id, boolean isConnected) {

        SdkLogger.info2(String.format("handleThreatFactorChange for %s, connection %s", app_id, isConnected));

        final OnlyWifiAppInfo app = appManager.findAppById(app_id);
        if (app != null) {

            AndroidAppsWrapper androidAppsWrapper = new AndroidAppsWrapper(app);
            final String jsonified = new Gson().toJson(androidAppsWrapper);

            EventMsg fastAnalysis = new EventMsg(AnalysisType.FAST_ANALYSIS.name(),
                    jsonified,
                    1, retryPolicy.hoursFromNowMillis(12),
                    100);

            eventQueue.saveMsg(fastAnalysis);
            eventQueue.scheduleNow("AppListProcessorJobHandler", true);
        } else {
            SdkLogger.warning2("handleThreatFactorChange: Can't find for TF_CHANGE app: " + app_id);
        }

        // Runs even when the app id was not found, with true as the second argument, whereas
        // handleSingleApp passes false.
        notificationHelper.showFullAppReportNotificationIfNeeded(app_id, true);
    }

    /**
     * The list is saved before the helper is notified. If saving throws, the notification is
     * skipped and the exception propagates to processJob's catch.
     */
    private void notifyAppListResult(List<OnlyWifiAppInfo> apps, AndroidAppsWrapper androidAppsWrapper) throws FileNotFoundException, UnsupportedEncodingException {

        appManager.saveLastScannedApps(apps);

        notificationHelper.onAppListResult(apps, androidAppsWrapper);
    }

    /**
     * Returns the job handler type identifier.
     *
     * @return the job handler type.
     */
    @Override
    public String getJobHandlerType() {
        // The identifier under which this handler is registered for app-list jobs.
        return "APP_LIST_PROCESSOR_JOB";
    }

    // endregion
}
