package app.notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.mitm.MitmDetector;
import app.navigation.AppUtils;
import app.root.RootChecker;
import app.threat.ThreatAnalyzer;

/**
 * Creates a new NotificationUpdater on every get(). Each call fetches all nine dependencies from
 * their providers again.
 */
public final class NotificationUpdater_Factory implements dagger.internal.Factory {
    private final javax.inject.Provider<PackageInspector> apkUtilsProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<MitmDetector> mitmManagerProvider;
    private final javax.inject.Provider<NotificationHelper> notificationManagerProvider;
    private final javax.inject.Provider<RootChecker> rootCheckerProvider;
    private final javax.inject.Provider<SummaryManager> summaryManagerProvider;
    private final javax.inject.Provider<ThreatAnalyzer> threatFactorUtilsProvider;
    private final javax.inject.Provider<AppUtils> utilsProvider;
    private final javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider;

    /**
     * Provider order must match the NotificationUpdater constructor: context, utils, root checker,
     * threat analyzer, summary manager, package inspector, URL filtering manager, notification
     * helper, MitmDetector. The nine types all differ, so a swapped argument fails to compile
     * rather than wiring the wrong object.
     */
    public NotificationUpdater_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppUtils> utilsProvider,
                                       javax.inject.Provider<RootChecker> rootCheckerProvider, javax.inject.Provider<ThreatAnalyzer> threatFactorUtilsProvider,
                                       javax.inject.Provider<SummaryManager> summaryManagerProvider, javax.inject.Provider<PackageInspector> apkUtilsProvider,
                                       javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider, javax.inject.Provider<NotificationHelper> notificationManagerProvider,
                                       javax.inject.Provider<MitmDetector> mitmManagerProvider) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.rootCheckerProvider = rootCheckerProvider;
        this.threatFactorUtilsProvider = threatFactorUtilsProvider;
        this.summaryManagerProvider = summaryManagerProvider;
        this.apkUtilsProvider = apkUtilsProvider;
        this.selmeLixManagerProvider = selmeLixManagerProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.mitmManagerProvider = mitmManagerProvider;
    }

    public static NotificationUpdater_Factory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppUtils> utilsProvider,
                                                     javax.inject.Provider<RootChecker> rootCheckerProvider, javax.inject.Provider<ThreatAnalyzer> threatFactorUtilsProvider, javax.inject.Provider<SummaryManager> summaryManagerProvider,
                                                     javax.inject.Provider<PackageInspector> apkUtilsProvider, javax.inject.Provider<SelmeLixManager> selmeLixManagerProvider,
                                                     javax.inject.Provider<NotificationHelper> notificationManagerProvider, javax.inject.Provider<MitmDetector> mitmManagerProvider) {
        return new NotificationUpdater_Factory(contextProvider, utilsProvider, rootCheckerProvider, threatFactorUtilsProvider, summaryManagerProvider,
                apkUtilsProvider, selmeLixManagerProvider, notificationManagerProvider, mitmManagerProvider);
    }

    /**
     * Builds an updater straight from ready objects, without going through the providers.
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
        return newInstance(this.contextProvider.get(), this.utilsProvider.get(),
                this.rootCheckerProvider.get(), this.threatFactorUtilsProvider.get(), this.summaryManagerProvider.get(),
                this.apkUtilsProvider.get(), this.selmeLixManagerProvider.get(),
                this.notificationManagerProvider.get(), this.mitmManagerProvider.get());
    }
}
