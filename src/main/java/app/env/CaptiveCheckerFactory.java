/*
 * Dagger-style factory that builds a new DefaultCaptiveChecker on every get(). At that moment it
 * resolves the Wi‑Fi manager, hasher, formatter, connectivity manager, settings and client config.
 * The HTTP client, requester, data factory and config-builder providers are passed on unresolved,
 * so the checker can pull instances from them later, call by call.
 */
package app.env;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.conversion.ArpManager;
import app.events.SecurityConfigStore;

import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;

import dagger.internal.Factory;
import network.HttpClient;
import network.HttpDataFactory;
import network.HttpRequester;
import javax.inject.Provider;

/**
 * Keeps one provider per checker constructor argument and no checker instance, so nothing is
 * cached here.
 */
public final class CaptiveCheckerFactory
  implements Factory<DefaultCaptiveChecker>
{
  private final Provider<HttpClient> clientProvider;
  private final Provider<HttpRequester> responseProvider;
  private final Provider<HttpDataFactory> dataProvider;
  private final Provider<WifiManager> wifiManagerProvider;
  private final Provider<DeviceInfo> hasherProvider;
  private final Provider<ArpManager> ipFormatterProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<SecurityConfigStore> settingsProvider;
  private final Provider<HttpModule.ConfigBuilder> configProvider;
  private final Provider<HttpClientConfig> clientConfigProvider;
  
  public CaptiveCheckerFactory(Provider<HttpClient> clientProvider, Provider<HttpRequester> responseProvider, Provider<HttpDataFactory> dataProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfo> hasherProvider, Provider<ArpManager> ipFormatterProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<SecurityConfigStore> settingsProvider, Provider<HttpModule.ConfigBuilder> configProvider, Provider<HttpClientConfig> clientConfigProvider)
  {
    this.clientProvider = clientProvider;
    this.responseProvider = responseProvider;
    this.dataProvider = dataProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.hasherProvider = hasherProvider;
    this.ipFormatterProvider = ipFormatterProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
    this.clientConfigProvider = clientConfigProvider;
  }
  
  /**
   * Static path for callers that already hold resolved values; the argument order mirrors the
   * DefaultCaptiveChecker constructor and must stay in step with it.
   */
  public static DefaultCaptiveChecker createChecker(Provider<HttpClient> clientProvider, Provider<HttpRequester> responseProvider, Provider<HttpDataFactory> dataProvider, WifiManager wifiManager, DeviceInfo hasher, ArpManager ipFormatter, ConnectivityManager connectivityManager, SecurityConfigStore settings, Provider<HttpModule.ConfigBuilder> configProvider, HttpClientConfig clientConfig)
  {
    return new DefaultCaptiveChecker(clientProvider, responseProvider, dataProvider, wifiManager, hasher, ipFormatter, connectivityManager, settings, configProvider, clientConfig);
  }
  
  /**
   * Equivalent to calling the constructor with the same providers.
   */
  public static CaptiveCheckerFactory create(Provider<HttpClient> clientProvider, Provider<HttpRequester> responseProvider, Provider<HttpDataFactory> dataProvider, Provider<WifiManager> wifiManagerProvider, Provider<DeviceInfo> hasherProvider, Provider<ArpManager> ipFormatterProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<SecurityConfigStore> settingsProvider, Provider<HttpModule.ConfigBuilder> configProvider, Provider<HttpClientConfig> clientConfigProvider)
  {
    return new CaptiveCheckerFactory(clientProvider, responseProvider, dataProvider, wifiManagerProvider, hasherProvider, ipFormatterProvider, connectivityManagerProvider, settingsProvider, configProvider, clientConfigProvider);
  }
  
  @Override
  public DefaultCaptiveChecker get()
  {
    // Calls get() on six providers each time, so their scoping decides whether checkers share
    // those objects; the remaining four are handed over as providers.
    return createChecker(this.clientProvider, this.responseProvider, this.dataProvider, this.wifiManagerProvider.get(), this.hasherProvider.get(), this.ipFormatterProvider.get(), this.connectivityManagerProvider.get(), this.settingsProvider.get(), this.configProvider, this.clientConfigProvider.get());
  }
}
