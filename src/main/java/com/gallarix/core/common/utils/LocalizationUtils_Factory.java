/*
 * Supplies LocalizationUtils through Dagger's Factory interface. It builds the object with the
 * no-argument constructor and then sets mContext through the members injector, so an instance is
 * fully set up only when get() returns.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationUtils_Factory implements Factory<LocalizationUtils> {
  private final Provider<Context> mContextProvider;

  public LocalizationUtils_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public LocalizationUtils get() {
    // Construction comes first and the context is injected afterwards, so the Context constructor
    // is not used here.
    LocalizationUtils instance = newInstance();
    LocalizationUtils_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static LocalizationUtils_Factory create(Provider<Context> mContextProvider) {
    return new LocalizationUtils_Factory(mContextProvider);
  }

  /**
   * Proxies {@link LocalizationUtils#LocalizationUtils()}.
   */
  public static LocalizationUtils newInstance() {
    return new LocalizationUtils();
  }
}
