/*
 * Dagger factory for Resources. Each get takes a Context from its provider and passes it through
 * the static helper to AndroidModule.provideResources, with no caching.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
  private final AndroidModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ResourcesFactory(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(module, contextProvider.get());
  }

  public static ResourcesFactory create(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }

  public static Resources provideResources(AndroidModule instance, Context context) {
    // A null Resources from the module throws here instead of reaching consumers.
    return Preconditions.checkNotNull(instance.provideResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
