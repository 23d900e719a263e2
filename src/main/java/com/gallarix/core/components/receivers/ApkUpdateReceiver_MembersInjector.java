/*
 * Dagger members injector for ApkUpdateReceiver. Its injectMembers sets nothing itself. Each
 * static method assigns one dependency straight into the receiver's field: a FlagStore into
 * packageStateStore, a BulkInstallDetector into bulkHandler, a PersistenceManager into
 * settingsStore, an AppListJobScheduler into cloudUpdater, a LocalServerService into
 * localServerService, and a DeviceInfoProvider into eventLogger.
 */
package com.gallarix.core.components.receivers;

import applist.BulkInstallDetector;
import applist2.AppListJobScheduler;
import com.gallarix.core.flags.FlagStore;
import com.gallarix.core.prefs.PersistenceManager;
import device.DeviceInfoProvider;
import com.gallarix.core.server.LocalServerService;
import dagger.MembersInjector;

public final class ApkUpdateReceiver_MembersInjector implements MembersInjector<ApkUpdateReceiver> {
  @Override
  public void injectMembers(ApkUpdateReceiver instance) {
  }

  public static void injectPackageStateStore(ApkUpdateReceiver instance, FlagStore packageStateStore) {
    instance.packageStateStore = packageStateStore;
  }

  public static void injectBulkHandler(ApkUpdateReceiver instance, BulkInstallDetector bulkHandler) {
    instance.bulkHandler = bulkHandler;
  }

  public static void injectSettingsStore(ApkUpdateReceiver instance, PersistenceManager settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectCloudUpdater(ApkUpdateReceiver instance, AppListJobScheduler cloudUpdater) {
    instance.cloudUpdater = cloudUpdater;
  }

  public static void injectLocalServerService(ApkUpdateReceiver instance, LocalServerService localServerService) {
    instance.localServerService = localServerService;
  }

  public static void injectEventLogger(ApkUpdateReceiver instance, DeviceInfoProvider eventLogger) {
    instance.eventLogger = eventLogger;
  }
}
