/*
 * Job handler that asks the injected PolicyDownloadScheduler for a high-priority download; an
 * exception from that call is logged and turned into FAILURE, otherwise the result is SUCCESS.
 */
package com.gallarix.core.jobs.download;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.download.PolicyDownloadScheduler;

import java.util.Map;

public final class PolicyDownloadJobHandler implements IJobHandler {

    private final PolicyDownloadScheduler downloader;

    public PolicyDownloadJobHandler(PolicyDownloadScheduler downloader) {
        this.downloader = downloader;
    }

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> data, Context context) {

        try {
            SdkLogger.info2("Starting the PolicyDownloadJob");

            downloader.requestHighPriorityDownload();

        } catch (Exception e) {
            SdkLogger.errorWithCause("General error while trying to execute policy download job.", e);

            return JobHandlerResult.FAILURE;
        }

        return JobHandlerResult.SUCCESS;
    }

    @Override
    public String getJobHandlerType() {
        return "POLICY_DOWNLOAD_JOB";
    }
}
