package com.gallarix.core.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

/**
 * The Context is resolved per get() call, not when the factory is built.
 */
public final class TelephonyManagerFactory implements Factory<TelephonyManager> {
  private final AndroidModule module;

  private final l.a.a<Context> contextProvider;

  public TelephonyManagerFactory(AndroidModule module, l.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    return provideTelephonyManager(module, contextProvider.get());
  }

  public static TelephonyManagerFactory create(AndroidModule module, l.a.a<Context> contextProvider) {
    return new TelephonyManagerFactory(module, contextProvider);
  }

  /**
   * A null TelephonyManager from the module is rejected instead of returned, so callers never see
   * null from this path.
   */
  public static TelephonyManager provideTelephonyManager(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTelephonyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
