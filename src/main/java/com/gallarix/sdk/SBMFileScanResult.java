/*
 * Immutable pair of a file risk and an integer status. Its package-private constructor means it is
 * created only within com.gallarix.sdk, and toString prints both values.
 */
package com.gallarix.sdk;

import com.gallarix.sdk.details.SBMFileRisk;

public final class SBMFileScanResult {

    private final SBMFileRisk fileRisk;

    private final int status;

    SBMFileScanResult(SBMFileRisk fileRisk, int status) {
        this.fileRisk = fileRisk;
        this.status = status;
    }

    public SBMFileRisk getFileRisk() {
        return fileRisk;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "SBMFileScanResult{" +
                "fileRisk=" + fileRisk +
                ", status=" + status +
                '}';
    }
}
