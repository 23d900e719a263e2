/*
 * Callbacks that BulkInstallDetector fires when bulk mode is detected and when it is reset.
 */
package com.gallarix.core.app_manager;

public interface BulkModeListener {
    void onBulkReset();

    void onBulkDetected();
}
