/*
 * Worker for the "APP_LIST_PROCESSOR_JOB" type; all behaviour comes from BaseWorker, which
 * receives this type string with the context and parameters.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class AppListProcessorWorker
    extends BaseWorker
{

  public AppListProcessorWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("APP_LIST_PROCESSOR_JOB", context, params);
  }
}
