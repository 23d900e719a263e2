/*
 * Dagger factory for NoOpAppManagerCallbacks: get() and newInstance() build a fresh empty listener
 * on every call, while getInstance() returns one shared factory created on first use.
 */
package com.gallarix.sdk.noop;

import dagger.internal.Factory;

public final class NoOpAppManagerCallbacksFactory implements Factory<NoOpAppManagerCallbacks> {
    @Override
    public NoOpAppManagerCallbacks get() {
        return newInstance();
    }

    public static NoOpAppManagerCallbacksFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static NoOpAppManagerCallbacks newInstance() {
        return new NoOpAppManagerCallbacks();
    }

    private static final class InstanceHolder {
        private static final NoOpAppManagerCallbacksFactory INSTANCE = new NoOpAppManagerCallbacksFactory();
    }
}
