package com.gallarix.sdk.noop;

import com.gallarix.core.app_manager.BulkModeListener;

/**
 * A No-Op implementation of {@link BulkModeListener}.
 */
public class NoOpAppManagerCallbacks implements BulkModeListener {

    /**
     * Bulk detection and reset are both ignored, and nothing is tracked between them.
     */
    @Override
    public void onBulkDetected() {
    }

    @Override
    public void onBulkReset() {
    }
}
