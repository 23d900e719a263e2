/*
 * Callback with no arguments, signalling that some piece of work has finished.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface SimpleCallback {

    void onDone();
}
