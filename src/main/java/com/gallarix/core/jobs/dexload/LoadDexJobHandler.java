/*
 * Job that extracts the dex through DexExtractor and notifies the local server when extractDex
 * returns true. A false return still counts as SUCCESS, but the server is not notified. Any
 * exception returns RETRY, so the job can run again later.
 */
package com.gallarix.core.jobs.dexload;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.util.MapUtils;

import java.util.Map;

public final class LoadDexJobHandler implements IJobHandler {

    private final DexExtractor dexLoader;

    private final LocalServerService localServer;

    public LoadDexJobHandler(DexExtractor dexLoader, LocalServerService localServer) {
        this.dexLoader = dexLoader;
        this.localServer = localServer;
    }

    @Override
    public String getJobHandlerType() {
        return "LOAD_DEX_JOB";
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> startArgs, Context context) {
        try {
            // The caller comes from the "service_caller" argument that LoadDexJobScheduler sets.
            // It is empty when that key is absent.
            SdkLogger.info2("Starting the LoadDexJob, Called by " +
                    MapUtils.getOrDefault(startArgs, "service_caller", ""));
            if (dexLoader.extractDex()) {
                localServer.onDexLoaded();
            }
            // Logged even when extractDex returned false.
            SdkLogger.info2("Loaded dex");
            return JobHandlerResult.SUCCESS;
        } catch (Exception ex) {
            SdkLogger.warningWithCause("Could not load dex. Will try later", ex);
            return JobHandlerResult.RETRY;
        }
    }

}
