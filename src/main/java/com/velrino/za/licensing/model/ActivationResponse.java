/*
 * Activation result holding a license, user id, oem and API token; this class only reads the
 * fields, and isValid decides whether the response is complete enough to use.
 */
package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

@Keep
public class ActivationResponse {
    private License license;

    private String userId;

    private String oem;

    private String apiToken;

    /**
     * True only when license is non-null and userId, oem and apiToken are each non-null and
     * non-empty; only the presence of license is checked, not its fields.
     */
    public boolean isValid() {
        if(this.license == null) {
            return false;
        }
        if (this.userId == null || this.userId.isEmpty()) {
            return false;
        }
        if (this.oem == null || this.oem.isEmpty()) {
            return false;
        }
        if (this.apiToken == null || this.apiToken.isEmpty()) {
            return false;
        }
        return true;
    }

    public String getApiToken() {
        return apiToken;
    }

    public License getLicense() {
        return license;
    }

    public String getOem() {
        return oem;
    }

    public String getUserId() {
        return userId;
    }
}
