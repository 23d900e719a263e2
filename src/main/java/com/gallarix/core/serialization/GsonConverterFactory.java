/*
 * Supplies GsonConverter instances through a single shared factory. Each get() or newConverter()
 * call builds a separate converter.
 */
package com.gallarix.core.serialization;

import dagger.internal.Factory;

/**
 * Injectable factory that creates a new GsonConverter on every request.
 */
public final class GsonConverterFactory implements Factory<GsonConverter> {

    public static GsonConverterFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public GsonConverter get() {
        return newConverter();
    }

    public static GsonConverter newConverter() {
        return new GsonConverter();
    }

    /**
     * The holder class is loaded on the first getInstance() call, which creates the single factory
     * at that point.
     */
    private static final class InstanceHolder {
        private static final GsonConverterFactory INSTANCE = new GsonConverterFactory();
    }
}
