/*
 * Contract for anything that can be dismissed with a single call.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface Dismissible {

    void dismiss();
}
