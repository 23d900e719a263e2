/*
 * Sets the mContext field on an existing LocalizationUtils. injectMembers reads the Context
 * provider and delegates to the static injectMContext, which the factory also calls directly with
 * a value it already holds.
 */
package com.gallarix.core.common.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalizationUtils_MembersInjector implements MembersInjector<LocalizationUtils> {
  private final Provider<Context> mContextProvider;

  public LocalizationUtils_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<LocalizationUtils> create(Provider<Context> mContextProvider) {
    return new LocalizationUtils_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(LocalizationUtils instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Overwrites any earlier context, including one given to the constructor.
   */
  public static void injectMContext(LocalizationUtils instance, Context mContext) {
    instance.mContext = mContext;
  }
}
