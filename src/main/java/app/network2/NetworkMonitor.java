package app.network2;

/**
 * Follows the default network while registered.
 */
public interface NetworkMonitor {
    void register();

    void unregister();
}
