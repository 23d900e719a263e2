/*
 * Certificate failure that carries the rejected certificate chain and the public key it was
 * checked against, built from either a message or a cause. The array is stored by reference, so
 * later changes to it show through getChain.
 */
package com.gallarix.core.common.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class CertificatePinningException extends CertificateException {
    private final X509Certificate[] chain;
    private final String publicKey;

    public CertificatePinningException(String message, X509Certificate[] x509Certificates, String publicKey) {
        super(message);
        chain = x509Certificates;
        this.publicKey = publicKey;
    }

    public X509Certificate[] getChain() {
        return chain;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public CertificatePinningException(Throwable cause, X509Certificate[] x509Certificates, String publicKey) {
        super(cause);
        chain = x509Certificates;
        this.publicKey = publicKey;
    }
}
