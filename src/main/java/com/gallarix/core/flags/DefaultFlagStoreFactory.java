/*
 * Dagger factory for DefaultFlagStore, shared as one lazily created instance; each get() still
 * returns a new store.
 */
package com.gallarix.core.flags;

import dagger.internal.Factory;

public final class DefaultFlagStoreFactory implements Factory<DefaultFlagStore> {
    public static DefaultFlagStoreFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static DefaultFlagStore createStore() {
        return new DefaultFlagStore();
    }

    @Override
    public DefaultFlagStore get() {
        return createStore();
    }

    /**
     * The JVM initialises this holder on first access in getInstance, creating INSTANCE exactly
     * once.
     */
    private static final class Holder {
        private static final DefaultFlagStoreFactory INSTANCE = new DefaultFlagStoreFactory();
    }
}
