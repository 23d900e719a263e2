/*
 * Builds NotificationUpdater objects for Dagger's Factory interface from nine Providers, one for
 * each constructor argument of NotificationUpdater. The constructor and create only store the
 * providers. No dependency is resolved until get() runs. get() pulls one value from each provider
 * in constructor order and passes them to newInstance, which calls the NotificationUpdater
 * constructor. Because that constructor null-checks every argument, a provider that yields null
 * makes get() throw rather than return a half-filled updater.
 */
package app.notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.mitm.MitmDetector;
import app.navigation.AppUtils;
import app.root.RootChecker;
import app.threat.ThreatAnalyzer;

public final class NotificationUpdater_Factory implements dagger.internal.Factory {
    /**
     * Each provider is held for the factory's lifetime and asked for a value only inside get(), so
     * whether two updaters share a dependency depends on what that provider returns.
     */
    private final javax.inject.Provider<PackageInspector> packageInspectorProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<MitmDetector> mitmDetectorProvider;
    private final javax.inject.Provider<NotificationHelper> notificationManagerProvider;
    private final javax.inject.Provider<RootChecker> rootCheckerProvider;
    private final javax.inject.Provider<SummaryManager> summaryManagerProvider;
    private final javax.inject.Provider<ThreatAnalyzer> threatAnalyzerProvider;
    private final javax.inject.Provider<AppUtils> utilsProvider;
    private final javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider;

    /**
     * The parameter order here, and in create and newInstance, follows NotificationUpdater's
     * constructor: context, utils, rootChecker, threat analyzer, summaryManager, package
     * inspector, SelmeLixManager, notification helper, MITM detector. Any added dependency has to
     * go in the same slot in all four places.
     */
    public NotificationUpdater_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppUtils> utilsProvider,
                                       javax.inject.Provider<RootChecker> rootCheckerProvider, javax.inject.Provider<ThreatAnalyzer> threatAnalyzerProvider,
                                       javax.inject.Provider<SummaryManager> summaryManagerProvider, javax.inject.Provider<PackageInspector> packageInspectorProvider,
                                       javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider, javax.inject.Provider<NotificationHelper> notificationManagerProvider,
                                       javax.inject.Provider<MitmDetector> mitmDetectorProvider) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.rootCheckerProvider = rootCheckerProvider;
        this.threatAnalyzerProvider = threatAnalyzerProvider;
        this.summaryManagerProvider = summaryManagerProvider;
        this.packageInspectorProvider = packageInspectorProvider;
        this.selmeLixManagerProvider = selmeLixManagerProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.mitmDetectorProvider = mitmDetectorProvider;
    }

    /**
     * Static entry point that only forwards to the constructor with the providers in the same
     * order. It keeps no state of its own and resolves nothing.
     */
    public static NotificationUpdater_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppUtils> utilsProvider,
                                                     javax.inject.Provider<RootChecker> rootCheckerProvider, javax.inject.Provider<ThreatAnalyzer> threatAnalyzerProvider, javax.inject.Provider<SummaryManager> summaryManagerProvider,
                                                     javax.inject.Provider<PackageInspector> packageInspectorProvider, javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider,
                                                     javax.inject.Provider<NotificationHelper> notificationManagerProvider, javax.inject.Provider<MitmDetector> mitmDetectorProvider) {
        return new NotificationUpdater_Factory(contextProvider, utilsProvider, rootCheckerProvider, threatAnalyzerProvider, summaryManagerProvider,
                packageInspectorProvider, selmeLixManagerProvider, notificationManagerProvider, mitmDetectorProvider);
    }

    /**
     * Lets a caller that already holds all nine dependencies build an updater without providers.
     * The argument order must match the constructor's, which is why get() routes through here.
     */
    public static NotificationUpdater newInstance(Context context, AppUtils utils,
                                                  RootChecker rootChecker, ThreatAnalyzer threatFactorUtils,
                                                  SummaryManager summaryManager, PackageInspector packageInspector,
                                                  SelmeLixManager selmeLixManager, NotificationHelper notificationHelper,
                                                  MitmDetector mitmDetector) {
        return new NotificationUpdater(context, utils, rootChecker, threatFactorUtils,
                summaryManager, packageInspector, selmeLixManager, notificationHelper, mitmDetector);
    }

    @Override
    public NotificationUpdater get() {
        // Each call resolves every provider again and builds a new NotificationUpdater; no
        // instance is cached between calls.
        return newInstance(this.contextProvider.get(), this.utilsProvider.get(),
                this.rootCheckerProvider.get(), this.threatAnalyzerProvider.get(), this.summaryManagerProvider.get(),
                this.packageInspectorProvider.get(), this.selmeLixManagerProvider.get(),
                this.notificationManagerProvider.get(), this.mitmDetectorProvider.get());
    }
}
