/*
 * Supplies ForegroundServiceUtils through Dagger's Factory interface. Every get() call builds a
 * new instance with the no-argument constructor, while create returns one shared factory held
 * lazily in InstanceHolder.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;

public final class ForegroundServiceUtils_Factory implements Factory<ForegroundServiceUtils> {
  @Override
  public ForegroundServiceUtils get() {
    return newInstance();
  }

  /**
   * Proxies {@link ForegroundServiceUtils#ForegroundServiceUtils()}.
   */
  public static ForegroundServiceUtils newInstance() {
    return new ForegroundServiceUtils();
  }

  private static final class InstanceHolder {
    private static final ForegroundServiceUtils_Factory INSTANCE = new ForegroundServiceUtils_Factory();
  }

  public static ForegroundServiceUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }
}
