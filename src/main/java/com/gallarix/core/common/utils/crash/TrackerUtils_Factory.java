/*
 * Dagger factory that hands out one shared factory instance and builds a new TrackerUtils with no
 * arguments on every get() call.
 */
package com.gallarix.core.common.utils.crash;

import dagger.internal.Factory;

public final class TrackerUtils_Factory implements Factory<TrackerUtils> {
    private static final TrackerUtils_Factory INSTANCE =
        new TrackerUtils_Factory();

    public static TrackerUtils_Factory create() {
        return INSTANCE;
    }

    @Override
    public TrackerUtils get() {
        return new TrackerUtils();
    }
}
