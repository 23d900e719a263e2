/*
 * Builds SdkNetworkUtils instances from eleven injected Providers, one for each constructor
 * argument. The constructor and create() only store the Providers. Each get() call then resolves
 * some of them and constructs a new object through newInstance(). Nothing is cached, so two get()
 * calls yield two distinct SdkNetworkUtils objects, each with values fetched afresh from the
 * resolved Providers.
 */
package com.gallarix.core.common.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import arp.ArpUtils;

import javax.inject.Provider;

import http.DefaultMtpHttpClient;
import http.InsecureMtpHttpClient;
import http.SecuredHttpClient;

import okhttp3.Interceptor;
import okhttp3.t0_2;

import dao.BasicThreatDao;

import com.gallarix.core.prefs.PersistenceManager;

public final class SdkNetworkUtils_Factory implements Provider<SdkNetworkUtils> {
    /**
     * Fields match SdkNetworkUtils constructor parameters one to one and in the same order, which
     * get() relies on when forwarding them.
     */
    private final Provider<SecuredHttpClient> securedHttpClientProvider;

    private final Provider<InsecureMtpHttpClient> insecureMtpHttpClientProvider;

    private final Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider;

    private final Provider<WifiManager> wifiManagerProvider;

    private final Provider<CommonUtils> commonUtilsProvider;

    private final Provider<ArpUtils> arpUtilsProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<BasicThreatDao> basicThreatDaoProvider;

    private final Provider<PersistenceManager> persistenceManagerProvider;

    /**
     * Feeds the constructor parameter named builderUtilsProvider and is forwarded as a Provider,
     * never resolved here.
     */
    private final Provider<t0_2.b_2> builderProvider;

    private final Provider<Interceptor> interceptorProvider;

    /**
     * Stores references only; no Provider is invoked until get(), so construction cannot fail on a
     * dependency that is not yet available.
     */
    public SdkNetworkUtils_Factory(Provider<SecuredHttpClient> securedHttpClientProvider, Provider<InsecureMtpHttpClient> insecureMtpHttpClientProvider, Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<CommonUtils> commonUtilsProvider, Provider<ArpUtils> arpUtilsProvider,
                                   Provider<ConnectivityManager> connectivityManagerProvider, Provider<BasicThreatDao> basicThreatDaoProvider, Provider<PersistenceManager> persistenceManagerProvider, Provider<t0_2.b_2> builderProvider, Provider<Interceptor> interceptorProvider) {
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
        // Four Providers (the three HTTP clients and the builder) are passed through as-is. The
        // other seven are resolved with get() at this point, so their values are fixed for the
        // instance created by this call.
        return newInstance(this.securedHttpClientProvider, this.insecureMtpHttpClientProvider, this.defaultMtpHttpClientProvider, this.wifiManagerProvider.get(), this.commonUtilsProvider.get(), this.arpUtilsProvider.get(), this.connectivityManagerProvider.get(), this.basicThreatDaoProvider.get(), this.persistenceManagerProvider.get(), this.builderProvider, this.interceptorProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, returning a new factory each time.
     */
    public static SdkNetworkUtils_Factory create(Provider<SecuredHttpClient> securedHttpClientProvider, Provider<InsecureMtpHttpClient> insecureMtpHttpClientProvider, Provider<DefaultMtpHttpClient> defaultMtpHttpClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<CommonUtils> commonUtilsProvider, Provider<ArpUtils> arpUtilsProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<BasicThreatDao> basicThreatDaoProvider, Provider<PersistenceManager> persistenceManagerProvider, Provider<t0_2.b_2> builderProvider, Provider<Interceptor> interceptorProvider) {
        return new SdkNetworkUtils_Factory(securedHttpClientProvider, insecureMtpHttpClientProvider, defaultMtpHttpClientProvider, wifiManagerProvider, commonUtilsProvider, arpUtilsProvider, connectivityManagerProvider, basicThreatDaoProvider, persistenceManagerProvider, builderProvider, interceptorProvider);
    }

    /**
     * Lets callers that already hold resolved dependencies build an instance without a factory. It
     * performs no lookup or caching and simply calls the constructor.
     */
    public static SdkNetworkUtils newInstance(Provider<SecuredHttpClient> securedHttpClient, Provider<InsecureMtpHttpClient> insecureMtpHttpClient, Provider<DefaultMtpHttpClient> defaultMtpHttpClient, WifiManager wifiManager, CommonUtils commonUtils, ArpUtils arpUtils, ConnectivityManager connectivityManager, BasicThreatDao basicThreatDao, PersistenceManager persistenceManager, Provider<t0_2.b_2> builderUtilsProvider, Interceptor loggingInterceptor) {
        return new SdkNetworkUtils(securedHttpClient, insecureMtpHttpClient, defaultMtpHttpClient, wifiManager, commonUtils, arpUtils, connectivityManager, basicThreatDao, persistenceManager, builderUtilsProvider, loggingInterceptor);
    }
}
