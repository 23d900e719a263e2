/*
 * Worker for the "DATA_CLEAR_JOB" type; it adds no logic and passes that string, context and
 * parameters to BaseWorker.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class ClearDataWorker
    extends BaseWorker
{
  public ClearDataWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("DATA_CLEAR_JOB", context, params);
  }
}
