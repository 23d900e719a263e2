package com.gallarix.core.app_manager;

import android.os.Handler;

import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.dagger.internal.Factory;

public final class BulkInstallDetectorFactory implements Factory<BulkInstallDetector> {
  /**
   * The four fields feed the BulkInstallDetector constructor in the same order as its parameters.
   */
  private final l.a.a<PersistenceManager> settingsProvider;

  private final l.a.a<BulkModeListener> listenerProvider;

  private final l.a.a<AppListJobScheduler> schedulerProvider;

  private final l.a.a<Handler> handlerProvider;

  public BulkInstallDetectorFactory(
      l.a.a<PersistenceManager> settingsProvider,
      l.a.a<BulkModeListener> listenerProvider,
      l.a.a<AppListJobScheduler> schedulerProvider,
      l.a.a<Handler> handlerProvider) {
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
      l.a.a<PersistenceManager> settingsProvider,
      l.a.a<BulkModeListener> listenerProvider,
      l.a.a<AppListJobScheduler> schedulerProvider,
      l.a.a<Handler> handlerProvider) {
    return new BulkInstallDetectorFactory(
        settingsProvider, listenerProvider, schedulerProvider, handlerProvider);
  }

  /**
   * The argument order must match the BulkInstallDetector constructor.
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
