/*
 * Dagger factory returning a new NoOpTrackerUtils on each get() or newInstance(), and one shared
 * factory from getInstance(), held in a lazily initialized holder class.
 */
package com.gallarix.sdk.noop;

import dagger.internal.Factory;

public final class NoOpTrackerUtilsFactory implements Factory<NoOpTrackerUtils> {
    @Override
    public NoOpTrackerUtils get() {
        return newInstance();
    }

    public static NoOpTrackerUtilsFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static NoOpTrackerUtils newInstance() {
        return new NoOpTrackerUtils();
    }

    private static final class InstanceHolder {
        private static final NoOpTrackerUtilsFactory INSTANCE = new NoOpTrackerUtilsFactory();
    }
}
