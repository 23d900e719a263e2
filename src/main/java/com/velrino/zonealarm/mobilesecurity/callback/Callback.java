/*
 * Single-method contract for an action that takes no arguments and returns nothing.
 */
package com.velrino.zonealarm.mobilesecurity.callback;

public interface Callback {

  void run();
}
