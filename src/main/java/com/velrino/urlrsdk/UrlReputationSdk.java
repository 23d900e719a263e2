/*
 * Provides one static entry point to a URL-reputation and network-inspection engine that runs in
 * two roles, chosen by process name. In the app process, init binds to the interceptor service
 * over AIDL, caches settings in static fields and forwards them through mIRemoteService. In the
 * process named ":externalONPProcess", the asset-id init loads native libraries and configures
 * DnsResponder and URLFInfo directly. Shared settings live in static fields guarded by the class
 * lock, while the lifecycle state has its own lock. The expected order is init, then binding,
 * whose setupRemoteServiceLocked replays the cached settings, then start, which needs a customer
 * ID and a product key. Service events come back as broadcasts to ServiceToClientEvents, which
 * forwards them to the client handler or the VPN event listener.
 */
package com.velrino.urlrsdk;

import app.vpn.ServiceActions;
import app.vpn.ServiceAidlImpl;
import app.vpn.ServiceLauncher;
import app.vpn.VpnNotificationListener;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.security.KeyChain;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.engines.YaraEngine;
import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.model.BlockPagesBundle;
import com.velrino.urlrsdk.model.DeviceConfigParser;
import com.velrino.urlrsdk.model.MitmStatus;
import com.velrino.urlrsdk.model.OperationalMode;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.TeDownloadInfo;
import com.velrino.urlrsdk.model.UrlrInspections;
import com.velrino.urlrsdk.model.UrlrStatistics;
import com.velrino.urlrsdk.model.UrlrStatus;
import com.velrino.urlrsdk.utils.ApplicationsWatcher;
import com.velrino.urlrsdk.utils.CaDataStore;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.PrefsStore;
import com.velrino.urlrsdk.utils.FileLog;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.urlrsdk.utils.HttpUtils;
import com.velrino.urlrsdk.utils.LocaleChangeWatcher;
import com.velrino.urlrsdk.utils.NetworkUtils;
import com.velrino.urlrsdk.utils.NetworkWatcher;
import com.velrino.urlrsdk.utils.OtherVpnDisconnectWatcher;
import com.velrino.urlrsdk.utils.OtherVpnDisconnectCallbackWatcher;
import com.velrino.urlrsdk.utils.ServerLogger;
import com.velrino.urlrsdk.utils.SystemInfoLogger;
import com.velrino.urlrsdk.utils.ThreatEmulationUtils;
import com.velrino.urlrsdk.utils.TrustStorageWatcher;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.model.Credentials;
import com.velrino.vpnsdk.model.LoginLogDetails;
import com.velrino.vpnsdk.model.LoginParameters;
import com.velrino.vpnsdk.model.NemoParameters;
import com.velrino.vpnsdk.model.OvpnParameters;
import com.velrino.vpnsdk.model.SetupResult;
import com.velrino.vpnsdk.nemo.NemoFacade;
import com.velrino.vpnsdk.utils.CertificateUtils;
import com.velrino.vpnsdk.utils.CrashHandleUtils;
import com.velrino.vpnsdk.utils.CrashLogUtils;
import com.velrino.vpnsdk.utils.ProcessCleaner;
import com.velrino.vpnsdk.utils.ThreadUtils;
import com.velrino.vpnsdk.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.velrino.vpnsdk.interfaces.VpnEventListener;
import app.sdk.result.CgcResultHandler;
import app.sdk.result.NemoResultHandler;
import scanner.FileScanner;

import static gr.cosmote.mobilesecurity.R.string.*;

@Keep
public class UrlReputationSdk {
    private static final String TAG = "UrlReputationSdk";
    /**
     * Keystore type on Android that exposes the system and user-installed CA certificates. It is
     * loaded with null parameters to list device certificates and to check whether the engine's
     * root CA is trusted.
     */
    private static final String ANDROID_CA_STORE = "AndroidCAStore";

    /**
     * Engine selectors that scanUri and scanFile pass unchanged, as the engines argument, to
     * FileScanner.
     */
    public static final int SCAN_FILE_REPUTATION = 1;
    public static final int SCAN_FILE_YARA = 2;

    /**
     * Outcomes of startWithResult, in the order its checks run. start turns them into a boolean
     * and logs description(). value() is a fixed numeric code for callers that need an int.
     */
    public enum StartResult {
        sr_Success(0, "Success"),
        sr_Other_VPN_is_ON(1, "Other VPN is ON"),
        sr_Internal_Fail(2, "Internal Fail"),
        sr_Not_Prepared(3, "Not Prepared"),
        sr_Prepare_Exception(4, "Prepare Exception"),
        sr_Customer_Not_Set(5, "Customer Not Set"),
        sr_ProductKey_Not_Set(6, "ProductKey Not Set"),
        sr_No_Internet(7, "No internet"),
        ;

        public String description() {
            return description;
        }

        private final String description;

        public int value() {
            return value;
        }

        private final int value;

        StartResult(int value, String description) {
            this.value = value;
            this.description = description;
        }
    }

    /**
     * Result of getRootCAAndUpdateInstalledStatus. rootCertificate is the CA the engine signs
     * with. installed is true when that CA is in the store, or when a store certificate verifies
     * it. installedCertificate is that verifying store certificate, and is null when the root was
     * found directly or not found at all.
     */
    private static class RootCaInfo {
        final X509Certificate installedCertificate;
        final X509Certificate rootCertificate;
        final boolean installed;

        RootCaInfo(X509Certificate installedCertificate, X509Certificate rootCertificate, boolean installed) {
            this.installedCertificate = installedCertificate;
            this.rootCertificate = rootCertificate;
            this.installed = installed;
        }
    }

    /**
     * Snapshot returned by needInstallCA. needsInstall starts as the validity check on the root CA
     * and is then replaced by the validity of the installed signing certificate, when there is
     * one. The fields are public and mutable, and each call builds a new copy.
     */
    public static class CaInstallState {
        public boolean selfSigned;
        public boolean alreadyInstalled;
        public boolean needsInstall;
        public Date validFrom;
        public Date validUntil;

        CaInstallState(boolean selfSigned, boolean alreadyInstalled, boolean needsInstall, Date validFrom, Date validUntil) {
            this.selfSigned = selfSigned;
            this.alreadyInstalled = alreadyInstalled;
            this.needsInstall = needsInstall;
            this.validFrom = validFrom;
            this.validUntil = validUntil;
        }
    }

    /**
     * Set to true only by initServiceProcess after its process-name check passes. It chooses
     * between direct native calls and binder calls, and between LogController and FileLog as the
     * log file sink. isServiceProcess() reads the process name instead, so the two can differ
     * before that init runs.
     */
    private static boolean serviceProcess = false;
    /**
     * Client callbacks set by the app-side init. The deliver helpers call it inside try/catch, so
     * a null or throwing handler drops the event without stopping the broadcast receiver.
     */
    private static volatile IUrlReputationSdkEvents clientHandler;
    /**
     * Binder proxy to the interceptor service. setBinder sets it in onServiceConnected, and
     * unbindAndReconnect clears it. It stays null in the service process. When it is null, calls
     * through it throw, and each caller's catch logs the failure and returns its default.
     */
    static com.velrino.vpnsdk.dns.ITrafficInterceptorManager mIRemoteService;
    /**
     * True while a bind is in flight, so ensureBinder starts at most one at a time. It is cleared
     * when the service connects, when bindService reports failure, or when the connection is
     * dropped.
     */
    private static volatile boolean bindStarted;
    /**
     * Lifecycle state. Not_Initialized marks that no init has run yet: both init methods return
     * early unless they see it, and ensureBinder and the CA helpers refuse to work while it is
     * still set.
     */
    private static volatile UrlrStatus currentStatus = new UrlrStatus(UrlrStatus.VpnState.Not_Initialized);
    /**
     * Guards only currentStatus, so status reads and writes do not wait on the class lock, which
     * is held across binder calls.
     */
    private static final Object currentStatusCS = new Object();
    private static LogListener externalLogger;
    /**
     * Routing threshold for the Log* helpers, default 5. At 5 or more, and with an external logger
     * set, messages go to the listener; otherwise they go to logcat. For example, setLogLevel(3)
     * sends everything to logcat, even when a listener was given to init.
     */
    private static volatile int logLevel = 5;

    /**
     * The BEGIN marker includes its newline, so the replace in parseCertificate removes the header
     * line in one step. getDeviceCertificates builds PEM text from these markers around
     * Base64.DEFAULT output, which ends with a newline and so leaves END on its own line.
     */
    public static final String X509_PEM_BEGIN = "-----BEGIN CERTIFICATE-----\n";
    public static final String X509_PEM_END = "-----END CERTIFICATE-----";

    /**
     * Main-looper handler used for the delayed restart after a reconnect, and in reconnect itself.
     */
    private static final Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * String resource IDs set by the asset-id init. setLocalizedResources turns each one into an
     * asset file name with context.getString and passes the names to DnsResponder. That init
     * rejects 0 for each of them.
     */
    private static int block_page_html_asset_id;
    private static int badssl_page_html_asset_id;
    private static int block_download_html_asset_id;
    /**
     * Wall-clock time of the last onServiceConnected. reconnect treats 0 as never bound, and an
     * uptime under one minute as too short to rebind.
     */
    private static long bindTime;

    private static int block_zero_phishing_asset_id;
    private static int te_block_asset_id;
    private static int te_fail_asset_id;
    private static int te_progress_asset_id;
    private static int te_approved_asset_id;
    /**
     * Quiet period sent to the service through setQuietPeriod. init replaces the one-minute
     * default with its suppressionMinutes argument, so 3 becomes 180000 ms.
     */
    private static volatile long suppressionTime = TimeUnit.MINUTES.toMillis(1);
    /**
     * Device-configuration JSON parked by setDeviceConfiguration while no binder exists.
     * setupRemoteServiceLocked applies it against the current policy once bound, then clears it.
     */
    private static String deviceConfigurationJson = null;

    /**
     * Common name for the generated root CA. An empty value makes setupRemoteServiceLocked skip
     * sending it. resetRootCANative and getRootCAFromNative fall back to it when their argument is
     * empty.
     */
    private static String certificateCommonName = "";
    private static Policy policy = null;
    private static String reputationKey = null;
    private static String reputationTokenServer = null;
    private static String URLReputationServer = null;
    private static String FileReputationServer = null;
    /**
     * Last device configuration that was actually applied. setDeviceConfiguration compares against
     * it to skip repeats, and getSafeDnsPolicy falls back to its safeDnsConfig.
     */
    static DeviceConfigParser.DeviceConfig lastDeviceConfiguration = null;

    /**
     * Writes each message to two sinks. The first is the external listener (priority 4) or logcat,
     * depending on logLevel. The second is a log file: LogController in the service process, or
     * FileLog in the app process. If LogController throws, the message goes to logcat a second
     * time instead. The other Log* helpers follow the same pattern with priorities 1 (E), 2 (W), 3
     * (I) and 5 (V).
     */
    public static void LogD(String tag, String msg) {
        LogListener logger;
        if (logLevel >= 5 && (logger = externalLogger) != null) {
            logger.onLog(4, tag + " " + msg);
        } else {
            Log.d(tag, "<" + ThreadUtils.getThreadName() + "> " + msg);
        }
        if (serviceProcess) {
            try {
                LogController.logToFile(4, tag + ": " + msg);
            } catch (Throwable e) {
                Log.d(tag, msg);
            }
        } else {
            FileLog.debug(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        LogListener logger;
        if (logLevel >= 5 && (logger = externalLogger) != null) {
            logger.onLog(1, tag + " " + msg);
        } else {
            Log.e(tag, "<" + ThreadUtils.getThreadName() + "> " + msg);
        }
        if (serviceProcess) {
            try {
                LogController.logToFile(1, tag + ": " + msg);
            } catch (Throwable e) {
                Log.e(tag, msg);
            }
        } else {
            FileLog.error(tag, msg);
        }
    }

    public static void LogI(String tag, String msg) {
        LogListener logger;
        if (logLevel >= 5 && (logger = externalLogger) != null) {
            logger.onLog(3, tag + " " + msg);
        } else {
            Log.d(tag, "<" + ThreadUtils.getThreadName() + "> " + msg);
        }
        if (serviceProcess) {
            try {
                LogController.logToFile(3, tag + ": " + msg);
            } catch (Throwable e) {
                Log.i(tag, msg);
            }
        } else {
            FileLog.info(tag, msg);
        }
    }

    public static void LogV(String tag, String msg) {
        LogListener logger;
        if (logLevel >= 5 && (logger = externalLogger) != null) {
            logger.onLog(5, tag + " " + msg);
        } else {
            Log.v(tag, "<" + ThreadUtils.getThreadName() + "> " + msg);
        }
        if (serviceProcess) {
            try {
                LogController.logToFile(5, tag + ": " + msg);
            } catch (Throwable e) {
                Log.v(tag, msg);
            }
        } else {
            FileLog.verbose(tag, msg);
        }
    }

    public static void LogW(String tag, String msg) {
        LogListener logger;
        if (logLevel >= 5 && (logger = externalLogger) != null) {
            logger.onLog(2, tag + " " + msg);
        } else {
            Log.w(tag, "<" + ThreadUtils.getThreadName() + "> " + msg);
        }
        if (serviceProcess) {
            try {
                LogController.logToFile(2, tag + ": " + msg);
            } catch (Throwable e) {
                Log.w(tag, msg);
            }
        } else {
            FileLog.warn(tag, msg);
        }
    }

    /**
     * Read under the class lock, so a reader sees the policy that setPolicyInternal last stored,
     * never a half-built one.
     */
    public static Policy getPolicy() {
        synchronized (UrlReputationSdk.class) {
            if (policy == null) return null;
            return policy;
        }
    }

    public static String getProductKey() {
        synchronized (UrlReputationSdk.class) {
            return reputationKey;
        }
    }

    /**
     * Age limit used by the periodic cleaner, default two days. setReputationCacheMaxAge changes
     * it without locking, because the field is volatile.
     */
    public static long getReputationCacheMaxAge() {
        return reputationCacheMaxAge;
    }

    public static void setReputationCacheMaxAge(long maxAgeMillis) {
        reputationCacheMaxAge = maxAgeMillis;
    }

    static String getURLReputationServer() {
        synchronized (UrlReputationSdk.class) {
            return URLReputationServer;
        }
    }

    static String getReputationTokenServer() {
        synchronized (UrlReputationSdk.class) {
            return reputationTokenServer;
        }
    }

    /**
     * Derived from the process name on every call, so it is correct in the service process even
     * before initServiceProcess has set the serviceProcess flag.
     */
    public static boolean isServiceProcess() {
        return getProcessName().endsWith(":externalONPProcess");
    }

    static String getFileReputationServer() {
        synchronized (UrlReputationSdk.class) {
            return FileReputationServer;
        }
    }

    /**
     * Plain reads of the values last stored by setCloudInfraInfo; they may be null.
     */
    static String get_tenant_cloudinfra() { return stored_tenant_cloudinfra; }
    static String get_sbm_tenant_id() { return stored_sbm_tenant_id; }
    static String get_sbm_tenant_name() { return stored_sbm_tenant_name; }
    public static String get_sbm_device_id() { return stored_sbm_device_id; }
    /**
     * Created once by initServiceProcess, so getActionResolver returns null in the app process.
     */
    private static DomainActionResolver actionResolver = null;

    /**
     * Same as setVpnEventListener. The CGC, Nemo and MITM methods return early while no listener
     * is set, because their results arrive only through it.
     */
    public static void setVpnCallbacks(VpnEventListener listener) {
        setVpnEventListener(listener);
    }

    public static void setDomainWhiteList(List<String> list) {
    }

    /**
     * Delegates with empty zpName and zpIcon, so initServiceProcess uses the application's own
     * zero-phishing name and icon.
     */
    public static boolean init(Context context, int block_page_html_asset_id, int badssl_page_html_asset_id, int block_download_html_asset_id, int block_zero_phishing_asset_id, int te_block_asset_id, int te_fail_asset_id, int te_progress_asset_id, int te_approved_asset_id) {
        return init(context, block_page_html_asset_id, badssl_page_html_asset_id, block_download_html_asset_id, block_zero_phishing_asset_id, te_block_asset_id, te_fail_asset_id, te_progress_asset_id, te_approved_asset_id, "", "");
    }

    public static boolean init(Context context, String customerID, String productKey, IUrlReputationSdkEvents clientEventDispatcher, LogListener logger, final String certificateCommonName, final long suppressionMinutes) {
        // Old processes are cleaned before the Not_Initialized check, so this runs on every call,
        // including repeated ones.
        ProcessCleaner.cleanOldProcesses(context.getApplicationContext());
        synchronized (UrlReputationSdk.class) {
            ContextHolder.setContext(context);
            // A second call returns true without touching keys, handler or receiver, even if its
            // arguments differ.
            if (getStatus().getState() != UrlrStatus.VpnState.Not_Initialized) {
                LogW(TAG, "init: Already initialized");
                return true;
            }
            final long t0 = System.currentTimeMillis();
            final String pn = getProcessName();
            LogD(TAG, "init started: app <" + ServerLogger.getVersion(context) + "> urlfLib <4.12.28.0-SNAPSHOT> process <" + pn + ">");

            // The app-side init must not run in the service process. There it returns false and
            // leaves serviceProcess false and the status Not_Initialized.
            if (pn.endsWith(":externalONPProcess")) return false;
            serviceProcess = false;
            externalLogger = logger;
            // Must come before ensureBinder, which returns without binding while the status is
            // still Not_Initialized.
            setStatus(new UrlrStatus(UrlrStatus.VpnState.Not_Ready));

            FileLog.init(getLogDir(context));

            synchronized (UrlReputationSdk.class) {
                // Empty arguments keep any earlier value. If customerID or productKey was never
                // set, start fails later with sr_Customer_Not_Set or sr_ProductKey_Not_Set.
                if (!TextUtils.isEmpty(customerID)) UrlReputationSdk.customerID = customerID;
                if (!TextUtils.isEmpty(productKey)) UrlReputationSdk.reputationKey = productKey;
                if (!TextUtils.isEmpty(certificateCommonName)) {
                    // Commas become full-width commas, so getCertificateInstallIntent, which
                    // splits the subject DN on ASCII commas, keeps the whole name. For example,
                    // "A,B" is stored as "A，B".
                    UrlReputationSdk.certificateCommonName = certificateCommonName.replace(',', '，');
                }
            }

            // The handler must be set before ensureBinder, because the bind callback calls
            // clientHandler.initFinished.
            setClientHandler(clientEventDispatcher);
            ensureBinder(true);
            setLocalizedCategories(context);
            // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing on very large
            // minute counts.
            UrlReputationSdk.suppressionTime = TimeUnit.MINUTES.toMillis(suppressionMinutes);

            // A single receiver handles every service-to-app event. The action strings come from
            // ContextHolder, and ContextHolder.getIpcPermission is passed as the receiver's
            // permission argument.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ContextHolder.getCaptivePortalAction());
            intentFilter.addAction(ContextHolder.getLoopbackEventAction());
            intentFilter.addAction(ContextHolder.getBlockEventAction());
            intentFilter.addAction(ContextHolder.getRevokedAction());
            intentFilter.addAction(ContextHolder.getEnterpriseVpnDisconnectedAction());
            intentFilter.addAction(ContextHolder.getNativeLoadFailedAction());
            intentFilter.addAction(ContextHolder.getStartAction());
            intentFilter.addAction(ContextHolder.getSetMitmResultAction());
            intentFilter.addAction(ContextHolder.getMitmStartResultAction());
            intentFilter.addAction(ContextHolder.getMitmStatusResultAction());
            intentFilter.addAction(ContextHolder.getSafeDnsStatusResultAction());
            intentFilter.addAction(ContextHolder.getSafeDnsFailureAction());
            intentFilter.addAction(ContextHolder.getDisconnectedAction());
            intentFilter.addAction(ContextHolder.getTrustFailedAction());
            intentFilter.addAction(ContextHolder.getCgcResultAction());
            intentFilter.addAction(ContextHolder.getNemoResultAction());
            intentFilter.addAction(ContextHolder.getTeDownloadStartAction());
            intentFilter.addAction(ContextHolder.getTeDownloadStopAction());
            intentFilter.addAction(ContextHolder.getTeDownloadFileReadyAction());
            ContextHolder.registerReceiver(context, ServiceToClientEvents, intentFilter, ContextHolder.getIpcPermission(context), false);

            // Forced recompute. In this process the binder is still null at this point, so
            // updateReadyStatus always stores Not_Ready here; Ready comes later from
            // setupRemoteServiceLocked.
            updateReadyStatus(true);

            LogD(TAG, "init finished: " + (System.currentTimeMillis() - t0) + " MS app <" + ServerLogger.getVersion(context) + "> urlfLib <4.12.28.0-SNAPSHOT> process <" + pn + ">");

            // bindStarted was set synchronously by ensureBinder, so this is true unless
            // performBind has already run and failed on its background thread.
            synchronized (UrlReputationSdk.class) {
                return bindStarted || mIRemoteService != null;
            }
        }
    }

    /**
     * Service-process initialization, reached only through the asset-id init, which first stores
     * the resource IDs read by setLocalizedResources below. It returns false in any other process
     * or when native libraries fail to load. In both cases the status stays Not_Initialized, so a
     * later call can try again.
     */
    private static boolean initServiceProcess(Context context, String zpName, String zpIcon) {
        ProcessCleaner.cleanOldProcesses(context.getApplicationContext());
        synchronized (UrlReputationSdk.class) {
            ContextHolder.setContext(context);
            if (getStatus().getState() != UrlrStatus.VpnState.Not_Initialized) {
                LogW(TAG, "init: Already initialized");
                return true;
            }
            final long t0 = System.currentTimeMillis();
            final String pn = getProcessName();
            Log.d(TAG, "init started: app <" + ServerLogger.getVersion(context) + "> urlfLib <4.12.28.0-SNAPSHOT> process <" + pn + ">");

            if (!pn.endsWith(":externalONPProcess")) {
                LogW(TAG, "init: wrong process");
                return false;
            }
            serviceProcess = true;

            Log.d(TAG, "loadNative");
            // On native failure the broadcast reaches the app process, whose receiver recomputes
            // the ready state and calls nativeLoadFailed on the client handler.
            if (!ServiceAidlImpl.loadNativeLibs()) {
                ContextHolder.broadcast(new Intent(ContextHolder.getNativeLoadFailedAction()));
                return false;
            }

            // LogController must be ready before LogD's file branch writes through it. Until then,
            // that branch falls back to logcat.
            LogController.Init(context);
            YaraEngine.init();

            CrashLogUtils.initGoogleBreakpad(CrashHandleUtils.getCrashDumpDir(context).getAbsolutePath());
            CrashHandleUtils.installHandler();
            // Old crash dumps are cleaned two seconds later, so the cleanup does not compete with
            // the rest of init.
            ThreadUtils.scheduleDelayed(new CrashHandleUtils.OldCrashCleanupTask(context), 2000L);

            if (actionResolver == null) {
                actionResolver = new DomainActionResolver();
            }

            // Passing isServiceProcess() here means true, since the process check above has
            // already passed.
            DnsResponder.setDataPath(ContextHolder.getFilesDirPath(), isServiceProcess());
            // Restores a persisted root CA. If the PEM does not parse, or Policy.setRootCA rejects
            // the pair, the stored data is removed so that the next getRootCAFromNative can store
            // a fresh CA. On success the same pair is saved again.
            if (CaDataStore.hasCaData(context)) {
                Pair<String, String> data = CaDataStore.getCaData(context);
                if (!TextUtils.isEmpty(data.first) && !TextUtils.isEmpty(data.second)) {
                    if (null == parseCertificate(data.first)) {
                        CaDataStore.removeCaData(context, "Invalid SSL root CA");
                    } else if (Policy.setRootCA(data.first, data.second)) {
                        CaDataStore.saveCaData(context, data.first, data.second);
                    } else {
                        CaDataStore.removeCaData(context, "Policy.setRootCA FAIL");
                    }
                }
            }

            // When the trust store changes, the device-certificate flag is re-applied and the
            // installed check runs again. That check turns SSL inspection on or off to match.
            TrustStorageWatcher.register(context, () -> {
                ServiceAidlImpl.setUseDeviceCertificates(ServiceAidlImpl.isUseDeviceCertificates());
                UrlReputationSdk.getRootCAAndUpdateInstalledStatus();
            });

            // A zero-phishing setup failure is only logged; init still reports success.
            if (!ZeroPhishingManager.prepareZP(context, getZeroPhishingBlockAsset())) {
                LogE(TAG, "ZeroPhishingManager.prepareZP FAILED");
            }

            // Not_Ready is stored before the background work starts. updateReadyStatus(false) at
            // its end moves to Ready once policy, customer ID and product key are all set; no
            // binder is needed in this process.
            setStatus(new UrlrStatus(UrlrStatus.VpnState.Not_Ready));
            // The slower setup runs off the main thread, in this order: zero-phishing branding,
            // telemetry, SSL whitelist, location, block pages, inspected apps, then the periodic
            // cleaner. init therefore returns before these steps finish.
            ThreadUtils.runOffMain(() -> {
                final long t1 = System.currentTimeMillis();
                LogD(TAG, "background init start");

                ZeroPhishingManager.setProductCustomization(
                        TextUtils.isEmpty(zpName) ? ZeroPhishingManager.getApplicationZPName(context) : zpName,
                        TextUtils.isEmpty(zpIcon) ? ZeroPhishingManager.getApplicationZPIcon(context) : zpIcon);
                DnsResponder.setTelemetryProperties(Build.MANUFACTURER + " " + Build.MODEL, ServerLogger.getVersion(context), "4.12.28.0-SNAPSHOT", Build.VERSION.SDK_INT, "Android");
                DnsResponder.setSSLWhitelist(context.getAssets(), "ssldb", ContextHolder.getFilesDirPath(), "4.12.28.0-SNAPSHOT");
                URLFInfo.updateLocation(context);
                setLocalizedResources(context, false);
                updateSSLInspectionApps();

                startCleanerService();
                updateReadyStatus(false);
                LogD(TAG, "background init end " + (System.currentTimeMillis() - t1));
            });
            LogD(TAG, "init finished: "
                    + (System.currentTimeMillis() - t0)
                    + " MS"
                    + " dev <" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + " " + Build.VERSION.INCREMENTAL + ")>"
                    + " app <" + ServerLogger.getVersion(context) + ">"
                    + " urlfLib <4.12.28.0-SNAPSHOT>"
                    + " nemo <" + NemoFacade.getNemoVersion() + ">"
                    + " process <" + pn + ">");

            SystemInfoLogger.logFreeStorage(TAG);
            SystemInfoLogger.logBatteryLevel(context, TAG);
            SystemInfoLogger.logTetherRange(TAG);
            return true;
        }
    }

    /**
     * Written without the class lock; the field is volatile, so event threads see the new handler.
     */
    private static void setClientHandler(IUrlReputationSdkEvents clientHandler) {
        UrlReputationSdk.clientHandler = clientHandler;
    }

    private static IUrlReputationSdkEvents getClientHandler() {
        return clientHandler;
    }

    private static VpnEventListener mitmEventListener;

    /**
     * The MITM, CGC and Nemo broadcast paths read this listener through getVpnEventListener under
     * the class lock.
     */
    private static void setVpnEventListener(VpnEventListener mitmEventListener) {
        synchronized (UrlReputationSdk.class) {
            UrlReputationSdk.mitmEventListener = mitmEventListener;
        }
    }

    private static VpnEventListener getVpnEventListener() {
        synchronized (UrlReputationSdk.class) {
            return mitmEventListener;
        }
    }

    /**
     * Binds to the interceptor service through TrafficInterceptorManager. notifyApp is true only
     * for the bind started by init, which reports initFinished to the client. startAfterBind is
     * true only when reconnecting a session that was filtering. If bindService reports failure at
     * once, bindStarted is cleared so that ensureBinder can try again.
     */
    private static void performBind(final boolean notifyApp, final boolean startAfterBind) {
        LogV(TAG, "performBind: start, notifyApp = <" + notifyApp + "> startAfterBind = <" + startAfterBind + ">");
        final long bindStartTime = System.currentTimeMillis();
        boolean success = TrafficInterceptorManager.bindService(ContextHolder.getContext(), new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (UrlReputationSdk.class) {
                    bindTime = System.currentTimeMillis();
                    LogV(TAG, "performBind: onServiceConnected " + (bindTime - bindStartTime) + " MS,"
                            + " notifyApp = <" + notifyApp + "> startAfterBind = <" + startAfterBind + ">");
                    // The binder and the bindStarted reset change together under the class lock,
                    // so ensureBinder never sees both unset during the handover.
                    setBinder(com.velrino.vpnsdk.dns.ITrafficInterceptorManager.Stub.asInterface(service));
                    bindStarted = false;
                }
                // isNativeLoaded is a binder call, so it runs off the main thread, which invoked
                // this callback.
                ThreadUtils.runOffMain(() -> onServiceBound(bindStartTime, notifyApp, startAfterBind));
            }

            // Native readiness is treated as false on any exception. If the app is being notified,
            // initFinished gets that value, and start runs only when it is true. Otherwise
            // filtering restarts after 500 ms only when native is loaded and a restart was asked
            // for.
            private static void onServiceBound(long bindStartTime, boolean notifyApp, boolean startAfterBind) {
                boolean isConnected = false;
                try {
                    isConnected = mIRemoteService.isNativeLoaded();
                } catch (Throwable ignore) {
                }
                LogV(TAG, "performBind: connected in " + (System.currentTimeMillis() - bindStartTime) + " ms, nativeLoaded=" + isConnected + ", notifyApp=" + notifyApp);
                if (notifyApp) {
                    boolean connected = isConnected;
                    ThreadUtils.runOnMain(() -> notifyInitFinished(connected, startAfterBind));
                } else {
                    if (isConnected && startAfterBind) {
                        UIHandler.postDelayed(() -> startAfterBind(), 500L);
                    }
                }
            }

            // Runs on the main thread. The client hears about init before any automatic start, and
            // start runs only when native is loaded.
            private static void notifyInitFinished(boolean isConnected, boolean startAfterBind) {
                clientHandler.initFinished(isConnected);
                if (isConnected && startAfterBind) {
                    start(ContextHolder.getContext());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A crashed or stopped service and a dead binding take the same
                // unbind-and-reconnect path.
                unbindAndReconnect("onServiceDisconnected", this);
            }

            private static void startAfterBind() {
                UrlReputationSdk.start(ContextHolder.getContext());
            }

            @Override
            public void onBindingDied(ComponentName name) {
                unbindAndReconnect("onBindingDied", this);
            }
        });
        if (!success) {
            bindStarted = false;
        }
    }

    /**
     * Starts a background bind unless init has not run, a binder already exists, or a bind is
     * already in flight. The flag is set under the lock before the work is queued, so two callers
     * cannot both start a bind.
     */
    private static void ensureBinder(final boolean notifyApp) {
        synchronized (UrlReputationSdk.class) {
            if (getStatus().getState() == UrlrStatus.VpnState.Not_Initialized) {
                return;
            }
            if (mIRemoteService != null) {
                return;
            }
            if (bindStarted) {
                return;
            }
            bindStarted = true;
            ThreadUtils.runOffMain(() -> performBind(notifyApp, false));
        }
    }

    /**
     * Rebinds only when the lost binding had lasted at least a minute. A service that dies sooner
     * is treated as crash-looping and left unbound. For example, a binding lost 5 minutes after
     * connecting logs "uptime 5 min", recomputes the ready state (Not_Ready, since the binder is
     * now null), then rebinds after 500 ms, restarting filtering when the session was filtering.
     */
    private static void reconnect(String from, boolean startOnp) {
        if (bindTime == 0) {
            LogE(TAG, from + ", bindTime == 0. Never started?");
            return; // Never bound => never started
        }
        long up = System.currentTimeMillis() - bindTime;
        if (up < TimeUnit.MINUTES.toMillis(1)) {
            LogE(TAG, from + ", uptime < 1 min. Crash loop?");
            return;
        }
        LogE(TAG, from + ", uptime " + TimeUnit.MILLISECONDS.toMinutes(up) + " min");
        updateReadyStatus(true);
        UIHandler.postDelayed(() -> ThreadUtils.runOffMain(() -> UrlReputationSdk.performBind(false, startOnp)), 500);
    }

    /**
     * Clears bindStarted and unbinds, ignoring unbind errors. If a binder was set, it records
     * whether the session was filtering and drops the binder before calling reconnect outside the
     * lock. When no binder was ever set, nothing further happens.
     */
    private static void unbindAndReconnect(String from, ServiceConnection conn) {
        LogE(TAG, from + " !!!!!");
        dumpStatus(from);

        boolean startFiltering;
        synchronized (UrlReputationSdk.class) {
            bindStarted = false;
            try {
                ContextHolder.getContext().unbindService(conn);
            } catch (Throwable ignore) {
            }
            if (mIRemoteService == null) {
                LogE(TAG, from + ", null == mIRemoteService. Never connected?");
                return;
            }
            mIRemoteService = null;
            startFiltering = (getStatus().getState() == UrlrStatus.VpnState.Filtering);
        }
        reconnect(from, startFiltering);
    }

    /**
     * Receives every service-to-app broadcast registered in init and routes each action to its
     * handler. Client callbacks are posted with ThreadUtils.runOnMain.
     */
    private static final BroadcastReceiver ServiceToClientEvents = new BroadcastReceiver() {
        // Opens a fixed plain-HTTP page in a browser so that a captive portal can answer with its
        // sign-in page. A missing browser or a start failure is only logged.
        private static void openCaptivePortalPage(Context ctx) {
            try {
                Uri uri = Uri.parse("http://www.gstatic.com");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Throwable e) {
                LogE(TAG, ContextHolder.getCaptivePortalAction() + " " + e.toString());
            }
        }

        // Each deliver helper wraps the client call in try/catch, so a null handler or a throwing
        // callback does not reach the receiver.
        private static void deliverLoopbackDetected() {
            try {
                getClientHandler().loopbackDetected();
            } catch (Throwable ignore) {
            }
        }

        private static void deliverNativeLoadFailed() {
            try {
                getClientHandler().nativeLoadFailed();
            } catch (Throwable ignore) {
            }
        }

        private static void deliverOnpStarted(IUrlReputationSdkEvents.OnpStatus onpStatus) {
            try {
                getClientHandler().onpStarted(onpStatus);
            } catch (Throwable ignore) {
            }
        }

        private static void deliverOtherVpnDisconnected() {
            try {
                getClientHandler().otherVPNDisconnected();
            } catch (Throwable ignore) {
            }
        }

        private static void deliverSafeDnsStatus(boolean isOn, boolean policy) {
            try {
                getClientHandler().onSafeDNSStatus(isOn, policy);
            } catch (Throwable ignore) {
            }
        }

        private static void deliverSafeDnsFailure(IUrlReputationSdkEvents.SafeDnsFailure reason) {
            try {
                getClientHandler().onSafeDNSFailure(reason);
            } catch (Throwable ignore) {
            }
        }

        private static void deliverSecurityEvent(String domain, long timestamp) {
            try {
                getClientHandler().securityEvent(domain, timestamp);
            } catch (Throwable ignore) {
            }
        }

        // A null info, which getTEDownload passes when its lookup fails, is not forwarded to the
        // client.
        private static void deliverTeDownloadStart(TeDownloadInfo info) {
            if (null != info) getClientHandler().TEDownloadStart(info);
        }

        // The download ID is resolved to full details through getTEDownload, which calls back on
        // the main thread.
        private static void requestTeDownloadStart(String downloadId) {
            try {
                getTEDownload(downloadId, info -> deliverTeDownloadStart(info));
            } catch (Throwable ignore) {
            }
        }

        private static void deliverTeDownloadStop(TeDownloadInfo info) {
            if (null != info) getClientHandler().TEDownloadStop(info);
        }

        private static void requestTeDownloadStop(String downloadId) {
            try {
                getTEDownload(downloadId, info -> deliverTeDownloadStop(info));
            } catch (Throwable ignore) {
            }
        }

        private static void deliverTeDownloadFileReady(TeDownloadInfo info) {
            if (null != info) getClientHandler().TEDownloadFileReady(info);
        }

        private static void requestTeDownloadFileReady(String downloadId) {
            try {
                getTEDownload(downloadId, info -> deliverTeDownloadFileReady(info));
            } catch (Throwable ignore) {
            }
        }

        // Handles the five MITM-mitigation actions and returns true for any of them, even when no
        // listener is set, so onReceive stops looking. For any other action it returns false, and
        // onReceive tries the CGC and Nemo handlers next.
        private boolean handleMitmMitigationAction(Intent intent) {
            String action = intent.getAction();
            if (null == action) return false;

            LogD(TAG, "handleMitmMitigationAction: got " + action);
            if (ContextHolder.getSetMitmResultAction().equals(action)) {
                VpnEventListener vel = getVpnEventListener();
                if (vel != null) {
                    ThreadUtils.runOnMain(() -> deliverSetupResult(vel, intent));
                } else {
                    LogW(TAG, "handleMitmMitigationAction: no listener");
                }
                return true;
            } else if (ContextHolder.getMitmStartResultAction().equals(action)) {
                VpnEventListener vel = getVpnEventListener();
                // An empty or missing code extra means NO_ERROR; any other value must be an
                // ErrorCode constant name.
                String s = intent.getStringExtra("extra_CODE");
                final VpnEventListener.ErrorCode error = TextUtils.isEmpty(s) ? VpnEventListener.ErrorCode.NO_ERROR : VpnEventListener.ErrorCode.valueOf(s);
                if (vel != null) {
                    ThreadUtils.runOnMain(() -> deliverStartResult(vel, intent, error));
                } else {
                    LogW(TAG, "handleMitmMitigationAction: no listener");
                }
                return true;
            } else if (ContextHolder.getDisconnectedAction().equals(action)) {
                VpnEventListener vlm = getVpnEventListener();
                if (vlm != null) {
                    String s = intent.getStringExtra("extra_TYPE");
                    // An empty or missing type extra defaults to MitmMitigation.
                    VpnEventListener.ServiceType type = TextUtils.isEmpty(s) ? VpnEventListener.ServiceType.MitmMitigation : VpnEventListener.ServiceType.valueOf(s);
                    ThreadUtils.runOnMain(() -> deliverDisconnected(vlm, type));
                } else {
                    LogW(TAG, "handleMitmMitigationAction: no listener");
                }
                return true;
            } else if (ContextHolder.getTrustFailedAction().equals(action)) {
                VpnEventListener vel = getVpnEventListener();
                if (vel != null) {
                    ThreadUtils.runOnMain(() -> vel.onTrustFailed());
                } else {
                    LogW(TAG, "handleMitmMitigationAction: no listener");
                }
                return true;
            } else if (ContextHolder.getMitmStatusResultAction().equals(action)) {
                VpnEventListener vel = getVpnEventListener();
                if (vel != null) {
                    // The result extra must hold a MitmStatus constant name; MitmStatus.valueOf
                    // rejects anything else.
                    final MitmStatus status = MitmStatus.valueOf(intent.getStringExtra(Intent.EXTRA_RETURN_RESULT));
                    ThreadUtils.runOnMain(() -> deliverStatusResult(vel, status));
                } else {
                    LogW(TAG, "handleMitmMitigationAction: no listener");
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (null == intent) return;

            final String action = intent.getAction();
            LogV(TAG, "onReceive: " + action + " <" + Utils.bundle2String(intent.getExtras()) + ">");

            if (ContextHolder.getBlockEventAction().equals(action)) {
                final String domain = intent.getStringExtra(ContextHolder.getBlockEventDomainExtra());
                // A missing timestamp extra reaches the client as -1.
                final long timestamp = intent.getLongExtra(ContextHolder.getBlockEventIdExtra(), -1);
                ThreadUtils.runOnMain(() -> deliverSecurityEvent(domain, timestamp));
                return;
            }

            if (ContextHolder.getCaptivePortalAction().equals(action)) {
                // The captive-portal page opens after a five-second delay rather than at once.
                ThreadUtils.postDelayedOnMain(() -> openCaptivePortalPage(context), TimeUnit.SECONDS.toMillis(5));
                return;
            }

            if (ContextHolder.getLoopbackEventAction().equals(action)) {
                // Filtering stops before the client hears about the loopback.
                stop();
                ThreadUtils.runOnMain(() -> deliverLoopbackDetected());
                return;
            }

            if (ContextHolder.getNativeLoadFailedAction().equals(action)) {
                LogE(TAG, "Native load failed");
                updateReadyStatus(true);
                ThreadUtils.runOnMain(() -> deliverNativeLoadFailed());
                return;
            }

            if (ContextHolder.getStartAction().equals(action)) {
                // A missing extra counts as Started. Any other status forces a ready-state
                // recompute, which replaces Filtering. Started sets Filtering, matching what
                // startWithResult already assumed.
                IUrlReputationSdkEvents.OnpStatus st = IUrlReputationSdkEvents.OnpStatus.fromInt(intent.getIntExtra(ContextHolder.getStartAction(), IUrlReputationSdkEvents.OnpStatus.Started.ordinal()));
                LogV(TAG, "VPN startResult: " + st);
                if (IUrlReputationSdkEvents.OnpStatus.Started != st) {
                    updateReadyStatus(true);
                } else {
                    setStatus(new UrlrStatus(UrlrStatus.VpnState.Filtering));
                }
                ThreadUtils.runOnMain(() -> deliverOnpStarted(st));
                return;
            }

            if (ContextHolder.getEnterpriseVpnDisconnectedAction().equals(action)) {
                LogD(TAG, "Other VPN disconnected");
                // While filtering, this event is ignored, so the client is told only when
                // filtering is not running.
                if (getStatus().getState() == UrlrStatus.VpnState.Filtering) return;
                updateReadyStatus(true);
                ThreadUtils.runOnMain(() -> deliverOtherVpnDisconnected());
                return;
            }

            if (ContextHolder.getRevokedAction().equals(action)) {
                LogW(TAG, "VPN stopped");
                // Ready is stored and then recomputed with force, so the result is Not_Ready if
                // the binder is gone or a setting is missing. The recheck below then looks for the
                // VPN that took over.
                setStatus(new UrlrStatus(UrlrStatus.VpnState.Ready));
                updateReadyStatus(true);
                scheduleRecheck(System.currentTimeMillis());
                return;
            }

            if (ContextHolder.getSafeDnsStatusResultAction().equals(action)) {
                // Both flags default to false when their extras are missing.
                final boolean isOn = intent.getBooleanExtra("com.velrino.vpnsdk.dns.EXTRA_ON", false);
                final boolean policy = intent.getBooleanExtra("com.velrino.vpnsdk.dns.EXTRA_ENABLED_IN_POLICY", false);
                ThreadUtils.runOnMain(() -> deliverSafeDnsStatus(isOn, policy));
                return;
            }

            if (ContextHolder.getSafeDnsFailureAction().equals(action)) {
                // The reason extra must hold a SafeDnsFailure constant name.
                IUrlReputationSdkEvents.SafeDnsFailure code = IUrlReputationSdkEvents.SafeDnsFailure.valueOf(intent.getStringExtra("com.velrino.vpnsdk.dns.EXTRA_REASON"));
                ThreadUtils.runOnMain(() -> deliverSafeDnsFailure(code));
                return;
            }

            if (ContextHolder.getTeDownloadStartAction().equals(action)) {
                // The download ID is carried in an extra whose key is the action string itself.
                final String downloadId = intent.getStringExtra(ContextHolder.getTeDownloadStartAction());
                ThreadUtils.runOnMain(() -> requestTeDownloadStart(downloadId));
                return;
            }

            if (ContextHolder.getTeDownloadStopAction().equals(action)) {
                final String downloadId = intent.getStringExtra(ContextHolder.getTeDownloadStopAction());
                ThreadUtils.runOnMain(() -> requestTeDownloadStop(downloadId));
                return;
            }

            if (ContextHolder.getTeDownloadFileReadyAction().equals(action)) {
                final String downloadId = intent.getStringExtra(ContextHolder.getTeDownloadFileReadyAction());
                ThreadUtils.runOnMain(() -> requestTeDownloadFileReady(downloadId));
                return;
            }

            if (handleMitmMitigationAction(intent)) return;

            if (CgcResultHandler.handleCgcResult(TAG, intent, getVpnEventListener()))
                return;

            if (NemoResultHandler.handleNemoResult(TAG, intent, getVpnEventListener())) {
                return;
            }

            LogE(TAG, "UNHANDLED intent action: " + action);
        }

        // Reports on the main thread that inspection stopped without another VPN being found.
        private void notifyInspectionStopped() {
            ThreadUtils.runOnMain(() -> deliverInspectionStopped());
        }

        private static void deliverInspectionStopped() {
            try {
                getClientHandler().inspectionStopped();
            } catch (Throwable ignore) {
            }
        }

        // Runs recheckOtherVpn on OtherVPNHandler three seconds later. stopVPNWatch removes any
        // pending recheck.
        private void scheduleRecheck(long start) {
            OtherVPNHandler.postDelayed(() -> recheckOtherVpn(start), TimeUnit.SECONDS.toMillis(3));
        }

        // Decides whether the VPN that took over is an enterprise one, then starts the disconnect
        // watcher through handleOtherVpn. The enterprise check runs only when enabled, which is
        // the default. If it is disabled, or no listed package matches, the VPN is reported as
        // non-enterprise, and the VPN packages found are logged.
        private void handleRevoke() {

            LogW(TAG, "handleRevoke: VPN connection detected!");
            List<Pair<Integer, String>> vpnPairs = NetworkUtils.getVpnApps(ContextHolder.getContext());
            if (UrlReputationSdk.getEnterpriseVPNAppsEnabled()) {

                if (vpnPairs.isEmpty()) {
                    // Other VPN apps not detected. So operating system VPN apps
                    LogD(TAG, "handleRevoke: no other VPN apps detected, assuming system VPN");
                    handleOtherVpn(false);
                    return;
                }

                Set<String> evpnApps = getEnterpriseVPNApps();
                for (Pair<Integer, String> pair : vpnPairs) {
                    if (evpnApps.contains(pair.second)) {
                        LogD(TAG, "Enterprise VPN app detected: " + pair.second);
                        // Other Enterprise VPN detected
                        handleOtherVpn(true);
                        return;
                    }
                }
            }
            LogD(TAG, "handleRevoke: no known VPN apps found");
            for (Pair<Integer, String> vpnPair : vpnPairs) {
                LogD(TAG, "handleRevoke: VPN app detected: " + vpnPair.second);
            }
            handleOtherVpn(false);
        }

        // The watcher is started before the client hears, so a disconnect that happens right after
        // the notification is still seen.
        private void handleOtherVpn(boolean isEnterprise) {
            startVPNWatch();
            ThreadUtils.runOnMain(() -> notifyOtherVpnStopped(isEnterprise));
        }

        private static void notifyOtherVpnStopped(boolean isEnterpriseApp) {
            try {
                getClientHandler().inspectionStoppedByOtherVPN(isEnterpriseApp);
            } catch (Throwable ignore) {
            }
        }

        // Polls every three seconds. It stops when the engine reports it is running again (status
        // becomes Filtering), when the time since start exceeds
        // OtherVpnDisconnectWatcher.RECHECK_INTERVAL_MILLIS (client told inspection stopped), or
        // when a VPN is connected (handleRevoke). Errors from isStarted, including a null binder,
        // are ignored and polling continues.
        private void recheckOtherVpn(long start) {
            try {
                if (mIRemoteService.isStarted()) {
                    LogD(TAG, "startCheckingRevoke4OtherVPN: ONP connected??");
                    setStatus(new UrlrStatus(UrlrStatus.VpnState.Filtering));
                    return;
                }
            } catch (Throwable ignore) {
            }

            long diff = System.currentTimeMillis() - start;
            if (diff > OtherVpnDisconnectWatcher.RECHECK_INTERVAL_MILLIS) {
                LogD(TAG, "startCheckingRevoke4OtherVPN: no other VPN connection detected after " + diff + "MS");
                notifyInspectionStopped();
                return;
            }
            if (!NetworkUtils.isVpnConnected(ContextHolder.getContext())) {
                scheduleRecheck(start);
                return;
            }
            handleRevoke();
        }

        private static void deliverDisconnected(VpnEventListener listener, VpnEventListener.ServiceType type) {
            listener.onDisconnected(type);
        }

        private static void deliverStatusResult(VpnEventListener listener, MitmStatus status) {
            listener.onStatusResult(VpnEventListener.ServiceType.MitmMitigation, status);
        }

        private static void deliverStartResult(VpnEventListener listener, Intent intent, VpnEventListener.ErrorCode error) {
            listener.onStartResult(VpnEventListener.ServiceType.MitmMitigation, intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false), error);
        }

        private static void deliverSetupResult(VpnEventListener listener, Intent intent) {
            listener.onSetupResult(VpnEventListener.ServiceType.MitmMitigation, SetupResult.valueOf(intent.getStringExtra(Intent.EXTRA_RETURN_RESULT)));
        }
    };

    public static long getInspectionsCount() {
        // A cutoff of 0 asks for the count after the start of epoch time.
        return getInspectionsCountAfter(0);
    }

    /**
     * Converts bytes to mebibytes: 1048576 gives 1.0, and 3145728 gives 3.0.
     */
    private static float getMBytes(long b) {
        return b * 1.f / (1024.f * 1024.f);
    }

    /**
     * Logs total and available system memory, then the native heap size and its free part, in MB
     * with two decimals. Any failure is logged and ignored.
     */
    public static void dumpMemory(String mid, Context ctx) {
        try {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
            LogI(TAG, String.format(Locale.US, mid + " memory total: %.2f avail %.2f", getMBytes(memory.totalMem), getMBytes(memory.availMem)));
            LogI(TAG, String.format(Locale.US, mid + " memory native total: %.2f avail %.2f", getMBytes(Debug.getNativeHeapSize()), getMBytes(Debug.getNativeHeapFreeSize())));
        } catch (Throwable e) {
            LogE(TAG, "memory: " + e);
        }
    }

    /**
     * Outside Not_Ready it logs only the status. In Not_Ready it adds each missing piece that
     * keeps the SDK from Ready. For example, with the policy set but no customer ID, it appends
     * "customerID <null>". A missing binder is reported only in the app process.
     */
    private static void dumpStatus(String from) {
        StringBuilder sb = new StringBuilder();
        if (getStatus().getState() != UrlrStatus.VpnState.Not_Ready) {
            LogD(TAG, from + ": new status <" + currentStatus + ">");
            return;
        }
        sb.append(from).append(": new status <").append(currentStatus).append(">");
        if (getPolicy() == null) sb.append(" policy <null>");
        if (getCustomerID() == null) sb.append(" customerID <null>");
        if (getProductKey() == null) sb.append(" productKey <null>");
        if (!serviceProcess && mIRemoteService == null) sb.append(" mIRemoteService <null>");
        LogD(TAG, sb.toString());
    }

    /**
     * Maps category IDs to string resource IDs, which setLocalizedCategories resolves in the
     * current locale. Keys are appended in ascending order, and SparseArray.append relies on that
     * to add at the end without a search.
     */
    public static final SparseArray<Integer> categoriesLocalizationMap = new SparseArray<Integer>() {{
        append(0, onp_category_0);
        append(1, onp_category_1);
        append(3, onp_category_3);
        append(5, onp_category_5);
        append(7, onp_category_7);
        append(9, onp_category_9);
        append(11, onp_category_11);
        append(12, onp_category_12);
        append(13, onp_category_13);
        append(14, onp_category_14);
        append(15, onp_category_15);
        append(17, onp_category_17);
        append(18, onp_category_18);
        append(21, onp_category_21);
        append(23, onp_category_23);
        append(24, onp_category_24);
        append(25, onp_category_25);
        append(26, onp_category_26);
        append(30, onp_category_30);
        append(31, onp_category_31);
        append(32, onp_category_32);
        append(33, onp_category_33);
        append(34, onp_category_34);
        append(35, onp_category_35);
        append(37, onp_category_37);
        append(39, onp_category_39);
        append(41, onp_category_41);
        append(42, onp_category_42);
        append(45, onp_category_45);
        append(47, onp_category_47);
        append(49, onp_category_49);
        append(51, onp_category_51);
        append(53, onp_category_53);
        append(54, onp_category_54);
        append(55, onp_category_55);
        append(56, onp_category_56);
        append(58, onp_category_58);
        append(59, onp_category_59);
        append(60, onp_category_60);
        append(61, onp_category_61);
        append(62, onp_category_62);
        append(65, onp_category_65);
        append(66, onp_category_66);
        append(67, onp_category_67);
        append(68, onp_category_68);
        append(69, onp_category_69);
        append(70, onp_category_70);
        append(71, onp_category_71);
        append(72, onp_category_72);
        append(73, onp_category_73);
        append(74, onp_category_74);
        append(75, onp_category_75);
        append(76, onp_category_76);
        append(77, onp_category_77);
        append(50000032, onp_category_50000032);
        append(50000086, onp_category_50000086);
        append(51000001, onp_category_51000001);
        append(51000002, onp_category_51000002);
        append(51000003, onp_category_51000003);
        append(51000004, onp_category_51000004);
        append(51000005, onp_category_51000005);
        append(52000038, onp_category_52000038);
        append(52000046, onp_category_52000046);
        append(52000047, onp_category_52000047);
        append(52000051, onp_category_52000051);
        append(52000058, onp_category_52000058);
        append(52000069, onp_category_52000069);
        append(52000130, onp_category_52000130);
        append(52000132, onp_category_52000132);
        append(52000136, onp_category_52000136);
        append(60517663, onp_category_60517663);
    }};

    /**
     * Stuck-detection settings. setCustomMetricsJSONString resets them to the defaults below on
     * each call, then applies any values present.
     */
    private static boolean stuck_detection_on = false;
    private static int time_to_wait_for_response = 8;
    private static int interval = 120;
    private static int num_of_failed_requests = 10;

    private static final int default_time_to_wait_for_response = 8;
    private static final int default_interval = 120;
    private static final int default_num_of_failed_requests = 10;

    private static String zeroPhishingBlockAsset = null;
    private static boolean blockPagesFromDC = false;

    /**
     * Resets stuck detection to off with default values, then reads three optional keys. If
     * "stuck_detection" is present, it is switched on with any missing values defaulted and sent
     * to the service. For example, {"stuck_detection":{"interval":60}} sends on, 60, 10, 8. A
     * non-object value there throws, and the catch then skips the log-level and clear keys.
     */
    public static void setCustomMetricsJSONString(String metricsString) {
        LogD(TAG, "setCustomMetricsJSONString called");
        stuck_detection_on = false;
        time_to_wait_for_response = default_time_to_wait_for_response;
        interval = default_interval;
        num_of_failed_requests = default_num_of_failed_requests;

        try {
            JSONObject jsonObject = new JSONObject(metricsString);

            if (jsonObject.has("stuck_detection")) {
                JSONObject stuck_detection_object = jsonObject.getJSONObject("stuck_detection");
                if (stuck_detection_object != null) {
                    stuck_detection_on = true;
                    time_to_wait_for_response = stuck_detection_object.optInt("time_to_wait_for_response", default_time_to_wait_for_response);
                    interval = stuck_detection_object.optInt("interval", default_interval);
                    num_of_failed_requests = stuck_detection_object.optInt("num_of_failed_requests", default_num_of_failed_requests);
                    try {
                        mIRemoteService.setStuckDetectionParams(stuck_detection_on, interval, num_of_failed_requests, time_to_wait_for_response);
                    } catch (Throwable ignore) {
                    }
                }
            }

            if (jsonObject.has("urlr_loglevel")) {
                // The default of 3 applies only when the key exists but its value cannot be read
                // as an int.
                setLogLevel(jsonObject.optInt("urlr_loglevel", 3));
            }

            if (jsonObject.has("clear_from_date_unix_epoch")) {
                // The value is in seconds; clearFromUnixEpoch converts it and rejects out-of-range
                // dates.
                long epoch = jsonObject.optLong("clear_from_date_unix_epoch", 0);
                clearFromUnixEpoch(epoch);
            }

        } catch (Throwable e) {
            LogE(TAG, "setCustomMetricsJSONString: " + e);
        }
    }

    /**
     * Fallback list of enterprise VPN packages, used when no list is stored. The array also serves
     * as the lock for reading and writing the stored list.
     */
    private static final String[] defaultEnterpriseVPNApps = new String[]{
            "com.cisco.anyconnect.vpn.android.avf",
            "com.blackberry.enterprise.bscp",
            "com.velrino.VPN",
            "com.airwatch.tunnel",
            "com.mobileiron.tunnel.android.release",
            "com.fiberlink.maas360.android.maas360vpn",
            "com.f5.edge.client_ics",
            "net.pulsesecure.pulsesecure",
            "com.paloaltonetworks.globalprotect",
            "com.fortinet.forticlient",
            "org.strongswan.android",
            "net.openvpn.openvpn",
            "com.ipsec.vpnclient",
    };

    /**
     * Age limits, in days, used by the cleaner: action history older than 7 days is cleared, and
     * the reputation cache defaults to 2 days.
     */
    private static final int blue_ray_maximum_age_days = 7;
    private static final int maximum_age_days = 2;
    private static volatile long reputationCacheMaxAge = TimeUnit.DAYS.toMillis(maximum_age_days);
    /**
     * Last SafeDNS config that the service accepted. getSafeDnsPolicy prefers it over the one in
     * the last device configuration.
     */
    private static String safeDnsConf = null;
    /**
     * Single-thread scheduler for the cleanup task, created on first use.
     */
    private static ScheduledExecutorService execService = null;

    public static void clearReputationCache() {
        LogD(TAG, "clearReputationCache called");
        clearReputationCacheBefore(0);
    }

    public static void clearActionHistoryList() {
        LogD(TAG, "clearActionHistoryList called");
        clearActionHistoryBefore(0);
    }

    /**
     * When true, setLocalizedResources leaves the built-in asset pages alone, so the pages from
     * the device configuration stay in place.
     */
    public static void useBlockPagesFromDC(boolean yes) {
        synchronized (UrlReputationSdk.class) {
            blockPagesFromDC = yes;
            LogD(TAG, "useBlockPagesFromDC: " + blockPagesFromDC);
        }
    }

    public static ActionResolver getActionResolver() { return actionResolver; }

    /**
     * Returns an empty string if the binder call fails, including when no binder is set.
     */
    public static String signCSR(String csr) {
        synchronized (UrlReputationSdk.class) {
            String response = "";
            try {
                response = mIRemoteService.signCSR(csr);
            } catch (Throwable e) {
                LogE(TAG, "signCSR: " + e);
            }
            return response;
        }
    }

    /**
     * The pages are saved locally first. If saving fails, the service is not told. Otherwise the
     * service is asked to use the saved pages, and its answer is logged.
     */
    public static void setBlockingPages(String nativeBlock, String sslBlock, String downloadBlock, String zeroAssetId, String teBlock, String teFail, String teProgress, String teApproved) {
        if (!BlockPagesBundle.saveBlockPages(nativeBlock, sslBlock, downloadBlock, zeroAssetId, teBlock, teFail, teProgress, teApproved)) {
            return;
        }
        synchronized (UrlReputationSdk.class) {
            try {
                LogI(TAG, "setBlockingPagesFromAWS = " + mIRemoteService.setBlockingPagesFromAWS());
            } catch (Throwable e) {
                LogE(TAG, "setBlockingPages: " + e);
            }
        }
    }

    /**
     * Each custom page from the device configuration is written to a temp file, and the service
     * gets the file paths. If the service rejects them, the built-in localized pages are restored,
     * including the zero-phishing page. Any exception leaves the flag as it was.
     */
    private static void setBlockingPagesFromDC(DeviceConfigParser.DeviceConfig dc) {
        synchronized (UrlReputationSdk.class) {
            try {
                Context context = ContextHolder.getContext();
                String block = FileUtils.writeTempFile(context, "block", dc.customGeneralPage, true);
                String badssl = FileUtils.writeTempFile(context, "badssl", dc.customBadSslPage, true);
                String download = FileUtils.writeTempFile(context, "download", dc.customDownloadPage, true);
                String phishing = FileUtils.writeTempFile(context, "zero", dc.customZpPage, true);
                String te_block = FileUtils.writeTempFile(context, "te_block", dc.customTeBlockPage, true);
                String te_fail = FileUtils.writeTempFile(context, "te_fail", dc.customTeFailPage, true);
                String te_progress = FileUtils.writeTempFile(context, "te_progress", dc.customTeProgressPage, true);
                String te_approved = FileUtils.writeTempFile(context, "te_approved", dc.customTeApprovedPage, true);
                if (!mIRemoteService.setBlockingPagesFromDC(block, badssl, download, phishing, te_block, te_fail, te_progress, te_approved)) {
                    useBlockPagesFromDC(false);
                    setLocalizedResources(ContextHolder.getContext(), true);
                    return;
                }
                useBlockPagesFromDC(true);
            } catch (Throwable e) {
                LogE(TAG, "setBlockingPagesFromDC: " + e);
            }
        }
    }

    /**
     * Chooses block pages in order: a saved page bundle wins, then pages from the device
     * configuration (when blockPagesFromDC is set), then the built-in localized assets. The bundle
     * branch returns from the method, so it also skips setLocalizedCategories below.
     */
    private static void setLocalizedResources(final Context context, boolean rebuildZP) {
        synchronized (UrlReputationSdk.class) {
            BlockPagesBundle.BlockPages bundle = BlockPagesBundle.loadBlockPages();
            if (bundle != null) {
                ServiceAidlImpl.applyCachedBlockPages(bundle);
                return;
            }
            if (!blockPagesFromDC) {
                // The zero-phishing page is rebuilt on the first call, when no asset name is
                // stored yet, and whenever rebuildZP is set, as it is after a locale change.
                boolean initial = (zeroPhishingBlockAsset == null);
                zeroPhishingBlockAsset = context.getString(block_zero_phishing_asset_id);
                if (rebuildZP || initial) {
                    ZeroPhishingManager.updateBlockPage(context, zeroPhishingBlockAsset);
                }

                DnsResponder.setBlockPages(
                        context.getAssets(),
                        context.getString(blocked_blacklisted),
                        context.getString(corporate_block),
                        context.getString(ssl_blocked_blacklisted),
                        context.getString(malicious_application),
                        context.getString(malicious_configuration_profile),
                        context.getString(block_page_html_asset_id),
                        context.getString(badssl_page_html_asset_id),
                        context.getString(block_download_html_asset_id)
                );

                DnsResponder.setDownloadPages(
                        context.getAssets(),
                        context.getString(te_block_asset_id),
                        context.getString(te_fail_asset_id),
                        context.getString(te_progress_asset_id),
                        context.getString(te_approved_asset_id)
                );
            }
        }
        setLocalizedCategories(context);
    }

    /**
     * Rebuilds URLFInfo.categoryNames from scratch in the current locale, filling ids and names in
     * the same order. Native code receives them only when called in the service process.
     */
    private static void setLocalizedCategories(final Context context) {
        int[] ids = new int[categoriesLocalizationMap.size()];
        String[] names = new String[categoriesLocalizationMap.size()];
        URLFInfo.categoryNames.clear();
        for (int i = 0; i < categoriesLocalizationMap.size(); i++) {
            final int id = categoriesLocalizationMap.keyAt(i);
            final Integer ri = categoriesLocalizationMap.valueAt(i);
            final String name = context.getString(ri);
            URLFInfo.categoryNames.append(id, name);
            ids[i] = id;
            names[i] = name;
        }
        if (isServiceProcess()) {
            DnsResponder.setLocalizedCategories(ids, names);
        }
    }

    /**
     * Browser packages whose traffic gets SSL inspection. isBrowser checks against the same list.
     */
    static final String[] knownSSLBrowsers = new String[]{
            "com.brave.browser",
            "com.ecosia.android",
            "com.android.chrome",
            "com.chrome.canary",
            "com.chrome.dev",
            "com.chrome.beta",
            "arun.com.chromer",
            "com.microsoft.emmx",
            "com.fevdev.nakedbrowser",
            "com.fevdev.nakedbrowserlts",
            "com.opera.browser",
            "com.yandex.browser",
            "com.sec.android.app.sbrowser",
            "com.sec.android.app.sbrowser.beta",
            "com.huawei.browser",
            "org.bromite.bromite",
            "com.kiwibrowser.browser",
            "com.vivaldi.browser",
    };

    /**
     * A case-insensitive exact match; empty or null names return false.
     */
    public static boolean isBrowser(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        for (String browser : knownSSLBrowsers) {
            if (browser.equalsIgnoreCase(packageName)) return true;
        }
        return false;
    }

    /**
     * Starts from the browser list and adds one extra package when the host app's own package is a
     * specific one. The list is then turned into UIDs.
     */
    private static void updateSSLInspectionApps() {
        Context context = ContextHolder.getContext();
        List<String> appsList = new ArrayList<>(Arrays.asList(knownSSLBrowsers));
        if (context.getPackageName().equals("com.velrino.onp")) {
            appsList.add("com.velrino.newruhttp");
        }
        setSSLInspectionApps(context, appsList);
    }

    /**
     * Packages that are not installed throw from getApplicationInfo and are skipped, so only
     * installed apps' UIDs reach DnsResponder. The UIDs are gathered as strings and turned into an
     * int array at the end.
     */
    private static void setSSLInspectionApps(Context context, Collection<String> apps) {
        LogD(TAG, "setSSLInspectionApps call");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        ArrayList<String> uids = new ArrayList<>();
        for (String app : apps) {
            try {
                uids.add(Integer.toString(pm.getApplicationInfo(app, 0).uid));
                LogD(TAG, "Added to SSL inspection " + app);
            } catch (Throwable ignore) {
            }
        }
        DnsResponder.setSSLInspectionApplications(Utils.toIntArray(uids));
    }

    public static boolean hasNotificationAccess() {
        return Utils.hasAccessGranted(ContextHolder.getContext());
    }

    public static void askUserForNotificationAccess(Context context) {
        Utils.askUserForNotificationAccess(context);
    }

    /**
     * Locks on VpnNotificationListener.class, not on this class.
     */
    public static void setAppName(String appName) {
        synchronized (VpnNotificationListener.class) {
            VpnNotificationListener.setVpnTitle(appName);
        }
    }

    /**
     * Foreground-notification settings. -1 and an empty channel mean unset.
     * setupRemoteServiceLocked replays them on bind, and startWithResult adds them to the start
     * intent.
     */
    private static int foregroundServiceNotificationID = -1;
    private static String foregroundServiceNotificationChannelID = "";

    private static void setupVPNForegroundNotificationRemote() {
        synchronized (UrlReputationSdk.class) {
            if (!serviceProcess) {
                try {
                    mIRemoteService.setNotificationConfig(foregroundServiceNotificationID, foregroundServiceNotificationChannelID);
                } catch (Throwable e) {
                    LogE(TAG, "setupVPNForegroundNotificationRemote: " + e);
                }
            }
        }
    }

    /**
     * Rejects an empty channel and any ID of 0 or less. A repeat of the stored pair is ignored,
     * with the channel compared without regard to case. Otherwise the pair is stored and sent to
     * the service in the app process.
     */
    public static void setupVPNForegroundNotification(int notificationID, String notificationChannelID) {
        synchronized (UrlReputationSdk.class) {
            if (TextUtils.isEmpty(notificationChannelID)) {
                LogE(TAG, "setupVPNForegroundNotification: invalid channel id <" + notificationChannelID + ">");
                return;
            }
            if (notificationID <= 0) {
                LogE(TAG, "setupVPNForegroundNotification: invalid notification id <" + notificationID + ">");
                return;
            }
            if (notificationID == foregroundServiceNotificationID && notificationChannelID.equalsIgnoreCase(foregroundServiceNotificationChannelID)) {
                return;
            }
            LogD(TAG, "setupVPNForegroundNotification: <" + notificationID + "> <" + notificationChannelID + ">");
            foregroundServiceNotificationID = notificationID;
            foregroundServiceNotificationChannelID = notificationChannelID;
            setupVPNForegroundNotificationRemote();
        }
    }

    /**
     * Returns false when the binder call fails. The error is logged under the toggleDebugLogs
     * label.
     */
    public static boolean isDebugLogsOn() {
        synchronized (UrlReputationSdk.class) {
            boolean isOn = false;
            try {
                isOn = mIRemoteService.isDebugLogsOn();
            } catch (Throwable e) {
                LogE(TAG, "toggleDebugLogs: " + e);
            }
            return isOn;
        }
    }

    /**
     * Enabling needs a positive duration. Disabling passes any duration on as given.
     */
    public static void toggleDebugLogs(boolean enable, long duration) {
        if (enable && duration <= 0L) {
            LogE(TAG, "toggleDebugLogs: invalid duration " + duration);
            return;
        }
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.toggleDebugLogs(enable, duration);
            } catch (Throwable e) {
                LogE(TAG, "toggleDebugLogs: " + e);
            }
        }
    }

    public static void enableXDR(boolean enabled) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.enableXDR(enabled);
            } catch (Throwable e) {
                LogE(TAG, "enableXDR: " + e);
            }
        }
    }

    private static void cleanXDR() {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.cleanXDR(false);
            } catch (Throwable e) {
                LogE(TAG, "cleanXDR: " + e);
            }
        }
    }

    public static boolean isEnabledXDR() {
        synchronized (UrlReputationSdk.class) {
            boolean isEnabled = false;
            try {
                isEnabled = mIRemoteService.isEnabledXDR();
            } catch (Throwable e) {
                LogE(TAG, "isEnabledXDR: " + e);
            }
            return isEnabled;
        }
    }

    /**
     * Keeps the same false argument in both paths: URLFInfo in the service process, the binder in
     * the app process.
     */
    private static void cleanXDR_OldRecords() {
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                URLFInfo.cleanXDR(false);
            } else {
                try {
                    mIRemoteService.cleanXDR(false);
                } catch (Throwable e) {
                    LogE(TAG, "cleanXDR_OldRecords: " + e);
                }
            }
        }
    }

    /**
     * Changes the routing threshold used by the Log* helpers. In the service process it also
     * changes LogController's level.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
        if (serviceProcess) {
            try {
                LogController.setLogLevel(level);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Intermediate CA and key. Empty means none. setNativePolicy sends them only when both are
     * set.
     */
    private static String intermediateCA = "";
    private static String intermediateCAKey = "";

    /**
     * Ignores empty values and repeats, comparing both strings without regard to case. A new pair
     * is stored and then sent through the service's setRootCA.
     */
    public static void setIntermediateCAAndKey(String cert, String key) {
        synchronized (UrlReputationSdk.class) {
            if (TextUtils.isEmpty(cert) || TextUtils.isEmpty(key)) {
                LogD(TAG, "setIntermediateCAAndKey: empty value(s)");
                return;
            }
            if (intermediateCA.equalsIgnoreCase(cert) && intermediateCAKey.equalsIgnoreCase(key)) {
                LogD(TAG, "setIntermediateCAAndKey: same values");
                return;
            }
            intermediateCA = cert;
            intermediateCAKey = key;
            LogD(TAG, "setIntermediateCAAndKey: updated");
            setIntermediateCAAndKeyRemote();
        }
    }

    private static void setIntermediateCAAndKeyRemote() {
        synchronized (UrlReputationSdk.class) {
            if (!serviceProcess) {
                try {
                    mIRemoteService.setRootCA(intermediateCA, intermediateCAKey);
                } catch (Throwable e) {
                    LogE(TAG, "setIntermediateCAAndKeyRemote: " + e);
                }
            }
        }
    }

    private static void setExcluded(List<String> apps, List<String> ips) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setExcluded(apps, ips);
            } catch (Throwable e) {
                LogE(TAG, "setExcluded: " + e);
            }
        }
    }

    private static void setPerApp(boolean onOrOff, List<String> apps) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setPerApp(onOrOff, apps);
            } catch (Throwable e) {
                LogE(TAG, "setPerApp: " + e);
            }
        }
    }

    private static String stored_tenant_cloudinfra = null;
    private static String stored_sbm_tenant_id = null;
    private static String stored_sbm_tenant_name = null;
    private static String stored_sbm_device_id = null;

    /**
     * The local FileLog is always switched. The process's other logger is switched too:
     * LogController here, or the service through the binder.
     */
    public static void setFileLoggerEnable(boolean b) {
        FileLog.setEnabled(b);
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                LogController.setFileLoggerEnable(b);
            } else {
                try {
                    mIRemoteService.setFileLoggerEnable(b);
                } catch (Throwable e) {
                    LogE(TAG, "setFileLoggerEnable: " + e);
                }
            }
        }
    }

    /**
     * Asks native code for a new root CA, using the stored common name when the argument is empty.
     * Only a PEM that parses is persisted, in the background, replacing any stored CA, before the
     * installed status is checked again. The pair is returned either way, with a null certificate
     * when parsing failed.
     */
    public static Pair<String, X509Certificate> resetRootCANative(String commonName) {
        LogD(TAG, "resetRootCANative");
        final String pem = DnsResponder.resetRootCA(TextUtils.isEmpty(commonName) ? certificateCommonName : commonName);
        X509Certificate cert = parseCertificate(pem);
        if (cert != null) {
            ThreadUtils.runOffMain(() -> resetRootCANativeLocked(pem));
        }
        return new Pair<>(pem, cert);
    }

    private static void resetRootCANativeLocked(final String pem) {
        synchronized (UrlReputationSdk.class) {
            if (CaDataStore.hasCaData(ContextHolder.getContext())) {
                CaDataStore.removeCaData(ContextHolder.getContext(), "resetRootCANative");
            }
            CaDataStore.saveCaData(ContextHolder.getContext(), pem, DnsResponder.getPrivateKey());
            getRootCAAndUpdateInstalledStatus();
        }
    }

    /**
     * Reads the current CA from native code. A valid one is persisted in the background only when
     * no CA is stored yet, so initServiceProcess can restore the same CA on the next start.
     */
    public static Pair<String, X509Certificate> getRootCAFromNative(String commonName) {
        final String pem = DnsResponder.getRootCA(TextUtils.isEmpty(commonName) ? certificateCommonName : commonName);
        X509Certificate cert = parseCertificate(pem);
        if (cert != null) {
            ThreadUtils.runOffMain(() -> storeRootCAIfMissing(pem));
        }
        return new Pair<>(pem, cert);
    }

    private static void storeRootCAIfMissing(final String pem) {
        synchronized (UrlReputationSdk.class) {
            if (!CaDataStore.hasCaData(ContextHolder.getContext())) {
                CaDataStore.saveCaData(ContextHolder.getContext(), pem, DnsResponder.getPrivateKey());
            }
        }
    }

    /**
     * Removes both PEM markers and decodes what is left as Base64 DER. Empty input, bad Base64 and
     * non-certificate data all return null, since any exception is caught.
     */
    public static X509Certificate parseCertificate(String pem) {
        if (TextUtils.isEmpty(pem)) {
            return null;
        }
        String body = pem.replace(X509_PEM_BEGIN, "").replace(X509_PEM_END, "");
        try {
            byte[] der = Base64.decode(body, Base64.DEFAULT);
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same conversion as parseCertificate but for raw DER; failures go straight to logcat and
     * return null.
     */
    private static X509Certificate toCertificate(byte[] der) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (Throwable e) {
            Log.e(TAG, "toCertificate: " + e);
            return null;
        }
    }

    /**
     * Returns every certificate in the Android CA store that passes CertificateUtils.isValid(c,
     * false), as PEM text. If the store fails partway, the certificates gathered so far are
     * returned.
     */
    public static String[] getDeviceCertificates() {
        List<String> certificates = new ArrayList<>();
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_CA_STORE);
            if (keyStore != null) {
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    X509Certificate c = (X509Certificate) keyStore.getCertificate(aliases.nextElement());
                    if (CertificateUtils.isValid(c, false)) {
                        certificates.add(X509_PEM_BEGIN + Base64.encodeToString(c.getEncoded(), Base64.DEFAULT) + X509_PEM_END);
                    }
                }
            }
        } catch (Throwable e) {
            LogE(TAG, "getDeviceCertificates: " + e);
        }
        return certificates.toArray(new String[0]);
    }

    /**
     * Gets the engine's root CA from native code in the service process, or over the binder in the
     * app process. Any failure, including a missing binder, returns null.
     */
    private static X509Certificate getRootCA() {
        X509Certificate caCert = null;
        try {
            if (serviceProcess) {
                caCert = getRootCAFromNative(certificateCommonName).second;
            } else {
                caCert = parseCertificate(mIRemoteService.getRootCA(certificateCommonName));
            }
        } catch (Throwable e) {
            LogE(TAG, "getRootCA: " + e);
        }
        return caCert;
    }

    /**
     * Besides returning the CA info, this turns SSL inspection on only when the CA is trusted on
     * the device. If no CA can be read, inspection is turned off and null is returned.
     */
    private static RootCaInfo getRootCAAndUpdateInstalledStatus() {
        synchronized (UrlReputationSdk.class) {
            final X509Certificate cert = getRootCA();
            if (cert == null) {
                LogW(TAG, "getRootCAAndUpdateInstalledStatus: cert == null, serviceProcess=<" + serviceProcess + ">");
                enableSSLInspection(false);
                return null;
            }
            final Pair<X509Certificate, Boolean> installedCert = isCertificateInstalled(cert);
            LogV(TAG, "getRootCAAndUpdateInstalledStatus: <" + cert.getSubjectDN() + "> rootCAInstalled = " + installedCert.second);
            enableSSLInspection(installedCert.second);
            return new RootCaInfo(installedCert.first, cert, installedCert.second);
        }
    }

    private static boolean isSelfSigned(X509Certificate cert) {
        return cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal());
    }

    /**
     * Three outcomes. If the CA is in the store, the result is (null, true). If it is self-signed
     * and absent, the result is (null, false) without searching. Otherwise each store certificate
     * is tried as the signer, and the first whose public key verifies the CA gives (that
     * certificate, true). Store errors count as not installed.
     */
    private static Pair<X509Certificate, Boolean> isCertificateInstalled(X509Certificate cert) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_CA_STORE);
            if (keyStore != null) {
                keyStore.load(null, null);
                String storeCert = keyStore.getCertificateAlias(cert);
                if (!TextUtils.isEmpty(storeCert)) {
                    LogD(TAG, "isCertificateInstalled: Our certificate already installed: " + storeCert);
                    return new Pair<>(null, true);
                }
                if (isSelfSigned(cert)) {
                    LogW(TAG, "isCertificateInstalled: Our certificate self signed, not looking for signers");
                    return new Pair<>(null, false);
                }
                LogI(TAG, "Our certificate not self signed, looking for signers <" + cert.getSubjectX500Principal() + "> <" + cert.getIssuerX500Principal() + ">");
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    X509Certificate c = (X509Certificate) keyStore.getCertificate(alias);
                    PublicKey pk = c.getPublicKey();
                    try {
                        cert.verify(pk);
                        LogD(TAG, "isCertificateInstalled: Our certificate signed by: " + c.getSubjectX500Principal());
                        return new Pair<>(c, true);
                    } catch (Throwable ignore) {
                    }
                }
            }
        } catch (Throwable e) {
            LogE(TAG, "isCertificateInstalled: " + e);
        }
        LogD(TAG, "isCertificateInstalled: not installed");
        return new Pair<>(null, false);
    }

    /**
     * The binder is stored right away. Setup is queued to run off the main thread, because it
     * makes many binder calls.
     */
    private static void setBinder(com.velrino.vpnsdk.dns.ITrafficInterceptorManager binder) {
        mIRemoteService = binder;
        ThreadUtils.runOffMain(() -> {
            synchronized (UrlReputationSdk.class) {
                setupRemoteService();
            }
        });
    }

    private static void setupRemoteService() {
        ThreadUtils.runOffMain(UrlReputationSdk::setupRemoteServiceLocked);
    }

    /**
     * Replays the cached settings into a new binder. If no policy is set yet, nothing is replayed
     * and the status is left as it is. A parked device configuration is merged first, so that the
     * merged policy is what gets pushed. The CA check and ready recompute run after the lock is
     * released.
     */
    private static void setupRemoteServiceLocked() {
        synchronized (UrlReputationSdk.class) {
            if (policy == null) return;

            if (!TextUtils.isEmpty(deviceConfigurationJson)) {
                policy = setDeviceConfiguration(deviceConfigurationJson, policy);
                deviceConfigurationJson = null;
            }
            sendApplicationsSHA256ToService();
            setNativePolicy(policy);
            if (!TextUtils.isEmpty(customerID)) setNativeCustomerID();
            // The server settings are sent if any part is set; the missing parts go as empty
            // strings.
            if (!TextUtils.isEmpty(reputationKey) || !TextUtils.isEmpty(reputationTokenServer) || !TextUtils.isEmpty(URLReputationServer))
                setNativeReputationServer();
            if (!TextUtils.isEmpty(certificateCommonName)) setServiceCertificateCommonName();
            try {
                mIRemoteService.setQuietPeriod(suppressionTime);
            } catch (Throwable ignore) {
            }
            if (foregroundServiceNotificationID > 0 && !TextUtils.isEmpty(foregroundServiceNotificationChannelID)) {
                try {
                    mIRemoteService.setNotificationConfig(foregroundServiceNotificationID, foregroundServiceNotificationChannelID);
                } catch (Throwable ignore) {
                }
            }
        }
        getRootCAAndUpdateInstalledStatus();
        updateReadyStatus(false);
    }

    /**
     * Inside the service process, checking the CA again is enough. In the app process, the name is
     * sent to the service.
     */
    private static void setServiceCertificateCommonName() {
        if (serviceProcess) {
            getRootCAAndUpdateInstalledStatus();
        } else {
            try {
                mIRemoteService.setCertificateCommonName(certificateCommonName);
            } catch (Throwable e) {
                LogE(TAG, "setServiceCertificateCommonName: " + e);
            }
        }
    }

    public static UrlrStatus getStatus() {
        synchronized (currentStatusCS) {
            return currentStatus;
        }
    }

    public static void setStatus(UrlrStatus status) {
        synchronized (currentStatusCS) {
            currentStatus = status;
        }
    }

    /**
     * Without force, it never replaces Filtering. Otherwise it stores Ready only when policy,
     * customer ID and product key are all set and, in the app process, a binder exists. For
     * example, with everything set but no binder in the app process, the result is Not_Ready.
     */
    private static void updateReadyStatus(boolean force) {
        if (!force && getStatus().getState() == UrlrStatus.VpnState.Filtering) {
            return;
        }
        if (getPolicy() != null && getCustomerID() != null && getProductKey() != null) {
            if (!serviceProcess && mIRemoteService == null) {
                setStatus(new UrlrStatus(UrlrStatus.VpnState.Not_Ready));
                return;
            }
            setStatus(new UrlrStatus(UrlrStatus.VpnState.Ready));
            return;
        }
        setStatus(new UrlrStatus(UrlrStatus.VpnState.Not_Ready));
    }

    private static String customerID = null;

    public static String getCustomerID() {
        synchronized (UrlReputationSdk.class) {
            return customerID;
        }
    }

    private static void setNativeCustomerID() {
        if (serviceProcess) {
            DnsResponder.setCustomerID(customerID);
        } else {
            try {
                mIRemoteService.setCustomerID(customerID);
            } catch (Throwable e) {
                LogE(TAG, "setNativeCustomerID: " + e);
            }
        }
    }

    /**
     * Pushes the policy in separate binder calls, each in its own try, so one failing setting does
     * not block the rest. The DNS policy's enabled flag goes over as 1 or 0. The intermediate CA
     * is pushed only when both the certificate and the key are set.
     */
    private static void setNativePolicy(final Policy policy) {
        final int[] ports = policy.getPorts();
        final long ttl = policy.getTtl();
        try {
            mIRemoteService.setPolicy(Utils.toList(policy.getBlockedCategories()), Utils.toList(policy.getBlacklist()), Utils.toList(policy.getWhitelist()), Utils.toList(ports), ttl, policy.getDefaultAction(), Utils.toList(policy.getBlockedApps()), Utils.toList(policy.getAllowedApps()), policy.getMode());
        } catch (Throwable ignore) {
        }

        try {
            mIRemoteService.setZPPolicy(policy.isZeroPhishingEnabled());
        } catch (Throwable ignore) {
        }

        try {
            mIRemoteService.setPortScanDetection(policy.isPortScanDetectionEnabled());
        } catch (Throwable ignore) {
        }

        try {
            mIRemoteService.enableDownloadThreatCloudScan(policy.getHostRuleAction().CPPDescription(), Utils.toList(policy.getHostRules()));
        } catch (Throwable ignore) {
        }

        Policy.DnsPolicy dns = policy.getDnsPolicy();
        try {
            mIRemoteService.setAppDownloadPolicy(dns.isEnabled() ? 1 : 0, Utils.toList(dns.getServers()), Utils.toList(dns.getDomains()));
        } catch (Throwable ignore) {
        }

        Policy.DetectionPolicy detectionPolicy = policy.getDetectionPolicy();
        String[] nonReputationDomains = Utils.toStringArray(detectionPolicy.getNonReputationDomains());
        int[] sslBypassCategoryIds = detectionPolicy.getSslBypassCategoryIds();
        int[] sslExclusiveCategoryIds = detectionPolicy.getSslExclusiveCategoryIds();
        String[] sslBypassTargets = detectionPolicy.getSslBypassTargets();
        String[] clientCertificates = detectionPolicy.getClientCertificates();
        String[] clientCertificatesEC = detectionPolicy.getClientCertificatesEC();
        String[] echDomains = detectionPolicy.getEchDomains();
        try {
            mIRemoteService.setSSLPolicy(detectionPolicy.isEnabled(), detectionPolicy.isBlockUntrusted(), detectionPolicy.isBlockExpired(), detectionPolicy.isBlockSelfSigned(), detectionPolicy.isBlockRevoked(), detectionPolicy.getMinimalRisk(), Utils.toList(nonReputationDomains), Utils.toList(sslBypassCategoryIds), Utils.toList(sslExclusiveCategoryIds), Utils.toList(sslBypassTargets), Utils.toList(clientCertificates), Utils.toList(clientCertificatesEC), Utils.toList(echDomains), detectionPolicy.isUseDeviceCertificates());
        } catch (Throwable ignore) {
        }

        try {
            if (!TextUtils.isEmpty(intermediateCA) && !TextUtils.isEmpty(intermediateCAKey)) {
                mIRemoteService.setRootCA(intermediateCA, intermediateCAKey);
            }
        } catch (Throwable ignore) {
        }
        try {
            mIRemoteService.setAllowedTtl(policy.getAllowedTtl());
        } catch (Throwable ignore) {
        }
    }

    /**
     * Merges a device-configuration JSON into the policy and pushes its settings to the service.
     * It returns the policy unchanged when there is no binder yet (the JSON is parked) or when
     * parsing fails. When the configuration matches the last one applied, it returns the merged
     * policy and pushes nothing.
     */
    private static Policy setDeviceConfiguration(String json, Policy policy) {
        synchronized (UrlReputationSdk.class) {
            if (null == mIRemoteService) {
                // Delay until binding completes: mIRemoteService will be null since this may be called very early
                deviceConfigurationJson = json;
                return policy;
            }
            // A saved page bundle is re-applied on the service side before the configuration is
            // parsed.
            if (BlockPagesBundle.loadBlockPages() != null) {
                try {
                    LogI(TAG, "setBlockingPagesFromAWS = " + mIRemoteService.setBlockingPagesFromAWS());
                } catch (Throwable e) {
                    LogE(TAG, "setBlockingPagesFromAWS: " + e);
                }
            }

            DeviceConfigParser.DeviceConfig dc = DeviceConfigParser.parseDeviceConfiguration(json);
            if (dc == null) {
                // When parsing fails, the policy is returned unchanged and none of the settings
                // below are pushed.
                return policy;
            }
            // The configuration overrides the SSL bypass and exclusive categories, bypass targets,
            // minimal risk, detect mode and HTTPS ports. An empty port list means
            // Policy.DEFAULT_HTTPS_PORTS is used.
            policy = new Policy.Builder(policy)
                    .setDetectionPolicy(new Policy.DetectionPolicy.Builder(policy.getDetectionPolicy())
                            .setSslBypassCategoryIds(dc.sslBypassCategoryIds)
                            .setSslExclusiveCategoryIds(dc.sslExclusiveCategoryIds)
                            .setSslBypassTargets(dc.sslBypassTargets)
                            .setSslMinimalRisk(dc.sslMinimalRisk)
                            .build())
                    .setDetectMode(dc.detectMode)
                    .setHttpsPorts(dc.httpsPorts.isEmpty() ? Policy.DEFAULT_HTTPS_PORTS : dc.httpsPorts)
                    .build();
            DeviceConfigParser.DeviceConfig previous = UrlReputationSdk.lastDeviceConfiguration;
            // A repeat of the last applied configuration still returns the merged policy but
            // pushes nothing.
            if (previous != null && previous.isSameConfiguration(dc)) {
                LogD(TAG, "setDeviceConfiguration not changed");
                return policy;
            }
            DeviceConfigParser.dumpDeviceConfiguration(json);

            // Recorded before the pushes below, so a push that fails is not retried for the same
            // configuration.
            UrlReputationSdk.lastDeviceConfiguration = dc;

            setTEConfig(dc.teApiKey, dc.teTimeoutMillis, dc.teRemoveFiles);
            setReputationServer(dc.ptcUrlfClientKey, dc.ptcUrlfTokenAddr, dc.ptcUrlfUrlReputationAddr, dc.ptcUrlfFileReputationAddr);
            setUrlfParams(dc.urlfConnectionTimeout, dc.urlfNoReputation);
            // The plain-DNS fallback is sent only when both the IPv4 and IPv6 addresses are
            // present.
            if (!TextUtils.isEmpty(dc.dnsPlainFallbackIpv4) && !TextUtils.isEmpty(dc.dnsPlainFallbackIpv6)) {
                setDNSPlainFallback(dc.dnsPlainFallbackIpv4, dc.dnsPlainFallbackIpv6);
            }
            setForceSafeSearch(dc.forceSafeSearch);
            setAntiBullying(dc.blockInappropriateLanguage, dc.inappropriateLanguageWords);
            // -1 means the threshold is absent, so the service keeps its current value.
            if (-1 != dc.blockDownloadRiskLevelThreshold)
                setDownloadMaxRisk(dc.blockDownloadRiskLevelThreshold);
            if (-1 != dc.zpBlockThresholdRisk)
                setZPMaxRisk(dc.zpBlockThresholdRisk);
            setZPServiceKeys(dc.zpCloudClientId, dc.zpCloudClientAccessKey, dc.zpReputationClientKey);
            setEnterpriseVPNApps(dc.autoSuspendPackages);
            setExcluded(dc.exceptionApps, dc.excludedSubnets);
            setPerApp(dc.perAppBrowsersOnly, dc.perAppBrowsers);
            if (dc.hasCustomPages()) {
                setBlockingPagesFromDC(dc);
            }
            if (dc.safeDnsConfig != null) {
                setSafeDns(dc.safeDnsConfig);
            } else {
                LogE(TAG, "SafeDNS configuration is null!");
            }
            if (dc.phishingDemoJson != null) {
                setDCUrlReputation(dc.phishingDemoJson);
            }
            setONPProxyMode(dc.proxyMode);

            return policy;
        }
    }

    private static void setONPProxyMode(boolean on) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setONPProxyMode(on);
            } catch (Throwable e) {
                LogE(TAG, "setONPProxyMode: " + e);
            }
        }
    }

    /**
     * Schedules cleanup every 6 hours (21600 s), with the first run one period after scheduling.
     * Each run clears reputation entries older than the max age plus one hour (with the default
     * two days, that is 49 hours), action history older than 7 days, the certificate cache and old
     * XDR records.
     */
    private static void startCleanerService() {
        final int periodSec = (int) TimeUnit.HOURS.toSeconds(6);
        synchronized (UrlReputationSdk.class) {
            if (execService == null) {
                execService = Executors.newScheduledThreadPool(1);
            }
            try {
                execService.scheduleAtFixedRate(() -> {
                    LogV(TAG, "cleanUp: started");
                    dumpMemory("cleanUp", ContextHolder.getContext());
                    clearReputationCacheBefore(System.currentTimeMillis() - getReputationCacheMaxAge() - TimeUnit.HOURS.toMillis(1));
                    clearActionHistoryBefore(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(blue_ray_maximum_age_days));
                    cleanCertificatesCache();
                    cleanXDR_OldRecords();
                    LogV(TAG, "cleanUp: ended");
                }, periodSec, periodSec, TimeUnit.SECONDS);
                LogV(TAG, "startCleanerService: dispatched");
            } catch (Throwable e) {
                LogE(TAG, "startCleanerService: " + e);
            }
        }
    }

    /**
     * Logs the detailed outcome and reduces it to a boolean, true only for sr_Success.
     */
    public static boolean start(final Context context) {
        StartResult result = startWithResult(context);

        LogD(TAG, "start: " + result.description());
        return result == StartResult.sr_Success;
    }

    /**
     * The device configuration is merged before taking the lock, because setDeviceConfiguration
     * makes binder calls under its own lock. The merged policy is pushed only if it differs from
     * the stored one. The ready state is recomputed only from Not_Ready.
     */
    public static void setPolicy(Policy p, String policyAdditionalJSON) {
        if (TextUtils.isEmpty(policyAdditionalJSON)) {
            LogW(TAG, "setPolicy: policyAdditionalJSON empty");
        } else {
            p = setDeviceConfiguration(policyAdditionalJSON, p);
        }
        synchronized (UrlReputationSdk.class) {
            if (setPolicyInternal(p)) {
                setNativePolicy(policy);
            }
            if (getStatus().getState() == UrlrStatus.VpnState.Not_Ready) {
                updateReadyStatus(false);
            }
        }
        dumpStatus("setPolicy");
    }

    /**
     * Returns false for a policy equal to the stored one, so callers skip the push. The caller
     * holds the class lock.
     */
    private static boolean setPolicyInternal(Policy p) {
        if (null != policy && policy.equals(p)) {
            LogD(TAG, "setPolicy: same policy <" + policy + ">");
            return false;
        }
        policy = p;
        LogD(TAG, "setPolicy: <" + policy.toString() + ">");
        return true;
    }

    /**
     * The value is stored even when null. The ready state is recomputed only from Not_Ready, and
     * the ID is then sent to native code or the service.
     */
    public static void setCustomerID(String customer) {
        synchronized (UrlReputationSdk.class) {
            customerID = customer;
            if (getStatus().getState() == UrlrStatus.VpnState.Not_Ready) {
                updateReadyStatus(false);
            }
            setNativeCustomerID();
        }
        dumpStatus("setCustomerID");
    }

    /**
     * Replaces the product key given to init with the one from the device configuration, even when
     * the new one is null. A null key makes startWithResult return sr_ProductKey_Not_Set.
     */
    private static void setReputationServer(String product, String tokenAddr, String reputationAddr, String fileAddr) {
        synchronized (UrlReputationSdk.class) {
            UrlReputationSdk.reputationKey = product;
            UrlReputationSdk.reputationTokenServer = tokenAddr;
            UrlReputationSdk.URLReputationServer = reputationAddr;
            UrlReputationSdk.FileReputationServer = fileAddr;
            if (getStatus().getState() == UrlrStatus.VpnState.Not_Ready) {
                updateReadyStatus(false);
            }
            setNativeReputationServer();
        }
        dumpStatus("setProductKey");
    }

    /**
     * Null server addresses are sent as empty strings, while the key is sent as it is. The target
     * is URLFInfo in the service process or the binder in the app process.
     */
    private static void setNativeReputationServer() {
        if (serviceProcess) {
            String token = reputationKey;
            String tokenAddr = reputationTokenServer == null ? "" : reputationTokenServer;
            String urlAddr = URLReputationServer == null ? "" : URLReputationServer;
            String fileAddr = FileReputationServer == null ? "" : FileReputationServer;
            URLFInfo.setReputationServer(token, tokenAddr, urlAddr, fileAddr);
        } else {
            try {
                String token = reputationKey;
                String tokenAddr = reputationTokenServer == null ? "" : reputationTokenServer;
                String urlAddr = URLReputationServer == null ? "" : URLReputationServer;
                String fileAddr = FileReputationServer == null ? "" : FileReputationServer;
                mIRemoteService.setReputationServer(token, tokenAddr, urlAddr, fileAddr);
            } catch (Throwable e) {
                LogE(TAG, "setNativeProductKey: " + e);
            }
        }
    }

    /**
     * Only the app process runs the task; in the service process it returns without calling back.
     */
    public static void getXDRInfo(String resource, BooleanCallback cb) {
        if (serviceProcess) {
            return;
        }
        ThreadUtils.runInBackground(new XdrInfoTask(resource, cb));
    }

    /**
     * Must run off the main thread. The service is asked first. If its answer is empty or the call
     * fails, the local native bridge is tried. Null is returned if both fail.
     */
    public static String getFileReputationInfoDirect(final String path, final String device) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("UI thread");
        }

        String info = null;
        try {
            info = mIRemoteService.getFileReputationInfo(path, device);
        } catch (Throwable e) {
            LogE(TAG, "getFileReputationInfo: " + e);
        }

        if (TextUtils.isEmpty(info)) {
            try {
                if (!UrlrNativeBridge.loadNative()) {
                    LogE(TAG, "getFileReputationInfo(lite): loadNative failed");
                } else {
                    info = UrlrNativeBridge.getFileReputation(path, device);
                }
            } catch (Throwable e) {
                LogE(TAG, "getFileReputationInfo(lite): " + e);
            }
        }
        return info;
    }

    /**
     * Keeps URL and file lookups one at a time without holding the class lock, which main-thread
     * callers such as onServiceConnected and the getters take, across their network and binder
     * calls.
     */
    private static final Object reputationLookupLock = new Object();

    /**
     * Returns at once in the service process, and the callback is never called there. Otherwise
     * the result, possibly null, reaches the callback on the main thread.
     */
    public static void getFileReputationInfo(String path, String device, ReputationInfoCallback cb) {
        if (serviceProcess) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            String result = null;

            @Override
            public void run() {
                synchronized (reputationLookupLock) {
                    result = getFileReputationInfoDirect(path, device);
                    // Posting the callback while the lock is held means the next queued lookup
                    // starts only after this result has been handed off.
                    ThreadUtils.runOnMain(() -> cb.onReputationInfo(result));
                }
            }
        });
    }

    public static void getReputationStats(String appName, String path, BooleanIntCallback cb) {
        if (serviceProcess) {
            return;
        }
        ThreadUtils.runInBackground(new ReputationStatsTask(path, appName, cb));
    }

    /**
     * Must run off the main thread. A redirect is resolved first, so the reputation shown is for
     * where the link really goes. The service is asked first, then the local native bridge. For a
     * resource that redirects to B, B is looked up, and the JSON result gains "resource" set to
     * the original and "redirect_to" set to B. A result that is not JSON is returned unchanged.
     */
    public static String getReputationInfoDirect(final String resource) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("UI thread");
        }

        String distination = HttpUtils.getRedirectLocation(resource);
        if (!TextUtils.isEmpty(distination)) {
            LogI(TAG, "Detected redirect <" + resource + "> -> <" + distination + ">");
        }

        String info = null;
        try {
            info = mIRemoteService.getReputationInfo(TextUtils.isEmpty(distination) ? resource : distination);
        } catch (Throwable e) {
            LogE(TAG, "getReputationInfo: " + e);
        }

        if (TextUtils.isEmpty(info)) {
            try {
                if (!UrlrNativeBridge.loadNative()) {
                    LogE(TAG, "getReputationInfo(lite): loadNative failed");
                } else {
                    info = UrlrNativeBridge.getUrlReputation(TextUtils.isEmpty(distination) ? resource : distination, UrlReputationSdk.getPolicy());
                }
            } catch (Throwable e) {
                LogE(TAG, "getReputationInfo(lite): " + e);
            }
        }

        if (!TextUtils.isEmpty(distination) && !TextUtils.isEmpty(info)) {
            try {
                JSONObject jo = new JSONObject(info);
                jo.put("resource", resource);
                jo.put("redirect_to", distination);
                info = jo.toString();
            } catch (Throwable ignore) {
            }
        }
        return info;
    }

    public static void getReputationInfo(String resource, ReputationInfoCallback cb) {
        if (serviceProcess) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            String result = null;

            @Override
            public void run() {
                synchronized (reputationLookupLock) {
                    result = getReputationInfoDirect(resource);
                    ThreadUtils.runOnMain(() -> cb.onReputationInfo(result));
                }
            }
        });
    }

    /**
     * Main-looper handler that runs the other-VPN rechecks. stopVPNWatch clears everything queued
     * on it.
     */
    private static final Handler OtherVPNHandler = new Handler(Looper.getMainLooper());
    private static NetworkWatcher otherVPNDisconnectWatcher = null;

    private static final String ENTERPRISE_VPN_APPS_KEY = "ENTERPRISE_VPN_APPS_KEY";
    private static final String ENTERPRISE_VPN_APPS_ENABLED_KEY = "ENTERPRISE_VPN_APPS_ENABLED_KEY";

    /**
     * Stores the enterprise VPN package list. A null or empty list makes getEnterpriseVPNApps use
     * the built-in defaults.
     */
    private static void setEnterpriseVPNApps(List<String> apps) {
        synchronized (defaultEnterpriseVPNApps) {
            PrefsStore.putStringSet(ENTERPRISE_VPN_APPS_KEY, apps);
        }
    }

    private static Set<String> getEnterpriseVPNApps() {
        synchronized (defaultEnterpriseVPNApps) {
            Set<String> result = new HashSet<>();
            ArrayList<String> list = PrefsStore.getStringList(ENTERPRISE_VPN_APPS_KEY);
            if (null == list || list.isEmpty()) {
                result.addAll(Arrays.asList(defaultEnterpriseVPNApps));
            } else {
                result.addAll(list);
            }
            return result;
        }
    }

    /**
     * Defaults to true when never set. When false, handleRevoke reports every VPN that takes over
     * as non-enterprise.
     */
    public static void setEnterpriseVPNAppsEnabled(boolean enterpriseAppsEnabled) {
        PrefsStore.putBoolean(ENTERPRISE_VPN_APPS_ENABLED_KEY, enterpriseAppsEnabled);
    }

    private static boolean getEnterpriseVPNAppsEnabled() {
        return PrefsStore.getBoolean(ENTERPRISE_VPN_APPS_ENABLED_KEY, true);
    }

    /**
     * On API 28 and above the watcher is OtherVpnDisconnectCallbackWatcher. It is created once and
     * restarted on each call.
     */
    private static void startVPNWatch() {
        synchronized (UrlReputationSdk.class) {
            if (otherVPNDisconnectWatcher == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    otherVPNDisconnectWatcher = new OtherVpnDisconnectCallbackWatcher();
                } else {
                    otherVPNDisconnectWatcher = new OtherVpnDisconnectWatcher();
                }
            }
            otherVPNDisconnectWatcher.start(ContextHolder.getContext());
        }
    }

    /**
     * Removes pending rechecks and stops and drops the watcher, so startVPNWatch creates a new one
     * next time.
     */
    private static void stopVPNWatch() {
        synchronized (UrlReputationSdk.class) {
            OtherVPNHandler.removeCallbacksAndMessages(null);
            if (null != otherVPNDisconnectWatcher) {
                otherVPNDisconnectWatcher.stop(ContextHolder.getContext());
                otherVPNDisconnectWatcher = null;
            }
        }
    }

    /**
     * True when a VPN is connected and either no VPN app is found (the VPN is taken to be the
     * system's) or a found package is on the enterprise list. False when no VPN is connected.
     */
    public static boolean isEnterpriseVPNConnected(Context context) {
        boolean connected = NetworkUtils.isVpnConnected(context);
        if (!connected) return false;
        // If there are no other VPN apps detected, it is assumed that the VPN is from the operating system
        List<Pair<Integer, String>> apps = NetworkUtils.getVpnApps(ContextHolder.getContext());
        if (apps.isEmpty()) return true;
        Set<String> evpnApps = getEnterpriseVPNApps();
        for (Pair<Integer, String> p : apps) {
            if (evpnApps.contains(p.second)) return true;
        }
        return false;
    }

    /**
     * Sends the package hashes only from the app process and only when a binder exists. Otherwise
     * they stay cached here until setupRemoteServiceLocked replays them.
     */
    private static void sendApplicationsSHA256ToService() {
        synchronized (applicationShas) {
            if (applicationShas.isEmpty()) return;
            final Pair<List<String>, List<String>> parts = Utils.spitShas4JNI(applicationShas); //first packages, second sha256
            if (!serviceProcess) {
                if (mIRemoteService != null) {
                    try {
                        mIRemoteService.setPackagesShas(parts.first, parts.second);
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    }

    private static final List<Pair<String, String>> applicationShas = new ArrayList<>(); //first package, second sha256

    /**
     * Compares as sets of pairs with equal sizes; if nothing changed, it returns without sending.
     * Duplicates are not counted, so [a, a, b] and [a, b, b] look equal.
     */
    public static void setApplicationsSHA256(Collection<Pair<String, String>> apps) {
        synchronized (applicationShas) {
            if (applicationShas.size() == apps.size() && applicationShas.containsAll(apps) && apps.containsAll(applicationShas)) {
                return;
            }
            applicationShas.clear();
            applicationShas.addAll(apps);

            sendApplicationsSHA256ToService();
        }
    }

    /**
     * Case-insensitive match on the package name. It returns the first matching hash, or null if
     * none matches or the name is empty.
     */
    public static String getApplicationSHA256(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        synchronized (applicationShas) {
            for (Pair<String, String> a : applicationShas) {
                if (a.first.equalsIgnoreCase(packageName)) return a.second;
            }
        }
        return null;
    }

    /**
     * The CGC and Nemo methods below need a VPN listener, because their results come back as
     * broadcasts that handleMitmMitigationAction, CgcResultHandler and NemoResultHandler pass to
     * that listener.
     */
    public static void getCgcTunnelInfo() {
        if (getVpnEventListener() == null) {
            LogE(TAG, "getCgcTunnelInfo: no VPN listener");
            return;
        }
        ServiceLauncher.tunnelInfoCgc(ContextHolder.getContext());
    }

    public static void getCgcStatus() {
        if (getVpnEventListener() == null) {
            LogE(TAG, "getCgcStatus: no VPN listener");
            return;
        }
        ServiceLauncher.statusCgc(ContextHolder.getContext());
    }

    public static void updateCgcSettings(String cgcSettings) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "updateCgcSettings: no VPN listener");
            return;
        }
        ServiceLauncher.updateSettingsCgc(ContextHolder.getContext(), cgcSettings);
    }

    public static void stopCgc() {
        if (getVpnEventListener() == null) {
            LogE(TAG, "stopCgc: no VPN listener");
            return;
        }
        ServiceLauncher.stopCgc(ContextHolder.getContext());
    }

    public static void startCgc() {
        if (getVpnEventListener() == null) {
            LogE(TAG, "startCgc: no VPN listener");
            return;
        }
        ServiceLauncher.startCgc(ContextHolder.getContext());
    }

    /**
     * A non-null listener replaces the stored one. A null listener is accepted only if one is
     * already stored.
     */
    public static void setupCgc(VpnEventListener vel, OvpnParameters op) {
        if (vel != null) {
            setVpnEventListener(vel);
        } else {
            if (getVpnEventListener() == null) {
                LogE(TAG, "setupCgc: no VPN listener");
                return;
            }
        }
        ServiceLauncher.setCgc(ContextHolder.getContext(), op);
    }

    public static void renewCpVpnCertificate(String certificateId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "renewCpVpnCertificate: no VPN listener");
            return;
        }
        LogD(TAG, "renewCpVpnCertificate");
    }

    public static void removeCpVpnSite(String siteId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "removeCpVpnSite: no VPN listener");
            return;
        }
        ServiceLauncher.removeNemoSite(ContextHolder.getContext(), siteId);
    }

    public static void enrollCpVpnCertificate(String siteId, String certificateId, String ticket, String password) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "enrollCpVpnCertificate2: no VPN listener");
            return;
        }
        LogD(TAG, "enrollCpVpnCertificate2");
    }

    public static void enrollCpVpnCertificate(String siteId, String pin) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "enrollCpVpnCertificate: no VPN listener");
            return;
        }
        LogD(TAG, "enrollCpVpnCertificate");
    }

    public static NemoParameters getCpVpnSiteDetails(String siteId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "getCpVpnSiteDetails: no VPN listener");
            return null;
        }
        LogD(TAG, "getCpVpnSiteDetails");
        return null;
    }

    public static void getCpVpnConnectionStats(String siteId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "getCpVpnConnectionStats: no VPN listener");
            return;
        }
        LogD(TAG, "getCpVpnConnectionStats");
    }

    public static void disconnectCpVpnSite(String siteId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "disconnectCpVpnSite: no VPN listener");
            return;
        }
        ServiceLauncher.disconnectNemoSite(ContextHolder.getContext(), siteId);
    }

    public static void startCpVpnSite(String siteId, Credentials credentials, LoginParameters lp) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "connectCpVpnSite: no VPN listener");
            return;
        }
        ServiceLauncher.connectNemoSite(ContextHolder.getContext(), siteId, lp);
    }

    public static void getStatusCpVpnSite(String siteId) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "getStatusCpVpnSite: no VPN listener");
            return;
        }
        ServiceLauncher.nemoSiteStatus(ContextHolder.getContext(), siteId);
    }

    public static void getMitmStatus() {
        if (getVpnEventListener() == null) {
            LogW(TAG, "getMitmStatus: failed to get VPN listener");
            return;
        }
        ServiceLauncher.statusMitmMitigation(ContextHolder.getContext());
    }

    /**
     * Sets the listener before the request is sent, so the setup result broadcast can be
     * delivered. ensureBinder does nothing before init.
     */
    public static void setupMitmMitigation(Context context, NemoParameters nemoParams, LoginLogDetails ll, VpnEventListener vel, char[] password) {
        setVpnEventListener(vel);
        ensureBinder(false);
        ServiceLauncher.setMitmMitigation(context, nemoParams, ll, password);
    }

    public static void updateCpVpnSite(NemoParameters nemoParams) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "updateCpVpnSite: no VPN listener");
            return;
        }
        LogD(TAG, "updateCpVpnSite");
    }

    public static void addCpVpnSite(NemoParameters nemoParams) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "addCpVpnSite: no VPN listener");
            return;
        }
        ServiceLauncher.addNemoSite(ContextHolder.getContext(), nemoParams);
    }

    public static void addCpVpnSite(String uri, String pin, int port) {
        if (getVpnEventListener() == null) {
            LogE(TAG, "addCpVpnSite: no VPN listener");
            return;
        }
        LogD(TAG, "addCpVpnSite");
    }

    public static void startMitmMitigation() {
        if (getVpnEventListener() == null) {
            LogW(TAG, "startMitmMitigation: failed to get VPN listener");
            return;
        }
        ServiceLauncher.startMitmMitigation(ContextHolder.getContext());
    }

    public static void stopMitmMitigation() {
        if (getVpnEventListener() == null) {
            LogW(TAG, "stopMitmMitigation: failed to get VPN listener");
            return;
        }
        ServiceLauncher.stopMitmMitigation(ContextHolder.getContext());
    }

    public static String getLogDir(Context context) {
        return context.getDir("urlr_sdk_log", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Goes to DnsResponder directly in the service process, otherwise over the binder.
     */
    public static void setCountryInfo(String countryCode, String languages) {
        if (serviceProcess) {
            DnsResponder.setCountryInfo(countryCode, languages);
            return;
        }
        try {
            mIRemoteService.setCountryInfo(countryCode, languages);
        } catch (Throwable e) {
            LogE(TAG, "setCountryInfo: " + e);
        }
    }

    /**
     * App-process only. The current binder, which may be null, is passed to FileScanner as it is;
     * in the service process the callback is never called.
     */
    public static void scanUri(Uri uri, int engines, UrlReputationSdk.ReputationInfoCallback cb) {
        if (serviceProcess) {
            return;
        }
        FileScanner.scanUri(TAG, uri, engines, cb, mIRemoteService);
    }

    public static void scanFile(String filename, int engines, UrlReputationSdk.ReputationInfoCallback cb) {
        if (serviceProcess) {
            return;
        }
        FileScanner.scanFile(TAG, filename, engines, cb, mIRemoteService);
    }

    /**
     * False when the binder call fails, so an unreachable service counts as not allowed.
     */
    public static boolean isUserAllowedDownload(String url, String token) {
        synchronized (UrlReputationSdk.class) {
            boolean allowed = false;
            try {
                allowed = mIRemoteService.isUserAllowedDownload(url, token);
            } catch (Throwable e) {
                LogE(TAG, "isUserAllowedDownload: " + e);
            }
            return allowed;
        }
    }

    public static void userAllowedDownload(String url, String name) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.userAllowedDownload(url, name);
            } catch (Throwable e) {
                LogE(TAG, "userAllowedDownload: " + e);
            }
        }
    }

    public static void userDisableDownload(String url, String name) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.userDisableDownload(url, name);
            } catch (Throwable e) {
                LogE(TAG, "userDisableDownload: " + e);
            }
        }
    }

    public static String getSafeDnsReportDir(Context ctx) {
        return ctx.getDir("urlr_sdk_safedns_report", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * The config is stored only after the service accepts it, so getSafeDnsPolicy never returns
     * one the service rejected.
     */
    public static void setSafeDns(String config) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setSafeDns(config);
                safeDnsConf = config;
            } catch (Throwable e) {
                LogE(TAG, "setSafeDns: " + e);
            }
        }
    }

    /**
     * Falls back to the SafeDNS config of the last applied device configuration, or null if none
     * was applied.
     */
    public static String getSafeDnsPolicy() {
        synchronized (UrlReputationSdk.class) {
            if (!TextUtils.isEmpty(safeDnsConf)) return safeDnsConf;
            DeviceConfigParser.DeviceConfig conf = lastDeviceConfiguration;
            return conf == null ? null : conf.safeDnsConfig;
        }
    }

    private static void setForceSafeSearch(boolean forced) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setForceSafeSearch(forced);
            } catch (Throwable e) {
                LogE(TAG, "setForceSafeSearch: " + e);
            }
        }
    }

    private static void setDNSPlainFallback(String ipv4, String ipv6) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setDNSPlainFallback(ipv4, ipv6);
            } catch (Throwable e) {
                LogE(TAG, "setDNSFallback: " + e);
            }
        }
    }

    /**
     * The raw values, including nulls, are kept for the getters. The service receives nulls as
     * empty strings.
     */
    public static void setCloudInfraInfo(String tcc, String tid, String tname, String did) {
        synchronized (UrlReputationSdk.class) {
            stored_tenant_cloudinfra = tcc;
            stored_sbm_tenant_id = tid;
            stored_sbm_tenant_name = tname;
            stored_sbm_device_id = did;
            try {
                mIRemoteService.setCloudInfraInfo(
                        tcc == null ? "" : tcc,
                        tid == null ? "" : tid,
                        tname == null ? "" : tname,
                        did == null ? "" : did);
            } catch (Throwable e) {
                LogE(TAG, "setCloudInfraInfo: " + e);
            }
        }
    }

    /**
     * No lock here; its only caller, setDeviceConfiguration, already holds the class lock.
     */
    private static void setUrlfParams(long timeout, boolean noReputation) {
        try {
            mIRemoteService.setUrlfParams(timeout, noReputation);
        } catch (Throwable e) {
            LogE(TAG, "setUrlfParams: " + e);
        }
    }

    private static void setDCUrlReputation(String rules) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setDCUrlReputation(rules);
            } catch (Throwable e) {
                LogE(TAG, "setDCUrlReputation: " + e);
            }
        }
    }

    /**
     * Joins the asset's lines with '\n' and adds no trailing newline; readLine also turns "\r\n"
     * into a line break. For example, "a\r\nb\n" becomes "a\nb". If the asset cannot be opened or
     * read, it returns null.
     */
    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e(TAG, "Error opening asset " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing asset " + name);
                }
            }
        }

        return null;

    }

    /**
     * Builds a JSON-style array of quoted words. For example, x and y give ["x","y"], and an empty
     * collection gives []. The list is built before the lock, and only the binder call runs under
     * it.
     */
    private static void setAntiBullying(boolean enabled, Collection<String> words) {
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        boolean needSep = false;
        for (String w : words) {
            if (needSep) sb.append(',');
            needSep = true;
            sb.append("\"").append(w).append("\"");
        }
        sb.append(']');
        final String list = sb.toString();
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setAntiBullying(enabled, list);
            } catch (Throwable e) {
                LogE(TAG, "setAntiBullying: " + e);
            }
        }
    }

    private static void setDownloadMaxRisk(int maxRisk) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setDownloadMaxRisk(maxRisk);
            } catch (Throwable e) {
                LogE(TAG, "setDownloadMaxRisk: " + e);
            }
        }
    }

    private static void setZPMaxRisk(int maxRisk) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setZPMaxRisk(maxRisk);
            } catch (Throwable e) {
                LogE(TAG, "setZPMaxRisk: " + e);
            }
        }
    }

    private static void setZPServiceKeys(String clientId, String accessKey, String reputationClientKey) {
        // The keys are sent only when all three are non-empty.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(reputationClientKey)) return;
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setZPServiceKeys(clientId, accessKey, reputationClientKey);
            } catch (Throwable e) {
                LogE(TAG, "setZPServiceKeys: " + e);
            }
        }
    }

    /**
     * The local threat-emulation settings are updated even if the binder call then fails.
     */
    private static void setTEConfig(String apiKey, long timeout, boolean removeFiles) {
        ThreatEmulationUtils.configure(timeout, apiKey, removeFiles);
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.setTEConfig(apiKey, timeout, removeFiles);
            } catch (Throwable e) {
                LogE(TAG, "setTEConfig: " + e);
            }
        }
    }

    /**
     * The callback runs on the main thread even when the delete failed.
     */
    public static void deleteTEDownload(String downloadId, TEDownloadDeleteCallback callback) {
        ThreadUtils.runInBackground(() -> doDeleteTEDownload(downloadId, callback));
    }

    private static void doDeleteTEDownload(String downloadId, TEDownloadDeleteCallback cb) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.deleteTEDownload(downloadId);
            } catch (Throwable e) {
                LogE(TAG, "deleteTEDownload: " + e);
            }
            if (cb != null) {
                ThreadUtils.runOnMain(cb::onDeleted);
            }
        }
    }

    public static void getAllTEDownloads(TEDownloadListCallback callback) {
        ThreadUtils.runInBackground(new TEDownloadsTask(callback));
    }

    /**
     * On any failure, such as a null binder or JSON that does not parse, the callback still runs,
     * with null.
     */
    public static void getTEDownload(String downloadId, TEDownloadCallback callback) {
        ThreadUtils.runInBackground(new Runnable() {
            TeDownloadInfo info = null;

            @Override
            public void run() {
                synchronized (UrlReputationSdk.class) {
                    try {
                        info = TeDownloadInfo.fromJson(new JSONObject(mIRemoteService.getTEDownload(downloadId)));
                    } catch (Throwable e) {
                        LogE(TAG, "getTEDownload: " + e);
                    }
                    ThreadUtils.runOnMain(() -> callback.onTEDownload(info));
                }
            }
        });
    }

    /**
     * Chooses the target by the process name rather than the serviceProcess flag, so it works even
     * before initServiceProcess has set the flag.
     */
    private static void enableSSLInspection(boolean enable) {
        synchronized (UrlReputationSdk.class) {
            LogD(TAG, "enableSSLInspection: " + enable);
            if (isServiceProcess()) {
                DnsResponder.enableSSLInspection(enable);
            } else {
                try {
                    mIRemoteService.enableSSLInspection(enable);
                } catch (Throwable e) {
                    LogE(TAG, "enableSSLInspection: " + e);
                }
            }
        }
    }

    /**
     * App-process only. The compiled rules are written to a temp file, and FileScanner gets the
     * path with the current binder.
     */
    public static void setYaraRules(String yaraCompilation) {
        synchronized (UrlReputationSdk.class) {
            if (!serviceProcess) {
                try {
                    String filename = FileUtils.writeTempFile(ContextHolder.getContext(), "yara", yaraCompilation, false);
                    FileScanner.setYaraRules(TAG, filename, mIRemoteService);
                } catch (Throwable e) {
                    LogE(TAG, "setYaraRules: " + e);
                }
            }
        }
    }

    public static void setSafeDns(boolean enabled) {
        ServiceLauncher.setSafeDns(ContextHolder.getContext(), enabled);
    }

    public static void getSafeDnsStatus() {
        ServiceLauncher.getSafeDnsStatus(ContextHolder.getContext());
    }

    public static List<UrlrStatistics> getActionHistoryList() {
        LogW(TAG, "UrlrStatistics called");
        return getActionHistoryAfter(0);
    }

    /**
     * Returns an empty list, not null, when the binder call or parsing fails.
     */
    public static List<UrlrStatistics> getActionHistoryAfter(long after) {
        LogW(TAG, "getActionHistoryAfter called");
        synchronized (UrlReputationSdk.class) {
            try {
                return UrlrStatistics.fromJsonArray(mIRemoteService.getUrlrBlocks(after));
            } catch (Throwable e) {
                LogE(TAG, "getActionHistoryAfter: " + e);
                return new ArrayList<>();
            }
        }
    }

    /**
     * The service process reads the record locally. The app process fetches it over the binder,
     * and any failure returns null.
     */
    public static UrlrStatistics getActionHistoryByID(long id) {
        LogD(TAG, "getActionHistoryByID called");
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                return UrlrStatistics.fromId(id);
            }
            try {
                String json = mIRemoteService.getUrlrBlockByID(id);
                return UrlrStatistics.fromJson(new JSONObject(json));
            } catch (Throwable e) {
                LogE(TAG, "getActionHistoryByID: " + e);
                return null;
            }
        }
    }

    /**
     * Takes seconds and converts to milliseconds. Dates before a minimum year and dates in the
     * future are rejected. For example, 1000 seconds becomes 1000000 ms, whose year is below the
     * minimum, so nothing is cleared.
     */
    private static void clearFromUnixEpoch(long epoch) {
        long epochMilli = epoch * 1000;
        Calendar cal = Calendar.getInstance();
        try {
            Date d = new Date(epochMilli);
            cal.setTime(d);
        } catch (Throwable ex) {
            LogE(TAG, "clearFromUnixEpoch: invalid unix time " + epochMilli);
            return;
        }

        if (cal.get(Calendar.YEAR) < 2017) {
            LogE(TAG, "clearFromUnixEpoch: invalid unix time " + epochMilli + " (date " + cal + ")");
            return;
        }
        long now = System.currentTimeMillis();
        if (now < epochMilli) {
            LogE(TAG, "clearFromUnixEpoch: invalid unix time " + epochMilli + " (now " + now + ")");
            return;
        }
        LogD(TAG, "clearFromUnixEpoch: clear_from_date_unix_epoch=" + epochMilli);
        clearReputationCacheBefore(epochMilli);
    }

    public static void clearReputationCacheBefore(long epochMilli) {
        LogD(TAG, "clearReputationCacheBefore called");
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                URLFInfo.noOp(epochMilli);
            } else {
                try {
                    mIRemoteService.clearReputationCacheBefore(epochMilli);
                } catch (Throwable e) {
                    LogE(TAG, "clearReputationCacheBefore: " + e);
                }
            }
        }
    }

    public static void cleanCertificatesCache() {
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                DnsResponder.cleanCertificatesCache();
            } else {
                try {
                    mIRemoteService.cleanCertificatesCache();
                } catch (Throwable e) {
                    LogE(TAG, "cleanCertificatesCache: " + e);
                }
            }
        }
    }

    public static void setOnpMode(OperationalMode mode) {
        switch (mode) {
            case INTERNET_INSPECTION:
            case VPN:
            case BOTH:
                ServiceLauncher.setMode(mode);
                break;
            default:
                break;
        }
    }

    /**
     * In the app process, inspections are cleared before blocks. If the first call throws, the
     * second is skipped.
     */
    public static void clearActionHistoryBefore(long epochMilli) {
        LogD(TAG, "clearActionHistoryBefore called");
        synchronized (UrlReputationSdk.class) {
            if (serviceProcess) {
                UrlrStatistics.cleanBlocks(epochMilli);
                UrlrInspections.cleanInspections(epochMilli);
            } else {
                try {
                    mIRemoteService.cleanInspections(epochMilli);
                    mIRemoteService.cleanBlocks(epochMilli);
                } catch (Throwable e) {
                    LogE(TAG, "clearActionHistoryBefore: " + e);
                }
            }
        }
    }

    /**
     * Returns 0 when the binder call fails, so 0 can also mean the service was unreachable.
     */
    public static long getInspectionsCountAfter(long after) {
        LogW(TAG, "getInspectionsCountAfter called");
        synchronized (UrlReputationSdk.class) {
            try {
                return mIRemoteService.getInspectionsCount(after);
            } catch (Throwable e) {
                LogE(TAG, "getInspectionsCountAfter: " + e);
            }
            return 0;
        }
    }

    public static long getActionHistoryCountAfter(long after) {
        LogW(TAG, "getActionHistoryCountAfter called");
        synchronized (UrlReputationSdk.class) {
            try {
                return mIRemoteService.getBlocksCount(after);
            } catch (Throwable e) {
                LogE(TAG, "getActionHistoryCountAfter: " + e);
            }
            return 0;
        }
    }

    /**
     * Asks Application directly on API 28 and above, and looks up the process by PID on older
     * versions.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return Utils.getProcessName(android.os.Process.myPid());
    }

    /**
     * Checks run in this order: network, other always-on VPN, VPN app-op, VpnService.prepare,
     * already filtering, customer ID, product key. Only then is the connect intent sent. Filtering
     * is assumed as soon as the intent is sent, and the binder settings are replayed. The
     * StartAction broadcast later confirms or undoes that. The logs after the send are diagnostics
     * only.
     */
    public static StartResult startWithResult(Context context) {
        ContextHolder.setContext(context);
        // The other-VPN watcher and pending rechecks are stopped first, so they do not report on a
        // start the app asked for.
        stopVPNWatch();

        if (!NetworkUtils.hasActiveNetwork(context)) {
            LogE(TAG, "startWithResult: No internet");
            return StartResult.sr_No_Internet;
        }

        if (NetworkUtils.isAlwaysOnVpnOther(context)) {
            LogE(TAG, "startWithResult: other VPN is always on");
            return StartResult.sr_Other_VPN_is_ON;
        }

        if (!isVPNPermissionGranted(context)) {
            LogE(TAG, "startWithResult: VPN permission not granted (VpnService.prepare WAS NOT CALLED?)");
            return StartResult.sr_Not_Prepared;
        }

        try {
            // A non-null intent means the user has not yet granted VPN consent to this app.
            Intent intent = VpnService.prepare(context);
            if (intent != null) {
                LogE(TAG, "startWithResult: VpnService.prepare WAS NOT CALLED");
                return StartResult.sr_Not_Prepared;
            }
        } catch (Throwable e) {
            LogE(TAG, "startWithResult: VpnService.prepare <" + e + ">");
            return StartResult.sr_Prepare_Exception;
        }

        synchronized (UrlReputationSdk.class) {
            LogD(TAG, "startWithResult");

            // When already filtering, the call returns success without sending another connect
            // intent.
            if (getStatus().getState() == UrlrStatus.VpnState.Filtering) { // Already start successfully?
                LogW(TAG, "startWithResult: already started");
                return StartResult.sr_Success;
            }

            if (getCustomerID() == null) {
                LogE(TAG, "startWithResult: getCustomerID() == null, status : " + getStatus());
                return StartResult.sr_Customer_Not_Set;
            }

            if (getProductKey() == null) {
                LogE(TAG, "startWithResult: getProductKey() == null, status : " + getStatus());
                return StartResult.sr_ProductKey_Not_Set;
            }

            Intent intent = ServiceLauncher.createIntent(ContextHolder.getContext());
            intent.setAction(ServiceActions.connectAction(ContextHolder.getContext()));
            // The notification channel and ID are added only when both were set through
            // setupVPNForegroundNotification.
            if (foregroundServiceNotificationID > 0 && !TextUtils.isEmpty(foregroundServiceNotificationChannelID)) {
                intent.putExtra("EXTRA_NTF_CHANNEL", foregroundServiceNotificationChannelID);
                intent.putExtra("EXTRA_NTF_ID", foregroundServiceNotificationID);
            }
            final boolean success = ServiceLauncher.sendIntent(ContextHolder.getContext(), intent);
            if (success) {
                setStatus(new UrlrStatus(UrlrStatus.VpnState.Filtering));
                if (mIRemoteService != null) {
                    setupRemoteService();
                }
            }

            LogI(TAG, "startWithResult: private DNS " + NetworkUtils.getPrivateDnsModeCode(context));
            LogI(TAG, "startWithResult: isOtherVPNInAlwaysOn " + NetworkUtils.isAlwaysOnVpnOther(context));
            LogI(TAG, "startWithResult: isONPInAlwaysOn " + NetworkUtils.isAlwaysOnVpnSelf(context));
            LogI(TAG, "startWithResult: getVPNLockdown " + NetworkUtils.isAlwaysOnVpnLockdown(context));
            try {
                UserManager mm = (UserManager) ContextHolder.getContext().getSystemService(Context.USER_SERVICE);
                for (UserHandle uh : mm.getUserProfiles()) {
                    LogI(TAG, "startWithResult: UserRestrictions <" + mm.getSerialNumberForUser(uh) + "> <" + Utils.bundle2String(mm.getUserRestrictions(uh)) + ">");
                }
            } catch (Throwable e) {
                LogE(TAG, "UserManager: " + e);
            }
            dumpStatus("startWithResult");

            return success ? StartResult.sr_Success : StartResult.sr_Internal_Fail;
        }
    }

    public static String getZeroPhishingBlockAsset() {
        return zeroPhishingBlockAsset;
    }

    /**
     * Fails fast if any resource ID is 0, since 0 is never a valid Android resource ID. It then
     * registers the app-change and locale watchers, stores the IDs and runs initServiceProcess.
     * Outside the service process that last step returns false, after the watchers are already
     * registered.
     */
    public static boolean init(Context context,
                               int block_page_html_id,
                               int badssl_page_html_id,
                               int block_download_html_id,
                               int block_zero_phishing_id,
                               int te_block_id,
                               int te_fail_id,
                               int te_progress_id,
                               int te_approved_id,
                               String zpName,
                               String zpIcon) {
        ContextHolder.setContext(context);
        if (block_page_html_id == 0) {
            Log.e(TAG, "block_page_html_id == 0");
            return false;
        }
        if (badssl_page_html_id == 0) {
            Log.e(TAG, "badssl_page_html_id == 0");
            return false;
        }
        if (block_download_html_id == 0) {
            Log.e(TAG, "block_download_html_id == 0");
            return false;
        }
        if (block_zero_phishing_id == 0) {
            Log.e(TAG, "block_zero_phishing_id == 0");
            return false;
        }

        if (te_block_id == 0) {
            Log.e(TAG, "te_block_id == 0");
            return false;
        }
        if (te_fail_id == 0) {
            Log.e(TAG, "te_fail_id == 0");
            return false;
        }
        if (te_progress_id == 0) {
            Log.e(TAG, "te_progress_id == 0");
            return false;
        }
        if (te_approved_id == 0) {
            Log.e(TAG, "block_zero_phishing_id == 0");
            return false;
        }

        // When apps are installed or removed, the package list and the inspected browser UIDs are
        // refreshed.
        ApplicationsWatcher.registerWatcher(context, () -> {
            TrafficInterceptorManager.setPackages();
            updateSSLInspectionApps();
        });
        // After a locale change, the pages and category names are rebuilt in the new language, the
        // zero-phishing page included.
        LocaleChangeWatcher.initWatcher(context, () -> setLocalizedResources(context, true));
        UrlReputationSdk.block_page_html_asset_id = block_page_html_id;
        UrlReputationSdk.badssl_page_html_asset_id = badssl_page_html_id;
        UrlReputationSdk.block_download_html_asset_id = block_download_html_id;
        UrlReputationSdk.block_zero_phishing_asset_id = block_zero_phishing_id;
        UrlReputationSdk.te_block_asset_id = te_block_id;
        UrlReputationSdk.te_fail_asset_id = te_fail_id;
        UrlReputationSdk.te_progress_asset_id = te_progress_id;
        UrlReputationSdk.te_approved_asset_id = te_approved_id;
        return initServiceProcess(context, zpName, zpIcon);
    }

    /**
     * Returns true only when the binder call did not throw; the three exclusion methods share this
     * rule.
     */
    public static boolean appExclusionsAdd(String domainName) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.appExclusionsAdd(domainName);
            } catch (Throwable e) {
                LogE(TAG, "appExclusionsAdd: " + e);
                return false;
            }
            return true;
        }
    }

    public static boolean appExclusionsClear() {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.appExclusionsClear();
            } catch (Throwable e) {
                LogE(TAG, "appExclusionsClear: " + e);
                return false;
            }
            return true;
        }
    }

    public static boolean appExclusionsDel(String domainName) {
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.appExclusionsDel(domainName);
            } catch (Throwable e) {
                LogE(TAG, "appExclusionsDel: " + e);
                return false;
            }
            return true;
        }
    }

    /**
     * Refuses to stop when the service is not running and the status is not Filtering. On a
     * successful disconnect, the ready state is recomputed with force, which replaces Filtering.
     */
    public static boolean stop() {
        synchronized (UrlReputationSdk.class) {
            final boolean isRunning = Utils.isServiceRunning(ContextHolder.getContext(), TrafficInterceptorManager.class);
            LogD(TAG, "stop, isRunning <" + isRunning + ">");
            stopVPNWatch();
            if (!isRunning && getStatus().getState() != UrlrStatus.VpnState.Filtering) {
                LogW(TAG, "stop: Not started, can't stop");
                return false;
            }

            final boolean success = ServiceLauncher.disconnect(ContextHolder.getContext());
            if (success) updateReadyStatus(true);
            dumpStatus("stop");
            return success;
        }
    }

    public static void setCertificateCommonName(String cn) {
        synchronized (UrlReputationSdk.class) {
            certificateCommonName = cn;
            setServiceCertificateCommonName();
        }
    }

    /**
     * Checks the activate_vpn app-op for this app's UID. Any error, including a missing
     * AppOpsManager, is treated as not granted.
     */
    public static boolean isVPNPermissionGranted(Context context) {
        try {
            return AppOpsManager.MODE_ALLOWED == (((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                    "android:activate_vpn",
                    android.os.Process.myUid(),
                    context.getPackageName())
            );
        } catch (Throwable e) {
            LogE(TAG, "isVPNPermissionGranted: " + e);
            return false;
        }
    }

    /**
     * Must run off the main thread. In the app process it throws if init has not run, and returns
     * null while the bind is unfinished. It also returns null when the CA is missing, already
     * trusted or not self-signed. The display name is the first comma-separated DN field that
     * contains "CN=", with its first three characters dropped after trimming: "CN=My Root, O=Org"
     * gives "My Root".
     */
    public static Intent getCertificateInstallIntent(Context context) {
        if (ThreadUtils.isMainThread()) {
            LogE(TAG, "getCertificateInstallIntent: called on UI thread");
            throw new IllegalStateException("getCertificateInstallIntent: called on UI thread");
        }
        synchronized (UrlReputationSdk.class) {
            if (!serviceProcess) {
                if (getStatus().getState() == UrlrStatus.VpnState.Not_Initialized) {
                    LogE(TAG, "getCertificateInstallIntent: init not called? currentStatus = " + getStatus());
                    throw new IllegalStateException("init not called? currentStatus = " + getStatus());
                }
                if (mIRemoteService == null) {
                    LogE(TAG, "getCertificateInstallIntent: bind not finished");
                    return null;
                }
            }
            final RootCaInfo certInfo = getRootCAAndUpdateInstalledStatus();
            if (certInfo == null) {
                LogE(TAG, "getCertificateInstallIntent: failed to get certInfo");
                return null;
            }
            if (certInfo.installed) {
                LogV(TAG, "getCertificateInstallIntent: certificate already installed");
                return null;
            }
            X509Certificate cert = certInfo.rootCertificate;
            if (cert == null) {
                LogE(TAG, "getCertificateInstallIntent: failed to get X509Certificate");
                return null;
            }
            if (!isSelfSigned(cert)) {
                LogE(TAG, "getCertificateInstallIntent: CA is not self signed");
                return null;
            }
            String certificateName = "CP Root Certificate";
            for (String field : certInfo.rootCertificate.getSubjectDN().toString().split(",")) {
                if (field.contains("CN=")) {
                    certificateName = field.trim().substring(3);
                    break;
                }
            }
            try {
                // Uses the standard KeyChain install intent, with the display name in "name" and
                // the DER-encoded certificate in "CERT".
                return KeyChain.createInstallIntent()
                        .putExtra("name", certificateName)
                        .putExtra("CERT", certInfo.rootCertificate.getEncoded());
            } catch (Throwable e) {
                LogE(TAG, "getCertificateInstallIntent: " + e);
                return null;
            }
        }
    }

    /**
     * Unlike getCertificateInstallIntent, this checks init before the thread. needsInstall is
     * first CertificateUtils.isValid(root, true). When a store certificate signed the root, it is
     * replaced by the same check on that certificate. It returns null when the bind is unfinished
     * or no CA can be read.
     */
    public static CaInstallState needInstallCA() {
        synchronized (UrlReputationSdk.class) {
            if (!serviceProcess) {
                if (getStatus().getState() == UrlrStatus.VpnState.Not_Initialized) {
                    LogE(TAG, "needInstallCA: init not called? currentStatus = " + getStatus());
                    throw new IllegalStateException("init not called? currentStatus = " + getStatus());
                }
                if (ThreadUtils.isMainThread()) {
                    LogE(TAG, "needInstallCA: called on UI thread");
                    throw new IllegalStateException("needInstallCA: called on UI thread");
                }
                if (mIRemoteService == null) {
                    LogE(TAG, "needInstallCA: bind not finished");
                    return null;
                }
            }
            final RootCaInfo certInfo = getRootCAAndUpdateInstalledStatus();
            if (certInfo == null) {
                LogE(TAG, "needInstallCA: failed to get certInfo");
                return null;
            }
            X509Certificate cert = certInfo.rootCertificate;
            if (cert == null) {
                LogE(TAG, "needInstallCA: failed to get X509Certificate");
                return null;
            }
            CaInstallState state = new CaInstallState(isSelfSigned(cert), certInfo.installed,
                    CertificateUtils.isValid(certInfo.rootCertificate, true),
                    certInfo.rootCertificate.getNotBefore(), certInfo.rootCertificate.getNotAfter());
            if (state.needsInstall) {
                X509Certificate installed = certInfo.installedCertificate;
                if (installed != null) {
                    state.needsInstall = CertificateUtils.isValid(installed, true);
                }
            }
            return state;
        }
    }

    /**
     * A missing init throws at once, on the caller's thread. Otherwise the check runs in the
     * background, and the callback gets the state, possibly null, on the main thread.
     */
    public static void needInstallCAAsync(final CaInstallCallback ci) {
        if (getStatus().getState() == UrlrStatus.VpnState.Not_Initialized) {
            LogE(TAG, "needInstallCAAsync: init not called? currentStatus = " + getStatus());
            throw new IllegalStateException("init not called? currentStatus = " + getStatus());
        }
        ThreadUtils.runOffMain(() -> needInstallCAAndNotify(ci));
    }

    private static void needInstallCAAndNotify(CaInstallCallback ci) {
        CaInstallState info = needInstallCA();
        ThreadUtils.runOnMain(() -> ci.onCaInstallStateReady(info));
    }

    public static void resetRootCA(final Context context, final String cn, final ResetRootCACallback cb) {
        ThreadUtils.runOffMain(() -> doResetRootCA(cn, context, cb));
    }

    /**
     * The reset and the intent lookup run under the same lock, so the intent is built for the new
     * CA. The callback gets null if the reset or the lookup fails.
     */
    private static void doResetRootCA(String cn, Context context, ResetRootCACallback cb) {
        final Intent intent;
        synchronized (UrlReputationSdk.class) {
            try {
                mIRemoteService.resetRootCA(cn);
            } catch (Throwable e) {
                LogE(TAG, "resetRootCA: " + e);
            }
            intent = getCertificateInstallIntent(context);
        }
        ThreadUtils.runOnMain(() -> cb.onResetRootCAIntent(intent));
    }

    /**
     * Builds the intent off the main thread, which getCertificateInstallIntent requires, then
     * posts the result, possibly null, to the main thread.
     */
    public static void getCertificateInstallIntentAsync(final Context context, final CertInstallIntentCallback ci) {
        ThreadUtils.runOffMain(() -> {
            Intent intent = getCertificateInstallIntent(context);
            ThreadUtils.runOnMain(() -> ci.onCertInstallIntent(intent));
        });
    }

    /**
     * Callback interfaces for the async methods. This class calls each of them through
     * ThreadUtils.runOnMain.
     */
    public interface CaInstallCallback {
        void onCaInstallStateReady(CaInstallState info);
    }

    public interface CertInstallIntentCallback {
        void onCertInstallIntent(Intent ci);
    }

    public interface ResetRootCACallback {
        void onResetRootCAIntent(Intent intent);
    }

    public interface ReputationInfoCallback {
        void onReputationInfo(String info);
    }

    public interface BooleanCallback {
        void onBooleanResult(boolean result);
    }

    public interface BooleanIntCallback {
        void onBooleanIntResult(boolean result, int value);
    }

    public interface TEDownloadCallback {
        void onTEDownload(TeDownloadInfo info);
    }

    public interface TEDownloadDeleteCallback {
        void onDeleted();
    }

    public interface TEDownloadListCallback {
        void onTEDownloadList(List<TeDownloadInfo> downloads);
    }
}
