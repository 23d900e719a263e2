package model;

import java.security.cert.X509Certificate;

/**
 * One signing certificate of an app with its SHA1 fingerprint.
 */
public class CertificateInfo {
    private final String fingerprint;
    private final X509Certificate certificate;

    public CertificateInfo(String fingerprint, X509Certificate certificate) {
        this.fingerprint = fingerprint;
        this.certificate = certificate;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public String getSubject() {
        return certificate.getSubjectX500Principal().getName();
    }
}
