/*
 * Schedules downloads of the policy. Daily and retry runs go through the job queue under
 * POLICY_DOWNLOAD_JOB, and startDownload queues a retry message for the POLICY report type at a
 * given priority. fetchPolicy instead calls the download handler directly, outside the queue,
 * resolving it from its provider at call time.
 */
package com.gallarix.core.download;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.PolicyRetrySendMsgHandler2;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public class PolicyDownloadScheduler {

    /**
     * The only field visible to subclasses.
     */
    protected final IJobEnqueue jobEnqueue;

    private final RetryMsgQueueJob messenger;

    private final PersistenceManager settings;

    private final Utils utils;

    private final Provider<PolicyRetrySendMsgHandler2> policyApi;

    private final TimeUtils encryptionHelper;

    public PolicyDownloadScheduler(IJobEnqueue jobEnqueue, RetryMsgQueueJob messenger,
                                   PersistenceManager settings, Utils utils,
                                   Provider<PolicyRetrySendMsgHandler2> policyApi,
                                   TimeUtils encryptionHelper) {
        this.jobEnqueue = jobEnqueue;
        this.messenger = messenger;
        this.settings = settings;
        this.utils = utils;
        this.policyApi = policyApi;
        this.encryptionHelper = encryptionHelper;
    }

    public void scheduleDailyDownload(HashSet<String> listenToKeys) {
        SdkLogger.info2("scheduling daily policy download...");
        long interval = settings.getDynamicConfigurationInterval();
        // Used only in the log line, since schedule receives the interval itself; an interval of
        // 3,600,000 ms logs a time one hour ahead.
        long firstExecution = System.currentTimeMillis() + interval;
        SdkLogger.info2("Policy will be downloaded at: " + utils.formatDate(firstExecution) + " with interval of " + interval);
        boolean dynamicConfig = settings.containsEntry(listenToKeys, "get_dynamic_configuration_interval");
        // The policy depends on whether containsEntry finds the dynamic configuration interval key
        // in listenToKeys.
        IJobEnqueue.JobHandlerPolicy policy = jobEnqueue.getPolicy(dynamicConfig);
        jobEnqueue.schedule(interval, "POLICY_DOWNLOAD_JOB", null,
                policy);
    }

    public void requestHighPriorityDownload() {
        // Priority 99, against the 0 that OddDownloadScheduler uses for its own downloads.
        startDownload(99);
    }

    public void fetchPolicy() {
        this.policyApi.get().downloadPolicy();
    }

    public void scheduleRetry() {
        SdkLogger.info2("scheduling policy retry...");
        // One-off run 30 minutes (1,800,000 ms) from now, separate from the daily schedule.
        jobEnqueue.startJob("POLICY_DOWNLOAD_JOB", TimeUnit.MINUTES.toMillis(30), null, null, false);
        SdkLogger.info2("will try download policy again in half hour");
    }

    public void cancelDownload() {
        SdkLogger.info2("canceling policy download scheduling...");
        jobEnqueue.cancelAllJobsByType("POLICY_DOWNLOAD_JOB");
    }

    public void startDownload(int priority) {
        SdkLogger.verbose2("Starts downloading policy with priority", priority);
        try {
            RetryMsg retryMsg = new RetryMsg("", ReportType.POLICY.name(), "", "",
                    "", 1, this.encryptionHelper.daysFromNowMillis(3), priority);
            this.messenger.scheduleIfAbsent("PolicyManager", ReportType.POLICY, retryMsg);
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell whether a message was queued.
            SdkLogger.warning2("Can't start downloading policy");
        }
    }

}
