package component;

import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.app_processor.AppListProcessorWorkerInjector;
import com.gallarix.core.common.work.BaseWorker;
import com.gallarix.core.common.work.WorkerInjector;
import com.gallarix.core.daily_tasks.DailyTasksWorker;
import com.gallarix.core.daily_tasks.DailyTasksWorkerInjector;
import com.gallarix.core.device.properties.BasePropertiesWorker;
import com.gallarix.core.device.properties.BasePropertiesWorkerInjector;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorkerInjector;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.core.mitm.MitmWorkerInjector;
import com.gallarix.core.root.RootDetectionWorker;
import com.gallarix.core.root.RootWorkerInjector;

import app.wiring.SdkGraph;
import coremodule.WorkerModule;
import ff.WorkerStatsReporter;

/**
 * Injects the library's workers from its graph, one method per worker class. Every worker also
 * gets the stats reporter of its base class.
 */
public class CoreWorkerComponent {
    private final SdkGraph graph;
    private final WorkerModule workerModule;

    CoreWorkerComponent(SdkGraph graph, WorkerModule workerModule) {
        this.graph = graph;
        this.workerModule = workerModule;
    }

    public WorkerModule getWorkerModule() {
        return workerModule;
    }

    private void injectBase(BaseWorker worker) {
        WorkerInjector.setReporter(worker, new WorkerStatsReporter());
    }

    private void injectProperties(BasePropertiesWorker worker) {
        injectBase(worker);
        BasePropertiesWorkerInjector.setStorage(worker, graph.getDetectionReporter());
        BasePropertiesWorkerInjector.setConverter(worker, graph.getThreatMapper());
        BasePropertiesWorkerInjector.setReporter(worker, graph.getThreatProcessor());
        BasePropertiesWorkerInjector.setPropertyDao(worker, graph.databaseManager.get().getDevicePropertyDao());
        BasePropertiesWorkerInjector.setTracker(worker, graph.prefs.get());
        BasePropertiesWorkerInjector.setResolver(worker, graph.propertyChecker.get());
        BasePropertiesWorkerInjector.setHasher(worker, graph.deviceInfo.get());
    }

    public void inject(MitmDetectionWorker worker) {
        injectBase(worker);
        MitmWorkerInjector.setSettings(worker, graph.prefs.get());
        MitmWorkerInjector.setReporter(worker, graph.getMitmDetector());
        MitmWorkerInjector.setConnectivityMonitor(worker, graph.getCaptiveChecker());
        MitmWorkerInjector.setDexProvider(worker, graph::getMitmChecks);
        MitmWorkerInjector.setNetworkTracker(worker, graph.analysisController.get());
        MitmWorkerInjector.setPinningReporter(worker, graph.getDetectionReporter());
        MitmWorkerInjector.setUploader(worker, graph.getNetworkChangeListener());
        MitmWorkerInjector.setArpDetector(worker, graph.arpPoisonDetector.get());
        MitmWorkerInjector.setDexLoader(worker, graph.dexLoader.get());
        MitmWorkerInjector.setEventLogger(worker, graph.getDeviceInfoProvider());
        MitmWorkerInjector.setRogueApChecker(worker, graph.rogueApChecker.get());
    }

    public void inject(RootDetectionWorker worker) {
        injectProperties(worker);
        RootWorkerInjector.setReporter(worker, graph.getDetectionReporter());
        RootWorkerInjector.setStatusReporter(worker, graph.analysisController.get());
        RootWorkerInjector.setSettings(worker, graph.rootStateStore.get());
        RootWorkerInjector.setCollector(worker, graph.rootDetector.get());
        RootWorkerInjector.setLibProvider(worker, graph::getRootChecker);
        RootWorkerInjector.setDexLoader(worker, graph.dexLoader.get());
        RootWorkerInjector.setPropertyDao(worker, graph.databaseManager.get().getDevicePropertyDao());
    }

    public void inject(DevicePropertiesWorker worker) {
        injectProperties(worker);
        DevicePropertiesWorkerInjector.setDetectors(worker, graph.getSecurityChecks());
        DevicePropertiesWorkerInjector.setBehaviourTracker(worker, graph.analysisController.get());
        DevicePropertiesWorkerInjector.setCacheManager(worker, graph.cacheFileStore.get());
    }

    public void inject(AppListProcessorWorker worker) {
        injectBase(worker);
        AppListProcessorWorkerInjector.setAppInfoRepository(worker, graph.getAppListCollector());
        AppListProcessorWorkerInjector.setAppUpdateSink(worker, graph.appListScanner.get());
        AppListProcessorWorkerInjector.setAppListJobScheduler(worker, graph.appListJobScheduler.get());
        AppListProcessorWorkerInjector.setAnalysisController(worker, graph.analysisController.get());
        AppListProcessorWorkerInjector.setAppScanReporter(worker, graph.getEventListener());
        AppListProcessorWorkerInjector.setScanStateStore(worker, graph.prefs.get());
    }

    public void inject(DailyTasksWorker worker) {
        injectBase(worker);
        DailyTasksWorkerInjector.setScheduler(worker, graph.dailyTasksScheduler.get());
        DailyTasksWorkerInjector.setTasks(worker, graph.getDailyTasks());
    }
}
