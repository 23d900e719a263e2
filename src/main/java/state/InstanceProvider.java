/*
 * Supplies a fresh StateManager on every get() call, through one shared provider instance.
 */
package state;

import dagger.internal.Factory;

/**
 * Singleton factory that creates a new {@link StateManager} on each call.
 */
public final class InstanceProvider implements Factory<StateListener> {

    public static InstanceProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * The holder class loads only when getInstance first runs, so the single instance is created
     * lazily.
     */
    private static final class InstanceHolder {
        private static final InstanceProvider INSTANCE = new InstanceProvider();
    }

    public static StateManager createInstance() {
        return new StateManager();
    }

    @Override
    public StateManager get() {
        return createInstance();
    }
}
