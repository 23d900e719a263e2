/*
 * A NetworkUtils subclass that passes every dependency unchanged to the parent constructor. Its
 * only change is that the geolocation hook adds nothing to the JSON object.
 */
package com.gallarix.core.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import arp.ArpUtils;

import javax.inject.Provider;

import com.google.gson.JsonObject;

import http.DefaultMtpHttpClient;
import http.InsecureMtpHttpClient;
import http.SecuredHttpClient;

import okhttp3.Interceptor;
import okhttp3.t0_2;

import dao.BasicThreatDao;

import com.gallarix.core.prefs.PersistenceManager;

public class SdkNetworkUtils extends NetworkUtils {

    /**
     * The three HTTP clients and the builder arrive as Providers, not instances, and are handed to
     * the parent in that form.
     */
    public SdkNetworkUtils(Provider<SecuredHttpClient> securedHttpClient, Provider<InsecureMtpHttpClient> insecureMtpHttpClient, Provider<DefaultMtpHttpClient> defaultMtpHttpClient, WifiManager wifiManager, CommonUtils commonUtils, ArpUtils arpUtils, ConnectivityManager connectivityManager, BasicThreatDao basicThreatDao, PersistenceManager persistenceManager, Provider<t0_2.b_2> builderUtilsProvider, Interceptor loggingInterceptor) {
        super(securedHttpClient, insecureMtpHttpClient, defaultMtpHttpClient, wifiManager, commonUtils, arpUtils, connectivityManager, basicThreatDao, persistenceManager, builderUtilsProvider, loggingInterceptor);
    }

    /**
     * Overriding the hook with an empty body leaves the JsonObject from the parent exactly as it
     * was passed in.
     */
    @Override
    protected void addGeoLocationData(JsonObject jsonObject) {
        // No geo-location data is added
    }
}
