/*
 * Worker for the "LOAD_DEX_JOB" type; all behaviour comes from BaseWorker, which receives this
 * type string with the context and parameters.
 */
package com.gallarix.core.components.work_manager.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import org.jetbrains.annotations.NotNull;

public class LoadDexWorker
    extends BaseWorker
{
  public LoadDexWorker(
      @NotNull Context context,
      @NotNull WorkerParameters params)
  {
    super("LOAD_DEX_JOB", context, params);
  }
}
