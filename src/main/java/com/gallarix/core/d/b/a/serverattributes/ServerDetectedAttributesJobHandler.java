/*
 * Runs the server-attributes job by calling ServerDetectedAttributesManager.start(), which queues
 * the retry message, and turns any thrown exception into FAILURE.
 */
package com.gallarix.core.d.b.a.serverattributes;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.logging.SdkLogger;

import java.util.Map;

/**
 * Job of type "SERVER_DETECTED_ATTRIBUTES_JOB" that queues the server attributes report.
 */
public final class ServerDetectedAttributesJobHandler implements IJobHandler {

    private final ServerDetectedAttributesManager manager;

    public ServerDetectedAttributesJobHandler(ServerDetectedAttributesManager mgr) {
        manager = mgr;
    }

    @Override
    public String getJobHandlerType() {
        return "SERVER_DETECTED_ATTRIBUTES_JOB";
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> data, final Context context) {
        SdkLogger.info2("executeJob start");
        try {
            // The extra_caller entry is only logged, and a missing key prints as null; a null data
            // map throws here and gives FAILURE.
            SdkLogger.info2("Running server attributes by: " + data.get("extra_caller"));
            // start() catches its own exceptions and only logs a warning, so a failed queuing
            // still returns SUCCESS from this method.
            manager.start();
        } catch (Exception e) {
            SdkLogger.errorWithCause("Got the following error ", e);
            return JobHandlerResult.FAILURE;
        }
        return JobHandlerResult.SUCCESS;
    }
}
