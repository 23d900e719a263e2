/*
 * Controls the server-attributes report. start() puts a SERVER_ATTRIBUTES retry message in the
 * retry queue and is the step ServerDetectedAttributesJobHandler runs for each job. cancel() drops
 * pending SERVER_DETECTED_ATTRIBUTES_JOB jobs through the job enqueuer.
 */
package com.gallarix.core.d.b.a.serverattributes;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;

public final class ServerDetectedAttributesManager {

    private final RetryMsgQueueJob retryMessenger;
    private final IJobEnqueue jobEnqueue;
    private final TimeUtils retryPolicy;

    public ServerDetectedAttributesManager(RetryMsgQueueJob retryMessenger, Utils utils,
                                           IJobEnqueue jobEnqueue, PersistenceManager sampleStoragePersistance,
                                           TimeUtils retryPolicy) {
        this.retryMessenger = retryMessenger;
        this.jobEnqueue = jobEnqueue;
        this.retryPolicy = retryPolicy;
    }

    /**
     * Cancels the pending server attributes jobs.
     */
    public final void cancel() {
        SdkLogger.info2("canceling server attributes scheduling...");
        // Uses the same type string that ServerDetectedAttributesJobHandler returns as its job
        // type.
        jobEnqueue.cancelAllJobsByType("SERVER_DETECTED_ATTRIBUTES_JOB");
    }


    public final void start() {
        try {
            // Uses the seven-argument RetryMsg form, unlike the eight-argument one in the
            // root-detection handler; the time slot gets retryPolicy.daysFromNowMillis(3).
            RetryMsg msg = new RetryMsg(
                    "",
                    ReportType.SERVER_ATTRIBUTES.name(),
                    "",
                    "",
                    "",
                    1,
                    retryPolicy.daysFromNowMillis(3));
            retryMessenger.scheduleIfAbsent("ServerDetectedAttributesManager",
                    ReportType.SERVER_ATTRIBUTES, msg);
        } catch (Exception e) {
            // The error is logged without the exception and not rethrown, so callers cannot see
            // that queuing failed.
            SdkLogger.warning2("Can't start server attributes");
        }
    }
}
