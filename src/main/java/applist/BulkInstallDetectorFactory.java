package applist;

import android.os.Handler;

import applist2.AppListJobScheduler;

import app.events.SecurityConfigStore;

import ng.a_2;

/**
 * Each get() builds a new detector from the current provider values.
 */
public final class BulkInstallDetectorFactory implements ie.d_2 {
  private final a_2<SecurityConfigStore> settingsProvider;

  private final a_2<BulkInstallListener> listenerProvider;

  /**
   * Despite its name, this provider supplies the job scheduler handed to the detector as tracker.
   */
  private final a_2<AppListJobScheduler> loggerProvider;

  private final a_2<Handler> handlerProvider;

  public BulkInstallDetectorFactory(
      a_2<SecurityConfigStore> settingsProvider,
      a_2<BulkInstallListener> listenerProvider,
      a_2<AppListJobScheduler> loggerProvider,
      a_2<Handler> handlerProvider) {
    this.settingsProvider = settingsProvider;
    this.listenerProvider = listenerProvider;
    this.loggerProvider = loggerProvider;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Builds a detector directly, without going through the providers.
   */
  public static BulkInstallDetector provideBulkDetector(
      SecurityConfigStore settings,
      BulkInstallListener listener,
      AppListJobScheduler tracker,
      Handler handler) {
    return new BulkInstallDetector(settings, listener, tracker, handler);
  }

  public static BulkInstallDetectorFactory create(
      a_2<SecurityConfigStore> settingsProvider,
      a_2<BulkInstallListener> listenerProvider,
      a_2<AppListJobScheduler> loggerProvider,
      a_2<Handler> handlerProvider) {
    return new BulkInstallDetectorFactory(
        settingsProvider, listenerProvider, loggerProvider, handlerProvider);
  }

  @Override
  public BulkInstallDetector get() {
    return provideBulkDetector(
        settingsProvider.get(),
        listenerProvider.get(),
        loggerProvider.get(),
        handlerProvider.get());
  }
}
