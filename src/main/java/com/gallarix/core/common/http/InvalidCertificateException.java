/*
 * CertificatePinningException variant built only from a cause, with the rejected chain and key
 * attached.
 */
package com.gallarix.core.common.http;

import java.security.cert.X509Certificate;

public class InvalidCertificateException extends CertificatePinningException {

    public InvalidCertificateException(Throwable cause, X509Certificate[] x509Certificates, String publicKey) {
        super(cause, x509Certificates, publicKey);
    }
}
