/*
 * Dagger factory for BulkInstallDetector. get reads one value from each of its four providers and
 * passes them to provideInstance, so every call builds a new detector with its own count and bulk
 * state. create only stores the providers.
 */
package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

public final class BulkInstallDetectorFactory implements Factory<BulkInstallDetector> {
  private final javax.inject.Provider<PersistenceManager> settingsProvider;

  private final javax.inject.Provider<BulkModeListener> listenerProvider;

  private final javax.inject.Provider<AppListJobScheduler> schedulerProvider;

  private final javax.inject.Provider<Handler> handlerProvider;

  public BulkInstallDetectorFactory(
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<BulkModeListener> listenerProvider,
      javax.inject.Provider<AppListJobScheduler> schedulerProvider,
      javax.inject.Provider<Handler> handlerProvider) {
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
    this.schedulerProvider = schedulerProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public BulkInstallDetector get() {
    return provideInstance(
        settingsProvider.get(), listenerProvider.get(), schedulerProvider.get(), handlerProvider.get());
  }

  public static BulkInstallDetectorFactory create(
      javax.inject.Provider<PersistenceManager> settingsProvider,
      javax.inject.Provider<BulkModeListener> listenerProvider,
      javax.inject.Provider<AppListJobScheduler> schedulerProvider,
      javax.inject.Provider<Handler> handlerProvider) {
    return new BulkInstallDetectorFactory(
        settingsProvider, listenerProvider, schedulerProvider, handlerProvider);
  }

  /**
   * Arguments go to the BulkInstallDetector constructor in the same order; the handler is where
   * the detector posts its delayed reset.
   */
  public static BulkInstallDetector provideInstance(
      PersistenceManager settings,
      BulkModeListener listener,
      AppListJobScheduler scheduler,
      Handler handler) {
    return new BulkInstallDetector(
        settings,
        listener,
        scheduler,
        handler);
  }
}
