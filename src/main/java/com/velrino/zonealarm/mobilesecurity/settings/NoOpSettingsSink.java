package com.velrino.zonealarm.mobilesecurity.settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * SettingsSink that does nothing.
 *
 */
public final class NoOpSettingsSink implements SettingsSink {

    /**
     * onLevelChanged and init do nothing; the other two methods only pass their argument to Intrinsics.checkNotNullParameter.
     */
    @Override
    public void onValueChanged(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
    }

    @Override
    public void onLevelChanged(int level) {}

    @Override
    public void onNameChanged(String newValue) {
        Intrinsics.checkNotNullParameter(newValue, "newValue");
    }

    @Override
    public void init() {}
}
