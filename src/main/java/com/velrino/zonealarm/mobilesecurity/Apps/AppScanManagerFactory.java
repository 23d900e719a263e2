/*
 * Creates AppScanManager instances for dependency injection. It holds one provider field per
 * manager dependency and resolves them all on each get() call. The static newInstance takes values
 * that are already resolved and forwards them to the AppScanManager constructor in that
 * constructor's thirteen-argument order. create is a static equivalent of this class's
 * constructor. Each provider's type matches one constructor parameter, so the field order, the
 * get() call order and the parameter order all line up one to one.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.core.ThreatPopupHelper;
import com.velrino.zonealarm.mobilesecurity.wifi.ApkFileDatabase;
import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class AppScanManagerFactory implements Factory<AppScanManager> {
  /**
   * Each of the thirteen fields below matches one AppScanManager constructor parameter, declared
   * in the same order.
   */
  private final a<Context> context;

  private final a<SharedPreferences> prefs;

  private final a<PackageManager> packageManager;

  private final a<LicenseManager> licenseManager;

  private final a<NotificationHelper> notificationCenter;

  private final a<AppUtils2> errorReporter;

  private final a<SdkService> clientProvider;

  private final a<ThreatFactorUtils> threatFactorUtils;

  private final a<ThreatPopupHelper> threatLogger;

  private final a<AppPackageInspector> packageInspector;

  private final a<ApkFileDatabase> scanStorage;

  private final a<EventDatabase> scanEventTracker;

  private final a<PermissionDialogs> fileSearchConfig;

  /**
   * Only stores the providers; no provider's get() is called until this factory's get() runs.
   */
  public AppScanManagerFactory(
      a<Context> context,
      a<SharedPreferences> prefs,
      a<PackageManager> packageManager,
      a<LicenseManager> licenseManager,
      a<NotificationHelper> notificationCenter,
      a<AppUtils2> errorReporter,
      a<SdkService> clientProvider,
      a<ThreatFactorUtils> threatFactorUtils,
      a<ThreatPopupHelper> threatLogger,
      a<AppPackageInspector> packageInspector,
      a<ApkFileDatabase> scanStorage,
      a<EventDatabase> scanEventTracker,
      a<PermissionDialogs> fileSearchConfig) {
    this.context = context;
    this.prefs = prefs;
    this.packageManager = packageManager;
    this.licenseManager = licenseManager;
    this.notificationCenter = notificationCenter;
    this.errorReporter = errorReporter;
    this.clientProvider = clientProvider;
    this.threatFactorUtils = threatFactorUtils;
    this.threatLogger = threatLogger;
    this.packageInspector = packageInspector;
    this.scanStorage = scanStorage;
    this.scanEventTracker = scanEventTracker;
    this.fileSearchConfig = fileSearchConfig;
  }

  @Override
  public AppScanManager get() {
    // Calls get() on every provider each time and passes the results in parameter order.
    // newInstance always constructs, so two get() calls yield two separate managers.
    return newInstance(
        context.get(),
        prefs.get(),
        packageManager.get(),
        licenseManager.get(),
        notificationCenter.get(),
        errorReporter.get(),
        clientProvider.get(),
        threatFactorUtils.get(),
        threatLogger.get(),
        packageInspector.get(),
        scanStorage.get(),
        scanEventTracker.get(),
        fileSearchConfig.get());
  }

  /**
   * Static equivalent of the constructor, taking the same thirteen providers in the same order.
   */
  public static AppScanManagerFactory create(
      a<Context> context,
      a<SharedPreferences> prefs,
      a<PackageManager> packageManager,
      a<LicenseManager> licenseManager,
      a<NotificationHelper> notificationCenter,
      a<AppUtils2> errorReporter,
      a<SdkService> clientProvider,
      a<ThreatFactorUtils> threatFactorUtils,
      a<ThreatPopupHelper> threatLogger,
      a<AppPackageInspector> packageInspector,
      a<ApkFileDatabase> scanStorage,
      a<EventDatabase> scanEventTracker,
      a<PermissionDialogs> fileSearchConfig) {
    return new AppScanManagerFactory(
        context,
        prefs,
        packageManager,
        licenseManager,
        notificationCenter,
        errorReporter,
        clientProvider,
        threatFactorUtils,
        threatLogger,
        packageInspector,
        scanStorage,
        scanEventTracker,
        fileSearchConfig);
  }

  /**
   * Public route to the protected AppScanManager constructor, for callers that already hold every
   * dependency; code outside the package that is not a subclass cannot call that constructor
   * directly.
   */
  public static AppScanManager newInstance(
      Context context,
      SharedPreferences prefs,
      PackageManager packageManager,
      LicenseManager licenseManager,
      NotificationHelper notificationCenter,
      AppUtils2 errorReporter,
      SdkService clientProvider,
      ThreatFactorUtils threatFactorUtils,
      ThreatPopupHelper threatLogger,
      AppPackageInspector packageInspector,
      ApkFileDatabase scanStorage,
      EventDatabase scanEventTracker,
      PermissionDialogs fileSearchConfig) {
    return new AppScanManager(
        context,
        prefs,
        packageManager,
        licenseManager,
        notificationCenter,
        errorReporter,
        clientProvider,
        threatFactorUtils,
        threatLogger,
        packageInspector,
        scanStorage,
        scanEventTracker,
        fileSearchConfig);
  }
}
