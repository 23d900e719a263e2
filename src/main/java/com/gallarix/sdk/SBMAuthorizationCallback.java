/*
 * Receives the authorization outcome; SBMClient passes isFirstRun false when core setup fails.
 */
package com.gallarix.sdk;

public interface SBMAuthorizationCallback {
    void onAuthorizationCompleted(boolean isFirstRun, SBMEventResult eventResult);
}
