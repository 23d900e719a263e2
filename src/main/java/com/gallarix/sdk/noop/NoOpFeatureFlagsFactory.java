/*
 * Dagger factory whose get() returns a new NoOpFeatureFlags each time; since that class holds no
 * state, separate instances behave identically.
 */
package com.gallarix.sdk.noop;

import dagger.internal.Factory;

public final class NoOpFeatureFlagsFactory implements Factory<NoOpFeatureFlags> {
    @Override
    public NoOpFeatureFlags get() {
        return newInstance();
    }

    public static NoOpFeatureFlagsFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static NoOpFeatureFlags newInstance() {
        return new NoOpFeatureFlags();
    }

    /**
     * Created once, when getInstance first touches this holder.
     */
    private static final class InstanceHolder {
        private static final NoOpFeatureFlagsFactory INSTANCE = new NoOpFeatureFlagsFactory();
    }
}
