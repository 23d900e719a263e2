package com.gallarix.common.certificate;

import java.util.List;

/**
 * Named collection of certificate entries with a count and a single record.
 */
public interface CertificateStore {
    List getEntries();

    void close();

    int count();

    String getName();

    CertificateRecord getRecord();
}
