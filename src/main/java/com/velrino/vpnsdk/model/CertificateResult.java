/*
 * Immutable holder for the outcome of a certificate enrollment: a success flag, the subject, the
 * notAfter value and the store bytes. VpnCallbacks.newCertificate receives it.
 */
package com.velrino.vpnsdk.model;

/**
 * Result from certificate enrollment
 */
public class CertificateResult {
    private final boolean success;
    private final String subject;
    private final long notAfter;
    private final byte[] store;

    public CertificateResult(boolean success, final String subject, final long notAfter, final byte[] store) {
        this.success = success;
        this.subject = subject;
        this.notAfter = notAfter;
        this.store = store;
    }

    public long getNotAfter() {
        return notAfter;
    }

    /**
     * Returns the very array given to the constructor, so changes to it are seen by every holder.
     */
    public byte[] getStore() {
        return store;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSuccess() {
        return success;
    }
}
