/*
 * Dagger factory for BulkInstallDetector. The providers are stored when the factory is built. Each
 * get call reads every provider at that moment and builds a new detector.
 */
package applist;

import android.os.Handler;

import applist2.AppListJobScheduler;

import app.events.SecurityConfigStore;

import javax.inject.Provider;

public final class BulkInstallDetectorFactory implements dagger.internal.Factory {
  private final Provider<SecurityConfigStore> settingsProvider;

  private final Provider<BulkInstallListener> listenerProvider;

  private final Provider<AppListJobScheduler> jobSchedulerProvider;

  private final Provider<Handler> handlerProvider;

  public BulkInstallDetectorFactory(
      Provider<SecurityConfigStore> settingsProvider,
      Provider<BulkInstallListener> listenerProvider,
      Provider<AppListJobScheduler> jobSchedulerProvider,
      Provider<Handler> handlerProvider) {
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Static so generated code can build a detector directly from dependencies it already holds.
   */
  public static BulkInstallDetector provideBulkDetector(
      SecurityConfigStore settings,
      BulkInstallListener listener,
      AppListJobScheduler jobScheduler,
      Handler handler) {
    return new BulkInstallDetector(settings, listener, jobScheduler, handler);
  }

  /**
   * Static entry point used in place of the constructor; it only wraps the four providers.
   */
  public static BulkInstallDetectorFactory create(
      Provider<SecurityConfigStore> settingsProvider,
      Provider<BulkInstallListener> listenerProvider,
      Provider<AppListJobScheduler> jobSchedulerProvider,
      Provider<Handler> handlerProvider) {
    return new BulkInstallDetectorFactory(
        settingsProvider, listenerProvider, jobSchedulerProvider, handlerProvider);
  }

  @Override
  public BulkInstallDetector get() {
    return provideBulkDetector(
        settingsProvider.get(),
        listenerProvider.get(),
        jobSchedulerProvider.get(),
        handlerProvider.get());
  }
}
