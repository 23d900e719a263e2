/*
 * Dagger factory that builds AppScanner instances from seven injected providers. get pulls one
 * value from each provider in constructor order and hands them to provideInstance, so every call
 * creates a new AppScanner. create only wraps the providers in a factory.
 */
package com.gallarix.core.app_manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.common.utils.AppUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

/**
 * A factory for creating AppScanner objects.
 */
public final class AppScannerFactory implements Factory<AppScanner> {
  /**
   * Supplies the PersistenceManager passed to the scanner as its storage.
   */
  private final javax.inject.Provider<PersistenceManager> settingsProvider;

  private final javax.inject.Provider<PackageManager> packageManagerProvider;

  private final javax.inject.Provider<Utils> utilsProvider;

  private final javax.inject.Provider<AppUtils> appUtilsProvider;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the AppChangeDao that the scanner uses as its app change store.
   */
  private final javax.inject.Provider<AppChangeDao> eventLoggerProvider;

  private final javax.inject.Provider<AppListJobScheduler> schedulerProvider;

  public AppScannerFactory(
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<PackageManager> packageManagerProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<AppUtils> appUtilsProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppChangeDao> eventLoggerProvider,
      javax.inject.Provider<AppListJobScheduler> schedulerProvider) {
    this.settingsProvider = settingsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.utilsProvider = utilsProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.contextProvider = contextProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AppScanner get() {
    return provideInstance(
        settingsProvider.get(),
        packageManagerProvider.get(),
        utilsProvider.get(),
        appUtilsProvider.get(),
        contextProvider.get(),
        eventLoggerProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is built until get is called.
   */
  public static AppScannerFactory create(
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<PackageManager> packageManagerProvider,
      javax.inject.Provider<Utils> utilsProvider,
      javax.inject.Provider<AppUtils> appUtilsProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppChangeDao> eventLoggerProvider,
      javax.inject.Provider<AppListJobScheduler> schedulerProvider) {
    return new AppScannerFactory(
        settingsProvider,
        packageManagerProvider,
        utilsProvider,
        appUtilsProvider,
        contextProvider,
        eventLoggerProvider,
        schedulerProvider);
  }

  /**
   * Builds an AppScanner directly from ready values; the arguments go to the constructor in the
   * same order, with settings becoming its storage and eventLogger its app change store.
   */
  public static AppScanner provideInstance(
      PersistenceManager settings,
      PackageManager packageManager,
      Utils utils,
      AppUtils appUtils,
      Context context,
      AppChangeDao eventLogger,
      AppListJobScheduler scheduler) {
    return new AppScanner(
        settings,
        packageManager,
        utils,
        appUtils,
        context,
        eventLogger,
        scheduler);
  }
}
