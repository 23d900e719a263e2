// Stand-in for com.crashlytics.android.Crashlytics, the legacy Fabric crash reporter
// (com.crashlytics.sdk.android:crashlytics, which no registry serves here). It sends nothing; it
// hands the exception on to the (stand-in) FirebaseCrashlytics, which writes it to the Android log.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Crashlytics {

    private Crashlytics() {
    }

    /** Records a non-fatal exception. */
    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
