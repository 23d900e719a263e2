/*
 * Contract for a named certificate store exposing its entries, entry count, a map view and close.
 */
package com.gallarix.common.certificate;

import java.util.List;
import java.util.Map;

public interface CertificateStore {
    List getEntries();

    void close();

    int count();

    String getName();

    Map<String, List<String>> getStore();
}
