package registration;

import app.protect.ScanResult;

public interface ResultListener {

    /**
     * Receives the status from a scan result.
     */
    void onResult(ScanResult.ScanStatus result);
}
