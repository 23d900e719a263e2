/*
 * Callback pair for a user choice that is either confirmed or cancelled.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks.state;

public interface ConfirmListener {

    void onConfirm();

    void onCancel();
}
