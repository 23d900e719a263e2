/*
 * Worker for the "UPLOAD_SAMPLES_JOB" type; BaseWorker does the work, keyed by the string that
 * CoreWorkManagerWrapper maps to this class.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class UploadSamplesWorker
    extends BaseWorker
{


  public UploadSamplesWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("UPLOAD_SAMPLES_JOB", context, params);
  }
}
