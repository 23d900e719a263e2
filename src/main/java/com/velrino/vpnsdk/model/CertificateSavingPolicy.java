/*
 * Immutable record of certificate password rules: whether a password is required, whether it must
 * be alphanumeric, and the minimum length and complexity. The constructor is package-private, so
 * only classes in this model package can create one.
 */
package com.velrino.vpnsdk.model;

public class CertificateSavingPolicy {
    public final boolean cert_password_required;
    public final boolean cert_password_alphanumeric;
    public final int cert_password_min_length;
    public final int cert_password_min_complex;

    CertificateSavingPolicy(boolean cert_password_required, boolean cert_password_alphanumeric, int cert_password_min_length, int cert_password_min_complex) {
        this.cert_password_required = cert_password_required;
        this.cert_password_alphanumeric = cert_password_alphanumeric;
        this.cert_password_min_length = cert_password_min_length;
        this.cert_password_min_complex = cert_password_min_complex;
    }

}
