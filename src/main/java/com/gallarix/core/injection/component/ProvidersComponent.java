/*
 * Declares the Dagger component through which callers fetch core objects directly. These include
 * system services, utilities, schedulers, job handlers, DAOs, HTTP clients and two
 * SharedPreferences instances. Each accessor is satisfied from AndroidModule, from CoreModule,
 * from what AppComponent exposes, or from an @Inject constructor. CoreModule's DAO, Handler, HTTP
 * and root-detection bindings are the ones built by factories such as CacheFactory and
 * RootDetectionFactory. It also declares three methods that create service, worker and receiver
 * components from a caller-supplied module.
 */
package com.gallarix.core.injection.component;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.core.attribute.AttributeStore;
import com.gallarix.core.common.http.CoreHttpClient;
import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.common.utils.ArpUtils;
import com.gallarix.core.common.utils.BasicThreatUtils;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.GeoLocationUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.PolicyUtils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.configuration.DeviceConfigurationManager;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.dao.ScannedFilesDao;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.di.AndroidModule;
import com.gallarix.core.di.CoreModule;
import com.gallarix.core.injection.app.AppComponent;
import com.gallarix.core.injection.receiver.ReceiverComponent;
import com.gallarix.core.injection.receiver.ReceiverModule;
import com.gallarix.core.injection.service.ServiceComponent;
import com.gallarix.core.injection.service.ServiceModule;
import com.gallarix.core.injection.worker.WorkerComponent;
import com.gallarix.core.injection.worker.WorkerModule;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.clearjobs.ClearDataJobHandler;
import com.gallarix.core.jobs.deviceprops.DevicePropertiesJobHandler;
import com.gallarix.core.analysisjobs.FastAnalysisJobHandler;
import com.gallarix.core.analysisjobs.StorageScanJobHandler;
import com.gallarix.core.jobs.applist.AppListProcessorJobHandler;
import com.gallarix.core.jobs.connectivity.ConnectivityChangeJobHandler;
import com.gallarix.core.jobs.connectivity.ConnectivityJobHandler;
import com.gallarix.core.jobs.dexload.LoadDexJobHandler;
import com.gallarix.core.jobs.download.OddDownloadJobHandler;
import com.gallarix.core.jobs.download.PolicyDownloadJobHandler;
import com.gallarix.core.jobs.queue.DeviceMsgQueueJobHandler;
import com.gallarix.core.jobs.queue.EventMsgQueueJobHandler;
import com.gallarix.core.jobs.queue.RetryMsgQueueJobHandler;
import com.gallarix.core.d.b.a.rootdetection.RootDetectionJobHandler;
import com.gallarix.core.d.b.a.serverattributes.ServerDetectedAttributesJobHandler;
import com.gallarix.core.applist.AppListJobScheduler;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.rootdetection.RootDetectionChecker;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.download.OddDownloadScheduler;
import com.gallarix.core.download.PolicyDownloadScheduler;
import com.gallarix.core.rootdetection.RootDetectionScheduler;
import com.gallarix.core.jobs.dexload.LoadDexJobScheduler;
import com.gallarix.core.check.impl.HeartbleedCheck;
import com.gallarix.core.signature.MalwareManager;
import com.gallarix.core.serialization.GsonConverter;
import com.gallarix.core.server.LocalServerImpl;
import com.gallarix.core.storage.StorageScanningManager;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.threatfactors.cache.ThreatFactorsCache;
import com.gallarix.core.download.ThreatFactorsSyncer;
import dagger.Component;

/**
 * AppComponent is a component dependency, so only the types it exposes through its own provision
 * methods are visible here. Both listed modules must be supplied when the component is built.
 */
@Component(dependencies = AppComponent.class, modules = {AndroidModule.class, CoreModule.class})
public interface ProvidersComponent {
    // Each provision method returns the graph's binding for its type. Adding a method for a type
    // with no binding makes Dagger report an error at build time.
    Context context();
    TimeUtils timeUtils();
    GeoLocationUtils geoLocationUtils();
    CommonUtils commonUtils();
    AES256Cipher aes256Cipher();
    AlarmManager alarmManager();
    ConnectivityManager connectivityManager();
    TelephonyManager telephonyManager();
    WifiManager wifiManager();

    LocalServerImpl localServer();
    GsonConverter gsonConverter();
    ThreatFactorsSyncer threatFactorsSyncer();
    AppListJobScheduler appListJobScheduler();
    DeviceConfigurationManager deviceConfigurationManager();

    ThreatFactorsCache threatFactorsCache();

    ArpUtils arpUtils();

    // This SharedPreferences is unqualified. The second one, timeoutPreferences(), is told apart
    // only by the @Named("timeout") qualifier. Removing or changing either qualifier would leave
    // two bindings for the same key.
    SharedPreferences appPreferences();

    KeyProvider keyProvider();
    NetworkUtils networkUtils();
    BasicThreatUtils basicThreatUtils();
    PolicyUtils policyUtils();
    EventDispatcher eventDispatcher();

    // Matches RootDetectionFactory, which passes CoreModule's result through without a null check.
    // Callers of rootDetection() must handle null.
    @Nullable
    IRootDetection rootDetection();
    MitmScheduler mitmScheduler();
    OddDownloadScheduler oddDownloadScheduler();
    PolicyDownloadScheduler policyDownloadScheduler();
    RootDetectionScheduler rootDetectionScheduler();
    ClearDataJobHandler clearDataJobHandler();
    DeviceMsgQueueJobHandler deviceMsgQueueJobHandler();
    RetryMsgQueueJobHandler retryMsgQueueJobHandler();
    // The queue jobs are exposed next to their handlers, so a caller can obtain either one from
    // this component.
    EventMsgQueueJob eventMsgQueueJob();
    EventMsgQueueJobHandler eventMsgQueueJobHandler();
    RetryMsgQueueJob retryMsgQueueJob();
    FastAnalysisJobHandler fastAnalysisJobHandler();
    StorageScanJobHandler storageScanJobHandler();
    AppListProcessorJobHandler appListProcessorJobHandler();
    ConnectivityChangeJobHandler connectivityChangeJobHandler();
    ConnectivityJobHandler connectivityJobHandler();
    ServerDetectedAttributesJobHandler serverDetectedAttributesJobHandler();
    RootDetectionJobHandler rootDetectionJobHandler();
    DevicePropertiesJobHandler devicePropertiesJobHandler();
    OddDownloadJobHandler oddDownloadJobHandler();
    PolicyDownloadJobHandler policyDownloadJobHandler();
    LoadDexJobHandler loadDexJobHandler();
    LoadDexJobScheduler loadDexJobScheduler();
    AppScanner appScanner();
    RootDetectionChecker rootDetectionChecker();
    HeartbleedCheck heartbleedCheck();
    MalwareManager malwareManager();
    StorageScanningManager storageScanningManager();
    AttributeStore attributeStore();
    ScannedFilesDao scannedFilesDao();
    VPNSettingsProvider vpnSettingsProvider();

    PackageManager packageManager();

    DevicePropertiesReporter devicePropertiesReporter();


    // Two separate HTTP client types are exposed, and callers choose which one they need. Both are
    // distinct from the InsecureOkHttpClient that HttpClientFactory2 builds.
    CoreHttpClient coreHttpClient();
    RetryingHttpClient retryingHttpClient();
    ForegroundServiceUtils foregroundServiceUtils();
    // This is the same DevicePropertyDao type that ClientFactory builds from CoreModule through
    // the DatabaseManager.
    DevicePropertyDao devicePropertyDao();
    // To receive this instance rather than appPreferences(), an injection site must use the same
    // @Named("timeout") value.
    @javax.inject.Named("timeout")
    SharedPreferences timeoutPreferences();

    // Each method takes a module instance that the caller must create first. It returns a child
    // component built around that module, whose bindings can draw on this component's graph.
    ServiceComponent createServiceComponent(ServiceModule serviceModule);
    WorkerComponent createWorkerComponent(WorkerModule workerModule);
    ReceiverComponent createReceiverComponent(ReceiverModule receiverModule);
}
