package com.gallarix.core.common.utils;

import di.core.internal.factory.InstanceFactory;
import di.core.inject.provider.InstanceProvider;

import android.content.Context;

/**
 * Builds a new CommonUtils on every get(), with the Context taken from the provider at call time.
 */
public final class CommonUtils_Factory implements InstanceFactory<CommonUtils> {
  private final InstanceProvider<Context> mContextProvider;

  public CommonUtils_Factory(InstanceProvider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CommonUtils get() {
    return new CommonUtils(mContextProvider.get());
  }

  public static CommonUtils_Factory create(InstanceProvider<Context> mContextProvider) {
    return new CommonUtils_Factory(mContextProvider);
  }
}
