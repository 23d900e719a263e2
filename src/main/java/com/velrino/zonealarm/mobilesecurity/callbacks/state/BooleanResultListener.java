/*
 * Callback that receives a boxed Boolean result, which may therefore be null.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks.state;

public interface BooleanResultListener {

    void onResult(Boolean result);
}
