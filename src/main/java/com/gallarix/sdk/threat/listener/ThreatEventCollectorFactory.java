/*
 * Dagger-style factory for ThreatEventCollector with a lazily created singleton factory held in a
 * static holder class. get and create both return a new collector on each call, so listeners added
 * to one collector are not seen through another.
 */
package com.gallarix.sdk.threat.listener;

import dagger.internal.Factory;

public final class ThreatEventCollectorFactory implements Factory<ThreatEventCollector> {
    public static ThreatEventCollectorFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ThreatEventCollector create() {
        return new ThreatEventCollector();
    }

    @Override
    public ThreatEventCollector get() {
        return create();
    }

    private static final class InstanceHolder {
        /**
         * Initialized the first time getInstance touches InstanceHolder, which the JVM's class
         * initialization makes thread-safe.
         */
        private final static ThreatEventCollectorFactory INSTANCE = new ThreatEventCollectorFactory();
    }
}
