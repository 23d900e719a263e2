/*
 * Background job that downloads the security policy and applies it only when its last-modified
 * value differs from the one stored in preferences. doWork serializes runs. downloadPolicy fetches
 * the policy, and for a changed policy it processes it, stores the new timestamp and passes the
 * resulting flow properties to the updater. Any failure is logged and wrapped, the updater is
 * reset, and the run becomes a WorkManager retry.
 */
package com.gallarix.sdk.policy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;
import androidx.work.Data;

import client.api.EmptyPayload;
import client.api.PolicyFetcher;

import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.gallarix.sdk.work.BaseSdkWorker;

import device.DeviceInfoProvider;

import download.DownloadedPolicy;

import app.exception.CauseRuntimeException;

import handlers.PolicyHandler;

import java.util.Set;

import logging.LogCategory;
import logging.Logger;

import app.events.SecurityConfigStore;

import app.wiring.WorkerInjector;

public class SdkPolicyDownloadWorker extends BaseSdkWorker {

    public static final String TAG = "SdkPolicyDownloadWorker";

    PolicyHandler policyHandler;
    PolicyFetcher policyDownloader;
    DeviceInfoProvider policyUpdater;
    SdkPreferences preferences;

    public SdkPolicyDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        WorkerInjector injector = getInjector();
        if (injector != null) injector.injectPolicyDownload(this);
    }

    @NonNull
    @Override

    public Result doWork(@NonNull Data data) {
        // Locking on the class object keeps two worker instances in this process from downloading
        // and applying a policy at the same time.
        synchronized (SdkPolicyDownloadWorker.class) {
            try {
                Logger.debug(LogCategory.POLICY, "Running " + TAG + ", try: " + getRunAttemptCount());
                downloadPolicy();

                return Result.success();
            } catch (Exception e) {
                Logger.warn(LogCategory.POLICY, "Failed to execute policy job", e);
                policyUpdater.reset();
                return Result.retry();
            }
        }
    }

    private boolean isPolicyModified(DownloadedPolicy policy) {
        long fromPrefs = preferences.getLong(SecurityConfigStore.LongConfigKey.POLICY_LAST_MODIFIED);
        Long fromHeaders = policy.getLastModified();
        Logger.debug(LogCategory.POLICY, "Last modified policy:  Prev: " + fromPrefs + " LastModified: " + fromHeaders);
        // Compares the stored long with the unboxed header value: stored 1000 with header 1000
        // means unchanged, and header 2000 means modified. A null header value throws
        // NullPointerException on unboxing, which ends in a retry.
        return fromPrefs != fromHeaders;
    }

    private void downloadPolicy() {
        Logger.debug(LogCategory.POLICY, "PolicyRetrySendMsgHandler: Downloading policy");

        try {

            DownloadedPolicy downloadedPolicy = policyDownloader.fetch(new EmptyPayload(), "");
            // A null result ends the job as a success with nothing changed.
            if (downloadedPolicy == null) {
                Logger.debug(LogCategory.POLICY, "Policy not downloaded");
            } else {
                boolean policyModified = isPolicyModified(downloadedPolicy);
                Logger.debug(LogCategory.POLICY, "New policy downloaded [policyModified=" + policyModified + ", lastModified=" + downloadedPolicy.getLastModified() + "]");
                if (policyModified) {
                    // Processes the policy before storing its timestamp, so if processing throws,
                    // the old timestamp stays and the next run treats the same policy as modified
                    // again.
                    Set<String> flowProps = policyHandler.processPolicy(downloadedPolicy);
                    // Now update policy Last modified date
                    preferences.putLong(SecurityConfigStore.LongConfigKey.POLICY_LAST_MODIFIED, downloadedPolicy.getLastModified());
                    policyUpdater.update(true, flowProps);
                }
            }
        } catch (Exception e) {
            Logger.error(LogCategory.POLICY, "Error in downloading policy", e);
            throw new CauseRuntimeException(e);
        }
    }
}
