package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

/**
 * The device part of an activation request: its generated id and the label shown for it in the
 * account ("Google Pixel 7 (a1b2)").
 */
@Keep
public class DeviceDetails {
    private final String deviceId;

    private final String label;

    public DeviceDetails(String deviceId, String label) {
        this.deviceId = deviceId;
        this.label = label;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLabel() {
        return label;
    }
}
