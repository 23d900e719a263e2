package app.wiring;

import com.gallarix.sdk.keepalive.SdkKeepAliveWorker;
import com.gallarix.sdk.keepalive.SdkKeepAliveWorkerInjector;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorkerInjector;

import app.core.CoreComponent;
import app.protect.AppProtectClient;
import app.protect.AppProtectWiring;
import app.sdk.SdkModule;
import client.api.ApiClientFactory;
import client.api.PolicyFetcherFactory;
import component.AppComponent;
import handlers.PolicyHandler;
import heartbeat.KeepAliveHandler;

/**
 * Builds the client's WorkerComponent over the library's component: it fills the client's fields
 * and the SDK workers' fields from the library's graph, and its configuration is that graph.
 */
public final class WorkerComponentFactory {
    private AppComponent component;

    private WorkerComponentFactory() {
    }

    public static WorkerComponentFactory builder() {
        return new WorkerComponentFactory();
    }

    public WorkerComponentFactory component(AppComponent component) {
        this.component = component;
        return this;
    }

    public WorkerComponent build() {
        if (component == null) {
            throw new IllegalStateException("component must be set");
        }
        return new Engine(component.getGraph());
    }

    private static final class Engine implements WorkerComponent {
        private final SdkGraph graph;

        Engine(SdkGraph graph) {
            this.graph = graph;
        }

        @Override
        public WorkerInjector createWorkerInjector(SdkModule module) {
            return new WorkerInjector() {
                @Override
                public void injectPolicyDownload(SdkPolicyDownloadWorker worker) {
                    SdkPolicyDownloadWorkerInjector.setPolicyUpdater(worker, graph.getDeviceInfoProvider());
                    SdkPolicyDownloadWorkerInjector.setPreferences(worker, graph.prefs.get());
                    SdkPolicyDownloadWorkerInjector.setPolicyHandler(worker, new PolicyHandler(graph.prefs.get(), graph.protectionManager.get(),
                            graph.databaseManager.get().getPolicyMitigationDao(), graph.databaseManager.get().getDatabase().policyGroupDao()));
                    SdkPolicyDownloadWorkerInjector.setPolicyDownloader(worker, PolicyFetcherFactory.create(graph.apiClient.get(),
                            graph.gsonSetup.get(), graph.cryptoConfig.get(), graph.getContext()));
                }

                @Override
                public void injectKeepAlive(SdkKeepAliveWorker worker) {
                    SdkKeepAliveWorkerInjector.setKeepAliveHandler(worker, new KeepAliveHandler(graph.apiClient.get(), graph.prefs.get()));
                }
            };
        }

        @Override
        public void inject(AppProtectClient client) {
            AppProtectWiring.setPrefs(client, graph.prefs.get());
            AppProtectWiring.setTaskQueue(client, dagger.internal.DoubleCheck.lazy(graph.jobCanceller));
            AppProtectWiring.setRetryScheduler(client, graph.retryScheduler.get());
            AppProtectWiring.setSessionManager(client, graph.rogueApChecker.get());
            AppProtectWiring.setLibraryInfo(client, graph.getAppInfo());
            AppProtectWiring.setScheduler(client, graph.scheduler.get());
            AppProtectWiring.setEventDispatcher(client, graph.getDeviceInfoProvider());
            AppProtectWiring.setSetupManager(client, graph.setupManager.get());
            AppProtectWiring.setDeviceScanner(client, graph.deviceScanner.get());
            AppProtectWiring.setAuthNotifier(client, graph.broadcastDispatcher.get());
            AppProtectWiring.setMigrator(client, graph.getAppListCollector());
            AppProtectWiring.setAppMonitor(client, graph.appListJobScheduler.get());
            AppProtectWiring.setScheduledScanner(client, graph.getMitmDetector());
            AppProtectWiring.setThreatFactorCache(client, graph.threatFactorCache.get());
            AppProtectWiring.setEventSender(client, graph.rootStateStore.get());
            AppProtectWiring.setInitializer(client, graph.initializer.get());
            AppProtectWiring.setDailyTasks(client, graph.dailyTasksScheduler.get());
            AppProtectWiring.setPolicySync(client, graph.policySyncer.get());
            AppProtectWiring.setBackgroundTasks(client, graph.networkChangeCallback.get());
            AppProtectWiring.setRootingCleaner(client, graph.rootStateStore.get());
            AppProtectWiring.setMalwareCleaner(client, graph.deviceSettingsScheduler.get());
            AppProtectWiring.setThreatRepository(client, graph.threatManager.get());
            AppProtectWiring.setSecurityChecker(client, graph.protectionManager.get());
            AppProtectWiring.setReporter(client, graph.eventReporter.get());
            AppProtectWiring.setTelemetry(client, graph.telemetry.get());
        }

        @Override
        public CoreComponent getConfig() {
            return graph;
        }
    }
}
