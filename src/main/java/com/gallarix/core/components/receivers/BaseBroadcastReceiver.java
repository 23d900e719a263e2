/*
 * Base for broadcast receivers that hands out a Dagger receiver component, built around the
 * receiver itself, at most once per receiver instance.
 */
package com.gallarix.core.components.receivers;

import android.content.BroadcastReceiver;

import com.gallarix.core.di.CoreComponentHolder;
import com.gallarix.core.injection.receiver.ReceiverComponent;
import com.gallarix.core.injection.receiver.ReceiverModule;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set on the first request and never cleared, so every later request on this instance gets
     * null.
     */
    private boolean componentRequested = false;

    /**
     * Returns a new component on the first call and null afterwards, so callers must check for
     * null before injecting.
     */
    protected ReceiverComponent getReceiverComponent() {

        if (componentRequested) {
            return null;
        }
        componentRequested = true;

        return CoreComponentHolder.getCoreComponent().createReceiverComponent(new ReceiverModule(this));
    }
}
