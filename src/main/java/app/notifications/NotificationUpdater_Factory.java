package app.notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.Apps.PackageInspector;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import app.mitm.MitmDetector;
import navigation.AppUtils;
import security.RootChecker;
import app.threat.ThreatAnalyzer;

/**
 * Creates a new NotificationUpdater on every get(). Each call fetches all nine dependencies from
 * their providers again.
 */
public final class NotificationUpdater_Factory implements ie.d_2 {
    private final ng.a_2<PackageInspector> apkUtilsProvider;
    private final ng.a_2<Context> contextProvider;
    private final ng.a_2<MitmDetector> mitmManagerProvider;
    private final ng.a_2<NotificationHelper> notificationManagerProvider;
    private final ng.a_2<RootChecker> rootCheckerProvider;
    private final ng.a_2<SummaryManager> summaryManagerProvider;
    private final ng.a_2<ThreatAnalyzer> threatFactorUtilsProvider;
    private final ng.a_2<AppUtils> utilsProvider;
    private final ng.a_2<SelmeLixManager> selmeLixManagerProvider;

    /**
     * Provider order must match the NotificationUpdater constructor: context, utils, root checker,
     * threat analyzer, summary manager, package inspector, URL filtering manager, notification
     * helper, MitmDetector. The nine types all differ, so a swapped argument fails to compile
     * rather than wiring the wrong object.
     */
    public NotificationUpdater_Factory(ng.a_2<Context> provider, ng.a_2<AppUtils> provider2,
                                       ng.a_2<RootChecker> provider3, ng.a_2<ThreatAnalyzer> provider4,
                                       ng.a_2<SummaryManager> provider5, ng.a_2<PackageInspector> provider6,
                                       ng.a_2<SelmeLixManager> provider7, ng.a_2<NotificationHelper> provider8,
                                       ng.a_2<MitmDetector> provider9) {
        this.contextProvider = provider;
        this.utilsProvider = provider2;
        this.rootCheckerProvider = provider3;
        this.threatFactorUtilsProvider = provider4;
        this.summaryManagerProvider = provider5;
        this.apkUtilsProvider = provider6;
        this.selmeLixManagerProvider = provider7;
        this.notificationManagerProvider = provider8;
        this.mitmManagerProvider = provider9;
    }

    public static NotificationUpdater_Factory create(ng.a_2<Context> provider, ng.a_2<AppUtils> provider2,
                                                     ng.a_2<RootChecker> provider3, ng.a_2<ThreatAnalyzer> provider4, ng.a_2<SummaryManager> provider5,
                                                     ng.a_2<PackageInspector> provider6, ng.a_2<SelmeLixManager> provider7,
                                                     ng.a_2<NotificationHelper> provider8, ng.a_2<MitmDetector> provider9) {
        return new NotificationUpdater_Factory(provider, provider2, provider3, provider4, provider5,
                provider6, provider7, provider8, provider9);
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
