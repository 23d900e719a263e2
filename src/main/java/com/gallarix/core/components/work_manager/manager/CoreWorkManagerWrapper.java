/*
 * Resolves a job type string to the WorkManager Worker class or the Android Service class that
 * runs that job. Both lookups override methods of WorkManagerWrapper and switch over the same
 * seventeen type strings, so any known job can be run by either route. An unknown type is logged
 * and returns null.
 */
package com.gallarix.core.components.work_manager.manager;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;

import androidx.work.Worker;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.common.service_manager.AppListProcessorService;
import com.gallarix.core.common.service_manager.ClearDataService;
import com.gallarix.core.common.service_manager.ConnectivityChangeService;
import com.gallarix.core.common.service_manager.ConnectivityService;
import com.gallarix.core.common.service_manager.DeviceConfigurationService;
import com.gallarix.core.common.service_manager.DeviceMsgQueueService;
import com.gallarix.core.common.service_manager.DevicePropertiesService;
import com.gallarix.core.common.service_manager.EventMsgQueueService;
import com.gallarix.core.common.service_manager.FastAnalysisService;
import com.gallarix.core.common.service_manager.LoadDexService;
import com.gallarix.core.common.service_manager.ODDDownloadService;
import com.gallarix.core.common.service_manager.PolicyDownloadService;
import com.gallarix.core.common.service_manager.RetryMsgQueueService;
import com.gallarix.core.common.service_manager.RootDetectionService;
import com.gallarix.core.common.service_manager.ServerDetectedAttributesService;
import com.gallarix.core.common.service_manager.StorageScanningService;
import com.gallarix.core.common.service_manager.UploadSamplesService;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.work_manager.manager.WorkManagerWrapper;
import com.gallarix.core.components.work_manager.worker.AppListProcessorWorker;
import com.gallarix.core.components.work_manager.worker.ClearDataWorker;
import com.gallarix.core.components.work_manager.worker.ConnectivityChangeWorker;
import com.gallarix.core.components.work_manager.worker.ConnectivityWorker;
import com.gallarix.core.components.work_manager.worker.DeviceConfigurationWorker;
import com.gallarix.core.components.work_manager.worker.DeviceMsgQueueWorker;
import com.gallarix.core.components.work_manager.worker.DevicePropertiesWorker;
import com.gallarix.core.components.work_manager.worker.EventMsgQueueWorker;
import com.gallarix.core.components.work_manager.worker.FastAnalysisWorker;
import com.gallarix.core.components.work_manager.worker.LoadDexWorker;
import com.gallarix.core.components.work_manager.worker.ODDDownloadWorker;
import com.gallarix.core.components.work_manager.worker.PolicyDownloadWorker;
import com.gallarix.core.components.work_manager.worker.RetryMsgQueueWorker;
import com.gallarix.core.components.work_manager.worker.RootDetectionWorker;
import com.gallarix.core.components.work_manager.worker.ServerDetectedAttributesWorker;
import com.gallarix.core.components.work_manager.worker.StorageScanningWorker;
import com.gallarix.core.components.work_manager.worker.UploadSamplesWorker;

public class CoreWorkManagerWrapper
    extends WorkManagerWrapper
{


  /**
   * Every dependency is passed unchanged to WorkManagerWrapper; this subclass keeps no state of
   * its own.
   */
  public CoreWorkManagerWrapper(
      Context context,
      PersistenceManager prefsManager,
      AlarmManager alarmManager,
      ForegroundServiceUtils foregroundServiceUtils,
      IJobHandlerFactory jobHandlerFactory)
  {
    super(context, prefsManager, alarmManager, foregroundServiceUtils, jobHandlerFactory);
  }

  /**
   * Matches the type string exactly and case-sensitively, for example "LOAD_DEX_JOB" yields
   * LoadDexWorker. A null type throws NullPointerException, because a String switch calls
   * hashCode. Each worker passes this same string to BaseWorker, so a renamed or added job must
   * change the case here and the worker constructor together.
   */
  @Override
  public Class<? extends Worker> getWorkerClass(String type) {
    switch (type) {
      case "CONNECTIVITY_JOB":
        return ConnectivityWorker.class;
      case "CONNECTIVITY_CHANGE_JOB":
        return ConnectivityChangeWorker.class;
      case "DEVICE_PROPERTIES_JOB":
        return DevicePropertiesWorker.class;
      case "ROOT_DETECTION_JOB":
        return RootDetectionWorker.class;
      case "DATA_CLEAR_JOB":
        return ClearDataWorker.class;
      case "RETRY_MSG_QUEUE_JOB":
        return RetryMsgQueueWorker.class;
      case "EVENT_MSG_QUEUE_JOB":
        return EventMsgQueueWorker.class;
      case "FAST_ANALYSIS_JOB":
        return FastAnalysisWorker.class;
      case "APP_LIST_PROCESSOR_JOB":
        return AppListProcessorWorker.class;
      case "POLICY_DOWNLOAD_JOB":
        return PolicyDownloadWorker.class;
      case "ODD_DOWNLOAD_JOB":
        return ODDDownloadWorker.class;
      case "DEVICE_CONFIGURATION_JOB":
        return DeviceConfigurationWorker.class;
      case "LOAD_DEX_JOB":
        return LoadDexWorker.class;
      case "SERVER_DETECTED_ATTRIBUTES_JOB":
        return ServerDetectedAttributesWorker.class;
      case "DEVICE_MSG_QUEUE_JOB":
        return DeviceMsgQueueWorker.class;
      case "UPLOAD_SAMPLES_JOB":
        return UploadSamplesWorker.class;
      case "STORAGE_SCANNING_JOB":
        return StorageScanningWorker.class;
    }
    // Reached only when no case matched; callers get null and must not try to enqueue a worker for
    // it.
    SdkLogger.error("CoreWorkManagerWrapper getWorkerClass - can find worker for type: " + type);
    return null;
  }

  /**
   * Uses the same keys as getWorkerClass. A new job type must be added to both switches, or one
   * route returns null for it. For example, "STORAGE_SCANNING_JOB" yields StorageScanningService.
   */
  @Override
  public Class<? extends Service> getServiceClass(String type) {
    switch (type) {
      case "CONNECTIVITY_JOB":
        return ConnectivityService.class;
      case "CONNECTIVITY_CHANGE_JOB":
        return ConnectivityChangeService.class;
      case "DEVICE_PROPERTIES_JOB":
        return DevicePropertiesService.class;
      case "ROOT_DETECTION_JOB":
        return RootDetectionService.class;
      case "DATA_CLEAR_JOB":
        return ClearDataService.class;
      case "RETRY_MSG_QUEUE_JOB":
        return RetryMsgQueueService.class;
      case "EVENT_MSG_QUEUE_JOB":
        return EventMsgQueueService.class;
      case "FAST_ANALYSIS_JOB":
        return FastAnalysisService.class;
      case "APP_LIST_PROCESSOR_JOB":
        return AppListProcessorService.class;
      case "POLICY_DOWNLOAD_JOB":
        return PolicyDownloadService.class;
      case "ODD_DOWNLOAD_JOB":
        return ODDDownloadService.class;
      case "DEVICE_CONFIGURATION_JOB":
        return DeviceConfigurationService.class;
      case "LOAD_DEX_JOB":
        return LoadDexService.class;
      case "SERVER_DETECTED_ATTRIBUTES_JOB":
        return ServerDetectedAttributesService.class;
      case "DEVICE_MSG_QUEUE_JOB":
        return DeviceMsgQueueService.class;
      case "UPLOAD_SAMPLES_JOB":
        return UploadSamplesService.class;
      case "STORAGE_SCANNING_JOB":
        return StorageScanningService.class;
    }
    // An unmatched type is logged and returns null, just as in getWorkerClass.
    SdkLogger.error("CoreWorkManagerWrapper getWorkerClass - can find worker for type: " + type);
    return null;
  }
}
