/*
 * Receives the per-detection-type results when an on-demand scan finishes.
 */
package com.gallarix.sdk.callbacks;

import androidx.annotation.Keep;

import com.gallarix.sdk.AppProtectScanResult;

import java.util.List;

@Keep
public interface AppProtectScanCallback {
    void onScanCompleted(List<AppProtectScanResult> scanResultsList);
}
