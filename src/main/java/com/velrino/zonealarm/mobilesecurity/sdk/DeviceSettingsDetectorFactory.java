/*
 * Builds DeviceSettingsDetector instances from three held objects. get() pulls preferences, the
 * SDK service and the event database from them in constructor order and hands them to newInstance,
 * so each call returns a new detector. create mirrors the constructor, and newInstance builds a
 * detector straight from values.
 */
package com.velrino.zonealarm.mobilesecurity.sdk;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.wifi.EventDatabase;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class DeviceSettingsDetectorFactory implements Factory<DeviceSettingsDetector> {
    private final a<SharedPreferences> prefsProvider;
    private final a<SdkService> sdkServiceProvider;
    private final a<EventDatabase> securityStateProvider;

    public DeviceSettingsDetectorFactory(a<SharedPreferences> prefsProvider,
                                         a<SdkService> sdkServiceProvider,
                                         a<EventDatabase> securityStateProvider) {
        this.prefsProvider = prefsProvider;
        this.sdkServiceProvider = sdkServiceProvider;
        this.securityStateProvider = securityStateProvider;
    }

    public static DeviceSettingsDetectorFactory create(a<SharedPreferences> prefsProvider,
                                         a<SdkService> sdkServiceProvider,
                                         a<EventDatabase> securityStateProvider) {
        return new DeviceSettingsDetectorFactory(prefsProvider, sdkServiceProvider, securityStateProvider);
    }

    /**
     * Argument order matches the DeviceSettingsDetector constructor: preferences, SDK service,
     * event database.
     */
    public static DeviceSettingsDetector newInstance(SharedPreferences sharedPreferences,
                                                     SdkService sdkService,
                                                     EventDatabase securityState) {
        return new DeviceSettingsDetector(sharedPreferences, sdkService, securityState);
    }

    @Override
    public DeviceSettingsDetector get() {
        // No instance is kept here, so sharing across calls depends only on what the held objects
        // return.
        return newInstance(prefsProvider.get(), sdkServiceProvider.get(), securityStateProvider.get());
    }
}
