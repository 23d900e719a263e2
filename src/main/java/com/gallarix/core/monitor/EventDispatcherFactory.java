/*
 * Dagger factory whose single shared instance is created lazily through InstanceHolder, while get
 * and newInstance return a new EventDispatcher on every call.
 */
package com.gallarix.core.monitor;

import dagger.internal.Factory;

public final class EventDispatcherFactory implements Factory<EventDispatcher> {
    private static final class InstanceHolder {
        private static final EventDispatcherFactory instance = new EventDispatcherFactory();
    }

    public static EventDispatcherFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public EventDispatcher get() {
        return newInstance();
    }

    public static EventDispatcher newInstance() {
        return new EventDispatcher();
    }
}
