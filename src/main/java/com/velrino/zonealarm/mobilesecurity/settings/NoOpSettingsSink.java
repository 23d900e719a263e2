package com.velrino.zonealarm.mobilesecurity.settings;

import m.t.c.j_2;

/**
 * SettingsSink that does nothing.
 *
 */
public final class NoOpSettingsSink implements SettingsSink {

    /**
     * onLevelChanged and init do nothing; the other two methods only pass their argument to j_2.c.
     */
    @Override
    public void onValueChanged(String value) {
        j_2.c(value, "value");
    }

    @Override
    public void onLevelChanged(int level) {}

    @Override
    public void onNameChanged(String newValue) {
        j_2.c(newValue, "newValue");
    }

    @Override
    public void init() {}
}
