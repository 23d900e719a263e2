/*
 * Contract for anything that can be put back into its initial state.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

public interface Resettable {

    void reset();
}
