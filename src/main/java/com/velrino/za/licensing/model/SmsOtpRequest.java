/*
 * Immutable request pairing an msisdn string with an oem value, both set once in the constructor
 * and read through getters.
 */
package com.velrino.za.licensing.model;

import androidx.annotation.Keep;

@Keep
public class SmsOtpRequest {
    private final String msisdn;
    private final String oem;

    public SmsOtpRequest(String msisdn, String oem) {
        this.msisdn = msisdn;
        this.oem = oem;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOem() {
        return oem;
    }
}
