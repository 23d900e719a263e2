/*
 * Dagger factory that builds MitmDetector instances from ten providers. get() calls each provider
 * once, in the same order as the MitmDetector constructor parameters, and hands the values to
 * newInstance, which calls that constructor directly. The factory keeps no instance of its own, so
 * each get() returns a new MitmDetector. Whether those detectors share collaborators depends on
 * how each provider scopes its values. create is a static equivalent of the constructor, and
 * newInstance lets code build a detector from ready objects without providers.
 */
package app.mitm;

import android.content.Context;

import app.scanner.SdkManager;

import javax.inject.Provider;

import app.events.EventDbHandler;

import dagger.internal.Factory;

import net.ixrino.NetworkMonitor;

import app.crash.CrashHandler;

import app.threat.ThreatAnalyzer;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;
import com.velrino.zonealarm.mobilesecurity.wifi.WifiInfoDbHelper;

public final class MitmDetectorFactory implements Factory {


    /**
     * The providers are stored without null checks, so a null provider fails only when get() is
     * first called.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SdkManager> sdkManagerProvider;
    private final Provider<EventDbHandler> eventDbHandlerProvider;
    private final Provider<NetworkMonitor> networkMonitorProvider;
    private final Provider<CrashHandler> crashHandlerProvider;
    private final Provider<ThreatAnalyzer> threatAnalyzerProvider;
    private final Provider<NotificationHelper> notificationHelperProvider;
    /**
     * This provider supplies the value passed as the wifiInfo constructor argument.
     */
    private final Provider<NetworkNameProvider> networkNameProvider;
    private final Provider<WifiInfoDbHelper> wifiDbHelperProvider;
    private final Provider<PermissionDialogs> permissionDialogsProvider;

    public MitmDetectorFactory(Provider<Context> contextProvider,
                               Provider<SdkManager> sdkManagerProvider,
                               Provider<EventDbHandler> eventDbHandlerProvider,
                               Provider<NetworkMonitor> networkMonitorProvider,
                               Provider<CrashHandler> crashHandlerProvider,
                               Provider<ThreatAnalyzer> threatAnalyzerProvider,
                               Provider<NotificationHelper> notificationHelperProvider,
                               Provider<NetworkNameProvider> networkNameProvider,
                               Provider<WifiInfoDbHelper> wifiDbHelperProvider,
                               Provider<PermissionDialogs> permissionDialogsProvider) {

        this.contextProvider = contextProvider;
        this.sdkManagerProvider = sdkManagerProvider;
        this.eventDbHandlerProvider = eventDbHandlerProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.crashHandlerProvider = crashHandlerProvider;
        this.threatAnalyzerProvider = threatAnalyzerProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.networkNameProvider = networkNameProvider;
        this.wifiDbHelperProvider = wifiDbHelperProvider;
        this.permissionDialogsProvider = permissionDialogsProvider;
    }

    public static MitmDetectorFactory create(Provider<Context> contextProvider,
                                             Provider<SdkManager> sdkManagerProvider,
                                             Provider<EventDbHandler> eventDbHandlerProvider,
                                             Provider<NetworkMonitor> networkMonitorProvider,
                                             Provider<CrashHandler> crashHandlerProvider,
                                             Provider<ThreatAnalyzer> threatAnalyzerProvider,
                                             Provider<NotificationHelper> notificationHelperProvider,
                                             Provider<NetworkNameProvider> networkNameProvider,
                                             Provider<WifiInfoDbHelper> wifiDbHelperProvider,
                                             Provider<PermissionDialogs> permissionDialogsProvider) {
        // The argument order must match the constructor exactly, because several providers share
        // the same shape and a swap would not always fail to compile.
        return new MitmDetectorFactory(contextProvider, sdkManagerProvider,
                eventDbHandlerProvider,
                networkMonitorProvider, crashHandlerProvider, threatAnalyzerProvider, notificationHelperProvider,
                networkNameProvider, wifiDbHelperProvider, permissionDialogsProvider);
    }

    public static MitmDetector newInstance(Context context, SdkManager sdkClientWrapper, EventDbHandler eventDBHandler, NetworkMonitor networkUtils, CrashHandler crashHandler, ThreatAnalyzer threatFactorUtils, NotificationHelper zaNotificationManager,
                                           NetworkNameProvider wifiInfo, WifiInfoDbHelper wifiDbHelper, PermissionDialogs permissionDialogs) {
        // The MitmDetector constructor's null checks still apply here, so a null in any of the
        // first seven arguments throws.
        return new MitmDetector(context, sdkClientWrapper, eventDBHandler, networkUtils, crashHandler, threatFactorUtils, zaNotificationManager,
                wifiInfo, wifiDbHelper, permissionDialogs);
    }

    @Override
    public MitmDetector get() {
        // Each provider's get() is called on every invocation, in parameter order, before the
        // detector is constructed.
        return newInstance(contextProvider.get(), sdkManagerProvider.get(),
                eventDbHandlerProvider.get(),
                networkMonitorProvider.get(), crashHandlerProvider.get(), threatAnalyzerProvider.get(), notificationHelperProvider.get(),
                networkNameProvider.get(), wifiDbHelperProvider.get(), permissionDialogsProvider.get());
    }
}
