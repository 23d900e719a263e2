/*
 * Injection factory for NoOpCallback. The factory itself is a lazily created singleton using the
 * holder idiom, and both get and the static create return a new NoOpCallback on every call.
 */
package com.velrino.zonealarm.mobilesecurity.callback;

import dagger.internal.Factory;

public final class CallbackFactory implements Factory<NoOpCallback> {

  private static final class InstanceHolder {
    private static final CallbackFactory INSTANCE = new CallbackFactory();
  }

  public static CallbackFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }


  @Override
  public NoOpCallback get() {
    return create();
  }

  public static NoOpCallback create() {
    return new NoOpCallback();
  }
}
