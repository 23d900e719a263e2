package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.navigation.MaliciousAppPopupManager;
import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import crash.CrashHandler;

import ie.d_2;
import ng.a_2;

import database.DatabaseHelper;
import database.EventDbHandler;

/**
 * Builds AppScanner from twelve providers. The AppScanner constructor is protected, so code
 * outside this package that is not a subclass has to go through this factory or newInstance.
 */
public final class AppScannerFactory implements d_2<AppScanner> {
  private final a_2<Context> contextProvider;

  private final a_2<SharedPreferences> preferencesProvider;

  private final a_2<PackageManager> packageManagerProvider;

  private final a_2<NotificationHelper> notificationHelperProvider;

  private final a_2<SdkManager> sdkManagerProvider;

  private final a_2<ThreatAnalyzer> threatAnalyzerProvider;

  private final a_2<MaliciousAppPopupManager> popupManagerProvider;

  private final a_2<PackageInspector> packageInspectorProvider;

  private final a_2<DatabaseHelper> databaseHelperProvider;

  private final a_2<EventDbHandler> eventDbHandlerProvider;

  private final a_2<ForegroundObserver> foregroundObserverProvider;

  private final a_2<CrashHandler> crashHandlerProvider;

  /**
   * Only stores the providers; nothing is fetched until get() is called.
   */
  public AppScannerFactory(
      a_2<Context> contextProvider,
      a_2<SharedPreferences> preferencesProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<NotificationHelper> notificationHelperProvider,
      a_2<SdkManager> sdkManagerProvider,
      a_2<ThreatAnalyzer> threatAnalyzerProvider,
      a_2<MaliciousAppPopupManager> popupManagerProvider,
      a_2<PackageInspector> packageInspectorProvider,
      a_2<DatabaseHelper> databaseHelperProvider,
      a_2<EventDbHandler> eventDbHandlerProvider,
      a_2<ForegroundObserver> foregroundObserverProvider,
      a_2<CrashHandler> crashHandlerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.sdkManagerProvider = sdkManagerProvider;
    this.threatAnalyzerProvider = threatAnalyzerProvider;
    this.popupManagerProvider = popupManagerProvider;
    this.packageInspectorProvider = packageInspectorProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.eventDbHandlerProvider = eventDbHandlerProvider;
    this.foregroundObserverProvider = foregroundObserverProvider;
    this.crashHandlerProvider = crashHandlerProvider;
  }

  @Override
  public AppScanner get() {
    // Fetches one value from every provider on each call and returns a new AppScanner, so two
    // calls to get() never return the same scanner.
    return newInstance(
        contextProvider.get(),
        preferencesProvider.get(),
        packageManagerProvider.get(),
        notificationHelperProvider.get(),
        sdkManagerProvider.get(),
        threatAnalyzerProvider.get(),
        popupManagerProvider.get(),
        packageInspectorProvider.get(),
        databaseHelperProvider.get(),
        eventDbHandlerProvider.get(),
        foregroundObserverProvider.get(),
        crashHandlerProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static entry point.
   */
  public static AppScannerFactory create(
      a_2<Context> contextProvider,
      a_2<SharedPreferences> preferencesProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<NotificationHelper> notificationHelperProvider,
      a_2<SdkManager> sdkManagerProvider,
      a_2<ThreatAnalyzer> threatAnalyzerProvider,
      a_2<MaliciousAppPopupManager> popupManagerProvider,
      a_2<PackageInspector> packageInspectorProvider,
      a_2<DatabaseHelper> databaseHelperProvider,
      a_2<EventDbHandler> eventDbHandlerProvider,
      a_2<ForegroundObserver> foregroundObserverProvider,
      a_2<CrashHandler> crashHandlerProvider) {
    return new AppScannerFactory(
        contextProvider,
        preferencesProvider,
        packageManagerProvider,
        notificationHelperProvider,
        sdkManagerProvider,
        threatAnalyzerProvider,
        popupManagerProvider,
        packageInspectorProvider,
        databaseHelperProvider,
        eventDbHandlerProvider,
        foregroundObserverProvider,
        crashHandlerProvider);
  }

  /** Proxies {@link AppScanner#AppScanner(Context, SharedPreferences, PackageManager, NotificationHelper, SdkManager, ThreatAnalyzer, MaliciousAppPopupManager, PackageInspector, DatabaseHelper, EventDbHandler, ForegroundObserver, CrashHandler)}. */
  public static AppScanner newInstance(
      Context context,
      SharedPreferences preferences,
      PackageManager packageManager,
      NotificationHelper notificationManager,
      SdkManager scanner,
      ThreatAnalyzer threatRepository,
      MaliciousAppPopupManager eventLogger,
      PackageInspector packageInspector,
      DatabaseHelper fileScanner,
      EventDbHandler statusReporter,
      ForegroundObserver foregroundObserver,
      CrashHandler errorLogger) {
    // The argument order must follow the AppScanner constructor. Several parameters are named
    // differently there: the popup manager becomes eventLogger, DatabaseHelper becomes
    // fileScanner, EventDbHandler becomes statusReporter, CrashHandler becomes errorLogger,
    // ThreatAnalyzer becomes threatRepository, SdkManager becomes scanner and NotificationHelper
    // becomes notificationManager.
    return new AppScanner(
        context,
        preferences,
        packageManager,
        notificationManager,
        scanner,
        threatRepository,
        eventLogger,
        packageInspector,
        fileScanner,
        statusReporter,
        foregroundObserver,
        errorLogger);
  }
}
