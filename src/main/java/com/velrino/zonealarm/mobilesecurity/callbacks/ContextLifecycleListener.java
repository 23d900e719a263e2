/*
 * Callback pair, notified when a Context is attached and when it is detached.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import android.content.Context;

public interface ContextLifecycleListener {
    void onAttach(Context context);

    void onDetach(Context context);
}
