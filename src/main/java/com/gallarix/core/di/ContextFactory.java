/*
 * Supplies the Context binding straight from AndroidModule.provideContext, which returns the
 * application context of the Context the module was built with. It has no other dependencies, and
 * a null result throws a NullPointerException.
 */
package com.gallarix.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AndroidModule androidModule;

  public ContextFactory(AndroidModule androidModule) {
    this.androidModule = androidModule;
  }

  public static ContextFactory create(AndroidModule androidModule) {
    return new ContextFactory(androidModule);
  }

  @Override
  public Context get() {
    return provideContext(androidModule);
  }

  public static Context provideContext(AndroidModule androidModule) {
    return Preconditions.checkNotNull(
        androidModule.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
