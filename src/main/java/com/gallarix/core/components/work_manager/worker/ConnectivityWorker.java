/*
 * Worker for the "CONNECTIVITY_JOB" type; it only forwards that string, the context and parameters
 * to BaseWorker, which performs the job.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class ConnectivityWorker
    extends BaseWorker
{
  public ConnectivityWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("CONNECTIVITY_JOB", context, params);
  }
}
