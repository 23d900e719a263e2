// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics
// (com.google.firebase:firebase-crashlytics, which no registry serves here). Crash reporting is an
// outside service that is not rebuilt: this keeps no reports and sends nothing; it writes the
// breadcrumbs and non-fatal exceptions to the Android log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /** The one shared instance. */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Records a breadcrumb message that the real library attaches to the next report. */
    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Records a non-fatal exception; null is ignored with a warning, as in the real library. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }
}
