/*
 * Dagger factory for OddDownloadScheduler. create only stores the eight providers, and each get
 * call resolves seven of them and builds a new scheduler. The IClientApiMethodUtil provider is
 * passed on unresolved, so the scheduler looks it up on each API request. newInstance builds a
 * scheduler from dependencies that are already resolved, bypassing the providers.
 */
package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.apis.IClientApiMethodUtil;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OddDownloadSchedulerFactory implements Factory<OddDownloadScheduler> {

    private final Provider<IJobEnqueue> jobEnqueue;

    private final Provider<RetryMsgQueueJob> messenger;

    private final Provider<PersistenceManager> settings;

    private final Provider<CommonUtils> utils;

    private final Provider<TimeUtils> retryConfig;

    private final Provider<ITrackerUtils> tracker;

    /**
     * Resolved on each get call and passed to the scheduler as its OnDeviceDetection, which it
     * uses for rule loading and APK analysis.
     */
    private final Provider<OnDeviceDetection> detection;

    /**
     * Never resolved in this factory; the scheduler receives the Provider itself.
     */
    private final Provider<IClientApiMethodUtil> apiUtilProvider;

    /**
     * detection comes before tracker here, matching the scheduler constructor rather than the
     * order the fields are declared in.
     */
    public OddDownloadSchedulerFactory(Provider<IJobEnqueue> jobEnqueue,
                                       Provider<RetryMsgQueueJob> messenger,
                                       Provider<PersistenceManager> settings,
                                       Provider<CommonUtils> utils,
                                       Provider<TimeUtils> retryConfig,
                                       Provider<OnDeviceDetection> detection,
                                       Provider<ITrackerUtils> tracker,
                                       Provider<IClientApiMethodUtil> apiUtilProvider) {
        this.jobEnqueue = jobEnqueue;
        this.messenger = messenger;
        this.settings = settings;
        this.utils = utils;
        this.retryConfig = retryConfig;
        this.detection = detection;
        this.tracker = tracker;
        this.apiUtilProvider = apiUtilProvider;
    }

    @Override
    public OddDownloadScheduler get() {
        // Each call resolves seven providers again, in the scheduler constructor's order, and
        // returns a new scheduler instance.
        return newInstance(jobEnqueue.get(), messenger.get(), settings.get(), utils.get(), retryConfig.get(),
                detection.get(), tracker.get(), apiUtilProvider);
    }

    /**
     * Only stores the Provider<...> references; nothing is resolved until get().
     */
    public static OddDownloadSchedulerFactory create(Provider<IJobEnqueue> jobEnqueue,
                                                     Provider<RetryMsgQueueJob> messenger,
                                                     Provider<PersistenceManager> settings,
                                                     Provider<CommonUtils> utils,
                                                     Provider<TimeUtils> retryConfig,
                                                     Provider<OnDeviceDetection> detection,
                                                     Provider<ITrackerUtils> tracker,
                                                     Provider<IClientApiMethodUtil> apiUtilProvider) {
        return new OddDownloadSchedulerFactory(jobEnqueue, messenger, settings, utils, retryConfig,
                detection, tracker, apiUtilProvider);
    }


    /**
     * Forwards the arguments unchanged and in the same order to the scheduler constructor; the
     * last one stays a Provider, matching the parameter type the scheduler expects.
     */
    public static OddDownloadScheduler newInstance(IJobEnqueue jobEnqueue,
                                                   RetryMsgQueueJob messenger,
                                                   PersistenceManager settings,
                                                   CommonUtils utils,
                                                   TimeUtils retryConfig,
                                                   OnDeviceDetection detection,
                                                   ITrackerUtils tracker,
                                                   Provider<IClientApiMethodUtil> apiUtilProvider) {
        return new OddDownloadScheduler(jobEnqueue, messenger, settings, utils, retryConfig,
                detection, tracker, apiUtilProvider);
    }
}
