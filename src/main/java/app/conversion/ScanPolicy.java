package app.conversion;

/**
 * How an app list scan is split up.
 */
public final class ScanPolicy {

    private ScanPolicy() {
    }

    /**
     * System apps are many and rarely change, so a full scan reports the user's apps first and
     * leaves the system apps to a one-time job of their own.
     */
    public static boolean shouldDeferSystemScan() {
        return true;
    }
}
