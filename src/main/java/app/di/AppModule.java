/*
 * Builds the app's networking, storage and service objects. The TLS path runs in three steps.
 * createTrustManagers makes a single pinned-key trust manager, and createSslSocketFactory turns
 * that array into a TLS socket factory. createOkHttpClient then needs both the factory and the
 * same array, so OkHttp uses the matching X509 trust manager. The resulting client, or the default
 * one without custom TLS, can feed Retrofit, the JSON client and the config client. The three TLS
 * steps log a warning and return null on failure instead of throwing.
 */
package app.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.log.Logger;
import app.log.RequestLogger;
import app.sdkconfig.ClientConfig;

import api.FirstApiService;
import api.SecondApiService;

import c5.BaseUrlStore;

import c6.JsonRequestClient;
import c6.LoggingInterceptor;
import c6.PinnedTrustManager;
import c6.PublicKeyPinning;

import app.foreground.ZaForegroundHandler;

import app.scanner.SdkManager;

import app.mitm.MitmDetector;

import androidx.room.Room;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import registration.ContextCallback;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Module for application dependencies.
 */
public class AppModule {
    // Sets the same 20 second value on the builder's three timeouts.
    private void configureTimeouts(OkHttpClient.Builder builder) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(20l, timeUnit).readTimeout(20l, timeUnit).writeTimeout(20l, timeUnit);
    }

    AppEventDB provideAppEventDb(Context context) {
        // The database file is named app_event_db. With fallbackToDestructiveMigration, a schema
        // version change that has no migration drops and recreates the tables, so stored events
        // are lost rather than the app crashing.
        return Room.databaseBuilder(context, AppEventDB.class, "app_event_db")
                .fallbackToDestructiveMigration()
                .build();
    }

    OkHttpClient createOkHttpClient(Interceptor headersInterceptor, SSLSocketFactory sslSocketFactory,
                                    TrustManager[] managers) {
        try {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                    .addInterceptor(headersInterceptor)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) managers[0]);

            configureTimeouts(okBuilder);

            return okBuilder.build();
        } catch (Exception e) {
            // Returns null instead of a client, which is what callers get when createTrustManagers
            // returned null, since managers[0] then throws.
            Logger.warnMessage("Couldn't create OkHttpClient, exception was thrown: " + e);
            return null;
        }
    }

    OkHttpClient createDefaultOkHttpClient(Interceptor headersInterceptor) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .addInterceptor(headersInterceptor);

        configureTimeouts(okBuilder);

        return okBuilder.build();
    }

    SSLSocketFactory createSslSocketFactory(TrustManager[] managers) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and randomness leave those choices to the installed providers'
            // defaults, while the given trust managers decide which server certificates are
            // accepted.
            sslContext.init(null, managers, null);
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            Logger.warnMessage("Couldn't create SslSocketFactory, exception was thrown: " + e);
        }
        return sslSocketFactory;
    }

    TrustManager[] createTrustManagers() {
        TrustManager[] trustManagers = null;
        try {
            Set<String> pinnedKeys = PublicKeyPinning.getPinnedKeys();
            // The array holds exactly one element, which createOkHttpClient later reads as
            // managers[0].
            trustManagers = new TrustManager[]{new PinnedTrustManager(pinnedKeys)};
        } catch (Exception e) {
            Logger.warnMessage("Couldn't create TrustManager, exception was thrown: " + e);
        }
        return trustManagers;
    }

    List<ContextCallback> createInterceptors(MitmDetector mitmDetector, SdkManager sdkManager) {
        // Order is kept: mitmDetector comes before sdkManager in the returned list.
        List<ContextCallback> registrationInterceptors = new ArrayList<>();
        registrationInterceptors.add(mitmDetector);
        registrationInterceptors.add(sdkManager);
        return registrationInterceptors;
    }

    Retrofit provideRetrofit(OkHttpClient httpCallFactory, BaseUrlStore baseUrlStore) {
        // With LOWER_CASE_WITH_UNDERSCORES, a Java field such as userId maps to the JSON key
        // user_id in both directions.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        return new Retrofit.Builder()
                .baseUrl(baseUrlStore.getBaseUrl())
                .client(httpCallFactory)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(Executors.newCachedThreadPool())
                .build();
    }

    FirstApiService provideFirstApiService(Retrofit retrofit) {
        return new FirstApiService(retrofit);
    }

    FirebaseCrashlytics provideCrashlytics() {
        return FirebaseCrashlytics.getInstance();
    }

    SecondApiService provideSecondApiService(Retrofit retrofit) {
        return retrofit.create(SecondApiService.class);
    }

    JsonRequestClient provideApiClient(OkHttpClient okHttpClient) {
        return new JsonRequestClient(okHttpClient);
    }

    Interceptor provideHttpCallFactory(RequestLogger requestLogger) {
        return new LoggingInterceptor(requestLogger);
    }

    LocalBroadcastManager provideSdkInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    ClientConfig provideRemoteConfigClient(OkHttpClient okHttpClient, BaseUrlStore baseUrlStore) {
        return new ClientConfig(okHttpClient, baseUrlStore);
    }

    ZaForegroundHandler provideNotificationHelper(Context context, NotificationHelper notificationHelper) {
        return new ZaForegroundHandler(context, notificationHelper);
    }
}
