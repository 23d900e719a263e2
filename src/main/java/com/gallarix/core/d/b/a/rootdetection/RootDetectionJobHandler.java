/*
 * Queues a root-detection report in the retry message queue when the job scheduler runs this
 * handler. It returns SUCCESS once the message is handed over, and FAILURE if building or queuing
 * the message throws.
 */
package com.gallarix.core.d.b.a.rootdetection;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;

import java.util.Map;

public final class RootDetectionJobHandler implements IJobHandler {

    private final TimeUtils retryPolicy;
    private final RetryMsgQueueJob retryMessenger;

    public RootDetectionJobHandler(RetryMsgQueueJob retryMessenger, TimeUtils retryPolicy) {
        this.retryMessenger = retryMessenger;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> jobData, Context context) {
        SdkLogger.info2("Starting the RootDetectionJob");
        // Queue Retry message
        try {
            // Uses the eight-argument RetryMsg form, whose time slot gets
            // retryPolicy.daysFromNowMillis(3); neither the job data map nor the context is read.
            RetryMsg msg = new RetryMsg("",
                    ReportType.ROOT_DETECTION.name(),
                    "",
                    "",
                    "",
                    1, retryPolicy.daysFromNowMillis(3),
                    0);
            // The tag string and report type go to the retry queue along with the message, and any
            // exception thrown here or while building the message ends in the catch below.
            retryMessenger.scheduleIfAbsent("RootDetectionJobHandler", ReportType.ROOT_DETECTION, msg);
        } catch (Exception e) {
            SdkLogger.errorWithCause("Got the following error when trying to save root detection handler to retry msg mechanism", e);
            return JobHandlerResult.FAILURE;
        }
        return JobHandlerResult.SUCCESS;
    }

    @Override
    public String getJobHandlerType() {
        // Returned as this handler's type key, which differs from ROOT_DETECTION, the report type
        // name placed in the message.
        return "ROOT_DETECTION_JOB";
    }
}
