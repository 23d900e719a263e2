package com.gallarix.sdk.callbacks;

import androidx.annotation.Keep;

/**
 * Callback for initialization completion status.
 */
@Keep
public interface AppProtectInitializationCallBack {
    /**
     * Initialization completed, successfully or not.
     *
     * @param success {@code true} if initialization completed successfully. {@code false} if initialization failed.
     * @param failureMessage in case of initialization failed, the reason for the failure.
     */
    void onInitializationCompleted(boolean success, String failureMessage);
}
