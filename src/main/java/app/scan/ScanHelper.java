package app.scan;

import app.protect.ScanType;

/**
 * Starts the scan of one type now, in the background; false when that scan can't run.
 */
public interface ScanHelper {
    boolean startScan(ScanType type);
}
