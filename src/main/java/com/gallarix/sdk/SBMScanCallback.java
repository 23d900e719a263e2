/*
 * Receives the list of per-detection-type results once a requested scan completes.
 */
package com.gallarix.sdk;

import java.util.List;

public interface SBMScanCallback {
    void onScanCompleted(List<SBMScanResult> results);
}
