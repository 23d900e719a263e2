package app.analytics;

import dagger.internal.Factory;

/**
 * Each get() builds a new Analytics; the component keeps one through DoubleCheck.
 */
public final class Analytics_Factory implements Factory<Analytics> {
    private static final class InstanceHolder {
        private static final Analytics_Factory INSTANCE = new Analytics_Factory();
    }

    public static Analytics_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Analytics newInstance() {
        return new Analytics();
    }

    @Override
    public Analytics get() {
        return newInstance();
    }
}
