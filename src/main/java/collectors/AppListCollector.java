package collectors;

import app.checks.NetworkCheck;

/**
 * The app list collector: besides collecting, it keeps the collected apps, which the daily
 * maintenance clears of stale entries.
 */
public interface AppListCollector extends NetworkCheck {
    void clear();

    @Override
    default void clearOldRecords() {
        clear();
    }
}
