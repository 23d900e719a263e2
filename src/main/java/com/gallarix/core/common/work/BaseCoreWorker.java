/*
 * Gives workers a CoreWorkerComponent for injection; buildComponent calls markInjected first, so
 * it works once per worker, and a second call throws before any component is built.
 */
package com.gallarix.core.common.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import coremodule.CoreComponents;
import component.CoreWorkerComponent;
import coremodule.WorkerModule;

public abstract class BaseCoreWorker extends BaseWorker {

    public BaseCoreWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    protected CoreWorkerComponent buildComponent() {
        markInjected();
        return CoreComponents.getInstance().plus(new WorkerModule(this));
    }
}
