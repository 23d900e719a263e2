/*
 * Factory for HeartbleedCheck: instance() returns one shared provider from a lazily loaded holder
 * class, while get() and create() construct a new check on each call through its protected
 * constructor in the same package.
 */
package device.checks;

import dagger.internal.Factory;

public final class HeartbleedCheckProvider implements Factory {

    public static HeartbleedCheckProvider instance() {
        return InstanceHolder.INSTANCE;
    }

    public static HeartbleedCheck create() {
        return new HeartbleedCheck();
    }

    @Override
    public HeartbleedCheck get() {
        return create();
    }

    private static final class InstanceHolder {

        private static final HeartbleedCheckProvider INSTANCE = new HeartbleedCheckProvider();
    }
}
