/*
 * Ignores the retry message's content and instead re-checks the stored device attributes of type
 * NETWORK_SECURITY. Each attribute with threat factors is checked by the policy utility. The
 * resulting threats are collected and handed to the threats processor under the same type. When
 * the attribute query returns nothing, the VPN mitigation notification is cleared first. handleMsg
 * always returns true, even when this work throws.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.vpn.mitigation.VpnMitigationNotifier;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.dao.DeviceDetectedAttributeDao;
import com.gallarix.core.threats.ThreatsProcessor;
import com.gallarix.core.retry.RetryMsgHandler2;
import com.gallarix.core.model.DeviceDetectedAttributeModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.shared.model.BasicThreatModel;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This RetryMsgHandler will run the policy on the NETWORK_SECURITY device detected attributes.
 */

public class NetworkSecurityRetrySendMsgHandler implements RetryMsgHandler2 {

    private final IPolicyUtils mPolicyUtils;
    private final DeviceDetectedAttributeDao mDeviceDetectedAttributeModelDao;
    private final VpnMitigationNotifier mVpnMitigationThreatNotificationHelper;
    private final ThreatsProcessor mThreatsProcessor;

    public NetworkSecurityRetrySendMsgHandler(IPolicyUtils policyUtils, DeviceDetectedAttributeDao deviceDetectedAttributeModelDao, VpnMitigationNotifier vpnMitigationThreatNotificationHelper, ThreatsProcessor threatsProcessor) {
        mPolicyUtils = policyUtils;
        mDeviceDetectedAttributeModelDao = deviceDetectedAttributeModelDao;
        mVpnMitigationThreatNotificationHelper = vpnMitigationThreatNotificationHelper;
        mThreatsProcessor = threatsProcessor;
    }

    @Override
    public boolean handleMsg(RetryMsg unsentMsg) {
        try {
            runPolicyOnAttributes();
        } catch (Exception e) {
            Logger.warn("Error while handling network security event");
        }
        return true;
    }

    /**
     * Run policy on the NETWORK_SECURITY device detected attributes
     */
    protected void runPolicyOnAttributes() {
        ArrayList<BasicThreatModel> detectedThreatModelList = new ArrayList<>();

        List<DeviceDetectedAttributeModel> deviceDetectedAttributeModelList = mDeviceDetectedAttributeModelDao.getAttributes("NETWORK_SECURITY");

        // The notification is cleared only when the query returns null or an empty list.
        // Attributes that produce no threats leave it in place.
        if (CollectionUtils.isNotEmpty(deviceDetectedAttributeModelList)) {
            for (DeviceDetectedAttributeModel nextAttrModel : deviceDetectedAttributeModelList) {
                // Attributes without threat factors are skipped and never reach the policy check.
                if (CollectionUtils.isNotEmpty(nextAttrModel.mThreatFactors)) {
                    BasicThreatModel threat = mPolicyUtils.checkThreatFactorsForDeviceDetectedAttribute(nextAttrModel);

                    // A null result means the policy found no threat for this attribute.
                    if (threat != null) {
                        detectedThreatModelList.add(threat);
                    }
                }
            }
        } else {
            mVpnMitigationThreatNotificationHelper.clearNotification();
        }

        // This runs on every path, so the processor also receives an empty list. Example: three
        // attributes, one without factors, one whose check returns null and one that returns a
        // threat, give a list of one.
        mThreatsProcessor.process(detectedThreatModelList, "NETWORK_SECURITY");
    }
}
