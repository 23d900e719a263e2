/*
 * Callback that receives a single int value each time one is produced.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface IntListener {

    void onValue(int value);
}
