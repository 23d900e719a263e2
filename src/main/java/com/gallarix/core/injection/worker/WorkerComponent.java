package com.gallarix.core.injection.worker;

import com.gallarix.core.common.work_manager.worker.BaseWorker;

/**
 * Child component made for each worker run by the core component's createWorkerComponent.
 */
public interface WorkerComponent {
    void injectBaseWorker(BaseWorker worker);
}
