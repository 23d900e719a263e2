/*
 * Callback that receives a single boolean whenever a watched flag changes.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface BooleanListener {

    void onChanged(boolean flag);
}
