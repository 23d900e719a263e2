package app.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import app.log.Logger;
import app.protect.ScanResult;
import registration.ResultListener;

/**
 * Sends errors that the app recovers from to crash reporting, so they show up without a crash.
 */
public class CrashHandler {
    private final FirebaseCrashlytics crashlytics;

    @Inject
    public CrashHandler(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    /**
     * Records an error message that comes without an exception, such as an error line of the
     * security library's log.
     */
    public void recordError(String message) {
        crashlytics.recordException(new Exception(message));
    }

    /**
     * Logs the failure, records it, and when a scan callback is given tells it the scan failed,
     * since the scan that would have answered it never started.
     */
    public void report(String message, Throwable exception, ResultListener callback) {
        Logger.error(message, exception);
        crashlytics.log(message);
        crashlytics.recordException(exception);
        if (callback != null) {
            callback.onResult(ScanResult.ScanStatus.FAILURE);
        }
    }
}
