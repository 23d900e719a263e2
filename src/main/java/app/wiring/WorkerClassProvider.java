package app.wiring;

import com.gallarix.core.common.work.BaseWorker;

public final class WorkerClassProvider implements dagger.internal.Factory<Class<? extends BaseWorker>> {
    /**
     * Returns the class that WorkerModule.getWorkerClass returns.
     */
    public static Class<? extends BaseWorker> provideWorkerClass(WorkerModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getWorkerClass());
    }
}
