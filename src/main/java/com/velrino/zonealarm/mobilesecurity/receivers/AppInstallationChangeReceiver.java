/*
 * Handles a broadcast describing apps that were installed, updated or removed. onReceive parses
 * the JSON change data from the intent, injects dependencies and, if the license is inactive,
 * clears all notifications and stops. Otherwise it hands the work to a background thread, using
 * goAsync to keep the broadcast alive until finish is called. There, handleChange checks new and
 * updated packages against the current malware list, shows safe-app notifications and a threat
 * popup, records the events, drops stored data for removed apps and finally refreshes the apps
 * notification.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.navigation.LicenseManager;
import app.navigation.MaliciousAppPopupManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;
import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Notifications.AppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import com.gallarix.sdk.details.AppProtectAppMetadata;
import com.gallarix.sdk.details.AppProtectInstallationChangeData;

import app.events.EventDbHandler;

import policy.AppPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppInstallationChangeReceiver extends BroadcastReceiver {

    /**
     * All fields are set by AppInstallationChangeReceiverInjector during inject(this) in
     * onReceive. They are null before that, so parseInstallationChange, which runs earlier, must
     * not touch them.
     */
    EventDbHandler installTracker;
    AppEventDB appEventDb;
    LicenseManager licenseManager;
    MaliciousAppPopupManager alertStore;
    ThreatAnalyzer installedApps;
    PackageInspector appsManager;
    NotificationHelper notifications;


    /**
     * Returns null when the intent is null, lacks the extra, or fromJson throws; the failure is
     * logged, and onReceive treats null as nothing to do.
     */
    private AppProtectInstallationChangeData parseInstallationChange(Intent intent) {
        if (intent == null || !intent.hasExtra(AppProtectBroadcastDispatcher.EXTRA_INSTALLATION_CHANGE_DATA))
            return null;

        try {
            return AppProtectInstallationChangeData.fromJson(intent.getStringExtra(AppProtectBroadcastDispatcher.EXTRA_INSTALLATION_CHANGE_DATA));
        } catch (Exception e) {
            Logger.errorMessage("Failed to parse installation change data: " + e.getMessage());
            return null;
        }
    }
    /**
     * Looks up the package by its path in the map of known threats. If found and not ignored, the
     * threat goes into malwarePackages. If found but ignored, it goes into neither list, so it
     * gets no safe notification either. If not found, the package name is added to secureApps.
     */
    private static void processPackage(AppProtectAppMetadata pkgInfo,
                                       HashMap<String, PackageThreat> malwareMd5sToAppMap,
                                       List<PackageThreat> malwarePackages,
                                       List<String> secureApps, boolean showOnAll) {
        PackageThreat packageThreat = malwareMd5sToAppMap.get(pkgInfo.path);
        if (packageThreat != null) {
            if (!AppPolicy.getInstance().isIgnored(packageThreat, showOnAll)) {
                malwarePackages.add(packageThreat);
            }
        } else {
            secureApps.add(pkgInfo.packageName);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.infoMessage("AppInstallationChangeReceiver.onReceive");

        AppProtectInstallationChangeData inst = parseInstallationChange(intent);
        if (inst == null)
            return;

        // Injection comes after parsing, so a malformed broadcast returns without building any
        // dependencies.
        final ZaApplication application = (ZaApplication) context.getApplicationContext();
        application.getZaComponent().inject(this);

        // The license check runs on the receiving thread, before any background work starts.
        if (!licenseManager.isLicenseActive()) {
            Logger.infoMessage("license is not ok, returning from AppInstallationChangeReceiver!");
            notifications.removeAllNotifications();
            return;
        }
        // The library's risks are read from its database, which refuses the main thread.
        PendingResult pendingResult = goAsync();
        // pendingResult.finish is called only after handleChange returns, so the system holds the
        // broadcast open for the whole run.
        new Thread(() -> {
            handleChange(inst);
            pendingResult.finish();
        }).start();
    }

    private void handleChange(AppProtectInstallationChangeData inst) {
        // Fetched once per broadcast, even when the change holds only removals.
        List<PackageThreat> malwarePackages = installedApps.getMalwareApps();

        if (inst.newApps.length > 0 || inst.updatedApps.length > 0) {
            List<PackageThreat> apkPopupArray = new ArrayList<>();
            List<String> secureApps = new ArrayList<>();

            HashMap<String, PackageThreat> malwareAppsMap = alertStore.toModelMap(malwarePackages);
            // The flag is true only when the policy mode equals 3; it is passed on to isIgnored
            // for every package in this batch.
            final boolean showOnAll = AppPolicy.getInstance().getPolicy().getMode() == 3;
            for (AppProtectAppMetadata pkgInfo : inst.newApps) {
                Logger.infoMessage("New pkg installed: " + pkgInfo.appName);
                processPackage(pkgInfo, malwareAppsMap, apkPopupArray, secureApps, showOnAll);
                // Installs and updates are recorded whether the package proved malicious or safe.
                installTracker.recordInstalled(pkgInfo.appName);
            }

            for (AppProtectAppMetadata pkgInfo : inst.updatedApps) {
                Logger.infoMessage("Pkg has been updated: " + pkgInfo.appName);
                processPackage(pkgInfo, malwareAppsMap, apkPopupArray, secureApps, showOnAll);
                installTracker.recordUpdated(pkgInfo.appName);
            }

            if (!secureApps.isEmpty())
                notifications.showAppsSafeNotifications(secureApps);

            // The first threat found is shown at once, and the whole list goes to
            // selectAppToPopup; with malicious new apps A and B, A pops up and [A, B] is passed.
            if (!apkPopupArray.isEmpty()) {
                alertStore.showAlertPopup(apkPopupArray.get(0));
                alertStore.selectAppToPopup(apkPopupArray);
            }
        }

        // Removed apps are dropped from the popup store first, then their stored events are
        // deleted.
        if (inst.removedApps.length > 0) {
            for (AppProtectAppMetadata pkgInfo : inst.removedApps) {
                Logger.infoMessage("Package removed: " + pkgInfo.appName + ", Removing from alerted popuped DB");
            }
            alertStore.removeUninstalledApps(inst.removedApps);
            removeAlerts(inst);
        }

        // Runs for every parsed change, even one whose three arrays are all empty.
        notifications.handleNotificationAction(new AppsNotification(installedApps, appsManager));
    }

    private void removeAlerts(AppProtectInstallationChangeData inst) {
        appEventDb.deleteEvents(inst.removedApps);
    }
}
