package app.mitm;

import android.content.Context;

import app.scanner.SdkManager;

import ng.a_2;

import app.db.EventDbHandler;

import ie.d_2;

import net.ixrino.NetworkMonitor;

import app.crash.CrashHandler;

import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;

/**
 * Builds MitmDetector instances from providers. Nothing is resolved at construction time; each
 * value is fetched only when get() runs.
 */
public final class MitmDetectorFactory implements d_2 {


    private final a_2<Context> contextProvider;
    private final a_2<SdkManager> sdkClientProvider;
    private final a_2<EventDbHandler> eventDbHandlerProvider;
    private final a_2<NetworkMonitor> networkUtilsProvider;
    private final a_2<CrashHandler> crashHandlerProvider;
    private final a_2<ThreatAnalyzer> threatFactoryUtilsProvider;
    private final a_2<NotificationHelper> zaNotificationManagerProvider;

    public MitmDetectorFactory(a_2<Context> contextProvider,
                               a_2<SdkManager> sdkClientProvider,
                               a_2<EventDbHandler> eventDbHandlerProvider,
                               a_2<NetworkMonitor> networkUtilsProvider,
                               a_2<CrashHandler> crashHandlerProvider,
                               a_2<ThreatAnalyzer> threatFactoryUtilsProvider,
                               a_2<NotificationHelper> zaNotificationManagerProvider) {

        this.contextProvider = contextProvider;
        this.sdkClientProvider = sdkClientProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.crashHandlerProvider = crashHandlerProvider;
        this.threatFactoryUtilsProvider = threatFactoryUtilsProvider;
        this.zaNotificationManagerProvider = zaNotificationManagerProvider;
    }

    /**
     * Only wraps the given providers; no dependency is fetched here.
     */
    public static MitmDetectorFactory create(a_2<Context> contextProvider,
                                             a_2<SdkManager> sdkClientWrapperProvider,
                                             a_2<EventDbHandler> eventDbHandlerProvider,
                                             a_2<NetworkMonitor> networkUtilsProvider,
                                             a_2<CrashHandler> crashHandlerProvider,
                                             a_2<ThreatAnalyzer> threatFactoryUtilsProvider,
                                             a_2<NotificationHelper> zaNotificationManagerProvider) {
        return new MitmDetectorFactory(contextProvider, sdkClientWrapperProvider,
                eventDbHandlerProvider,
                networkUtilsProvider, crashHandlerProvider, threatFactoryUtilsProvider, zaNotificationManagerProvider);
    }

    /**
     * Builds a detector from ready values without going through providers. The argument order must
     * match the MitmDetector constructor, since several parameters would not catch a swap by type
     * alone.
     */
    public static MitmDetector newInstance(Context context, SdkManager sdkClientWrapper, EventDbHandler eventDBHandler, NetworkMonitor networkUtils, CrashHandler crashHandler, ThreatAnalyzer threatFactorUtils, NotificationHelper zaNotificationManager) {
        return new MitmDetector(context, sdkClientWrapper, eventDBHandler, networkUtils, crashHandler, threatFactorUtils, zaNotificationManager);
    }

    /**
     * Each call asks every provider again and returns a new MitmDetector. This class does no
     * caching, so sharing one instance depends on what the providers return.
     */
    @Override
    public MitmDetector get() {
        return newInstance(contextProvider.get(), sdkClientProvider.get(),
                eventDbHandlerProvider.get(),
                networkUtilsProvider.get(), crashHandlerProvider.get(), threatFactoryUtilsProvider.get(), zaNotificationManagerProvider.get());
    }
}
