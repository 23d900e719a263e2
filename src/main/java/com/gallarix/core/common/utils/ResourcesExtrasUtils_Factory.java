package com.gallarix.core.common.utils;

import a.c.a.c.c_2;
import a.c.b.a.a_2;

import android.content.res.Resources;

/**
 * Each get() returns a new instance using the Resources the provider currently supplies.
 */
public final class ResourcesExtrasUtils_Factory implements c_2<ResourcesExtrasUtils> {
  private final a_2<Resources> resProvider;

  public ResourcesExtrasUtils_Factory(a_2<Resources> resProvider) {
    this.resProvider = resProvider;
  }

  public static ResourcesExtrasUtils_Factory create(a_2<Resources> resProvider) {
    return new ResourcesExtrasUtils_Factory(resProvider);
  }

  @Override
  public ResourcesExtrasUtils get() {
    return new ResourcesExtrasUtils(resProvider.get());
  }
}
