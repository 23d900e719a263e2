/*
 * Supplies NoOpSettingsSink objects through one shared factory whose get() returns a new sink on
 * each call.
 */
package com.velrino.zonealarm.mobilesecurity.settings;

import dagger.internal.Factory;

/**
 * Factory for {@link NoOpSettingsSink}.
 *
 */
public final class NoOpSettingsSinkFactory implements Factory<NoOpSettingsSink> {

    /**
     * The holder class is initialized on the first getInstance call, which creates exactly one
     * factory lazily.
     */
    private static final class SingletonHolder {
        private static final NoOpSettingsSinkFactory INSTANCE = new NoOpSettingsSinkFactory();
    }

    public static NoOpSettingsSinkFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static NoOpSettingsSink newInstance() {
        return new NoOpSettingsSink();
    }

    @Override
    public NoOpSettingsSink get() {
        return newInstance();
    }
}
