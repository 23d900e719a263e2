/*
 * Named initialisable component reporting completion and whether init should be retried, with a
 * boolean Observable.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks;

import io.reactivex.Observable;

public interface Initializable {

    Observable<Boolean> getObservable();

    boolean hasInitFinished();

    String getName();

    boolean shouldTryInitAgain();

    void init();
}
