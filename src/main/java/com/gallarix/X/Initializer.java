package com.gallarix.X;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;

import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.gallarix.sdk.keepalive.SdkKeepAliveWorker;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;

import app.events.SecurityConfigStore;
import app.work.WorkScheduler;
import logging.LogCategory;
import logging.Logger;

/**
 * Starts the library's recurring backend jobs once it is initialized: the policy download every
 * configuration interval and the keep-alive every keep-alive grace period, both on a connected
 * network. Schedules already running are kept.
 */
public class Initializer {
    private final SdkPreferences settings;
    private final WorkScheduler workManager;

    public Initializer(SdkPreferences settings, WorkScheduler workManager) {
        this.settings = settings;
        this.workManager = workManager;
    }

    public void start() {
        Constraints connected = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        long policyInterval = settings.getLong(SecurityConfigStore.LongConfigKey.DYNAMIC_CONFIGURATION_INTERVAL);
        workManager.enqueuePeriodic(workManager.createPeriodic(SdkPolicyDownloadWorker.class, policyInterval)
                .setConstraints(connected).build(), ExistingPeriodicWorkPolicy.KEEP);
        long keepAliveInterval = settings.getLong(SdkPreferences.LongKey.KEEP_ALIVE_GRACE);
        workManager.enqueuePeriodic(workManager.createPeriodic(SdkKeepAliveWorker.class, keepAliveInterval)
                .setConstraints(connected).build(), ExistingPeriodicWorkPolicy.KEEP);
        Logger.info(LogCategory.SDK, "Backend jobs scheduled");
    }
}
