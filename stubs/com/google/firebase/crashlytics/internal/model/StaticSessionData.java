// Stand-in for com.google.firebase.crashlytics.internal.model.StaticSessionData
// (com.google.firebase:firebase-crashlytics, which no registry serves here). The tree only hands it
// on to the native crash component (nativecrash.NativeCrashBridge.openSession) and reads none of its
// members.
package com.google.firebase.crashlytics.internal.model;

/** The app, OS and device data fixed for a crash session. */
public abstract class StaticSessionData {
}
