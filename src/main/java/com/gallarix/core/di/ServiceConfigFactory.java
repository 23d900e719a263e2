/*
 * Supplies an OkHttpClient from CoreModule.provideHttpBuilder, which takes no inputs. get() and
 * the static provideHttpBuilder both run the module method on each call and throw a
 * NullPointerException if it returns null.
 */
package com.gallarix.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceConfigFactory implements Factory<okhttp3.OkHttpClient> {
  private final CoreModule coreModule;

  public ServiceConfigFactory(CoreModule coreModule) {
    this.coreModule = coreModule;
  }

  public static okhttp3.OkHttpClient provideHttpBuilder(CoreModule coreModule) {
    return Preconditions.checkNotNull(
        coreModule.provideHttpBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public okhttp3.OkHttpClient get() {
    return provideHttpBuilder(coreModule);
  }

  public static ServiceConfigFactory create(CoreModule coreModule) {
    return new ServiceConfigFactory(coreModule);
  }
}
