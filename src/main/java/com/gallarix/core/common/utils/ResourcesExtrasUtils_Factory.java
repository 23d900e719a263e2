/*
 * Lets Dagger build ResourcesExtrasUtils. get takes Resources from the stored provider on each
 * call and wraps it in a new instance, and this class caches nothing.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.res.Resources;

public final class ResourcesExtrasUtils_Factory implements Factory<ResourcesExtrasUtils> {
  private final Provider<Resources> resProvider;

  public ResourcesExtrasUtils_Factory(Provider<Resources> resProvider) {
    this.resProvider = resProvider;
  }

  /**
   * Static shorthand that does the same as the constructor.
   */
  public static ResourcesExtrasUtils_Factory create(Provider<Resources> resProvider) {
    return new ResourcesExtrasUtils_Factory(resProvider);
  }

  @Override
  public ResourcesExtrasUtils get() {
    return new ResourcesExtrasUtils(resProvider.get());
  }
}
