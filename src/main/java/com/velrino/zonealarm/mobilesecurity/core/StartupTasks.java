/*
 * Runs the app's startup work for licensing, scanning and network filtering. onAppStart follows a
 * fixed sequence: it enables the APK analysis activity, registers three alarm listeners, and logs
 * device-setting and root state. It then starts or stops SelmeLix by license, begins root and
 * settings scans, and on Android O or later starts monitoring the Downloads folder.
 * initTplModules, startNetworkNotification and refresh are separate entry points. initTplModules
 * is the only place tplModules is set, and observeScanCompletion, which reads it, is called only
 * from there.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.velrino.zonealarm.mobilesecurity.Activities.AnalyzeMalwareActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.callbacks.Initializable;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.lacoon.mitm.MitmController;
import com.velrino.zonealarm.mobilesecurity.sdk.DeviceSettingsDetector;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.BackgroundFileSearch;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.VpnPermissionHelper;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k.b.d_2;

public class StartupTasks {

    private final SelmeLixManager selmeLixManager;
    private final BackgroundScanAlarmManager alarmService;
    private final BackgroundFileSearch fileMonitor;
    /**
     * This AppUtils2 instance receives the startDirectoryMonitor calls.
     */
    private final AppUtils2 licenseManager;
    private final LicenseManager licenseManagerRef;
    private final Context context;
    private final PermissionLogger notificationsHelper;
    private final NotificationHelper notificationManager;
    private final VpnPermissionHelper selmeLixState;
    private final DeviceSettingsDetector rootScanner;
    private final SdkService backgroundScanner;
    private final RootDetector malwareScanner;
    private final EventDatabase deviceSettingsScanner;
    private final MitmController lacoonMitm;
    private ForegroundServiceStarter foregroundService;
    /**
     * Null until initTplModules runs; observeScanCompletion reads it.
     */
    private List<Initializable> tplModules;

    public StartupTasks(LicenseManager licenseManagerRef,
                        Context context,
                        PermissionLogger notificationsHelper,
                        NotificationHelper notificationManager,
                        BackgroundScanAlarmManager alarmService,
                        AppUtils2 licenseManager,
                        VpnPermissionHelper selmeLixState,
                        DeviceSettingsDetector rootScanner,
                        SdkService backgroundScanner,
                        RootDetector malwareScanner,
                        SelmeLixManager selmeLixManager,
                        BackgroundFileSearch fileMonitor,
                        EventDatabase deviceSettingsScanner,
                        MitmController lacoonMitm,
                        ForegroundServiceStarter foregroundService
    ) {
        this.licenseManager = licenseManager;
        this.licenseManagerRef = licenseManagerRef;
        this.context = context;
        this.notificationsHelper = notificationsHelper;
        this.notificationManager = notificationManager;
        this.selmeLixState = selmeLixState;
        this.rootScanner = rootScanner;
        this.backgroundScanner = backgroundScanner;
        this.malwareScanner = malwareScanner;
        this.selmeLixManager = selmeLixManager;
        this.alarmService = alarmService;
        this.fileMonitor = fileMonitor;
        this.deviceSettingsScanner = deviceSettingsScanner;
        this.lacoonMitm = lacoonMitm;
        this.foregroundService = foregroundService;
    }

    /**
     * Restarts the Downloads monitor, then switches background detection to match isLicenseActive,
     * so an inactive license turns detection off here.
     */
    private void refreshDownloadDirectory() {
        prepareDownloadDirectory();
        backgroundScanner.setDetectionEnabled(licenseManagerRef.isLicenseActive());
    }

    /**
     * Adds the file monitor, MITM controller and background scanner as listeners, in that order.
     * If any add throws, the remaining adds are skipped, the error is logged and clearListeners is
     * called.
     */
    private void startBackgroundScanAlarms() {
        try {
            alarmService.addListener(fileMonitor);
            alarmService.addListener(lacoonMitm);
            alarmService.addListener(backgroundScanner);
        } catch (Exception e) {
            AppLogger.error("Failure initializing Background Scan Alarm Manager", e);
            alarmService.clearListeners();
        }
    }

    /**
     * Both scans are started with callbacks that only log their boolean result; nothing here waits
     * for them to finish.
     */
    private void logScanStartResults() {
        malwareScanner.scanForRoot(bool ->
            AppLogger.info("App-start scan for root finished (result = " +
                    bool + ")")
        );

        rootScanner.scan2(bool ->
            AppLogger.info("App-start scan for device settings finished (result = " +
                    bool + ")")
        );
    }

    /**
     * Passes tplModules to d_2 with a lambda that adds each module's getObservable() result to a
     * raw list. It then builds a d_2 from that list with a lambda returning true for any input,
     * and hands it, with the modules, to the StartupGate's current instance.
     */
    private void observeScanCompletion() {
        List sybscriptsions = new ArrayList();
        d_2.i(tplModules).h((Initializable it) -> sybscriptsions.add(it.getObservable()));

        d_2 x = d_2.x(sybscriptsions, __ -> true);
        SplashActivity.StartupGate.currentInstance().observe(x, tplModules);
    }

    /**
     * Reads the unknown-sources, USB-debugging and root flags. It records the root flag in the
     * event database, deletes old events and logs all three through PermissionLogger; no license
     * value is read or changed.
     */
    private void updateLicenseState() {
        boolean isUnknownSourcesEnabled = rootScanner.isUnknownSourcesEnabled();
        boolean isUsbDebuggingEnabled = rootScanner.isUsbDebuggingEnabled();
        boolean isRooted = malwareScanner.isRootDetected();
        deviceSettingsScanner.logSettingSeven(isRooted, false);
        deviceSettingsScanner.deleteOldEvents();
        notificationsHelper.logDeviceState(isUnknownSourcesEnabled, isUsbDebuggingEnabled, isRooted);
    }

    /**
     * setPrepared(true) is called first on every path. Filtering starts only with an active
     * license and isOnpFeatureSupported true; otherwise the matching stop method is called with
     * "whenAppStart" as the origin.
     */
    private void startSelmeLix() {
        selmeLixState.setPrepared(true);
        if (licenseManagerRef.isLicenseActive()) {
            if (selmeLixManager.isOnpFeatureSupported()) {
                selmeLixManager.startFilteringIfNeeded();
            } else {
                final String placeFrom = "whenAppStart";
                selmeLixManager.serviceIsNotSupportedStopFunctionality(placeFrom);
            }
        } else {
            final String placeFrom = "whenAppStart";
            selmeLixManager.noLicenseStopFunctionality(placeFrom);
        }
    }

    /**
     * Makes sure the APK analysis activity is enabled.
     */
    public void ensureInstallerEnabled() {
        // A component never changed at runtime reports the DEFAULT state, which this check treats
        // as not enabled, so the activity is then set to ENABLED explicitly. DONT_KILL_APP keeps
        // the app process running across the change.
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context, AnalyzeMalwareActivity.class);
        boolean installerEnabled = (pm.getComponentEnabledSetting(name))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        if (!installerEnabled){
            AppLogger.info("Installer is OFF. Turn installer on...");
            pm.setComponentEnabledSetting(new ComponentName(context, AnalyzeMalwareActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // The state is read again after setting it; if it is still not ENABLED, nothing is
            // logged.
            if(((pm.getComponentEnabledSetting(new ComponentName(context,
                    AnalyzeMalwareActivity.class))))==PackageManager.COMPONENT_ENABLED_STATE_ENABLED){
                AppLogger.info("Installer is On");
            }
        } else {
           AppLogger.info("Installer is On");
        }
    }

    /**
     * Does nothing without an active license. With one, the foreground service is started on
     * Android O and later, and the network notification is shown only when isOnpFeatureSupported
     * returns true.
     */
    @SuppressLint("NewApi")
    public void startNetworkNotification() {
        if (licenseManagerRef.isLicenseActive()) {
            if (AppUtils2.getSdkVersion() >= Build.VERSION_CODES.O) {
                this.foregroundService.start(
                        context,
                        notificationManager
                );
            }

            if (selmeLixManager.isOnpFeatureSupported()) {
                notificationManager.handle(new NetworkNotification(context,
                        selmeLixManager));
            }
        }
    }

    public void initTplModules(boolean activeRun) {
        // Fixed-size list from Arrays.asList, so adding or removing modules throws. The order is
        // backgroundScanner, then selmeLixManager.
        tplModules = Arrays.asList(
                backgroundScanner,
                selmeLixManager
        );

        List list = new ArrayList();
        // An active run puts every module into list; otherwise list is filled through d_2 using
        // shouldTryInitAgain and list::add.
        if (activeRun) {
            list.addAll(tplModules);
        } else {
            d_2.i(tplModules)
                    .g(Initializable::shouldTryInitAgain)
                    .h(list::add);
        }
    
        // Observation covers all of tplModules, not only the modules in list, and is set up before
        // any init call is made.
        observeScanCompletion();

        if (!list.isEmpty()) {
            AppLogger.info("perform tpl init");
        }
    
        d_2.i(list).h(Initializable::init);
    }

    /**
     * When the public Downloads directory exists, its absolute path goes to startDirectoryMonitor.
     * Otherwise the problem is logged and reported, and startDirectoryMonitor receives null.
     */
    public void prepareDownloadDirectory() {
        if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
            licenseManager.startDirectoryMonitor(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        } else {
            AppLogger.error("Download directory doesn't exist");
            AppUtils2.reportMessage("Download directory doesn't exist");
            licenseManager.startDirectoryMonitor(null);
        }
    }

    /**
     * Unlike onAppStart, this refreshes the Downloads monitor and the detection state on every
     * Android version.
     */
    public void refresh() {
        refreshDownloadDirectory();
    }

    public void onAppStart() {
        ensureInstallerEnabled();
        startBackgroundScanAlarms();
        updateLicenseState();
        startSelmeLix();
        logScanStartResults();

        // At app start, the Downloads monitor and the license-based detection switch are refreshed
        // only on Android O and later; below O this step is skipped here.
        if (AppUtils2.getSdkVersion() >= Build.VERSION_CODES.O) {
            refreshDownloadDirectory();
        }

    }
}
