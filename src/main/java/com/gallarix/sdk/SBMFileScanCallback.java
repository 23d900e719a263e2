/*
 * Receives the outcome of a file scan requested through SBMClient.scanFile.
 */
package com.gallarix.sdk;

public interface SBMFileScanCallback {

    void onFileScanCompleted(SBMFileScanResult result);
}
