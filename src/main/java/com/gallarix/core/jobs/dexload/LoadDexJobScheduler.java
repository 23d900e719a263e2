/*
 * Enqueues LOAD_DEX_JOB with the caller name under "service_caller", the key LoadDexJobHandler
 * reads for its log line. It uses the KEEP policy and passes null as the fourth argument.
 */
package com.gallarix.core.jobs.dexload;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;

import java.util.HashMap;

public final class LoadDexJobScheduler {

    private final IJobEnqueue jobEnqueue;

    public LoadDexJobScheduler(IJobEnqueue jobEnqueue) {
        this.jobEnqueue = jobEnqueue;
    }

    public final void loadDex(String caller) {
        SdkLogger.info2("loadDex was called from " + caller);
        HashMap<String, Object> args = new HashMap<>();
        args.put("service_caller", caller);
        jobEnqueue.startJob("LOAD_DEX_JOB", IJobEnqueue.JobHandlerPolicy.KEEP, args, null, false);
    }
}
