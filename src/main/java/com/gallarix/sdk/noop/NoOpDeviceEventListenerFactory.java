/*
 * Dagger factory for NoOpDeviceEventListener that returns a new listener from each get() or
 * newInstance() call.
 */
package com.gallarix.sdk.noop;

import dagger.internal.Factory;

public final class NoOpDeviceEventListenerFactory implements Factory<NoOpDeviceEventListener> {
    @Override
    public NoOpDeviceEventListener get() {
        return newInstance();
    }

    public static NoOpDeviceEventListenerFactory getInstance() {
        // Reading InstanceHolder.INSTANCE makes the JVM initialize the holder class once, so every
        // caller gets the same factory.
        return NoOpDeviceEventListenerFactory.InstanceHolder.INSTANCE;
    }

    public static NoOpDeviceEventListener newInstance() {
        return new NoOpDeviceEventListener();
    }

    private static final class InstanceHolder {
        private static final NoOpDeviceEventListenerFactory INSTANCE = new NoOpDeviceEventListenerFactory();
    }
}
