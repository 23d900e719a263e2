package app.license;

/**
 * Callbacks of the licence client. A licence check reports the new status (4 = expired) and then
 * completion; a registration or activation reports success or a failure code. Every callback is an
 * empty default, so a listener overrides only the ones of its request.
 */
public interface LicenseUpdateListener {

    default void onStatusChanged(int status) {
    }

    default void onCompleted() {
    }

    default void onSuccess() {
    }

    default void onFail(int errorCode) {
    }
}
