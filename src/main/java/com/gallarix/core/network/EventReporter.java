/*
 * Declares four report overloads: an event name, a key and value, a NetworkInfo, or a
 * DeviceProperty.
 */
package com.gallarix.core.network;

import android.net.NetworkInfo;

import com.gallarix.core.shared.model.DeviceProperty;

public interface EventReporter {

    void report(String event);
    void report(String key, String value);
    void report(NetworkInfo networkInfo);
    void report(DeviceProperty prop);

}
