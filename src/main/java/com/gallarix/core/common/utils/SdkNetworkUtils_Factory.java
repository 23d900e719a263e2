package com.gallarix.core.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import arp.ArpUtils;

import cf.a_2;

import http.DefaultMtpHttpClient;
import http.InsecureMtpHttpClient;
import http.SecuredHttpClient;

import okhttp3.Interceptor;
import okhttp3.t0_2;

import dao.BasicThreatDao;

import persistence.PersistenceManager;

/**
 * Builds SdkNetworkUtils from one provider per dependency. Each get() call creates a new instance
 * and does not cache it.
 */
public final class SdkNetworkUtils_Factory implements a_2<SdkNetworkUtils> {
    private final a_2<SecuredHttpClient> securedHttpClientProvider;

    private final a_2<InsecureMtpHttpClient> insecureMtpHttpClientProvider;

    private final a_2<DefaultMtpHttpClient> defaultMtpHttpClientProvider;

    private final a_2<WifiManager> wifiManagerProvider;

    private final a_2<CommonUtils> commonUtilsProvider;

    private final a_2<ArpUtils> arpUtilsProvider;

    private final a_2<ConnectivityManager> connectivityManagerProvider;

    private final a_2<BasicThreatDao> basicThreatDaoProvider;

    private final a_2<PersistenceManager> persistenceManagerProvider;

    private final a_2<t0_2.b_2> builderProvider;

    private final a_2<Interceptor> interceptorProvider;

    /**
     * Only stores the providers. Nothing is resolved until get() is called.
     */
    public SdkNetworkUtils_Factory(a_2<SecuredHttpClient> securedHttpClientProvider, a_2<InsecureMtpHttpClient> insecureMtpHttpClientProvider, a_2<DefaultMtpHttpClient> defaultMtpHttpClientProvider, a_2<WifiManager> wifiManagerProvider, a_2<CommonUtils> commonUtilsProvider, a_2<ArpUtils> arpUtilsProvider,
                                   a_2<ConnectivityManager> connectivityManagerProvider, a_2<BasicThreatDao> basicThreatDaoProvider, a_2<PersistenceManager> persistenceManagerProvider, a_2<t0_2.b_2> builderProvider, a_2<Interceptor> interceptorProvider) {
        this.securedHttpClientProvider = securedHttpClientProvider;
        this.insecureMtpHttpClientProvider = insecureMtpHttpClientProvider;
        this.defaultMtpHttpClientProvider = defaultMtpHttpClientProvider;
        this.wifiManagerProvider = wifiManagerProvider;
        this.commonUtilsProvider = commonUtilsProvider;
        this.arpUtilsProvider = arpUtilsProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.basicThreatDaoProvider = basicThreatDaoProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
        this.builderProvider = builderProvider;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public SdkNetworkUtils get() {
        // The three client providers and builderProvider are passed unresolved. The other seven
        // are resolved here, on every get() call. The argument order must match the newInstance()
        // parameters.
        return newInstance(this.securedHttpClientProvider, this.insecureMtpHttpClientProvider, this.defaultMtpHttpClientProvider, this.wifiManagerProvider.get(), this.commonUtilsProvider.get(), this.arpUtilsProvider.get(), this.connectivityManagerProvider.get(), this.basicThreatDaoProvider.get(), this.persistenceManagerProvider.get(), this.builderProvider, this.interceptorProvider.get());
    }

    /**
     * Only wraps the constructor. The argument order must match the constructor's parameters
     * exactly.
     */
    public static SdkNetworkUtils_Factory create(a_2<SecuredHttpClient> securedHttpClientProvider, a_2<InsecureMtpHttpClient> insecureMtpHttpClientProvider, a_2<DefaultMtpHttpClient> defaultMtpHttpClientProvider, a_2<WifiManager> wifiManagerProvider, a_2<CommonUtils> commonUtilsProvider, a_2<ArpUtils> arpUtilsProvider, a_2<ConnectivityManager> connectivityManagerProvider, a_2<BasicThreatDao> basicThreatDaoProvider, a_2<PersistenceManager> persistenceManagerProvider, a_2<t0_2.b_2> builderProvider, a_2<Interceptor> interceptorProvider) {
        return new SdkNetworkUtils_Factory(securedHttpClientProvider, insecureMtpHttpClientProvider, defaultMtpHttpClientProvider, wifiManagerProvider, commonUtilsProvider, arpUtilsProvider, connectivityManagerProvider, basicThreatDaoProvider, persistenceManagerProvider, builderProvider, interceptorProvider);
    }

    /**
     * Mirrors the SdkNetworkUtils constructor. Adding a dependency means updating the fields,
     * constructor, get(), create() and this method together.
     */
    public static SdkNetworkUtils newInstance(a_2<SecuredHttpClient> securedHttpClient, a_2<InsecureMtpHttpClient> insecureMtpHttpClient, a_2<DefaultMtpHttpClient> defaultMtpHttpClient, WifiManager wifiManager, CommonUtils commonUtils, ArpUtils arpUtils, ConnectivityManager connectivityManager, BasicThreatDao basicThreatDao, PersistenceManager persistenceManager, a_2<t0_2.b_2> builderUtilsProvider, Interceptor loggingInterceptor) {
        return new SdkNetworkUtils(securedHttpClient, insecureMtpHttpClient, defaultMtpHttpClient, wifiManager, commonUtils, arpUtils, connectivityManager, basicThreatDao, persistenceManager, builderUtilsProvider, loggingInterceptor);
    }
}
