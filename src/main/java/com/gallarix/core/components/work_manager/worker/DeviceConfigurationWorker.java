/*
 * Worker for the "DEVICE_CONFIGURATION_JOB" type; the string must match the key
 * CoreWorkManagerWrapper uses for this class, and BaseWorker does the work.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class DeviceConfigurationWorker
    extends BaseWorker
{
  public DeviceConfigurationWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("DEVICE_CONFIGURATION_JOB", context, params);
  }
}
