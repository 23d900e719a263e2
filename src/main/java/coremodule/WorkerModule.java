package coremodule;

import com.gallarix.core.common.work.BaseWorker;

/**
 * The worker an injection is for.
 */
public class WorkerModule {
    private final BaseWorker worker;

    public WorkerModule(BaseWorker worker) {
        this.worker = worker;
    }

    public BaseWorker getWorker() {
        return worker;
    }
}
