package app.protect;

/**
 * Contains the status of the scanning result
 */
@SuppressWarnings("WeakerAccess")
public final class ScanResult {
    private final ScanType scanType;
    private final ScanStatus status;

    /**
     * Package-private, so results are created only inside app.protect. Neither argument is
     * checked, so toString may print null for either.
     */
    ScanResult(ScanType scanType, ScanStatus status) {
        this.scanType = scanType;
        this.status = status;
    }

    /**
     * The scan result status
     * @return The scan result status
     */
    public ScanStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "AppProtectScanResult{" +
                "Type=" + scanType +
                ", Status=" + status +
                '}';
    }

    /**
     * Determines possible scan status results
     */
    public enum ScanStatus {
        SUCCESS, FAILURE, TIMEOUT, NOT_SUPPORTED, UNAUTHORIZED
    }

}
