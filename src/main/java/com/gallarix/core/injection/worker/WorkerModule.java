package com.gallarix.core.injection.worker;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the worker being injected.
 */
@Module
public class WorkerModule {
    private final BaseWorker worker;

    public WorkerModule(BaseWorker worker) {
        this.worker = worker;
    }

    @Provides
    BaseWorker provideWorker() {
        return worker;
    }
}
