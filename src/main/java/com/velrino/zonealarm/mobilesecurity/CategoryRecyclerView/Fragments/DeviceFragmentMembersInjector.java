/*
 * Static setters that each assign one dependency directly to a field of DeviceFragment. The direct
 * field access works because both classes share this package.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.tracking.Callback;

public final class DeviceFragmentMembersInjector {

    public static void setAnalytics(DeviceFragment instance, Callback analytics) {
        instance.analytics = analytics;
    }

    public static void setDeviceStatusProvider(DeviceFragment instance, AppUtils2 deviceStatusProvider) {
        instance.deviceStatusProvider = deviceStatusProvider;
    }
}
