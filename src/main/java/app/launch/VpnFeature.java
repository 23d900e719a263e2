package app.launch;

/**
 * A feature that starts asynchronously and reports the outcome through the callback.
 */
public interface VpnFeature {
    void init(InitCallback callback);
}
