/*
 * Downloads the policy when a retry message arrives, and parses it only if its last-modified time
 * differs from the stored one. downloadPolicy returns true only when a changed policy was parsed
 * successfully. It stores the new modified time only in that case, so a failed parse leaves the
 * old time and the policy counts as changed on the next attempt. After a successful change,
 * handleMsg notifies the local server service and reads the persisted PostPolicyActions. It then
 * runs the app list processor, the device info update and root detection as those flags say. On
 * any exception it reports the failure and asks the policy manager to retry.
 */
package com.gallarix.sdk.retry_msg.impl;

import com.gallarix.core.apps.AppListProcessorManager;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.detection.root.RootDetectionManager;
import com.gallarix.core.exceptions.PolicyDownloadException;
import com.gallarix.core.deviceinfo.DeviceInfoManager;
import com.gallarix.core.policy.PolicyManager;
import com.gallarix.core.retry.RetryMsgHandler;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.sdk.data.persistence.PersistenceManager;
import com.gallarix.sdk.server.api.DownloadPolicyClientApiMethod;
import com.gallarix.sdk.server.api.PolicyDownloadRequest;
import com.gallarix.sdk.server.api.model.policy.PostPolicyActions;

public class PolicyRetrySendMsgHandler implements RetryMsgHandler {

    private final PersistenceManager persistenceManager;
    private final AppListProcessorManager appListProcessorManager;

    private static final String TAG = "PolicyRetrySendMsgHandler";

    private PolicyManager policyManager;
    private DeviceInfoManager deviceInfoManager;
    private IPolicyUtils policyUtils;

    private RootDetectionManager rootDetectionManager;
    private DownloadPolicyClientApiMethod downloadPolicyClientApiMethod;
    private LocalServerService localServerService;

    public PolicyRetrySendMsgHandler(PolicyManager policyManager,
                                     DeviceInfoManager deviceInfoManager,
                                     IPolicyUtils policyUtils,
                                     PersistenceManager persistenceManager,
                                     AppListProcessorManager appListProcessorManager,
                                     RootDetectionManager rootDetectionManager,
                                     DownloadPolicyClientApiMethod downloadPolicyClientApiMethod,
                                     LocalServerService localServerService) {

        this.policyManager = policyManager;
        this.deviceInfoManager = deviceInfoManager;
        this.persistenceManager = persistenceManager;
        this.appListProcessorManager = appListProcessorManager;
        this.policyUtils = policyUtils;
        this.rootDetectionManager = rootDetectionManager;
        this.downloadPolicyClientApiMethod = downloadPolicyClientApiMethod;
        this.localServerService = localServerService;
    }

    /**
     * Turns a parse exception into false, so the caller skips saving the modified time and the
     * download returns false instead of throwing.
     */
    private boolean parsePolicy(Policy policy) {

        // Parse policy
        try {
            policyUtils.parsePolicy(policy);
            return true;
        } catch (Exception e) {
            Logger.error("error in parsing policy", e);
        }
        return false;
    }


    /**
     * Runs the processor immediately, with both boolean arguments false and this class's TAG.
     */
    private void runAppListProcessorNow() {

        Logger.debug("starting AppListProcessorJob now");
        appListProcessorManager.runAppListProcessor(false, false, TAG);
    }

    /**
     * Synchronized, so concurrent callers cannot interleave the compare-and-save of the stored
     * modified time. Any exception, including one from parsing setup or persistence, is rethrown
     * as PolicyDownloadException.
     */
    @Override
    public synchronized boolean downloadPolicy() {
        try {
            boolean isPolicyChanged = false;
            PolicyDownloadRequest policyDownloadRequest = new PolicyDownloadRequest();
            Policy policy = downloadPolicyClientApiMethod.clientSideInvoke(policyDownloadRequest, persistenceManager.getRequestContext());
            // Read after the download, so the comparison uses the value stored at the time the
            // response arrives.
            long lastPolicyModifiedValue = persistenceManager.getLastPolicyModifiedTime();

            // Parse the policy only if its modified time changed
            if (policy != null) {
                Long tmpPolicyLastModifieldTime = policy.getLastModifiedTime();
                Logger.debug("Last modified policy:  Prev: " + lastPolicyModifiedValue + " LastModified: " + tmpPolicyLastModifieldTime);
                // The Long is unboxed for this comparison, so a null modified time throws and ends
                // up wrapped below. For example, with 1000 stored, a policy dated 1000 is skipped
                // and false is returned. A policy dated 2000 is parsed, and on success 2000 is
                // stored and true is returned.
                if (lastPolicyModifiedValue != tmpPolicyLastModifieldTime) {
                    isPolicyChanged = parsePolicy(policy);
                    if (isPolicyChanged) {
                        // Saves the new policy modified time
                        persistenceManager.setLastPolicyModifiedTime(tmpPolicyLastModifieldTime);
                    }
                }
            } else {
                // A null policy leaves isPolicyChanged false, so no follow-up actions run.
                Logger.debug("No need to download policy");
            }
            return isPolicyChanged;
        } catch (Exception e) {
            Logger.debug("Error in downloading policy", e);
            // Wraps the cause, giving callers one exception type for every download failure.
            throw new PolicyDownloadException(e);
        }
    }

    @Override
    public boolean handleMsg(RetryMsg msg) {
        try {
            Logger.debug("PolicyRetrySendMsgHandler: Downloading policy");

            // Follow-up work runs only when downloadPolicy reports a newly parsed policy, not when
            // the policy was unchanged or null.
            if (downloadPolicy()) {
                localServerService.onPolicyDownloaded();
                // The actions are read from persistence after the parse, so they reflect whatever
                // is stored at that moment.
                PostPolicyActions postPolicyActions = persistenceManager.getPostPolicyActions();
                if (postPolicyActions.shouldRunAppListProcessor()) {
                    runAppListProcessorNow();
                }
                if (postPolicyActions.shouldUpdateDeviceInfo()) {
                    deviceInfoManager.updateDeviceInfo();
                }
                if (postPolicyActions.shouldRunRootDetection()) {
                    rootDetectionManager.runRootDetection();
                }
            }
        } catch (Exception e) {
            // This also catches failures from the notification and the follow-up actions, so those
            // too lead to a download-failed report and a retry.
            Logger.debug("Downloading error policy, retrying...\n", e);
            localServerService.onPolicyDownloadFailed();
            policyManager.retryPolicyDownload();
        }
        // Always true, so the retry mechanism treats the message as handled. Further attempts go
        // through policyManager.retryPolicyDownload instead.
        return true;

    }
}
