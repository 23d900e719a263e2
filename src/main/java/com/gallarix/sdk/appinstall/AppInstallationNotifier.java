/*
 * Keeps track of app installation changes for the notification helper interface. onAppListResult
 * saves a scanned app list through the AppScanner. sendAppsInstallationStatus reads the pending
 * added, updated and removed app lists from SettingsStore, converts them to
 * PolicyAppDetailsMetadata and broadcasts them as JSON to this app's own package. The other
 * interface callbacks do nothing or return an empty set. SettingsStore is the shared state here: a
 * value must be stored under APP_INSTALLATION_DATA (for example by SettingsStore.scanApps) before
 * sendAppsInstallationStatus has anything to send, and that method clears the value afterwards.
 */
package com.gallarix.sdk.appinstall;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.gallarix.core.app_manager.AndroidAppsWrapper;
import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.app_manager.OnlyWifiAppInfo;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.utils.INotificationHelperUtil;
import com.gallarix.core.model.policy.details.AppsInstallationStatus;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;
import com.gallarix.core.shared.model.AppBasicInfo;
import com.gallarix.sdk.storage.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppInstallationNotifier implements INotificationHelperUtil {

    private final Context context;
    private final SettingsStore settingsStore;
    private final AppScanner appManager;

    public AppInstallationNotifier(Context context, SettingsStore settingsStore, AppScanner appManager) {
        this.context = context;
        this.settingsStore = settingsStore;
        this.appManager = appManager;
    }

    @Override
    public void onAppListResult(List<OnlyWifiAppInfo> resultApps, AndroidAppsWrapper androidApps) {
        // The list is saved only when the j.a.a.a.a.e check on it returns true; otherwise the call
        // does nothing. An IOException from saving is logged and not rethrown, so the caller never
        // sees the failure.
        if (j.a.a.a.a.e(resultApps)) {
            try {
                appManager.saveAppList(resultApps);
            } catch (IOException e) {
                SdkLogger.errorWithCause("error while updating applist", e);
            }
        }
    }

    @Override
    public void onBatteryChargerConnected() {

    }

    @Override
    public void sendAppsInstallationStatus() {
        AndroidAppsWrapper appInstallationData = settingsStore.getAppInstallationData();

        // getAppInstallationData returns null both when nothing is stored and when the stored JSON
        // cannot be parsed. In either case nothing is sent and nothing is cleared.
        if (appInstallationData != null) {
            ArrayList<PolicyAppDetailsMetadata> added = toPolicyAppDetails(appInstallationData.getNewApps());
            ArrayList<PolicyAppDetailsMetadata> updated = toPolicyAppDetails(appInstallationData.getUpdatedApps());
            ArrayList<PolicyAppDetailsMetadata> removed = toPolicyAppDetails(appInstallationData.getRemovedApps());

            // The broadcast goes out only if at least one of the three lists has an entry. For
            // example, one new app with no updates or removals still sends; three empty lists send
            // nothing.
            boolean isAppChange = !(added.isEmpty() && updated.isEmpty() && removed.isEmpty());
            if (isAppChange) {
                AppsInstallationStatus appsInstallationStatus = new AppsInstallationStatus(added, updated, removed);
                SdkLogger.info2("sendAppsInstallationStatus: com.gallarix.sdk.ACTION_APP_INSTALLATION_CHANGE");
                Intent intent = new Intent("com.gallarix.sdk.ACTION_APP_INSTALLATION_CHANGE");
                // Restricting the intent to this app's package name keeps receivers in other apps
                // from getting the broadcast.
                intent.setPackage(context.getPackageName());
                // The extra carries the whole AppsInstallationStatus as a single Gson JSON string,
                // so receivers must parse it back with the same model.
                intent.putExtra("com.gallarix.sdk.ACTION_APP_INSTALLATION_CHANGE_EXTRA_DATA", new Gson().toJson(appsInstallationStatus));
                context.sendBroadcast(intent);
            }

            // The data is cleared whether or not a broadcast was sent, so each stored change set
            // is reported at most once. If sendBroadcast throws, this line is not reached and the
            // data stays for the next call.
            settingsStore.clearAppInstallationData();
        }
    }

    @Override
    public void sendFileScannedItems(List<PolicyMitigationFileDetails> fileScannedItems) {

    }

    @Override
    public void showFullAppReportNotificationIfNeeded(String appName, boolean appIsMalicious) {

    }

    @Override
    public Set<String> getNotificationChannelsToBlock() {
        // A new empty set is returned on every call, so no notification channel is reported for
        // blocking.
        return new HashSet<>();
    }

    /**
     * Copies each app's name, package name, app ID and APK location. A null or empty input gives
     * an empty list, never null, which the isEmpty checks in sendAppsInstallationStatus depend on.
     */
    private ArrayList<PolicyAppDetailsMetadata> toPolicyAppDetails(ArrayList<OnlyWifiAppInfo> onlyWifiAppInfos) {
        ArrayList<PolicyAppDetailsMetadata> result = new ArrayList<>();

        if (onlyWifiAppInfos != null && !onlyWifiAppInfos.isEmpty()) {
            for (AppBasicInfo resultApp : onlyWifiAppInfos) {
                result.add(new PolicyAppDetailsMetadata(resultApp.getName(),
                        resultApp.getPackageName(),
                        resultApp.getAppID(),
                        resultApp.getApkLocation()));
            }
        }

        return result;
    }
}
