/*
 * Builds StartupTasks objects. The constructor and create store fifteen objects. get() asks each
 * one for a value with get() and passes the results to newInstance, which calls the StartupTasks
 * constructor in the same order. Every get() call yields a separate StartupTasks, so the
 * tplModules list that initTplModules sets on one instance is not seen by another. The factory
 * keeps no other state and performs no checks, so a null stored object fails only when get()
 * reaches it.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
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
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class StartupTasksFactory implements Factory<StartupTasks> {
  /**
   * Supplies the LicenseManager whose isLicenseActive result gates detection, filtering and the
   * foreground notification in StartupTasks.
   */
  private final a<LicenseManager> licenseManagerProvider;

  private final a<Context> contextProvider;

  /**
   * Supplies the PermissionLogger that StartupTasks keeps as notificationsHelper and uses to log
   * device state.
   */
  private final a<PermissionLogger> storageProvider;

  private final a<NotificationHelper> notificationProvider;

  private final a<BackgroundScanAlarmManager> alarmServiceProvider;

  /**
   * Supplies the AppUtils2 that StartupTasks stores as licenseManager and uses for
   * startDirectoryMonitor.
   */
  private final a<AppUtils2> appUtilsProvider;

  private final a<VpnPermissionHelper> selmeLixStateProvider;

  /**
   * Supplies the DeviceSettingsDetector that StartupTasks queries for unknown sources and USB
   * debugging, and whose scan2 runs at app start.
   */
  private final a<DeviceSettingsDetector> rootScannerProvider;

  private final a<SdkService> backgroundScannerProvider;

  /**
   * Supplies the RootDetector behind isRootDetected and the app-start root scan.
   */
  private final a<RootDetector> malwareScannerProvider;

  private final a<SelmeLixManager> selmeLixManagerProvider;

  private final a<BackgroundFileSearch> fileMonitorProvider;

  /**
   * Supplies the EventDatabase that StartupTasks stores as deviceSettingsScanner, where the root
   * flag is logged and old events are deleted.
   */
  private final a<EventDatabase> settingsScannerProvider;

  private final a<MitmController> lacoonMitmProvider;

  /**
   * Supplies the starter that StartupTasks uses on Android O and later when the license is active.
   */
  private final a<ForegroundServiceStarter> foregroundServiceProvider;

  public StartupTasksFactory(
      a<LicenseManager> licenseManagerProvider,
      a<Context> contextProvider,
      a<PermissionLogger> storageProvider,
      a<NotificationHelper> notificationProvider,
      a<BackgroundScanAlarmManager> alarmServiceProvider,
      a<AppUtils2> appUtilsProvider,
      a<VpnPermissionHelper> selmeLixStateProvider,
      a<DeviceSettingsDetector> rootScannerProvider,
      a<SdkService> backgroundScannerProvider,
      a<RootDetector> malwareScannerProvider,
      a<SelmeLixManager> selmeLixManagerProvider,
      a<BackgroundFileSearch> fileMonitorProvider,
      a<EventDatabase> settingsScannerProvider,
      a<MitmController> lacoonMitmProvider,
      a<ForegroundServiceStarter> foregroundServiceProvider) {
    this.licenseManagerProvider = licenseManagerProvider;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.notificationProvider = notificationProvider;
    this.alarmServiceProvider = alarmServiceProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.selmeLixStateProvider = selmeLixStateProvider;
    this.rootScannerProvider = rootScannerProvider;
    this.backgroundScannerProvider = backgroundScannerProvider;
    this.malwareScannerProvider = malwareScannerProvider;
    this.selmeLixManagerProvider = selmeLixManagerProvider;
    this.fileMonitorProvider = fileMonitorProvider;
    this.settingsScannerProvider = settingsScannerProvider;
    this.lacoonMitmProvider = lacoonMitmProvider;
    this.foregroundServiceProvider = foregroundServiceProvider;
  }

  /**
   * Static alternative to the constructor; the fifteen objects are stored without calling get() on
   * them.
   */
  public static StartupTasksFactory create(
      a<LicenseManager> licenseManagerProvider,
      a<Context> contextProvider,
      a<PermissionLogger> storageProvider,
      a<NotificationHelper> notificationProvider,
      a<BackgroundScanAlarmManager> alarmServiceProvider,
      a<AppUtils2> appUtilsProvider,
      a<VpnPermissionHelper> selmeLixStateProvider,
      a<DeviceSettingsDetector> rootScannerProvider,
      a<SdkService> backgroundScannerProvider,
      a<RootDetector> malwareScannerProvider,
      a<SelmeLixManager> selmeLixManagerProvider,
      a<BackgroundFileSearch> fileMonitorProvider,
      a<EventDatabase> settingsScannerProvider,
      a<MitmController> lacoonMitmProvider,
      a<ForegroundServiceStarter> foregroundServiceProvider) {
    return new StartupTasksFactory(
        licenseManagerProvider,
        contextProvider,
        storageProvider,
        notificationProvider,
        alarmServiceProvider,
        appUtilsProvider,
        selmeLixStateProvider,
        rootScannerProvider,
        backgroundScannerProvider,
        malwareScannerProvider,
        selmeLixManagerProvider,
        fileMonitorProvider,
        settingsScannerProvider,
        lacoonMitmProvider,
        foregroundServiceProvider);
  }

  /**
   * Values are forwarded in exactly this order to the StartupTasks constructor. There,
   * licenseManagerRef receives the LicenseManager and licenseManager receives the AppUtils2, so
   * names at the two ends differ and position decides the mapping.
   */
  public static StartupTasks newInstance(
      LicenseManager licenseManagerRef,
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
      ForegroundServiceStarter foregroundService) {
    return new StartupTasks(
        licenseManagerRef,
        context,
        notificationsHelper,
        notificationManager,
        alarmService,
        licenseManager,
        selmeLixState,
        rootScanner,
        backgroundScanner,
        malwareScanner,
        selmeLixManager,
        fileMonitor,
        deviceSettingsScanner,
        lacoonMitm,
        foregroundService);
  }

  /**
   * Each call fetches all fifteen values anew, in field order, and builds one StartupTasks;
   * nothing is cached between calls.
   */
  @Override
  public StartupTasks get() {
    return newInstance(
        licenseManagerProvider.get(),
        contextProvider.get(),
        storageProvider.get(),
        notificationProvider.get(),
        alarmServiceProvider.get(),
        appUtilsProvider.get(),
        selmeLixStateProvider.get(),
        rootScannerProvider.get(),
        backgroundScannerProvider.get(),
        malwareScannerProvider.get(),
        selmeLixManagerProvider.get(),
        fileMonitorProvider.get(),
        settingsScannerProvider.get(),
        lacoonMitmProvider.get(),
        foregroundServiceProvider.get());
  }
}
