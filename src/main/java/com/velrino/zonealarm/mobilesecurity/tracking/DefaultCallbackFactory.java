/*
 * Dagger factory whose get() builds a fresh DefaultCallback on each call, while create() always
 * returns the single shared factory.
 */
package com.velrino.zonealarm.mobilesecurity.tracking;

import dagger.internal.Factory;

public final class DefaultCallbackFactory implements Factory<DefaultCallback> {
    public static DefaultCallbackFactory create() {
        return Holder.INSTANCE;
    }

    public static DefaultCallback newInstance() {
        return new DefaultCallback();
    }

    @Override
    public DefaultCallback get() {
        return newInstance();
    }

    /**
     * The JVM builds INSTANCE when it first initializes this holder, on the first create() call.
     */
    private static final class Holder {
        private static final DefaultCallbackFactory INSTANCE = new DefaultCallbackFactory();
    }
}
