/*
 * Creates a new CommonUtils on each get() call from the Context the provider supplies at that
 * moment; create is a static shorthand for the constructor.
 */
package com.gallarix.core.common.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

public final class CommonUtils_Factory implements Factory<CommonUtils> {
  private final Provider<Context> mContextProvider;

  public CommonUtils_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CommonUtils get() {
    return new CommonUtils(mContextProvider.get());
  }

  public static CommonUtils_Factory create(Provider<Context> mContextProvider) {
    return new CommonUtils_Factory(mContextProvider);
  }
}
