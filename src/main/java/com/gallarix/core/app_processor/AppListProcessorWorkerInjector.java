/*
 * Static setters that each assign one package-private collaborator field of
 * AppListProcessorWorker, which is why this class must sit in the worker's package. Together they
 * cover all six fields the worker uses.
 */
package com.gallarix.core.app_processor;

import analysis.AnalysisController;
import app.conversion.EventListener;
import app.events.SecurityConfigStore;
import applist.AbstractAppListCollector;
import applist2.AppListJobScheduler;
import applist2.AppListScanner;

/**
 * Each setter overwrites its field without checks, and executeWork later uses whatever value was
 * passed here.
 */
public final class AppListProcessorWorkerInjector {
  public static void setAppInfoRepository(AppListProcessorWorker instance,
      AbstractAppListCollector appInfoRepository) {
    instance.appInfoRepository = appInfoRepository;
  }

  public static void setAppUpdateSink(AppListProcessorWorker instance,
      AppListScanner appUpdateSink) {
    instance.appUpdateSink = appUpdateSink;
  }

  public static void setAppListJobScheduler(AppListProcessorWorker instance,
      AppListJobScheduler appListJobScheduler) {
    instance.appListJobScheduler = appListJobScheduler;
  }

  public static void setAnalysisController(AppListProcessorWorker instance,
      AnalysisController analysisController) {
    instance.analysisController = analysisController;
  }

  public static void setAppScanReporter(AppListProcessorWorker instance,
      EventListener appScanReporter) {
    instance.appScanReporter = appScanReporter;
  }

  public static void setScanStateStore(AppListProcessorWorker instance,
      SecurityConfigStore scanStateStore) {
    instance.scanStateStore = scanStateStore;
  }
}
