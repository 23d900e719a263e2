package com.gallarix.core.components.receivers;

import com.gallarix.core.app_manager.BulkInstallDetector;
import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.flags.FlagStore;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.network.EventReporter;
import com.gallarix.core.server.LocalServerService;
import dagger.MembersInjector;

public final class ApkUpdateReceiver_MembersInjector implements MembersInjector<ApkUpdateReceiver> {
  @Override
  public void injectMembers(ApkUpdateReceiver instance) {
  }

  /**
   * Each static injector writes a package-private receiver field directly, so this class must stay
   * in the receivers package.
   */
  public static void injectPackageStateStore(ApkUpdateReceiver instance, FlagStore packageStateStore) {
    instance.packageStateStore = packageStateStore;
  }

  public static void injectAppManager(ApkUpdateReceiver instance, BulkInstallDetector appManager) {
    instance.appManager = appManager;
  }

  public static void injectSettingsStore(ApkUpdateReceiver instance, PersistenceManager settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectPackageTracker(ApkUpdateReceiver instance, AppListJobScheduler packageTracker) {
    instance.packageTracker = packageTracker;
  }

  public static void injectLocalServerService(ApkUpdateReceiver instance, LocalServerService localServerService) {
    instance.localServerService = localServerService;
  }

  public static void injectAnalyticsReporter(ApkUpdateReceiver instance, EventReporter analyticsReporter) {
    instance.analyticsReporter = analyticsReporter;
  }
}
