/*
 * Dagger factory for TelephonyManager. Every get takes a Context from its provider and passes it,
 * via the static helper, to AndroidModule.provideTelephonyManager.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelephonyManagerFactory implements Factory<TelephonyManager> {
  private final AndroidModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public TelephonyManagerFactory(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    return provideTelephonyManager(module, contextProvider.get());
  }

  public static TelephonyManagerFactory create(AndroidModule module, javax.inject.Provider<Context> contextProvider) {
    return new TelephonyManagerFactory(module, contextProvider);
  }

  public static TelephonyManager provideTelephonyManager(AndroidModule instance, Context context) {
    // A null TelephonyManager from the module is rejected with an exception, so consumers never
    // receive null from this binding.
    return Preconditions.checkNotNull(instance.provideTelephonyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
