/*
 * Callback that receives integer progress updates and a separate completion signal.
 */
package com.velrino.zonealarm.mobilesecurity.callbacks.state;

public interface ProgressListener {

    void onProgress(int progress);
    void onComplete();
}
