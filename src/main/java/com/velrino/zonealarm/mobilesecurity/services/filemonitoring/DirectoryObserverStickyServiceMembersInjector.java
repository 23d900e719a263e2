/*
 * Fills the four injected fields of DirectoryObserverStickyService. injectMembers() calls get() on
 * each of the four held l.a.a objects and assigns the results, while the static inject methods
 * each set one field from a value the caller passes. The constructor is private, so create() is
 * the only way to build an injector; the fields it writes are package-private, which is why this
 * class lives in the same package.
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import com.velrino.zonealarm.mobilesecurity.Apps.AppPackageInspector;
import com.velrino.zonealarm.mobilesecurity.Apps.AppScanManager;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.services.stagefright.StagefrightDetector;
import com.gallarix.dagger.MembersInjector;

public final class DirectoryObserverStickyServiceMembersInjector implements MembersInjector<DirectoryObserverStickyService> {
  @Override
  public void injectMembers(DirectoryObserverStickyService instance) {  
    // get() is called afresh on every injection, so each service instance receives whatever the
    // held objects return at that moment.
    instance.apkReader = apkReaderProvider.get();
    instance.fileAnalyzer = fileAnalyzerProvider.get();
    instance.stagefrightController = stagefrightControllerProvider.get();
    instance.notificationPoster = notificationPosterProvider.get();
  }

  public static MembersInjector<DirectoryObserverStickyService> create(
      l.a.a<AppPackageInspector> apkReaderProvider, 
      l.a.a<AppScanManager> fileAnalyzerProvider, 
      l.a.a<StagefrightDetector> stagefrightControllerProvider, 
      l.a.a<NotificationHelper> notificationPosterProvider) {  
    return new DirectoryObserverStickyServiceMembersInjector(apkReaderProvider, fileAnalyzerProvider, stagefrightControllerProvider, notificationPosterProvider);
  }

  /**
   * Sets a single field directly, without going through the held objects.
   */
  public static void injectApkReader(DirectoryObserverStickyService instance, AppPackageInspector apkReader) {
    instance.apkReader = apkReader;
  }

  public static void injectFileAnalyzer(DirectoryObserverStickyService instance, AppScanManager fileAnalyzer) {
    instance.fileAnalyzer = fileAnalyzer;
  }

  public static void injectStagefrightController(DirectoryObserverStickyService instance, StagefrightDetector stagefrightController) {
    instance.stagefrightController = stagefrightController;
  }

  public static void injectNotificationPoster(DirectoryObserverStickyService instance, NotificationHelper notificationPoster) {
    instance.notificationPoster = notificationPoster;
  }

  private DirectoryObserverStickyServiceMembersInjector(l.a.a<AppPackageInspector> apkReaderProvider, l.a.a<AppScanManager> fileAnalyzerProvider, l.a.a<StagefrightDetector> stagefrightControllerProvider, l.a.a<NotificationHelper> notificationPosterProvider) {  
    this.apkReaderProvider = apkReaderProvider;
    this.fileAnalyzerProvider = fileAnalyzerProvider;
    this.stagefrightControllerProvider = stagefrightControllerProvider;
    this.notificationPosterProvider = notificationPosterProvider;
  }

  private final l.a.a<AppPackageInspector> apkReaderProvider;
  private final l.a.a<AppScanManager> fileAnalyzerProvider;
  private final l.a.a<StagefrightDetector> stagefrightControllerProvider;
  private final l.a.a<NotificationHelper> notificationPosterProvider;
}
