/*
 * Worker for the "DEVICE_MSG_QUEUE_JOB" type; all behaviour comes from BaseWorker, which gets this
 * type string with the context and parameters.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class DeviceMsgQueueWorker
    extends BaseWorker
{
  public DeviceMsgQueueWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("DEVICE_MSG_QUEUE_JOB", context, params);
  }
}
