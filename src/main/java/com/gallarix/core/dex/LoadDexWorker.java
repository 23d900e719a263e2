/*
 * Background worker that asks the dex manager whether a dex load is due and, if so, triggers it
 * through the local server service. Any exception is logged, and the worker then returns
 * Result.b() instead of Result.c().
 */
package com.gallarix.core.dex;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.gallarix.core.common.work.BaseCoreWorker;

import localserver.LocalServerService;
import logging.Logger;

public final class LoadDexWorker extends BaseCoreWorker {

    DexManager dexManager;

    LocalServerService dexLoader;

    public LoadDexWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Injection happens in the constructor so that both fields are set before doCoreWork runs.
        getComponent().inject(this);
    }

    @Override
    public ListenableWorker.Result doCoreWork(Data inputData) {
        try {
            Logger.debug("Starting load dex worker");

            if (dexManager.shouldLoadDex()) {
                dexLoader.loadDex();
            }
            Logger.debug("Loaded dex");
            return ListenableWorker.Result.c();
        } catch (Exception e) {
            Logger.exception("Could not load dex. Will try later", e);
        }

        return ListenableWorker.Result.b();
    }
}
