/*
 * Worker for the "CONNECTIVITY_CHANGE_JOB" type; BaseWorker does the work, keyed by the string
 * that CoreWorkManagerWrapper maps to this class.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class ConnectivityChangeWorker
    extends BaseWorker
{
  public ConnectivityChangeWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("CONNECTIVITY_CHANGE_JOB", context, params);
  }
}
