/*
 * Callback implementation whose run returns immediately and has no effect.
 */
package com.velrino.zonealarm.mobilesecurity.callback;

public final class NoOpCallback implements Callback {

  @Override
  public void run() {
    // Nothing to do
  }
}
