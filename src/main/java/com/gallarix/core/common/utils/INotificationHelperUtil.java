/*
 * Contract for notification-related actions: an app report for a file path with a delete flag, app
 * list results, charger connection, sending installation status and scanned file items, and
 * notification channels to block.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;

import java.util.List;
import java.util.Set;

public interface INotificationHelperUtil {
    void showFullAppReportNotificationIfNeeded(String filePath, boolean delete);

    void onAppListResult(List<OnlyWifiAppInfo> onlyWifiAppInfoList, final AndroidAppsWrapper appsWrapper);

    void onBatteryChargerConnected();

    void sendAppsInstallationStatus();

    Set<String> getNotificationChannelsToBlock();

    void sendFileScannedItems(List<PolicyMitigationFileDetails> policyMitigationFileDetails);
}
