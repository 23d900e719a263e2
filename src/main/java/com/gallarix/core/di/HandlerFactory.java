/*
 * Supplies the Handler returned by CoreModule.provideMainHandler. It needs no other dependency, so
 * the module is the only state held.
 */
package com.gallarix.core.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerFactory implements Factory<Handler> {
  private final CoreModule module;

  public HandlerFactory(CoreModule module) {
    this.module = module;
  }

  public static Handler provideMainHandler(CoreModule module) {
    // A null Handler from the module fails here with NullPointerException and the message below.
    return Preconditions.checkNotNull(
        module.provideMainHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Handler get() {
    return provideMainHandler(module);
  }

  public static HandlerFactory create(CoreModule module) {
    return new HandlerFactory(module);
  }
}
