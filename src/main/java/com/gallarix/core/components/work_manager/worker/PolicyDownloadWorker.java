/*
 * Worker for the "POLICY_DOWNLOAD_JOB" type; BaseWorker does the work, keyed by the string that
 * CoreWorkManagerWrapper maps to this class.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class PolicyDownloadWorker
    extends BaseWorker
{
  public PolicyDownloadWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("POLICY_DOWNLOAD_JOB", context, params);
  }
}
