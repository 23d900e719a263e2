/*
 * License status with activation and expiration times held as longs, an active flag and a state
 * string; the class offers only getters.
 */
package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

@Keep
public class License {
    private long activationTimeMs;

    private boolean active;

    private long expirationTimeMs;

    private String state;

    public long getActivationTimeMs() {
        return activationTimeMs;
    }

    public long getExpirationTimeMs() {
        return expirationTimeMs;
    }

    public String getState() {
        return state;
    }

    public boolean isActive() {
        return active;
    }
}
