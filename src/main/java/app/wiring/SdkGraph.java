package app.wiring;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.gallarix.X.Initializer;
import com.gallarix.X.LinkScanningManager;
import com.gallarix.X.SetupManager;
import com.gallarix.common.connection.MitmChecks;
import com.gallarix.common.connection.RootChecker;
import com.gallarix.core.common.utils.AES256Cipher;
import androidx.work.ListenableWorker;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ApkUpdateReceiverInjector;
import com.gallarix.core.daily_tasks.DailyTask;
import com.gallarix.core.daily_tasks.DailyTasksScheduler;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.gson.GsonHelper;
import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;
import com.gallarix.sdk.callbacks.AppProtectBroadcastDispatcher;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.velrino.odd.DetectionListener;
import com.velrino.odd.EmulatorInfo;
import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.RunType;
import com.velrino.odd.YaraRuleFile;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import analysis.AnalysisController;
import app.cache.ThreatFactorCache;
import app.gson.GsonSetup;
import client.api.ApiClient;
import client.api.ApiClientFactory;
import com.gallarix.crypto.CryptoConfig;
import transport.Transport;
import app.checks.DetectionDependency;
import app.checks.NetworkCheck;
import app.conversion.AbstractThreatMapper;
import app.conversion.AppInfo;
import app.conversion.AppMonitor;
import app.conversion.ArpManager;
import app.conversion.CacheFileStore;
import app.conversion.DefaultThreatMapper;
import app.conversion.DetectionDataSource;
import app.conversion.EventListener;
import app.conversion.Mapper;
import app.conversion.PackageCertificateHelper;
import app.core.CoreComponent;
import app.database.DatabaseManager;
import app.detection2.PropertyChecker;
import app.detectors.SecurityCheck;
import app.diagnostics.LogSource;
import app.env.BaseCaptiveChecker;
import app.env.DefaultCaptiveChecker;
import app.env.DeviceInfo;
import app.env.EventLogger;
import app.events.SecurityConfigStore;
import app.events.ServerDownDelayStore;
import app.log.LoggerAdapter;
import app.network.NetworkChangeListener;
import app.network.NetworkEventDebouncer;
import app.network2.NetworkChangeCallback;
import app.persistence.ArpPoisonDetector;
import app.persistence.CertificateMitmDetector;
import app.persistence.DetectionReporter;
import app.persistence.MitmDetector;
import app.persistence.PropertyReporter;
import app.protect.Scheduler;
import app.protection.ActivityLifecycleObserverFactory;
import app.protection.ClipboardLayoutListenerFactory;
import app.protection.ProtectedActionModeCallbackFactory;
import app.protection.ProtectionManager;
import app.protection.ProtectionManagerFactory;
import app.reporting.BaseThreatProcessor;
import app.reporting.ThreatManager;
import app.reporting.ThreatProcessor;
import app.reporting.ThreatReporter;
import app.scan.ScanHelper;
import app.scan.ScanUtils;
import app.work.WorkScheduler;
import applist.AbstractAppListCollector;
import applist.AppFeature;
import applist.BulkInstallDetector;
import applist.BulkInstallListener;
import applist.DefaultAppListCollector;
import applist2.AppListJobScheduler;
import applist2.AppListScanner;
import cleaning.MalwareCleaner;
import client.config.AppListListener;
import client.config.ClientConfig;
import connectivity2.ConnectionMonitor;
import conversion.AppFileUtils;
import dagger.internal.DoubleCheck;
import device.DeviceInfoProvider;
import device.checks.AdbEnabledCheck;
import device.checks.AudioCodecCheck;
import device.checks.DataNotEncryptedCheck;
import device.checks.DeveloperModeCheck;
import device.checks.HeartbleedCheckProvider;
import device.checks.NonMarketAppsCheck;
import device.checks.SELinuxCheck;
import device.checks.ScreenLockCheck;
import device.checks.SecurityPatchCheck;
import dates.DateComparator;
import dex.DexLoader;
import eventlog.EventReporter;
import jobs.JobCanceller;
import logging.LogSink;
import policy.PolicySyncer;
import reporting.InstallChangeExtras;
import retry.RetryScheduler;
import rootdetection.RootDetector;
import rootdetection.RootStateStore;
import telemetry.Telemetry;
import ye.security.TamperedAppCertificateCheck;
import yara.YaraDownloadChoreFactory;
import com.gallarix.analysis.ExecutorDelegate;
import com.gallarix.storage.BucketClient;

/**
 * The security library's objects, one of each, made on first use and shared from then on. This is
 * the CoreComponent the library's parts and workers are injected from.
 */
public class SdkGraph implements CoreComponent {
    // not final: the providers below are made before the constructor body sets it, and read it
    // only when first asked
    private Context context;
    private final WorkerModule module = new WorkerModule();

    public SdkGraph(Context context) {
        this.context = context.getApplicationContext();
    }

    private static <T> Provider<T> once(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    public Context getContext() {
        return context;
    }

    // region android and storage
    public final Provider<SharedPreferences> sharedPreferences = once(() -> context.getSharedPreferences("com.lacoon", Context.MODE_PRIVATE));
    public final Provider<PackageManager> packageManager = once(() -> context.getPackageManager());
    public final Provider<ConnectivityManager> connectivityManager = once(() -> (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    public final Provider<WifiManager> wifiManager = once(() -> (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    public final Provider<Telemetry> telemetry = once(Telemetry::new);
    public final Provider<EventReporter> eventReporter = once(EventReporter::new);
    public final Provider<OnDeviceDetection> onDeviceDetection = once(() -> new OnDeviceDetection(context, new OddBridge(), new OddBridge()));
    public final Provider<KeyProvider> keyProvider = once(() -> new KeyProvider(onDeviceDetection.get()));
    public final Provider<AES256Cipher> cipher = once(() -> new AES256Cipher(keyProvider.get()));
    public final Provider<SdkPreferences> prefs = once(() -> new SdkPreferences(context, sharedPreferences.get(), cipher.get()));
    public final Provider<ServerDownDelayStore> serverDownDelayStore = once(() -> new ServerDownDelayStore(context.getSharedPreferences("com.gallarix.sdk.timeout", Context.MODE_PRIVATE), cipher.get()));
    public final Provider<DatabaseManager> databaseManager = once(() -> new DatabaseManager(context, telemetry::get));
    public final Provider<WorkScheduler> workScheduler = once(() -> new WorkScheduler(context));
    public final Provider<GsonHelper> gson = once(GsonHelper::new);
    public final Provider<DeviceInfo> deviceInfo = once(() -> new DeviceInfo(context));
    public final Provider<CacheFileStore> cacheFileStore = once(() -> new CacheFileStore(context));
    // endregion

    // region detection core
    public final Provider<DeviceInfoProvider> deviceInfoProvider = once(() -> new DeviceInfoProvider(prefs.get()));
    public final Provider<AnalysisController> analysisController = once(AnalysisController::new);
    public final Provider<PackageCertificateHelper> certificateHelper = once(() -> new PackageCertificateHelper(packageManager.get()));
    public final Provider<ArpManager> arpManager = once(() -> new ArpManager(databaseManager.get().getArpRecordDao()));
    public final Provider<HttpClientConfig> httpClientConfig = once(HttpClientConfig::new);
    private final HttpModule httpModule = new HttpModule();
    public final Provider<BaseCaptiveChecker> captiveChecker = once(() -> new DefaultCaptiveChecker(
            () -> httpModule.provideClient(httpClientConfig.get()),
            () -> httpModule.provideRequester(httpClientConfig.get()),
            httpModule::provideDataFactory,
            wifiManager.get(), deviceInfo.get(), arpManager.get(), connectivityManager.get(), prefs.get(),
            () -> httpModule.provideConfigBuilder(httpClientConfig.get()), httpClientConfig.get()));
    public final Provider<AppInfo> appInfo = once(() -> new ClientConfig(context, connectivityManager.get(), prefs.get(),
            packageManager.get(), deviceInfo.get(), captiveChecker.get()));
    public final Provider<DetectionDataSource> detectionDataSource = once(DetectionClientProvider.create(module, databaseManager));
    public final Provider<ThreatManager> threatManager = once(() -> new ThreatManager(prefs.get(), appInfo.get(), detectionDataSource.get(), packageManager.get()));
    public final Provider<AppProtectBroadcastDispatcher> broadcastDispatcher = once(() -> new AppProtectBroadcastDispatcher(context));
    public final Provider<ThreatReporter> threatReporter = once(ThreatReporter::new);
    public final Provider<BaseThreatProcessor> threatProcessor = once(() -> new ThreatProcessor(threatManager.get(),
            databaseManager.get().getDevicePropertyDao(), certificateHelper.get(), appInfo.get(), prefs.get(),
            broadcastDispatcher.get(), threatReporter.get()));
    public final Provider<Mapper> rogueApChecker = once(() -> new Mapper(prefs.get(), captiveChecker.get(), wifiManager.get()));
    public final Provider<AbstractThreatMapper> threatMapper = once(() -> new DefaultThreatMapper(databaseManager.get().getPolicyMitigationDao(),
            threatManager.get(), rogueApChecker.get(), ConfigProvider.create(module, databaseManager).get()));
    public final Provider<PropertyChecker> propertyChecker = once(PropertyChecker::new);
    public final Provider<PropertyReporter> propertyReporter = once(() -> new PropertyReporter(databaseManager.get().getDevicePropertyDao(),
            propertyChecker.get(), deviceInfo.get(), threatMapper.get(), threatProcessor.get()));
    public final Provider<ThreatFactorCache> threatFactorCache = once(() -> new ThreatFactorCache(databaseManager.get().getAppThreatFactorDao(),
            prefs.get(), databaseManager.get().getScannedFileDao()));
    public final Provider<MitmDetector> mitmDetector = once(() -> new CertificateMitmDetector(prefs.get(), propertyReporter.get(),
            captiveChecker.get(), workScheduler.get(), appInfo.get()));
    public final Provider<ArpPoisonDetector> arpPoisonDetector = once(() -> new ArpPoisonDetector(wifiManager.get(), appInfo.get(),
            arpManager.get(), prefs.get(), captiveChecker.get(), gson.get()));
    public final Provider<NetworkChangeListener> networkChangeListener = once(() -> new NetworkChangeListener(prefs.get()));
    public final Provider<NetworkEventDebouncer> networkEventDebouncer = once(() -> new NetworkEventDebouncer(this::onConnectivityChange));
    public final Provider<NetworkChangeCallback> networkChangeCallback = once(() -> new NetworkChangeCallback(connectivityManager.get(),
            captiveChecker.get(), networkEventDebouncer.get()));
    public final Provider<RootStateStore> rootStateStore = once(() -> new RootStateStore(prefs.get(), workScheduler.get()));
    public final Provider<RootDetector> rootDetector = once(() -> new RootDetector(prefs.get(), deviceInfoProvider.get(), rootStateStore.get(), gson.get()));
    public final Provider<DexLoader> dexLoader = once(this::createDexLoader);
    public final Provider<MalwareCleaner> deviceSettingsScheduler = once(() -> new MalwareCleaner(prefs.get(), workScheduler.get()));
    // endregion

    // region backend
    public final Provider<GsonSetup> gsonSetup = once(GsonSetup::new);
    public final Provider<Transport> transport = once(() -> new Transport(new okhttp3.OkHttpClient(), deviceInfoProvider.get()));
    // the policy key is read when a policy is decrypted, not when the policy worker is made:
    // without the on-device engine's key, decryptOrPassthrough takes the backend's clear text
    public final Provider<CryptoConfig> cryptoConfig = once(() -> new CryptoConfig(null, null) {
        @Override
        public DesKeys getDesKeys() {
            return new CryptoConfig(keyProvider.get().getPolicyKey().getKey(), keyProvider.get().getPolicyKey().getIv()).getDesKeys();
        }
    });
    public final Provider<ApiClient> apiClient = once(() -> ApiClientFactory.create(appInfo.get(), prefs.get(), transport.get(),
            telemetry.get(), context, deviceInfo.get()));
    public final Provider<BucketClient> bucketClient = once(() -> new BucketClient(apiClient.get(), onDeviceDetection.get(), prefs.get()));
    public final Provider<ExecutorDelegate> executorDelegate = once(() -> new ExecutorDelegate(apiClient.get(), onDeviceDetection.get(),
            bucketClient.get(), threatFactorCache.get(), prefs.get()));
    // endregion

    // region apps
    public final Provider<AbstractAppListCollector> appListCollector = once(() -> new DefaultAppListCollector(prefs.get(),
            packageManager.get(), new AppFileUtils(), certificateHelper.get(), databaseManager.get().getAppMetadataDao()));
    public final Provider<ApkUpdateReceiver> apkUpdateReceiver = once(this::createApkUpdateReceiver);
    public final Provider<AppListJobScheduler> appListJobScheduler = once(() -> new AppListJobScheduler(context,
            new AppMonitor(apkUpdateReceiver), workScheduler.get()));
    public final Provider<BulkInstallDetector> bulkInstallDetector = once(() -> new BulkInstallDetector(prefs.get(),
            new BulkInstallListener() {
                @Override
                public void onBulkDetected() {
                    telemetry.get().logEvent("BULK_INSTALLATION", Collections.<String, Object>emptyMap());
                }

                @Override
                public void onBulkReset() {
                    // the packages held back while the bulk lasted are scanned now
                    appListJobScheduler.get().scheduleOneTimeJob("BulkReset");
                }
            }, appListJobScheduler.get(), new Handler(Looper.getMainLooper())));
    public final Provider<AppListScanner> appListScanner = once(() -> new AppListScanner(captiveChecker.get(), prefs.get(),
            threatMapper.get(), executorDelegate.get(), threatFactorCache.get(), threatProcessor.get(), threatManager.get()));
    public final Provider<EventListener> appListListener = once(() -> new AppListListener(new InstallChangeExtras(broadcastDispatcher.get())));
    // endregion

    // region library control
    public final Provider<Scheduler> scheduler = once(() -> new Scheduler(context));
    public final Provider<JobCanceller> jobCanceller = once(() -> new JobCanceller(context));
    public final Provider<RetryScheduler> retryScheduler = once(() -> new RetryScheduler(prefs.get()));
    public final Provider<PolicySyncer> policySyncer = once(() -> new PolicySyncer(prefs.get(), workScheduler.get()));
    public final Provider<SetupManager> setupManager = once(() -> new SetupManager(databaseManager.get()));
    public final Provider<Initializer> initializer = once(() -> new Initializer(prefs.get(), workScheduler.get()));
    public final Provider<DailyTasksScheduler> dailyTasksScheduler = once(() -> new DailyTasksScheduler(workScheduler.get()));
    public final Provider<LinkScanningManager> deviceScanner = once(() -> new LinkScanningManager(prefs.get(), workScheduler.get(),
            appListJobScheduler.get(), rootStateStore.get(), deviceSettingsScheduler.get(), mitmDetector.get()));
    public final Provider<ProtectionManager> protectionManager = once(this::createProtectionManager);
    public final Provider<List<NetworkCheck>> networkChecks = once(NetworkChecksProvider.create(module, appListCollector, arpPoisonDetector));
    public final Provider<List<DailyTask>> dailyTasks = once(ScanChecksProvider.create(module,
            () -> YaraDownloadChoreFactory.create(bucketClient.get(), prefs.get(), threatFactorCache, deviceInfoProvider.get()),
            () -> new DetectionDependency(networkChecks.get())));
    public final Provider<List<SecurityCheck>> securityChecks = once(DeviceChecksProvider.create(module,
            () -> new AdbEnabledCheck(context, prefs.get()), () -> new NonMarketAppsCheck(context, prefs.get()),
            () -> new DeveloperModeCheck(context, prefs.get()), HeartbleedCheckProvider::create,
            () -> new DataNotEncryptedCheck(prefs.get(), propertyChecker.get()), () -> new ScreenLockCheck(context, prefs.get()),
            () -> new SELinuxCheck(prefs.get(), propertyChecker.get()), () -> new SecurityPatchCheck(prefs.get(), propertyChecker.get(), new DateComparator()),
            () -> new TamperedAppCertificateCheck(context, prefs.get(), certificateHelper.get()), () -> new AudioCodecCheck(propertyChecker.get(), prefs.get())));
    // endregion

    /**
     * After a burst of network events: the wifi is recorded, listeners hear of a wifi connection
     * and the network checks are run again.
     */
    void onConnectivityChange() {
        BaseCaptiveChecker checker = captiveChecker.get();
        checker.recordWifiNetwork(connectivityManager.get().getActiveNetworkInfo());
        if (checker.isOnWifi()) {
            deviceInfoProvider.get().postEvent(DeviceInfoProvider.DeviceEvent.CONNECTED_TO_WIFI);
        }
        mitmDetector.get().invalidate("onConnectivityChange", Collections.<String>emptySet());
    }

    private ApkUpdateReceiver createApkUpdateReceiver() {
        ApkUpdateReceiver receiver = new ApkUpdateReceiver();
        ApkUpdateReceiverInjector.setEventLogger(receiver, deviceInfoProvider.get());
        ApkUpdateReceiverInjector.setCloudUpdater(receiver, appListJobScheduler.get());
        ApkUpdateReceiverInjector.setBulkHandler(receiver, bulkInstallDetector.get());
        return receiver;
    }

    /**
     * The detection module is loaded where the older library extracted it, and its checks are
     * made from the classes that the older library loaded from it.
     */
    private DexLoader createDexLoader() {
        DexLoader loader = new DexLoader(context);
        Map<Class<?>, String> implementations = new HashMap<>();
        implementations.put(RootChecker.class, "com.gallarix.core.root.RootDetectionsHelper");
        implementations.put(MitmChecks.class, "com.gallarix.core.mitm.MitmUtilsImpl");
        loader.load(new File(context.getDir("dex", Context.MODE_PRIVATE), "data.dex"), implementations);
        return loader;
    }

    private ProtectionManager createProtectionManager() {
        return ProtectionManagerFactory.newInstance(context, ActivityLifecycleObserverFactory.create(protectionManager),
                ClipboardLayoutListenerFactory.create(protectionManager), ProtectedActionModeCallbackFactory.create(protectionManager));
    }

    /**
     * The checks of the loaded detection module; null until it is loaded.
     */
    public MitmChecks getMitmChecks() {
        return dexLoader.get().getInstance(MitmChecks.class);
    }

    @Override
    public RootChecker getRootChecker() {
        return dexLoader.get().getInstance(RootChecker.class);
    }

    // region CoreComponent
    @Override
    public BaseThreatProcessor getThreatProcessor() {
        return threatProcessor.get();
    }

    @Override
    public List<DailyTask> getDailyTasks() {
        return dailyTasks.get();
    }

    @Override
    public DetectionReporter getDetectionReporter() {
        return propertyReporter.get();
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo.get();
    }

    @Override
    public LogSink getLogSink() {
        return new LoggerAdapter();
    }

    @Override
    public List<SecurityCheck> getSecurityChecks() {
        return securityChecks.get();
    }

    @Override
    public LogSource getLogSource() {
        return eventReporter.get();
    }

    @Override
    public ScanHelper getScanHelper() {
        return scheduler.get();
    }

    @Override
    public DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider.get();
    }

    @Override
    public List<NetworkCheck> getNetworkChecks() {
        return networkChecks.get();
    }

    @Override
    public SecurityConfigStore getConfigStore() {
        return prefs.get();
    }

    @Override
    public EventLogger getEventLogger() {
        return telemetry.get();
    }

    @Override
    public MitmDetector getMitmDetector() {
        return mitmDetector.get();
    }

    @Override
    public ConnectionMonitor getConnectionMonitor() {
        return serverDownDelayStore.get();
    }

    @Override
    public AbstractThreatMapper getThreatMapper() {
        return threatMapper.get();
    }

    @Override
    public AbstractAppListCollector getAppListCollector() {
        return appListCollector.get();
    }

    @Override
    public EventListener getEventListener() {
        return appListListener.get();
    }

    @Override
    public ScanUtils getScanUtils() {
        return scheduler.get();
    }

    @Override
    public DetectionDataSource getDetectionDataSource() {
        return detectionDataSource.get();
    }

    @Override
    public BaseCaptiveChecker getCaptiveChecker() {
        return captiveChecker.get();
    }

    @Override
    public NetworkChangeListener getNetworkChangeListener() {
        return networkChangeListener.get();
    }

    @Override
    public AppFeature getAppFeature() {
        return () -> prefs.get().getDetectionTypes().isAppsEnabled();
    }

    @Override
    public Class<? extends ListenableWorker> getWorkerClass() {
        return WorkerClassProvider.create(module).get();
    }
    // endregion

    /**
     * The on-device detection module's log and events, into the library's log and telemetry.
     */
    private final class OddBridge implements com.velrino.odd.Logger, DetectionListener {
        @Override
        public void wtf(String message) {
            logging.Logger.error("odd: " + message);
        }

        @Override
        public void debug(String msg) {
            logging.Logger.debug("odd: " + msg);
        }

        @Override
        public void error(String msg, Throwable e) {
            logging.Logger.error("odd: " + msg, e);
        }

        @Override
        public void warn(String msg) {
            logging.Logger.warn("odd: " + msg);
        }

        @Override
        public void info(String msg) {
            logging.Logger.info("odd: " + msg);
        }

        @Override
        public void onNativeError() {
            telemetry.get().logEvent(EventLogger.EventName.ODD_Analyze_Apk_Event.getValue(), Collections.<String, Object>singletonMap("error", "native"));
        }

        @Override
        public void onRuleUpdateFailed(YaraRuleFile file, String errorMessage) {
            telemetry.get().logEvent(EventLogger.EventName.ODD_YARA_RULE_ERROR.getValue(), Collections.<String, Object>singletonMap("error", errorMessage));
        }

        @Override
        public void onEmulatorInfo(EmulatorInfo emulatorInfo) {
            telemetry.get().logEvent(EventLogger.EventName.DEVICE.getValue(), Collections.<String, Object>singletonMap("emulator", String.valueOf(emulatorInfo)));
        }

        @Override
        public void onRunType(RunType runType) {
            telemetry.get().logEvent(EventLogger.EventName.RUN_TYPE.getValue(), Collections.<String, Object>singletonMap("type", String.valueOf(runType)));
        }
    }
}
