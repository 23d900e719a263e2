package app.wiring;

import com.gallarix.core.common.work.BaseWorker;

public final class WorkerClassProvider implements ie.d_2<Class<? extends BaseWorker>> {
    /**
     * Returns the class that WorkerModule.getWorkerClass returns.
     */
    public static Class<? extends BaseWorker> provideWorkerClass(WorkerModule instance) {
        return ie.c_2.d(instance.getWorkerClass());
    }
}
