/*
 * Checked certificate exception that carries a certificate chain and a set of pins alongside
 * either a message or a wrapped cause, so a handler can inspect both after catching it. Both
 * getters return the references passed to the constructor.
 */
package com.gallarix.common.certificate;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

public class CertificateValidationException extends CertificateException {
    private final X509Certificate[] chain;
    private final Set pins;

    public CertificateValidationException(String message, X509Certificate[] chain, Set pins) {
        super(message);
        this.chain = chain;
        this.pins = pins;
    }

    public CertificateValidationException(Throwable throwable, X509Certificate[] chain, Set pins) {
        super(throwable);
        this.chain = chain;
        this.pins = pins;
    }

    public X509Certificate[] getChain() {
        return this.chain;
    }

    public Set getPins() {
        return this.pins;
    }
}
