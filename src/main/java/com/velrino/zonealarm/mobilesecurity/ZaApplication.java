/*
 * Sets up the app process in two stages. attachBaseContext builds the Dagger component and
 * registers its subcomponent unless this is the auxiliary process or the URL-reputation service
 * process. onCreate then either initializes the URL-reputation SDK, in the service process, or
 * injects the fields and runs the main setup: logging, first-run cleanup, update check, alarms,
 * license refresh, notifications and possibly the foreground service. The injected fields,
 * appContext and prefs are shared state that later steps read, so the call order in onCreate
 * matters.
 */
package com.velrino.zonealarm.mobilesecurity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;
import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.Logger.UncaughtLogHandler;
import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.ApkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.DeviceThreatNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.MaliciousAppsNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Notifications.SummaryManager;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.checkresult.NetworkCheckResult;
import com.velrino.zonealarm.mobilesecurity.checkresult.ProtectionStatusManager;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.NullChecks;
import com.velrino.zonealarm.mobilesecurity.core.StartupTasks;
import com.velrino.zonealarm.mobilesecurity.di.AppComponent;
import com.velrino.zonealarm.mobilesecurity.di.AppModule;
import com.velrino.zonealarm.mobilesecurity.di.DaggerAppComponent;
import com.velrino.zonealarm.mobilesecurity.installreferrer.InstallReferrerManager;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.detection.root.RootDetector;
import com.velrino.zonealarm.mobilesecurity.services.BackgroundScanAlarmManager;
import com.velrino.zonealarm.mobilesecurity.services.foreground.ForegroundServiceStarter;
import com.velrino.zonealarm.mobilesecurity.services.network.BssidWhiteList;
import com.velrino.zonealarm.mobilesecurity.settings.SettingsSink;
import com.velrino.zonealarm.mobilesecurity.callback.Callback;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.gallarix.sdk.SBMClient;

import common.di.components.registry.ComponentRegistry;
import common.di.components.registry.SubComponent;

import gr.cosmote.mobilesecurity.R;

/**
 * Main application object instance
 */
public class ZaApplication extends MultiDexApplication {
    /**
     * These are non-private so that getZaComponent().injectApplication(this) in onCreate can set
     * them. They stay null in processes that skip injection.
     */
    ForegroundServiceStarter foregroundService;
    public LicenseManager protectionManager;

    SettingsSink initializer;
    SubscriptionController startupHelper;
    AppUtils2 deviceInfo;
    RootDetector connectivityChecker;
    AppScanManager appsMonitor;
    NotificationHelper notificationQueue;
    WifiInfoDbHelper prefsManager;
    SummaryManager notificationHelper;
    Callback statsCollector;
    BackendClient connectionController;
    StartupTasks jobScheduler;
    TokenManager urlBlockPolicy;
    AppPackageInspector appsTracker;
    EventDatabase settingsStore;
    BackgroundScanAlarmManager serviceStarter;
    BssidWhiteList sessionState;
    SelmeLixManager selmeLixManager;
    InstallReferrerManager referrerManager;
    ThreatFactorUtils threatFactorUtils;
    /**
     * Set in initApp, not injected. handleFirstRun, checkAppUpdate and the foreground-service
     * check read it, so they must run after initApp.
     */
    SharedPreferences prefs;


    /**
     * Built in attachBaseContext; stays null in the auxiliary and URL-reputation service
     * processes.
     */
    private AppComponent zaComponent;
    private Context appContext;

    /**
     * Final and set to false by the only constructor, so every !isAuxiliary branch below runs.
     */
    public final boolean isAuxiliary;

    public ZaApplication() {
        isAuxiliary = false;
    }

    @Override
    protected void attachBaseContext(Context pContext) {
        super.attachBaseContext(pContext);

        // The component is built only when neither the auxiliary check nor the service-process
        // check is true.
        if(!SBMClient.isAuxiliaryProcess() && !UrlReputationSdk.isServiceProcess()) {
            initComponent();
        }
    }

    /**
     * Build clients report
     * @return DataMessageBuilder instance
     */
    public DataMessageBuilder buildAppInfo() {
        // Reads the injected protectionManager and deviceInfo, so it must be called after
        // injection in onCreate.
        DataMessageBuilder lb = new DataMessageBuilder(LogCategory.APPLICATION_INFO);

        lb.setTitle("Application Info");
        lb.addEntry("Device name", protectionManager.getDeviceDescription());
        lb.addEntry("Android version", Build.VERSION.SDK_INT);
        lb.addEntry("Vendor", AppUtils2.getCarrierName(4));
        // If the version lookup throws, the App version entry is left out, a warning is logged and
        // the rest of the report is still returned. The QA suffix is added when isFeatureDisabled
        // is true.
        try {
            lb.addEntry("App version", deviceInfo.getVersionNameWithCode() + (AppUtils2.isFeatureDisabled() ? " QA" : ""));
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.warn("Failed to log application version");
        }


        return lb;
    }

    /**
     * Get global component container
     * @return component container
     */
    public AppComponent getZaComponent() {
        NullChecks.requireNonNullOrLog(zaComponent, "zaComponent");
        return zaComponent;
    }

    /**
     * EntryPoint to the application
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The auxiliary test comes first, so initUrlReputation runs only outside that process.
        // When it returns true this is the service process and all main-app setup is skipped.
        if(!SBMClient.isAuxiliaryProcess() && !initUrlReputation()) {
            // Injection must come first, because every step below uses injected fields.
            getZaComponent().injectApplication(this);

            // appContext is set before initApp because ProtectionStatusManager.init reads it.
            initAppContext();
            initApp();

            AppLogger.info("ZaApplication - onCreate");

            statsCollector.run();
            handleFirstRun();
            initializer.init();

            checkAppUpdate();

            // featureLambda is false in BuildFlags, so stored settings are not fetched under the
            // current flags.
            if (BuildFlags.featureLambda) {
                connectionController.fetchStoredSettings(sessionState);
            }

            serviceStarter.scheduleFirstRoutineAlarm();

            protectionManager.updateLicense(appContext, urlBlockPolicy, connectionController, selmeLixManager);
            updateNotifications();
            logAppInfo();

            if (AppUtils2.getSdkVersion() < 26) {
                jobScheduler.refresh();
            }

            // Requires API 26 or newer, the tutorial already marked as done and an active license.
            // A missing tutorial key counts as not done, so a first launch never starts the
            // service here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    !prefs.getBoolean(PrefKeys.shouldShowTutorial, true) && protectionManager.isLicenseActive()) {
                foregroundService.start(appContext, notificationQueue);
            }

            jobScheduler.initTplModules(true);

            deviceInfo.storeVersionCode();
        }
    }

    private void checkAppUpdate() {
        // The listener runs asynchronously after onCreate has moved on. prefs is already set by
        // initApp by the time this is called.
        AppUpdateManagerFactory.create(this).a().b(result -> {
            // availability 2 means an update is available
            boolean hasUpdate = result.n() == 2;

            settingsStore.logBoolEvent(hasUpdate);
            // commit writes synchronously. It stores -1 when no update is available, otherwise the
            // priority reported with the update.
            prefs.edit().putInt(PrefKeys.updatePriority, hasUpdate ? result.o() : -1).commit();
        });
    }

    /**
     * Initialize dependency container.
     */
    private void initComponent() {
        DaggerAppComponent.Builder componentEditor = DaggerAppComponent.builder();
        componentEditor.setContextModule(new AppModule(this));

        zaComponent = componentEditor.build();
        SubComponent subComponent = zaComponent.subComponent();
        // Registering the subcomponent makes it reachable through ComponentRegistry.Holder outside
        // this class.
        ComponentRegistry.Holder.register(subComponent);
    }

    /**
     * Initialize URL Reputation - service process
     */
    private boolean initUrlReputation() {
        // Returns true in the service process even when isOsSupportFeature is false and the SDK is
        // not initialized, so onCreate still skips the main setup there.
        if (UrlReputationSdk.isServiceProcess()) {
            if(SelmeLixManager.isOsSupportFeature()) {
                UrlReputationSdk.init(this,
                        R.string.onp_block_page,
                        R.string.onp_badssl_page,
                        R.string.onp_block_download,
                        R.string.onp_zp_block_page,
                        getString(R.string.long_app_name),
                        UrlReputationSdk.ZPIconFromResource(this, R.mipmap.icon));
            }
            return true;
        }

        return false;
    }

    private void logAppInfo() {
        DataMessageBuilder logBuilder = buildAppInfo();
        AppLogger.info("ZaApplication base application info:");
        // Each report item is logged on its own line, after the header line.
        logBuilder.getItems().stream().forEach(item -> AppLogger.info(item.toString()));
    }

    /*
     * Delete stored data if this is first run
     */
    private void handleFirstRun() {
        // The key defaults to true, so a fresh install or cleared prefs counts as a first run. The
        // flag is cleared afterwards, so the deletion happens only once.
        if (prefs.getBoolean(PrefKeys.isFirstRun, true)) {
            prefsManager.deleteAll();
            // isFlagSet(64) evaluates to false (see isFlagSet), so the referrer retry is
            // scheduled.
            if (!isFlagSet(64)) {
                referrerManager.scheduleRetryIfSupported();
            }
            // Each commit is a separate synchronous write. The consent-page flag is set to true
            // only on a first run.
            prefs.edit().putBoolean(PrefKeys.isFirstRun, false).commit();
            prefs.edit().putBoolean(PrefKeys.showClientConsentPage, true).commit();

        }
    }

    private void initApp() {
        initLogger();

        if (!isAuxiliary) {
            ProtectionStatusManager.init(appContext);
            if (!isFlagSet(64)) {
                referrerManager.start();
            }
            SplashActivity.StartupGate.createInstance();

            prefs = getSharedPreferences(PrefKeys.appName, Context.MODE_PRIVATE);
        }
    }

    private void initLogger() {
        // Uses INFO level normally and DEBUG when isFeatureDisabled returns true.
        if (!AppUtils2.isFeatureDisabled()) {
            AppLogger.init(this, AppLogger.LEVEL_INFO);
        } else {
            AppLogger.init(this, AppLogger.LEVEL_DEBUG);
        }

        // Replaces the default uncaught-exception handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtLogHandler());
        AppLogger.info("Log initiated");
    }

    /*
     * Re-create the current notifications
     */
    private void updateNotifications() {
        AppLogger.info("Update Notifications");


        // The network notification is queued only when getInstance returns a result.
        NetworkCheckResult checkResult = NetworkCheckResult.getInstance(appContext, deviceInfo);
        if (checkResult != null) {
            notificationQueue.handle(new NetworkNotification(appContext, checkResult));
        }
        if (!isAuxiliary) {
            notificationQueue.handle(new MaliciousAppsNotification(threatFactorUtils, appsTracker));
            notificationQueue.handle(new ApkNotification());
            // DeviceThreatNotification(2) is always queued; DeviceThreatNotification(1) is queued
            // only when root is detected.
            notificationQueue.handle(new DeviceThreatNotification(2));

            if (connectivityChecker.isRootDetected()) {
                notificationQueue.handle(new DeviceThreatNotification(1));
            }

            if (deviceInfo.isPrefLEnabled()) {
                // The schedule passed in is the one returned by getSummarySchedule for this
                // context.
                notificationHelper.scheduleSummary(this, notificationHelper.getSummarySchedule(this), false);
            }
        }

    }

    private void initAppContext() {
        if (!isAuxiliary) {
            appContext = getApplicationContext();
        }
    }

    /**
     * True only when val has the Context.MODE_MULTI_PROCESS bit (value 4) set. For example, 64 is
     * binary 1000000, so 64 & 4 is 0 and the method returns false, while 4 or 68 return true.
     */
    public static boolean isFlagSet(int val) {
        return (val & Context.MODE_MULTI_PROCESS) == Context.MODE_MULTI_PROCESS;
    }
}
