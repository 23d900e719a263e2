/*
 * Queues background runs of AppListProcessorWorker through the injected WorkScheduler, and
 * attaches or detaches the app receiver for the AppMonitor. One-time requests carry a caller tag
 * in the worker's input data, and may also carry a package and app name. The periodic request runs
 * daily under a fixed tag. The receiver methods log and swallow any exception, so callers need no
 * guard around them.
 */
package applist2;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import android.content.Context;

import app.conversion.AppMonitor;
import app.conversion.AppReceiverRegistry;
import logging.LogCategory;
import logging.Logger;
import app.work.WorkScheduler;

import com.gallarix.core.app_processor.AppListProcessorWorker;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AppListJobScheduler {
    private final Context context;
    private final AppMonitor appMonitor;
    private final WorkScheduler workManager;

    public AppListJobScheduler(Context context, AppMonitor appMonitor, WorkScheduler workManager) {
        this.context = context;
        this.appMonitor = appMonitor;
        this.workManager = workManager;
    }

    /**
     * The request uses APPEND_OR_REPLACE. Under that WorkManager policy, a request that arrives
     * while earlier work of the same unique name is pending is queued behind it instead of being
     * dropped, and a failed or cancelled chain is replaced.
     */
    public void scheduleOneTimeJob(String from) {
        Logger.info(LogCategory.APP_LIST, "scheduleOneTimeJob from: " + from);
        OneTimeWorkRequest request = workManager.createOneTime(AppListProcessorWorker.class)
                .setInputData(AppListProcessorWorker.buildInputData(from, null, null, null))
                .build();
        workManager.enqueueOneTime(request, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    /**
     * This queues work the same way as scheduleOneTimeJob, but the input data names one package
     * and app for the worker run.
     */
    public void scheduleOneTimeJobWithPackage(String packageName, String appName, String from) {
        Logger.info(LogCategory.APP_LIST, "scheduleOneTimeJobWithPackage from: " + from + "  [packageName: " + packageName + "]");
        OneTimeWorkRequest request = workManager.createOneTime(AppListProcessorWorker.class)
                .setInputData(AppListProcessorWorker.buildInputData(from, packageName, appName, null))
                .build();
        workManager.enqueueOneTime(request, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    public void schedulePeriodicJob(Set<String> appsIgnoreFromCheck) {
        Logger.info(LogCategory.APP_LIST, "schedulePeriodicJob");
        // The interval is TimeUnit.DAYS.toMillis(1), which is 86,400,000 ms.
        PeriodicWorkRequest request = workManager.createPeriodic(AppListProcessorWorker.class, TimeUnit.DAYS.toMillis(1))
                .setInputData(AppListProcessorWorker.buildInputData("AppListProcessorManager", null, null, null))
                .build();
        // KEEP leaves an already enqueued periodic request in place and discards this one, so
        // repeated calls do not reset the daily schedule.
        workManager.enqueuePeriodic(request, ExistingPeriodicWorkPolicy.KEEP);
    }

    public void registerAppReceiver() {
        try {
            AppReceiverRegistry.register(context, appMonitor);
            Logger.info(LogCategory.APP_LIST, "Registered app receiver");
        } catch (Exception e) {
            Logger.exception(LogCategory.APP_LIST, "error register app listener", e);
        }
    }

    public void unregisterAppReceivers() {
        try {
            AppReceiverRegistry.unregister(context, appMonitor);
            Logger.info(LogCategory.APP_LIST, "Unregistered app receivers");
        } catch (Exception e) {
            Logger.exception(LogCategory.APP_LIST, "error unregister app listener", e);
        }
    }

    /**
     * The worker class is handed to the scheduler as the key of the work to cancel.
     */
    public void cancelJobs() {
        workManager.cancel(AppListProcessorWorker.class);
    }
}
