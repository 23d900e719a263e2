/*
 * Job handler that asks the injected OddDownloadScheduler to request a download and maps the
 * outcome to a job result: any exception gives FAILURE, otherwise SUCCESS.
 */
package com.gallarix.core.jobs.download;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.download.OddDownloadScheduler;

import java.util.Map;

public final class OddDownloadJobHandler implements IJobHandler {

    private final OddDownloadScheduler downloader;

    public OddDownloadJobHandler(OddDownloadScheduler downloader) {
        this.downloader = downloader;
    }

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> data, Context context) {

        try {
            SdkLogger.info2("Starting the ODDDownloadJob");

            downloader.requestDownload();

        } catch (Exception e) {
            SdkLogger.errorWithCause("General error while trying to execute ODD download job.", e);

            return JobHandlerResult.FAILURE;
        }

        return JobHandlerResult.SUCCESS;
    }

    @Override
    public String getJobHandlerType() {
        return "ODD_DOWNLOAD_JOB";
    }
}
