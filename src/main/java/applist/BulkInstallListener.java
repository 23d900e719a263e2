package applist;

/**
 * Told when many apps are being installed at once (the packages are then held back), and when that
 * is over.
 */
public interface BulkInstallListener {
    void onBulkDetected();

    void onBulkReset();
}
