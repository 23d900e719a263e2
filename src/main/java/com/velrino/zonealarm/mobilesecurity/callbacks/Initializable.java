package com.velrino.zonealarm.mobilesecurity.callbacks;

import k.b.d_2;

/**
 * Component with a named, observable init that may ask for init to run again.
 */
public interface Initializable {

    d_2<Boolean> getObservable();

    boolean hasInitFinished();

    String getName();

    boolean shouldTryInitAgain();

    void init();
}
