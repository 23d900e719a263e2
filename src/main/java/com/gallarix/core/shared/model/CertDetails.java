package com.gallarix.core.shared.model;

import java.io.Serializable;

/**
 * One signing certificate of an app, identified by its SHA-1 thumbprint.
 */
public class CertDetails implements Serializable {

    private String sha1Thumbprint;

    public CertDetails(String sha1Thumbprint) {
        this.sha1Thumbprint = sha1Thumbprint;
    }

    public String getSha1Thumbprint() {
        return sha1Thumbprint;
    }
}
