package app.scan;

import app.protect.ScanType;

/**
 * When a scan of a type last completed (epoch millis, 0 for never).
 */
public interface ScanUtils {
    long getLastScanTime(ScanType type);
}
