/*
 * Dagger factory that builds an AppScanner from twelve dependencies, each taken from its own
 * Provider. The providers are stored at construction and queried only when get() is called, so
 * every get() call builds a fresh AppScanner. Whether the dependencies themselves are new or
 * shared depends on how each provider is scoped. create is the static entry point for building the
 * factory, and newInstance is the one place the AppScanner constructor is called.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.navigation.MaliciousAppPopupManager;
import app.scanner.SdkManager;
import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import app.crash.CrashHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.database.DatabaseHelper;
import app.events.EventDbHandler;

public final class AppScannerFactory implements Factory<AppScanner> {
  /**
   * One provider per AppScanner constructor parameter, declared in the constructor's parameter
   * order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PackageManager> packageManagerProvider;

  /**
   * The same NotificationHelper type that AppScanner names by its fully qualified name.
   */
  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<SdkManager> sdkManagerProvider;

  private final Provider<ThreatAnalyzer> threatAnalyzerProvider;

  private final Provider<MaliciousAppPopupManager> popupManagerProvider;

  private final Provider<PackageInspector> packageInspectorProvider;

  /**
   * Supplies the object AppScanner stores as fileScanner and uses for file-threat queries.
   */
  private final Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * Supplies the handler AppScanner uses to record each scan's status.
   */
  private final Provider<EventDbHandler> eventDbHandlerProvider;

  private final Provider<ForegroundObserver> foregroundObserverProvider;

  /**
   * Supplies the handler AppScanner uses when scheduling a scan throws.
   */
  private final Provider<CrashHandler> crashHandlerProvider;

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public AppScannerFactory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<SdkManager> sdkManagerProvider,
      Provider<ThreatAnalyzer> threatAnalyzerProvider,
      Provider<MaliciousAppPopupManager> popupManagerProvider,
      Provider<PackageInspector> packageInspectorProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<EventDbHandler> eventDbHandlerProvider,
      Provider<ForegroundObserver> foregroundObserverProvider,
      Provider<CrashHandler> crashHandlerProvider) {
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
    // Every provider is queried on each call, in constructor order, and the result goes to
    // newInstance. That method can call the protected AppScanner constructor because this factory
    // is in the same package.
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
   * Equivalent to calling the constructor; the providers are passed through unchanged.
   */
  public static AppScannerFactory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<SdkManager> sdkManagerProvider,
      Provider<ThreatAnalyzer> threatAnalyzerProvider,
      Provider<MaliciousAppPopupManager> popupManagerProvider,
      Provider<PackageInspector> packageInspectorProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<EventDbHandler> eventDbHandlerProvider,
      Provider<ForegroundObserver> foregroundObserverProvider,
      Provider<CrashHandler> crashHandlerProvider) {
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
      MaliciousAppPopupManager popupManager,
      PackageInspector packageInspector,
      DatabaseHelper fileScanner,
      EventDbHandler statusReporter,
      ForegroundObserver foregroundObserver,
      CrashHandler errorLogger) {
    // The argument order must follow the AppScanner constructor. Several parameters are named
    // differently there: DatabaseHelper becomes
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
        popupManager,
        packageInspector,
        fileScanner,
        statusReporter,
        foregroundObserver,
        errorLogger);
  }
}
