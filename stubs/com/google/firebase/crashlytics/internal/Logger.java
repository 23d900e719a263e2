// Stand-in for com.google.firebase.crashlytics.internal.Logger
// (com.google.firebase:firebase-crashlytics, which no registry serves here): the library's own
// logger, writing to the Android log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {

    public static final String TAG = "FirebaseCrashlytics";

    private static final Logger DEFAULT_LOGGER = new Logger(TAG);

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void d(String text) {
        Log.d(tag, text);
    }

    public void v(String text) {
        Log.v(tag, text);
    }
}
