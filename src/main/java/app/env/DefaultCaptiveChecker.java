/*
 * Concrete captive checker that adds no extra Wi‑Fi fields and treats no URL as trusted, leaving
 * all other behaviour to the base class.
 */
package app.env;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.conversion.ArpManager;
import app.events.SecurityConfigStore;

import com.google.gson.JsonObject;
import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;

import network.HttpClient;
import network.HttpDataFactory;
import network.HttpRequester;
import javax.inject.Provider;

public class DefaultCaptiveChecker extends BaseCaptiveChecker {

    public DefaultCaptiveChecker(Provider<HttpClient> clientProvider,
                                 Provider<HttpRequester> responseProvider,
                                 Provider<HttpDataFactory> dataProvider,
                                 WifiManager wifiManager,
                                 DeviceInfo hasher,
                                 ArpManager ipFormatter,
                                 ConnectivityManager connectivityManager,
                                 SecurityConfigStore settings,
                                 Provider<HttpModule.ConfigBuilder> configProvider,
                                 HttpClientConfig clientConfig) {
        super(clientProvider, responseProvider, dataProvider, wifiManager, hasher, ipFormatter, connectivityManager, settings, configProvider, clientConfig);
    }

    /**
     * Leaves the JSON exactly as the base class built it.
     */
    @Override
    protected void addExtraData(JsonObject wifiData) {
    }

    /**
     * Returns false for every URL, including null.
     */
    @Override
    public boolean isTrustedSite(String url) {
        return false;
    }

}
