/*
 * Runs the device-configuration job, which fetches the configuration for the hashed device id
 * through the client API method and stores it through SettingsStore. It then starts the dependent
 * work: it notifies the local server, triggers and schedules downloads, schedules the message
 * queues and protects the application. executeJob wraps this whole flow in one try block. Any
 * exception from the fetch or from the follow-up steps reports failure to the server service and
 * returns RETRY. A run that completes returns SUCCESS.
 */
package com.gallarix.sdk.deviceconfig;

import android.app.Application;
import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.PolicyDownloadScheduler;
import com.gallarix.core.jobs.dexload.LoadDexJobScheduler;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.server.apis.IDeviceConfigurationClientApiMethod;
import com.gallarix.core.shared.apis.DeviceConfigurationApi;
import com.gallarix.core.util.MapUtils;
import com.gallarix.sdk.protect.ScreenProtector;
import com.gallarix.sdk.server.response.DeviceConfiguration;
import com.gallarix.sdk.storage.SettingsStore;

import java.util.HashSet;
import java.util.Map;

public final class DeviceConfigurationJobHandler implements IJobHandler {

    private final Context context;
    private final RetryMsgQueueJob scheduler;
    private final EventMsgQueueJob reporter;
    private final LocalServerService serverService;
    private final SettingsStore configStore;
    private final IDeviceConfigurationClientApiMethod configApiMethod;
    private final ScreenProtector componentInitializer;
    private final Utils utils;
    private final DeviceConfigurationManager configManager;
    private final PolicyDownloadScheduler protectionManager;
    private final OddDownloadScheduler featureManager;
    private final LoadDexJobScheduler analyticsTracker;

    /**
     * Attempt number of the current run, set by executeJob to the payload's retry_count plus one
     * and used only in the log line; it stays 0 until the first execution.
     */
    private int retryCount;

    public DeviceConfigurationJobHandler(SettingsStore configStore,
                                  IDeviceConfigurationClientApiMethod configApiMethod,
                                  Utils utils,
                                  LocalServerService serverService,
                                  DeviceConfigurationManager configManager,
                                  PolicyDownloadScheduler protectionManager,
                                  OddDownloadScheduler featureManager,
                                  RetryMsgQueueJob scheduler,
                                  EventMsgQueueJob reporter,
                                  LoadDexJobScheduler analyticsTracker,
                                  ScreenProtector componentInitializer,
                                  Context context) {

        this.configStore = configStore;
        this.configApiMethod = configApiMethod;
        this.utils = utils;
        this.serverService = serverService;
        this.configManager = configManager;
        this.protectionManager = protectionManager;
        this.featureManager = featureManager;
        this.scheduler = scheduler;
        this.reporter = reporter;
        this.analyticsTracker = analyticsTracker;
        this.retryCount = 0;
        this.componentInitializer = componentInitializer;
        this.context = context;
    }

    /**
     * Load device configuration.
     */
    private void loadDeviceConfiguration() {
        // The request input is keyed by the hashed device id, and the store supplies the extra
        // request parameter.
        DeviceConfigurationApi.Input input = new DeviceConfigurationApi.Input(this.utils.getHashedDeviceId());

        // The cast assumes the API method returns a DeviceConfiguration; any other type throws
        // ClassCastException, which executeJob catches and turns into RETRY.
        DeviceConfiguration response = (DeviceConfiguration) configApiMethod.clientSideInvoke(input,
                this.configStore.getDeviceConfigurationRequestParam());
        // Taken before applyDeviceConfiguration runs, so the comparison uses the interval the
        // store held before this response was applied.
        boolean hasChanged = hasConfigurationChanged(response);
        HashSet<String> features = this.configStore.applyDeviceConfiguration(response);
        SdkLogger.info("device configuration are loaded");

        // Reports success together with the feature set the store returned; the failure path in
        // executeJob calls onDeviceConfigurationFailed instead.
        serverService.onDeviceConfigurationReceived(false, features);
        activateComponents(features);
        // The change flag from the interval comparison goes to daily scheduling; for example, a
        // stored interval of 24 and a received one of 12 passes true.
        configManager.scheduleDaily(hasChanged);
    }

    /**
     * Synchronized, so two runs on the same handler cannot overlap and overwrite retryCount or
     * interleave the load steps.
     */
    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> jobPayload, Context context) {
        try {
            SdkLogger.info("Starting the DeviceConfigurationJob");
            // A missing key yields 0 + 1 = 1, and a payload value of 2 yields 3. A non-Integer
            // value throws ClassCastException inside the try block and so ends in RETRY.
            this.retryCount = ((Integer) MapUtils.getOrDefault(jobPayload, "retry_count", 0)) + 1;
            SdkLogger.info("Running DeviceConfigurationService, try: " + this.retryCount);

            loadDeviceConfiguration();
            return JobHandlerResult.SUCCESS;
        } catch (Exception exception) {
            SdkLogger.errorWithCause("Failed to execute Device Configuration job", exception);
            serverService.onDeviceConfigurationFailed();
            return JobHandlerResult.RETRY;
        }
    }

    /**
     * Compare new configuration being received from server with the existing one.
     *
     * @param updated - The updated configuration
     * @return true in case the dynamic configuration interval changed, otherwise false.
     */
    private boolean hasConfigurationChanged(DeviceConfiguration updated) {
        // If the intervals are equal the method returns false, and any difference in either
        // direction returns true.
        int origDcu = configStore.getDynamicConfigurationInterval();
        int updatedDcu = updated.getDynamicConfigurationInterval();
        return origDcu != updatedDcu;
    }

    /**
     * Activate all relevant components.
     */
    private void activateComponents(HashSet<String> features) {
        SdkLogger.verbose("activating components");

        // The activated flag is set before any download or scheduling step, so it stays true even
        // if a later step throws.
        configStore.setComponentsActivated(true);
        // A pre-configured store only fetches the policy, while otherwise a high-priority policy
        // download is requested.
        if (configStore.isPreConfigured()) {
            this.protectionManager.fetchPolicy();
        } else {
            this.protectionManager.requestHighPriorityDownload();
        }

        analyticsTracker.loadDex("DeviceConfigurationJobHandler");

        featureManager.requestDownload();

        // Both download schedulers get the same feature set that the store returned from applying
        // the response.
        this.protectionManager.scheduleDailyDownload(features);
        this.featureManager.scheduleDailyDownload(features);

        scheduler.schedule();
        reporter.schedule();
        // This uses the Context given to the constructor, not the one passed to executeJob, and
        // protection is skipped unless that context is an Application.
        if (context instanceof Application) {
            componentInitializer.protectApplication((Application) context);
        }
    }


    @Override
    public String getJobHandlerType() {
        // Fixed type string by which this handler is identified.
        return "DEVICE_CONFIGURATION_JOB";
    }
}
