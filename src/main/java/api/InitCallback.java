package api;

/**
 * Answers AppProtect.initialize: whether the library is initialized, and why not when it failed.
 */
public interface InitCallback {
    void onResult(boolean success, String errorMessage);
}
