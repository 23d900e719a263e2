/*
 * Uploads saved sample files from the app's private samples directory to the server. executeJob()
 * walks the files there and calls uploadSample() for each one. uploadSample() zips the single file
 * into storage from the PersistenceManager, builds the upload URL from the VPN settings and the
 * hashed device id, and sends the zip with an app-version header. A sample file is deleted only
 * when uploadSample() returns true, so failed uploads stay for a later run. When the server gives
 * no response, a new UPLOAD_SAMPLES_JOB is scheduled after the server's retry delay.
 */
package com.gallarix.core.d.b.a.uploadsamples;

import android.content.Context;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.FileZipper;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.exceptions.ServerNoResponseException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class UploadSamplesJobHandler implements IJobHandler {

    /**
     * Injected context; uploadSample() finds the samples directory through it, while executeJob()
     * uses the context its caller passes in.
     */
    private final Context context;

    private final PersistenceManager sampleStorage;

    private final ServerStatusProvider sampleSettings;

    private final RetryingHttpClient sampleUploader;

    private final VPNSettingsProvider settingsProvider;

    private final Utils utils;

    private final CommonUtils commonUtils;

    private final IJobEnqueue jobEnqueue;

    public UploadSamplesJobHandler(Context context,
                                   PersistenceManager sampleStorage,
                                   ServerStatusProvider sampleSettings,
                                   RetryingHttpClient sampleUploader,
                                   VPNSettingsProvider settingsProvider,
                                   Utils utils,
                                   CommonUtils commonUtils,
                                   IJobEnqueue jobEnqueue) {

        this.context = context;
        this.sampleStorage = sampleStorage;
        this.sampleSettings = sampleSettings;
        this.sampleUploader = sampleUploader;
        this.settingsProvider = settingsProvider;
        this.utils = utils;
        this.commonUtils = commonUtils;
        this.jobEnqueue = jobEnqueue;
    }

    @Override
    public String getJobHandlerType() {
        return "UPLOAD_SAMPLES_JOB";
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> jobData, Context context) {

        try {

            SdkLogger.info2("UploadSamplesJobHandler: start");

            File samplesDir = context.getDir("samples", Context.MODE_PRIVATE);

            // listFiles() returns null when the directory cannot be listed, so the result goes
            // through a not-null check before the loop.
            final File[] files = Preconditions.checkNotNull(samplesDir.listFiles(), "files");
            for (final File file : files) {
                // Each file's name serves as the threat id. A false result keeps the file, and the
                // loop moves on to the next one.
                if (uploadSample(file.getName(), j.a.a.b.c_2.c(file.getName()))) {
                    file.delete();
                }
            }

            return JobHandlerResult.SUCCESS;

        } catch (Exception e) {
            SdkLogger.errorWithCause("General error while trying to execute UploadSamplesJobHandler", e);
            return JobHandlerResult.FAILURE;

        }
    }

    private boolean uploadSample(final String threatId, final String type) {
        SdkLogger.info2(String.format("Sending %s sampling to server. ", type));
        final String sampleDateIso =
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());

        // With type T the name is the timestamp followed by _TSAMPLE.zip, giving
        // <timestamp>_TSAMPLE.zip.
        final String zipFileName = String.format("%s%s.zip", sampleDateIso, "_" + type + "SAMPLE");
        final File destinationZip = sampleStorage.getFile(zipFileName);

        // FileZipper takes an array, so the single sample is wrapped in a one-element array.
        final File[] sampleFiles = new File[1];
        final File sampleFile = new File(context.getDir("samples",
                Context.MODE_PRIVATE).getPath() + File.separator + threatId);
        /**
         * a missing or empty sample has no data to upload and counts as done
         */
        if (!sampleFile.exists() || sampleFile.length() == 0) {
            return true;
        }
        sampleFiles[0] = sampleFile;

        try {
            new FileZipper(sampleFiles, destinationZip).zip();

            String[] headers = new String[]{commonUtils.getApplicationVersionHeader()};

            String url = settingsProvider.getSettings()
                    .getSamplingUploadUrl(utils.getHashedDeviceId(), type);

            sampleUploader.upload(url, destinationZip, zipFileName, headers);

            return true;

        } catch (ServerNoResponseException e) {
            // When the server gives no response, another upload job is scheduled after the
            // server's retry delay, and the method falls through to return false, so the sample is
            // kept.
            jobEnqueue.startJob("UPLOAD_SAMPLES_JOB", sampleSettings.getStatus().getRetryDelay(), null, null, false);
        } catch (Exception e) {
            // the sample stays for a later run
            SdkLogger.errorWithCause("Could not upload sample " + threatId, e);
        } finally {
            try {
                // The zip is a temporary copy and is removed whether or not the upload worked;
                // what happens to the source file depends on the return value.
                if (destinationZip.exists()) {
                    destinationZip.delete();
                }
            } catch (Exception e) {
                SdkLogger.warningWithCause("Could not delete samples zip", e);
            }
        }

        return false;
    }
}
