/*
 * Builds ThreatPopupHelper for dependency injection from three held values of type a, one per
 * constructor argument. Each get call creates a new helper. The static create and newInstance
 * methods offer the same construction from held values or from values that are already resolved.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Model.threatfactor.ThreatFactorUtils;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class ThreatPopupHelperFactory implements Factory<ThreatPopupHelper> {
  private final a<ThreatFactorUtils> threatUtilsProvider;

  private final a<Context> contextProvider;

  private final a<SdkService> loggerProvider;

  public ThreatPopupHelperFactory(
      a<ThreatFactorUtils> threatUtilsProvider,
      a<Context> contextProvider,
      a<SdkService> loggerProvider) {
    this.threatUtilsProvider = threatUtilsProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Calls get on the three held fields in the order utilities, context, logger, which matches the
   * ThreatPopupHelper constructor.
   */
  @Override
  public ThreatPopupHelper get() {
    return newInstance(threatUtilsProvider.get(), contextProvider.get(), loggerProvider.get());
  }

  public static ThreatPopupHelperFactory create(
      a<ThreatFactorUtils> threatUtilsProvider,
      a<Context> contextProvider,
      a<SdkService> loggerProvider) {
    return new ThreatPopupHelperFactory(threatUtilsProvider, contextProvider, loggerProvider);
  }

  /**
   * The parameter names end in Provider, but the parameters take resolved values, which are passed
   * straight to the constructor.
   */
  public static ThreatPopupHelper newInstance(
      ThreatFactorUtils threatUtilsProvider, Context contextProvider, SdkService loggerProvider) {
    return new ThreatPopupHelper(threatUtilsProvider, contextProvider, loggerProvider);
  }
}
