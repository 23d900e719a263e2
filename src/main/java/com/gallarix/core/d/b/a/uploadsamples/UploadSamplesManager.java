package com.gallarix.core.d.b.a.uploadsamples;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;

/**
 * cancels samples upload jobs
 */
public class UploadSamplesManager {

    private final IJobEnqueue jobEnqueue;

    public UploadSamplesManager(IJobEnqueue jobEnqueue) {
        this.jobEnqueue = jobEnqueue;
    }

    /**
     * The type string must match UploadSamplesJobHandler's getJobHandlerType, or nothing is
     * cancelled.
     */
    public final void stop() {
        SdkLogger.info2("stopUploadSamples");
        // Cancelling the all repeating task AND existing pending samples file upload task
        jobEnqueue.cancelAllPeriodicJobsByType("UPLOAD_SAMPLES_JOB", -1);
        jobEnqueue.cancelAllJobsByType("UPLOAD_SAMPLES_JOB");
    }
}
