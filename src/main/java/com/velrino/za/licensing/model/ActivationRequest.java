/*
 * Immutable activation request holding device details, an oem value and a user id, each exposed
 * through a getter.
 */
package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

@Keep
public class ActivationRequest {
    private final DeviceDetails device;

    private final String oem;

    private final String type;

    private final String userId;

    public ActivationRequest(DeviceDetails device, String oem, String userId) {
        this.device = device;
        this.oem = oem;

        this.userId = userId;
        // The type is not a constructor parameter, so every instance reports "SMS" from getType.
        this.type = "SMS";
    }

    public DeviceDetails getDevice() {
        return device;
    }

    public String getOem() {
        return oem;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
