/*
 * Worker for the "ODD_DOWNLOAD_JOB" type; it adds no logic and passes that string, context and
 * parameters to BaseWorker.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class ODDDownloadWorker
    extends BaseWorker
{
  public ODDDownloadWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("ODD_DOWNLOAD_JOB", context, params);
  }
}
