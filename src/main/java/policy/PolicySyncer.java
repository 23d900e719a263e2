package policy;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;

import app.events.SecurityConfigStore;
import app.work.WorkScheduler;
import logging.LogCategory;
import logging.Logger;

/**
 * Keeps the policy fresh while the app asks for risks or scans: when the last download request is
 * older than the configuration interval, a policy download is queued (on a connected network).
 */
public class PolicySyncer {
    private final SecurityConfigStore settings;
    private final WorkScheduler workManager;

    public PolicySyncer(SecurityConfigStore settings, WorkScheduler workManager) {
        this.settings = settings;
        this.workManager = workManager;
    }

    public void sync() {
        long last = settings.getLong(SecurityConfigStore.LongConfigKey.POLICY_LAST_DOWNLOADED);
        long interval = settings.getLong(SecurityConfigStore.LongConfigKey.DYNAMIC_CONFIGURATION_INTERVAL);
        long now = System.currentTimeMillis();
        if (last > 0 && now - last < interval) {
            return;
        }
        Logger.info(LogCategory.POLICY, "Policy is due, queueing a download");
        settings.putLong(SecurityConfigStore.LongConfigKey.POLICY_LAST_DOWNLOADED, now);
        workManager.enqueueOneTime(workManager.createOneTime(SdkPolicyDownloadWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build(), ExistingWorkPolicy.KEEP);
    }
}
