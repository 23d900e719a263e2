package app.checks;

/**
 * A check of the network scan that keeps records between runs; the daily maintenance drops the
 * records too old to compare against.
 */
public interface NetworkCheck {
    void clearOldRecords();
}
