/*
 * Dagger factory for HeartbleedCheck with no dependencies; get builds a new check each time.
 */
package com.gallarix.core.check.impl;

import dagger.internal.Factory;

public final class HeartbleedCheckFactory implements Factory<HeartbleedCheck> {
  /**
   * The holder defers creating INSTANCE until getInstance is first called.
   */
  private static final class InstanceHolder {
    private static final HeartbleedCheckFactory INSTANCE = new HeartbleedCheckFactory();
  }

  public static HeartbleedCheckFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static HeartbleedCheck create() {
    return new HeartbleedCheck();
  }

  @Override
  public HeartbleedCheck get() {
    return create();
  }
}
