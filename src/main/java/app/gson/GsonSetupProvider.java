/*
 * Factory for GsonSetup: instance() returns one shared provider, held in a lazily loaded holder
 * class, while get() and create() build a new GsonSetup on every call.
 */
package app.gson;

import dagger.internal.Factory;

public final class GsonSetupProvider implements Factory {

    public static GsonSetupProvider instance() {
        return InstanceHolder.INSTANCE;
    }

    public static GsonSetup create() {
        return new GsonSetup();
    }

    @Override
    public GsonSetup get() {
        return create();
    }

    private static final class InstanceHolder {

        private static final GsonSetupProvider INSTANCE = new GsonSetupProvider();
    }
}
