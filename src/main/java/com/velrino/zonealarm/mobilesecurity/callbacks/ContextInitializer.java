/*
 * Contract for initialising something once it is given an Android Context.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import android.content.Context;

public interface ContextInitializer {

    void initialize(Context context);
}
