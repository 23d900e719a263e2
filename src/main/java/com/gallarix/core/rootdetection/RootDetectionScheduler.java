/*
 * Controls the background job of type "ROOT_DETECTION_JOB" through IJobEnqueue: scheduling it at
 * the interval stored in PersistenceManager, cancelling every job of that type, or starting one at
 * once. The instance keeps no state of its own beyond the two injected collaborators.
 */
package com.gallarix.core.rootdetection;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;

import java.util.HashSet;

public final class RootDetectionScheduler {

    private final PersistenceManager settings;
    private final IJobEnqueue jobEnqueue;

    public RootDetectionScheduler(PersistenceManager settings, IJobEnqueue jobEnqueue) {
        this.settings = settings;
        this.jobEnqueue = jobEnqueue;
    }

    public final void scheduleRootDetection(HashSet<String> changedSettings) {
        SdkLogger.info("Start scheduling root detection service interval: " + this.settings.getSendDeviceInfoInterval());
        // Whether the set of changed settings includes SEND_DEVICE_INFO_INTERVAL decides which
        // policy getPolicy returns, so a changed interval can be handled differently from an
        // unchanged one.
        boolean addExistingWork = this.settings.containsEntry(changedSettings, "SEND_DEVICE_INFO_INTERVAL");
        IJobEnqueue.JobHandlerPolicy policy = this.jobEnqueue.getPolicy(addExistingWork);
        this.jobEnqueue.schedule(this.settings.getSendDeviceInfoInterval(), "ROOT_DETECTION_JOB", null, policy);
    }

    public final void cancelRootDetection() {
        SdkLogger.info("Stopping root detection service scheduler.");
        this.jobEnqueue.cancelAllJobsByType("ROOT_DETECTION_JOB");
    }

    public final void runRootDetectionNow() {
        SdkLogger.info("Run root detection now");
        // Starts the job at once with the KEEP policy, separately from the periodic schedule.
        this.jobEnqueue.startJob("ROOT_DETECTION_JOB", IJobEnqueue.JobHandlerPolicy.KEEP, null, null, false);
    }
}
