/*
 * Implements EventReporter by discarding everything: all four report overloads, for network info,
 * a device property, an event, or an event with data, have empty bodies.
 */
package com.gallarix.sdk.noop;

import android.net.NetworkInfo;

import com.gallarix.core.network.EventReporter;
import com.gallarix.core.shared.model.DeviceProperty;

public final class NoOpDeviceEventListener implements EventReporter {
    @Override
    public void report(NetworkInfo data) {
    }

    @Override
    public void report(DeviceProperty data) {
    }

    @Override
    public void report(String event) {
    }

    @Override
    public void report(String event, String data) {
    }
}
