/*
 * Builds ThreatFactorUtils objects for a factory interface. It stores six injected values, one for
 * each constructor parameter, and on each get() it calls get() on all six and passes the results
 * to newInstance, which calls the constructor. No instance is cached, so every get() returns a new
 * ThreatFactorUtils. The static create method takes the same six arguments as the constructor and
 * builds the factory from them.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.sdk.SdkService;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class ThreatFactorUtils_Factory implements Factory<ThreatFactorUtils> {
  /**
   * These values are stored as given and read again on every get(), never at construction time.
   */
  private final a<Context> contextProvider;

  private final a<SdkService> sdkClientWrapperProvider;

  private final a<AppUtils2> utilsProvider;

  private final a<NetworkNameProvider> androidOChangesUtilsProvider;

  private final a<WifiInfoDbHelper> wifiDBHandlerProvider;

  private final a<PermissionDialogs> permissionUtilsProvider;

  public ThreatFactorUtils_Factory(
      a<Context> contextProvider,
      a<SdkService> sdkClientWrapperProvider,
      a<AppUtils2> utilsProvider,
      a<NetworkNameProvider> androidOChangesUtilsProvider,
      a<WifiInfoDbHelper> wifiDBHandlerProvider,
      a<PermissionDialogs> permissionUtilsProvider) {
    this.contextProvider = contextProvider;
    this.sdkClientWrapperProvider = sdkClientWrapperProvider;
    this.utilsProvider = utilsProvider;
    this.androidOChangesUtilsProvider = androidOChangesUtilsProvider;
    this.wifiDBHandlerProvider = wifiDBHandlerProvider;
    this.permissionUtilsProvider = permissionUtilsProvider;
  }

  @Override
  public ThreatFactorUtils get() {
    // Arguments are evaluated left to right, so the context value is fetched first and the
    // permission-dialogs value last.
    return newInstance(
        contextProvider.get(),
        sdkClientWrapperProvider.get(),
        utilsProvider.get(),
        androidOChangesUtilsProvider.get(),
        wifiDBHandlerProvider.get(),
        permissionUtilsProvider.get());
  }

  /**
   * A static way to build the factory that takes its arguments in the same order as the
   * constructor.
   */
  public static ThreatFactorUtils_Factory create(
      a<Context> contextProvider,
      a<SdkService> sdkClientWrapperProvider,
      a<AppUtils2> utilsProvider,
      a<NetworkNameProvider> androidOChangesUtilsProvider,
      a<WifiInfoDbHelper> wifiDBHandlerProvider,
      a<PermissionDialogs> permissionUtilsProvider) {
    return new ThreatFactorUtils_Factory(
        contextProvider,
        sdkClientWrapperProvider,
        utilsProvider,
        androidOChangesUtilsProvider,
        wifiDBHandlerProvider,
        permissionUtilsProvider);
  }

  /** Proxies {@link ThreatFactorUtils#ThreatFactorUtils(Context, SdkService, AppUtils2, NetworkNameProvider, WifiInfoDbHelper, PermissionDialogs)}. */
  public static ThreatFactorUtils newInstance(
      Context context,
      SdkService sdkClientWrapper,
      AppUtils2 utils,
      NetworkNameProvider androidOChangesUtils,
      WifiInfoDbHelper wifiDBHandler,
      PermissionDialogs permissionUtils) {
    // Arguments go to the constructor as received, with no null checks here.
    return new ThreatFactorUtils(
        context, sdkClientWrapper, utils, androidOChangesUtils, wifiDBHandler, permissionUtils);
  }
}
