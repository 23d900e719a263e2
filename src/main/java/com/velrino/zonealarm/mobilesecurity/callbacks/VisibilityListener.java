/*
 * Callback that is told whether something should now be shown or hidden.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface VisibilityListener {

    void setVisible(boolean visible);
}
