/*
 * Worker for the "ROOT_DETECTION_JOB" type; all behaviour comes from BaseWorker, which receives
 * this type string with the context and parameters.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class RootDetectionWorker
    extends BaseWorker
{
  public RootDetectionWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("ROOT_DETECTION_JOB", context, params);
  }
}
