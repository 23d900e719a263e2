/*
 * Dagger module that wires the core graph: HTTP clients built from one OkHttp builder chain, DAOs
 * fetched from DatabaseManager, and two helpers loaded by reflection from an extracted dex file.
 * The builder chain runs provideHttpBuilder, then provideHttpSession (qualified base), then
 * configureHttpClient. The unqualified builder that chain produces, together with the
 * CorrelationIdInterceptor, feeds every client provider. The reflective providers cache successful
 * loads in the module's fields and are synchronized on the module, so later calls on the same
 * module reuse a loaded instance. Providers that catch construction errors return null instead,
 * and the non-nullable generated factories reject that null.
 */
package com.gallarix.core.di;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.gallarix.core.common.http.CorrelationIdInterceptor;
import com.gallarix.core.common.http.InsecureOkHttpClient;
import com.gallarix.core.common.http.OkHttpClient;
import com.gallarix.core.common.http.PinnedHttpClient;
import com.gallarix.core.common.http.ServerHttpClient;
import com.gallarix.core.common.logging.ILogServices;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ICommonUtils;
import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.common.utils.INetworkUtils;
import com.gallarix.core.common.utils.IPersistenceManagerDex;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.config.MitmUtilsMock;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.dao.AppChangeDao;
import com.gallarix.core.dao.AppThreatFactorsDao;
import com.gallarix.core.dao.ArpRecordDao;
import com.gallarix.core.dao.BasicThreatDao;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.dao.PolicyActionParamDao;
import com.gallarix.core.dao.ApplicationPolicyStore;
import com.gallarix.core.dao.PolicyGroupStore;
import com.gallarix.core.dao.PolicyMitigationStore;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.db.DatabaseManager;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

@Module
public class CoreModule {

    /**
     * Cached result of a successful reflective load in provideMitmUtils. It stays null after a
     * failed load, so the next call tries again, and it is guarded by that method's synchronized
     * lock.
     */
    private IMitmUtils mitmUtils = null;
    /**
     * Cached result of provideRootDetection's reflective load. It is volatile, is written only
     * inside the synchronized provider, and stays null until a load succeeds.
     */
    private volatile IRootDetection rootDetection = null;

    /**
     * Builds a PinnedHttpClient over the configured builder with the shared user agent, the fixed
     * hex string, NetworkUtils and the correlation interceptor. It passes 20 in the argument slot
     * that provideMtpClientWithTimeout fills with seconds.
     */
    @Provides
    PinnedHttpClient provideMtpClient(okhttp3.OkHttpClient.Builder baseHttpClient, NetworkUtils networkUtils,
                                             Utils utils,
                                             okhttp3.Interceptor correlationIdInterceptor) {
        try {
            // client is an alias of baseHttpClient, not a copy.
            okhttp3.OkHttpClient.Builder client = baseHttpClient;

            return new PinnedHttpClient(client, utils.getUserAgent(), "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c1d59923c11471e3007800e47c37a7479fe3b60521c9fe286c8d25640a12ae148d49e3e4a239a7ff467ebfd953e520cba07be5c97a5a6f8bdbe5d0e7643376fe05a2b4a410b96027a3f0ec5e8b3c6e12a252b82df14d7a142dab6d3e784e41e648b6dc1ae5b779f404f515a36f615e7641cf33119b5a2c09d53c27a9180396b7b26e1dc55e7b5f01964d2236e84713b5c1b3ea752e54b2461ee7cb60ccb24127e86b1f67c2c2a2c31db5eb9194bdb26d80469d580b6b28aa148e30f15cbb9267814129031b2a1952ca65725b7d9b0f6436ea370cb315b939d9df5f4f97c63352116a90fa3e0d2226c54fe1bd8cec491e1163d5588b3227d7ec716c7c49cba46d0203010001",
                    networkUtils,
                    20L, correlationIdInterceptor);

        } catch (Exception e) {
            // Any exception, including one from getUserAgent, is logged here and the method falls
            // through to return null.
            SdkLogger.errorWithCause("Error occurred while creating mtp client", e);
        }

        return null;
    }


    /**
     * Returns a ServerHttpClient that receives the fixed hex string in its third argument, where
     * provideUnpinnedHttpClient passes null. PinnedHttpClientFactory calls this method and throws
     * on a null result.
     */
    @Provides
    ServerHttpClient providePinnedHttpClient(okhttp3.OkHttpClient.Builder baseHttpClient, NetworkUtils networkUtils,
                                             Utils utils,
                                             okhttp3.Interceptor correlationIdInterceptor) {
        try {
            okhttp3.OkHttpClient.Builder client = baseHttpClient;

            return new ServerHttpClient(client, utils.getUserAgent(), "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c1d59923c11471e3007800e47c37a7479fe3b60521c9fe286c8d25640a12ae148d49e3e4a239a7ff467ebfd953e520cba07be5c97a5a6f8bdbe5d0e7643376fe05a2b4a410b96027a3f0ec5e8b3c6e12a252b82df14d7a142dab6d3e784e41e648b6dc1ae5b779f404f515a36f615e7641cf33119b5a2c09d53c27a9180396b7b26e1dc55e7b5f01964d2236e84713b5c1b3ea752e54b2461ee7cb60ccb24127e86b1f67c2c2a2c31db5eb9194bdb26d80469d580b6b28aa148e30f15cbb9267814129031b2a1952ca65725b7d9b0f6436ea370cb315b939d9df5f4f97c63352116a90fa3e0d2226c54fe1bd8cec491e1163d5588b3227d7ec716c7c49cba46d0203010001", networkUtils, correlationIdInterceptor);

        } catch (Exception e) {
            // A failure is logged under a bare message and yields null, which
            // PinnedHttpClientFactory turns into an exception.
            SdkLogger.errorWithCause("error", e);
        }

        return null;
    }

    /**
     * Qualified as unpinned so it can sit beside the unqualified ServerHttpClient binding;
     * consumers must request the named variant to get it.
     */
    @Provides
    @Named("unpinned")
    ServerHttpClient provideUnpinnedHttpClient(okhttp3.OkHttpClient.Builder baseHttpClient, NetworkUtils networkUtils,
                                               Utils utils,
                                               okhttp3.Interceptor correlationIdInterceptor) {
        try {
            okhttp3.OkHttpClient.Builder client = baseHttpClient;

            // Null in the third argument is the only difference from the client built by
            // providePinnedHttpClient.
            return new ServerHttpClient(client, utils.getUserAgent(), null, networkUtils, correlationIdInterceptor);
        } catch (Exception e) {
            SdkLogger.errorWithCause("error", e);
        }

        return null;
    }

    /**
     * Each DAO provider in this module just forwards to the matching DatabaseManager getter and
     * adds no logic of its own.
     */
    @Provides
    BasicThreatDao provideBasicThreatDao(DatabaseManager database) {
        return database.getThreatDao();
    }

    @Provides
    DevicePropertyDao provideDevicePropertyDao(DatabaseManager database) {
        return database.getPropertyDao();
    }

    @Provides
    EventMsgDao provideEventMsgDao(DatabaseManager database) {
        return database.getEventDao();
    }

    @Provides
    PolicyActionParamDao providePolicyActionParamDao(DatabaseManager database) {
        return database.getPolicyActionParamDao();
    }

    @Provides
    ApplicationPolicyStore provideApplicationPolicyStore(DatabaseManager database) {
        return database.getApplicationPolicyStore();
    }

    @Provides
    PolicyGroupStore providePolicyGroupStore(DatabaseManager database) {
        return database.getPolicyGroupStore();
    }

    @Provides
    PolicyMitigationStore providePolicyMitigationStore(DatabaseManager database) {
        return database.getPolicyMitigationStore();
    }

    @Provides
    RetryQueue provideRetryQueue(DatabaseManager database) {
        return database.getRetryQueue();
    }

    @Provides
    ScannedFilesDao provideScannedFilesDao(DatabaseManager database) {
        return database.getScannedFilesDao();
    }

    /**
     * Variant of provideMtpClient whose timeout comes from PersistenceManager instead of the fixed
     * 20.
     */
    @Provides
    PinnedHttpClient provideMtpClientWithTimeout(okhttp3.OkHttpClient.Builder baseHttpClient,
                                                 PersistenceManager persistenceManager,
                                                 NetworkUtils networkUtils,
                                                 Utils utils,
                                                 okhttp3.Interceptor correlationIdInterceptor) {
        try {
            long timeoutMillis = persistenceManager.getFileUploadTimeoutMillis();
            // The conversion truncates: 90000 ms gives 90, 1500 ms gives 1, and anything under
            // 1000 ms gives 0, which is passed on unchanged.
            long timeoutSeconds = TimeUnit.MILLISECONDS.toSeconds(timeoutMillis);

            SdkLogger.info2("file upload timeout in seconds: " + timeoutSeconds);

            okhttp3.OkHttpClient.Builder client = baseHttpClient;

            return new PinnedHttpClient(client, utils.getUserAgent(),
                    "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c1d59923c11471e3007800e47c37a7479fe3b60521c9fe286c8d25640a12ae148d49e3e4a239a7ff467ebfd953e520cba07be5c97a5a6f8bdbe5d0e7643376fe05a2b4a410b96027a3f0ec5e8b3c6e12a252b82df14d7a142dab6d3e784e41e648b6dc1ae5b779f404f515a36f615e7641cf33119b5a2c09d53c27a9180396b7b26e1dc55e7b5f01964d2236e84713b5c1b3ea752e54b2461ee7cb60ccb24127e86b1f67c2c2a2c31db5eb9194bdb26d80469d580b6b28aa148e30f15cbb9267814129031b2a1952ca65725b7d9b0f6436ea370cb315b939d9df5f4f97c63352116a90fa3e0d2226c54fe1bd8cec491e1163d5588b3227d7ec716c7c49cba46d0203010001",
                    networkUtils,
                    timeoutSeconds,
                    correlationIdInterceptor);
        } catch (Exception e) {
            SdkLogger.errorWithCause("error", e);
        }

        return null;
    }

    /**
     * This provider has no try/catch, so an exception from getUserAgent or create propagates to
     * the caller instead of becoming null.
     */
    @Provides
    InsecureOkHttpClient provideUserAgentClient(okhttp3.OkHttpClient.Builder baseHttpClient,
                                                Utils utils,
                                                okhttp3.Interceptor correlationIdInterceptor) {
        return InsecureOkHttpClient.create(baseHttpClient, utils.getUserAgent(), correlationIdInterceptor);
    }

    @Provides
    ArpRecordDao provideArpRecordDao(DatabaseManager database) {
        return database.getArpRecordDao();
    }

    /**
     * Root of the builder chain: a default OkHttpClient whose newBuilder seeds provideHttpSession.
     * The method carries no scope annotation, so each request builds a new client.
     */
    @Provides
    okhttp3.OkHttpClient provideHttpBuilder() {
        return new okhttp3.OkHttpClient();
    }

    @Provides
    AppThreatFactorsDao provideAppThreatFactorsDao(DatabaseManager database) {
        return database.getAppThreatFactorsDao();
    }

    @Provides
    OkHttpClient provideMtpInsecureClient(okhttp3.OkHttpClient.Builder baseHttpClient,
                                          Utils utils,
                                          okhttp3.Interceptor correlationIdInterceptor) {
        try {
            // Exceptions are logged and turned into null, and MtpInsecureClientFactory then
            // rejects that null.
            return new OkHttpClient(baseHttpClient, utils.getUserAgent(), correlationIdInterceptor);
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error occurred while creating mtp insecure client", e);
        }

        return null;
    }

    /**
     * newBuilder returns a builder that starts from this client's configuration, so later changes
     * to the builder do not alter the client from provideHttpBuilder.
     */
    @Provides
    @Named("base")
    okhttp3.OkHttpClient.Builder provideHttpSession(okhttp3.OkHttpClient builder) {
        return builder.newBuilder();
    }

    /**
     * Mutates the base builder and returns that same object, restricting it to HTTP/1.1. This
     * unqualified builder is the one every client provider in the module takes.
     */
    @Provides
    okhttp3.OkHttpClient.Builder configureHttpClient(@Named("base") okhttp3.OkHttpClient.Builder httpClient) {
        httpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        return httpClient;
    }

    /**
     * The module's only Interceptor binding: each client provider receives a
     * CorrelationIdInterceptor built on the injected ConnectivityManager.
     */
    @Provides
    okhttp3.Interceptor provideConnectivityInfo(ConnectivityManager connectivityManager) {
        return new CorrelationIdInterceptor(connectivityManager);
    }

    @Provides
    AppChangeDao provideAppChangeDao(DatabaseManager database) {
        return database.getAppChangeDao();
    }

    /**
     * Returns the reflectively loaded implementation when the dex is ready and loading succeeds,
     * and otherwise MitmUtilsMock's instance, so the shown paths never return null on their own.
     * The method is synchronized so that concurrent first calls do not load the class twice.
     */
    @Provides
    synchronized IMitmUtils provideMitmUtils(DexExtractor dexExtractor, NetworkUtils networkUtils, ConnectivityManager connectivityManager,
                                             SdkLogger logger) {

        if (dexExtractor.isDexReady()) {
            SdkLogger.verbose2("lib M is loaded");
            // Reuse the instance loaded before
            if (mitmUtils != null) {
                return mitmUtils;
            }

            // A new class loader is created on each load attempt; only successful attempts are
            // cached.
            DexClassLoader classLoader = dexExtractor.createClassLoader();
            try {

                SdkLogger.info2("Loading library M");
                Class<?> clazz = classLoader.loadClass("com.gallarix.core.mitm.MitmUtilsImpl");
                // getInstance is looked up by these exact parameter types. The objects passed to
                // invoke must be instances of INetworkUtils, ConnectivityManager and ILogServices,
                // or invoke throws.
                Method method = clazz.getMethod(
                        "getInstance", new Class[]{INetworkUtils.class, ConnectivityManager.class, ILogServices.class});

                // The Class object is passed as the receiver; for a static method, reflection
                // ignores the receiver.
                mitmUtils = (IMitmUtils) method.invoke(clazz, networkUtils, connectivityManager, logger);
                return mitmUtils;

            } catch (Exception e) {
                // Exceptions from loadClass, getMethod, invoke or the cast all end here. The field
                // stays null, and the mock is returned below.
                SdkLogger.warning2("Could not load M: " + e.getMessage());
            }


        } else {
            // A failed load also ends at the mock return below, the same as this branch.
            SdkLogger.info2("lib M is not loaded");
        }

        // File was not loaded or some error occurred - return MOCK
        return MitmUtilsMock.getInstance();
    }

    @Provides
    @Nullable
    synchronized IRootDetection provideRootDetection(Context ctx, DexExtractor extractor, PersistenceManager persistenceManager,
                                                     CommonUtils commonUtils, SdkLogger sdkLogger, ITrackerUtils trackerUtils) {

        if (extractor.isDexReady()) {
            // file is loaded - try to load class
            if (rootDetection != null) {
                // If we already have the detection fetched
                return rootDetection;
            }

            // A fresh class loader is created per attempt, as in provideMitmUtils.
            DexClassLoader classLoader = extractor.createClassLoader();

            // create root detection
            SdkLogger.info2("Loading class R");
            try {
                Class<?> clazz = classLoader.loadClass("com.gallarix.core.root.RootDetectionsHelper");

                // The lookup needs five exact parameter types. PersistenceManager and CommonUtils
                // are passed where IPersistenceManagerDex and ICommonUtils are declared, so invoke
                // requires them to be instances of those types.
                Method method = clazz.getMethod("getInstance", Context.class, IPersistenceManagerDex.class,
                        ICommonUtils.class, ILogServices.class, ITrackerUtils.class);
                // Assigning and returning in one step stores the instance in the field, so later
                // calls return it without reloading.
                return rootDetection = (IRootDetection) method.invoke(clazz, ctx, persistenceManager, commonUtils, sdkLogger, trackerUtils);
            } catch (Exception e) {
                SdkLogger.warning2("Could not load detection class: " + e.getMessage());
            }

        }

        return null;
    }


    /**
     * Each request gets a new Handler bound to the main looper, so work posted to it runs on the
     * main thread.
     */
    @Provides
    Handler provideMainHandler() {
        return new Handler(Looper.getMainLooper());
    }


}
