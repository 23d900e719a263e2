package com.gallarix.core.config;

import dagger.internal.Factory;

/**
 * Singleton factory. get() returns a new TimeUtils each time, and TimeUtils holds no state.
 */
public final class TimeUtilsFactory
    implements Factory<TimeUtils> {
  public static TimeUtilsFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeUtils createTimeUtils() {
    return new TimeUtils();
  }

  @Override
  public TimeUtils get() {
    return createTimeUtils();
  }

  private static final class InstanceHolder {
    private static final TimeUtilsFactory INSTANCE = new TimeUtilsFactory();
  }
}
