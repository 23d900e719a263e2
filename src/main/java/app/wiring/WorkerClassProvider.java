/*
 * Dagger factory exposing the worker class chosen by WorkerModule.getWorkerClass, which is
 * SdkPolicyDownloadWorker, wrapped in Dagger's not-null check.
 */
package app.wiring;

import androidx.work.ListenableWorker;

public final class WorkerClassProvider implements dagger.internal.Factory<Class<? extends ListenableWorker>> {
    private final WorkerModule module;

    public WorkerClassProvider(WorkerModule module) {
        this.module = module;
    }

    @Override
    public Class<? extends ListenableWorker> get() {
        return provideWorkerClass(module);
    }

    public static WorkerClassProvider create(WorkerModule module) {
        return new WorkerClassProvider(module);
    }

    /**
     * Static form of get that takes the module directly.
     */
    public static Class<? extends ListenableWorker> provideWorkerClass(WorkerModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getWorkerClass());
    }
}
