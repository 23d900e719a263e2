/*
 * Common contract for credential kinds, each reporting its type and byte form.
 */
package com.velrino.vpnsdk.model;

public interface Credentials {
    public enum Type {
        CertificateToken,
        PKC12File,
        UserFilledSecret
    }

    public Type getType();

    public byte[] toBytes();

}
