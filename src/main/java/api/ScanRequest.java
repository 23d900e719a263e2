package api;

import java.util.List;

import app.protect.ScanResult;

/**
 * Receives the results of a scan scheduled with AppProtect.scheduleScan, one per scan type.
 */
public interface ScanRequest {
    void onScanCompleted(List<ScanResult> results);
}
