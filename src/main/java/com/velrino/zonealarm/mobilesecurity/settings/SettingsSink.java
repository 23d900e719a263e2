/*
 * Receives value, level and name changes, plus an init call.
 */
package com.velrino.zonealarm.mobilesecurity.settings;

public interface SettingsSink {

    void onValueChanged(String value);

    void onLevelChanged(int level);

    void onNameChanged(String newValue);

    void init();
}
