// Stand-in for com.google.firebase.crashlytics.internal.model.CrashlyticsReport
// (com.google.firebase:firebase-crashlytics, which no registry serves here). The tree only passes
// its ApplicationExitInfo around (nativecrash.NativeCrashFiles) and reads none of its members.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {

    /** The process exit (reason, importance, trace) a native crash session recorded. */
    public abstract static class ApplicationExitInfo {
    }
}
