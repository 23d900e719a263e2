/*
 * Contract for policy evaluation. A Policy or JSON data is parsed, and device attributes, detected
 * attributes and installed apps are checked against threat factors. Checks run either for a list
 * of apps, taking a BasicThreatModel list and returning a boolean, or for one app, returning
 * MalwareInfo.
 */
package com.gallarix.core.common.utils;

import com.google.gson.JsonObject;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.model.DeviceDetectedAttributeModel;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.MalwareInfo;

import java.util.List;
import java.util.Map;

public interface IPolicyUtils {
    /**
     * Takes the device attribute with a binding string, an attestation id and a prevent-detected
     * flag, and returns a single BasicThreatModel.
     */
    BasicThreatModel checkAttributeThreat(AttributeItem deviceAttribute, String sandDeviceBinding,
                                          String attestationId, boolean policyConfigurationPreventDetected);

    void parsePolicy(Policy policy);

    void parseData(JsonObject dataJson);

    boolean checkThreatFactors(List<AppThreatFactorsDetails> threatFactorsDetailsList,
                               Map<String, OnlyWifiAppInfo> appsMap, List<BasicThreatModel> list,
                               boolean isIncludeGeneralConfig);

    MalwareInfo checkThreatFactorsSingleApp(OnlyWifiAppInfo onlyWifiAppInfo,
                                            AppThreatFactorsDetails threatFactors);

    boolean checkInPolicy(List<OnlyWifiAppInfo> onlyWifiAppInfoList,
                          List<BasicThreatModel> basicThreatModels);

    MalwareInfo checkInPolicySingleApp(OnlyWifiAppInfo onlyWifiAppInfo);

    BasicThreatModel checkThreatFactorsForDeviceDetectedAttribute(DeviceDetectedAttributeModel model);

}
