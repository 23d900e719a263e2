/*
 * One-method callback that takes no arguments and returns nothing.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial;

public interface FinishCallback {
  void onFinished();
}
