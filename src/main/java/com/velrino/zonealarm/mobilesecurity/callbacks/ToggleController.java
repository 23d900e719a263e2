/*
 * Contract for an on/off control that can be read, flipped, set and refreshed.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface ToggleController {

    boolean isActive();

    void toggle();

    void setEnabled(boolean enabled);

    void refresh();
}
