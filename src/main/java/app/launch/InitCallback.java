package app.launch;

/**
 * Told once whether a feature's asynchronous initialization succeeded.
 */
public interface InitCallback {
    void onInitialized(boolean success);
}
