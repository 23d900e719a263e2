/*
 * Holds the outcome of a verification: a success flag plus the cn, fingerprint and CA certificate
 * strings given to the constructor. All four are final and exposed read-only through getters.
 */
package com.velrino.vpnsdk.model;

public class VerifyResult {

    private final boolean success;

    private final String cn;

    private final String fingerprint;

    private final String caCert;

    public VerifyResult(boolean success, String cn, String fingerprint, String caCert) {
        this.success = success;
        this.cn = cn;
        this.fingerprint = fingerprint;
        this.caCert = caCert;
    }

    public String getCaCert() {
        return caCert;
    }

    public String getCn() {
        return cn;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public boolean isSuccess() {
        return success;
    }
}
