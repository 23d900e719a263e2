/*
 * Supplies NetworkUtils to dagger from thirteen providers stored at construction. get() resolves
 * eight of them at once and passes the other five through unresolved: the three HTTP client
 * providers, the crash tracker provider and builderProvider. NetworkUtils therefore decides when,
 * or whether, those five are created. create() and the constructor only store providers, and
 * nothing is built until get() or newInstance() runs.
 */
package com.gallarix.core.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.gallarix.core.common.http.DefaultMtpHttpClient;
import com.gallarix.core.common.http.InsecureOkHttpClient;
import com.gallarix.core.common.http.ServerHttpClient;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.dao.BasicThreatDao;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import javax.inject.Provider;

public final class NetworkUtils_Factory implements Factory<NetworkUtils> {
  /**
   * Handed to NetworkUtils as a provider, so no secured client is built when NetworkUtils is.
   */
  private final Provider<ServerHttpClient> securedHttpClientProvider;

  /**
   * Like the field above, this is forwarded unresolved, and so is defaultMtpHttpClientProvider
   * below.
   */
  private final Provider<InsecureOkHttpClient> insecureMtpHttpClientProvider;

  private final Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider;

  /**
   * Resolved on each get() call, and the instance goes straight into the NetworkUtils constructor.
   */
  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<CommonUtils> commonUtilsProvider;

  private final Provider<ArpUtils> arpUtilsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<BasicThreatDao> basicThreatDaoProvider;

  private final Provider<GeoLocationUtils> geoLocationUtilsProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  /**
   * One of the five providers forwarded as is, so NetworkUtils can fetch the tracker later.
   */
  private final Provider<ITrackerUtils> crashTrackerUtilsProvider;

  /**
   * Forwarded unresolved, like the HTTP client providers.
   */
  private final Provider<c0.b_2> builderProvider;

  /**
   * Unlike builderProvider, this is resolved in get(), so NetworkUtils receives an instance rather
   * than a provider.
   */
  private final Provider<z> interceptorProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public NetworkUtils_Factory(
      Provider<ServerHttpClient> securedHttpClientProvider,
      Provider<InsecureOkHttpClient> insecureMtpHttpClientProvider,
      Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<ArpUtils> arpUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BasicThreatDao> basicThreatDaoProvider,
      Provider<GeoLocationUtils> geoLocationUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<ITrackerUtils> crashTrackerUtilsProvider,
      Provider<c0.b_2> builderProvider,
      Provider<z> interceptorProvider) {
    this.securedHttpClientProvider = securedHttpClientProvider;
    this.insecureMtpHttpClientProvider = insecureMtpHttpClientProvider;
    this.defaultMtpHttpClientProvider = defaultMtpHttpClientProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.commonUtilsProvider = commonUtilsProvider;
    this.arpUtilsProvider = arpUtilsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.basicThreatDaoProvider = basicThreatDaoProvider;
    this.geoLocationUtilsProvider = geoLocationUtilsProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.crashTrackerUtilsProvider = crashTrackerUtilsProvider;
    this.builderProvider = builderProvider;
    this.interceptorProvider = interceptorProvider;
  }

  /**
   * Each call builds a new NetworkUtils and resolves the eight eager dependencies again; whether
   * those objects are fresh or shared depends on what each provider returns.
   */
  @Override public NetworkUtils get() {
    return newInstance(securedHttpClientProvider, insecureMtpHttpClientProvider,
        defaultMtpHttpClientProvider, wifiManagerProvider.get(), commonUtilsProvider.get(),
        arpUtilsProvider.get(), connectivityManagerProvider.get(), basicThreatDaoProvider.get(),
        geoLocationUtilsProvider.get(), persistenceManagerProvider.get(),
        crashTrackerUtilsProvider, builderProvider, interceptorProvider.get());
  }

  /**
   * Static entry point used in place of the constructor; it stores the same thirteen providers.
   */
  public static NetworkUtils_Factory create(
      Provider<ServerHttpClient> securedHttpClientProvider,
      Provider<InsecureOkHttpClient> insecureMtpHttpClientProvider,
      Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<CommonUtils> commonUtilsProvider,
      Provider<ArpUtils> arpUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BasicThreatDao> basicThreatDaoProvider,
      Provider<GeoLocationUtils> geoLocationUtilsProvider,
      Provider<PersistenceManager> persistenceManagerProvider,
      Provider<ITrackerUtils> crashTrackerUtilsProvider,
      Provider<c0.b_2> builderProvider,
      Provider<z> interceptorProvider) {
    return new NetworkUtils_Factory(securedHttpClientProvider, insecureMtpHttpClientProvider,
        defaultMtpHttpClientProvider, wifiManagerProvider, commonUtilsProvider, arpUtilsProvider,
        connectivityManagerProvider, basicThreatDaoProvider, geoLocationUtilsProvider,
        persistenceManagerProvider, crashTrackerUtilsProvider, builderProvider, interceptorProvider);
  }

  /**
   * Takes the same mix of providers and resolved objects that get() passes, so callers outside
   * dagger must supply the five providers themselves.
   */
  public static NetworkUtils newInstance(Provider<ServerHttpClient> securedHttpClientProvider,
      Provider<InsecureOkHttpClient> insecureMtpHttpClientProvider,
      Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider,
      WifiManager wifiManager,
      CommonUtils commonUtils,
      ArpUtils arpUtils,
      ConnectivityManager connectivityManager,
      BasicThreatDao basicThreatDao,
      GeoLocationUtils geoLocationUtils,
      PersistenceManager persistenceManager,
      Provider<ITrackerUtils> crashTrackerUtilsProvider,
      Provider<c0.b_2> builderProvider, z interceptor) {
    // Argument order mirrors the NetworkUtils constructor parameter for parameter.
    return new NetworkUtils(securedHttpClientProvider, insecureMtpHttpClientProvider,
        defaultMtpHttpClientProvider, wifiManager, commonUtils, arpUtils, connectivityManager,
        basicThreatDao, geoLocationUtils, persistenceManager, crashTrackerUtilsProvider,
        builderProvider, interceptor);
  }
}
