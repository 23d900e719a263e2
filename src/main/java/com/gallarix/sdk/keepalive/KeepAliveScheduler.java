/*
 * Decides when a keep-alive is due and sends it. scheduleIfNeeded compares the stored last-sent
 * time with a grace period and enqueues the keep-alive job, whose handler later calls
 * sendKeepAlive. A successful send records the current time in settings, and the next
 * scheduleIfNeeded reads that time, so the two methods share state only through the settings
 * store.
 */
package com.gallarix.sdk.keepalive;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.server.api.SdkApiMethod;
import com.gallarix.sdk.storage.SettingsStore;

public class KeepAliveScheduler {

    private final IJobEnqueue jobEnqueue;
    private final SdkApiMethod keepAliveApi;
    private final SettingsStore settings;

    public KeepAliveScheduler(IJobEnqueue jobEnqueue,
                              SdkApiMethod keepAliveApi,
                              SettingsStore settings) {

        this.jobEnqueue = jobEnqueue;
        this.keepAliveApi = keepAliveApi;
        this.settings = settings;
    }

    public void scheduleIfNeeded() {
        long keepAliveGrace = settings.getLong(SettingsStore.LongSettingKey.KEEP_ALIVE_GRACE);
        long lastKeepAlive = settings.getLong(SettingsStore.LongSettingKey.LAST_KEEP_ALIVE_SENT);
        // A stored value equal to the key's default means no send has been recorded yet.
        boolean isFirstKeepAlive = (lastKeepAlive == SettingsStore.LongSettingKey.LAST_KEEP_ALIVE_SENT.getDefault());
        // For example, last sent at 1,000,000 ms and now at 1,090,000 ms gives 90,000, which
        // enqueues a job only if the grace is below 90,000.
        long timeSinceLastKeepAlive = System.currentTimeMillis() - lastKeepAlive;

        SdkLogger.info2("Scheduling single keep alive job if needed [grace=" + keepAliveGrace + ", isFirstKeepAlive=" + isFirstKeepAlive + ", timeSinceLastKeepAlive=" + timeSinceLastKeepAlive + "]");

        // If the keep alive grace time passed since the last keep alive was sent- send a new one
        if (isFirstKeepAlive || timeSinceLastKeepAlive > keepAliveGrace) {

            SdkLogger.info2("Need to schedule single keep alive job");

            jobEnqueue.startJob(
                    "SDK_KEEP_ALIVE_JOB",
                    IJobEnqueue.JobHandlerPolicy.KEEP,
                    null,
                    null,
                    true
            );
        }
    }

    // Just send the keep alive
    public boolean sendKeepAlive() {

        SdkLogger.info2("Sending keep alive request");
        try {

            keepAliveApi.sendKeepAlive();
            // The timestamp is written only after the request returns without throwing, so a
            // failed send leaves the next check due again.
            settings.setLong(SettingsStore.LongSettingKey.LAST_KEEP_ALIVE_SENT, System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            SdkLogger.errorWithCause("Keep alive request failed", e);
        }

        return false;
    }
}
