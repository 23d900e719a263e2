package com.velrino.zonealarm.mobilesecurity.services.foreground;

import com.gallarix.dagger.internal.Factory;

/**
 * Supplies a new `ForegroundServiceStarter` on every `get()`, while the factory itself is a single
 * shared instance.
 */
public final class ForegroundServiceStarterFactory implements Factory<ForegroundServiceStarter> {
  public static ForegroundServiceStarterFactory instance() {
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundServiceStarter newInstance() {
    return new ForegroundServiceStarter();
  }

  public ForegroundServiceStarter get() {
    return newInstance();
  }

  /**
   * The holder class is initialized on the first `instance()` call, so `INSTANCE` is created
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ForegroundServiceStarterFactory INSTANCE = new ForegroundServiceStarterFactory();
  }
}
