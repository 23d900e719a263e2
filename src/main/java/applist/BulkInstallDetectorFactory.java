package applist;

import android.os.Handler;

import applist2.AppListJobScheduler;

import app.events.SecurityConfigStore;

import javax.inject.Provider;

/**
 * Each get() builds a new detector from the current provider values.
 */
public final class BulkInstallDetectorFactory implements dagger.internal.Factory {
  private final Provider<SecurityConfigStore> settingsProvider;

  private final Provider<BulkInstallListener> listenerProvider;

  /**
   * Despite its name, this provider supplies the job scheduler handed to the detector as tracker.
   */
  private final Provider<AppListJobScheduler> loggerProvider;

  private final Provider<Handler> handlerProvider;

  public BulkInstallDetectorFactory(
      Provider<SecurityConfigStore> settingsProvider,
      Provider<BulkInstallListener> listenerProvider,
      Provider<AppListJobScheduler> loggerProvider,
      Provider<Handler> handlerProvider) {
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
      Provider<SecurityConfigStore> settingsProvider,
      Provider<BulkInstallListener> listenerProvider,
      Provider<AppListJobScheduler> loggerProvider,
      Provider<Handler> handlerProvider) {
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
