/*
 * Receives the result of a single-file scan: the file risk and the scan's completion status.
 */
package com.gallarix.sdk.callbacks;

import androidx.annotation.Keep;

import com.gallarix.sdk.AppProtectScanResult;
import com.gallarix.sdk.details.AppProtectFileRisk;

@Keep
public interface AppProtectFileScanCallback {
    void onFileScanCompleted(AppProtectFileRisk fileRisk, AppProtectScanResult.Status resultStatus);
}
