/*
 * Implements the binder interface a client process uses to configure and query a traffic-filtering
 * VPN; most methods convert their list arguments to arrays and forward them to static
 * native-backed policy, DNS, statistics, scanning and reputation helpers. Excluded apps and
 * networks and the per-app browser settings live in static sets guarded by `lock`, loaded from
 * preferences (falling back to built-in defaults) and saved back after each update. The setters
 * for these compare the incoming set with the loaded one and restart the VPN only if something
 * changed and it was already running. The safe-DNS config and allowed TTL are kept statically and
 * pushed to the running controller. `setVpnController` must run before any method that
 * dereferences `vpnController`.
 */
package app.vpn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.ZeroPhishingManager;
import com.velrino.urlrsdk.engines.YaraEngine;
import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.urlrsdk.model.BlockPagesBundle;
import com.velrino.urlrsdk.model.BlockPagesBundle.BlockPages;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.UrlrInspections;
import com.velrino.urlrsdk.model.UrlrStatistics;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.ForegroundUtils;
import com.velrino.urlrsdk.utils.ThreatEmulationUtils;
import com.velrino.urlrsdk.utils.FileLog;
import com.velrino.urlrsdk.utils.CaDataStore;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.urlrsdk.utils.ZeroPhishingUtils;
import com.velrino.urlrsdk.utils.PrefsStore;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.dns.ITrafficInterceptorManager;
import com.velrino.vpnsdk.dns.VpnController;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.Utils;
import app.security.resources.ThreatStringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the `handler` and the debug-log timer task per instance; every other field is static,
 * so all instances share one configuration.
 */
public class ServiceAidlImpl extends ITrafficInterceptorManager.Stub {
    public static final String TAG = "ServiceAidlImpl";
    /**
     * Package-name and hash pairs kept so `applyPackageShas` can hand them to the native responder
     * again; guarded by the list's own monitor, not by `lock`.
     */
    private static final List<Pair<String, String>> packageShas = new ArrayList<>();
    /**
     * Package names excluded from the tunnel; read and replaced under `lock`, and once loaded they
     * include every `workaroundWhitelist` entry.
     */
    public static final Set<String> excludedApps = new HashSet<>();
    public static final Set<String> excludedNetworks = new HashSet<>();
    /**
     * Shared monitor for the exclusion and per-app fields; nested use (for example
     * `loadPerAppBrowsers` calling `readPerAppConfig`) works because Java monitors are reentrant.
     */
    public static final Object lock = new Object();
    /**
     * The no-argument `Handler` binds to the looper of the constructing thread, so this object
     * must be created on a thread that has one.
     */
    private final Handler handler = new Handler();
    /**
     * CIDR ranges used by `readExcludedNetworks` only when no list is stored in preferences.
     */
    private static final String[] defaultExcludedNetworks  = new String[]{
            "192.168.42.0/24", "192.168.43.0/24",
            "192.168.44.0/24", "192.168.49.0/24",
            "192.168.45.0/24", "192.168.46.0/24", "192.168.47.0/24", "192.168.48.0/24",
            "100.64.0.0/10", // Shared Address Space for CG-NAT
            "224.0.0.0/3", "240.0.0.0/4", // Class D and E networks
            "232.0.0.0/8", "233.0.0.0/9", "233.128.0.0/10", "233.192.0.0/11", "233.224.0.0/12", "233.240.0.0/13", "233.248.0.0/14", "233.252.0.0/14", // More Multicast
            "234.0.0.0/8", "239.0.0.0/8",
    };
    public static final String[] reservedNetworks = new String[]{
            "::/128", "::1/128", "100::/64", "2001:10::/28", "2001:db8::/32", "fec0::/10",
            "ff00::/8", "0.0.0.0/8", "127.0.0.0/8", "127.0.53.53/32", "169.254.0.0/16", "192.0.0.0/24", "192.0.2.0/24",
            "198.18.0.0/15", "198.51.100.0/24", "203.0.113.0/24", "224.0.0.0/4", "240.0.0.0/4", "255.255.255.255/32"
    };
    /**
     * Merged into the excluded app set by both `readWhitelist` and `updateExcludedLists`, so
     * neither a stored list nor an incoming one can drop these packages.
     */
    public static final String[] workaroundWhitelist = new String[]{
            "com.android.packageinstaller",
            "com.android.vending",
            "com.google.android.gms",
            "com.google.android.packageinstaller",
            "com.google.android.projection.gearhead",
            "com.google.android.apps.chromecast.app",
            "com.google.android.apps.messaging",
    };
    /**
     * Browser packages for per-app mode, guarded by `lock`; paired with `perAppEnabled`, and both
     * are replaced together.
     */
    public static final Set<String> perAppBrowsers = new HashSet<>();
    /**
     * Used when no browser list is stored and when `setPerApp` receives a null or empty list.
     */
    private static final String[] defaultBrowsers = new String[] {
            "com.brave.browser", "mobi.mgeek.TunnyBrowser",
            "com.ecosia.android", "org.mozilla.firefox",
            "org.mozilla.focus", "com.flynx",
            "com.android.chrome", "com.chrome.canary",
            "com.chrome.dev", "com.chrome.beta",
            "acr.browser.lightning", "acr.browser.barebones",
            "arun.com.chromer", "com.microsoft.emmx",
            "com.fevdev.nakedbrowser", "com.fevdev.nakedbrowserlts",
            "com.opera.browser", "com.opera.mini.native",
            "com.opera.mini.native.beta", "com.opera.touch",
            "com.opera.browser.beta", "com.transsion.phoenix",
            "com.UCMobile.intl", "com.uc.browser.en",
            "com.cake.browser", "com.duckduckgo.mobile.android",
            "com.yandex.browser", "com.sec.android.app.sbrowser",
            "com.sec.android.app.sbrowser.beta", "com.mx.browser",
            "com.android.browser", "com.ume.browser.international",
            "com.huawei.browser", "org.bromite.bromite",
            "com.kiwibrowser.browser", "com.vivaldi.browser",
            "com.outcoder.browser", "com.mi.globalbrowser"
    };
    /**
     * Assigned by `setVpnController`; many binder methods call it without a null check.
     */
    private static VpnController vpnController;

    /**
     * Last value given to `setUseDeviceCertificates`, which also reloads the native trusted-CA
     * set.
     */
    private static boolean useDeviceCertificates;
    /**
     * Raw safe-DNS JSON from the last `setSafeDns` call, stored even when it failed to parse.
     */
    private static String safeDnsJson;
    /**
     * Parsed form of `safeDnsJson`, or null after a parse failure; `isSafeDnsActive` requires it
     * to be non-null.
     */
    private static JSONObject safeDnsConfig;
    private static boolean perAppEnabled;
    /**
     * True if either the user or the admin mode key equals "on"; `getString` throws
     * `JSONException` when a key is absent, and that propagates to the caller.
     */
    public static boolean isSafeDnsModeOn() throws JSONException {
        return safeDnsConfig.getString("onp_safe_dns_mode").equals("on") ||
                safeDnsConfig.getString("onp_safe_dns_mode_admin").equals("on");

    }

    /**
     * Volatile so a successful load on one thread is seen by callers on other threads.
     */
    private static volatile boolean nativeLoaded = false;
    /**
     * Loads the four libraries in a fixed order; if one throws (for example
     * `UnsatisfiedLinkError`), the rest are skipped and the flag stays false, so the next call
     * retries from the first library.
     */
    public static boolean loadNativeLibs() {
        try {
            if (nativeLoaded) {
                return true;
            }
            System.loadLibrary("urlr-lib");
            System.loadLibrary("nemo");
            System.loadLibrary("ovpncli");
            System.loadLibrary("yara");
            nativeLoaded = true;
        } catch (Throwable th) {
            FileLog.error(TAG, "loadNative:" + th);
            Log.e(TAG, "loadNative:" + th);
        }

        return nativeLoaded;
    }
    /**
     * Replaces the in-memory browser set and enable flag with the stored values, or the defaults,
     * as one step under `lock`.
     */
    public static void loadPerAppBrowsers() {
        synchronized (lock) {
            perAppBrowsers.clear();
            Pair<Boolean, List<String>> perAppBrowsersConfig = readPerAppConfig();
            perAppBrowsers.addAll(perAppBrowsersConfig.second);
            perAppEnabled = perAppBrowsersConfig.first;
        }
    }

    /**
     * Reloads both exclusion sets from preferences so later comparisons are against the persisted
     * state rather than a stale in-memory copy.
     */
    public static void loadExcludedLists() {
        synchronized (lock) {
            excludedApps.clear();
            excludedApps.addAll(readWhitelist());

            excludedNetworks.clear();
            excludedNetworks.addAll(readExcludedNetworks());
        }
    }

    /**
     * Returns false both when the messenger package is already excluded and when the lookup throws
     * (an uninstalled package raises `NameNotFoundException`), so true means installed and not
     * excluded.
     */
    public static boolean isTelegramInstalled() {
        synchronized (lock) {
            if (excludedApps.contains("org.telegram.messenger")) {
                return false;
            }
            PackageManager packageManager = ContextHolder.getContext().getPackageManager();
            try {
                return packageManager.getApplicationInfo("org.telegram.messenger", 0) != null;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    /**
     * Returns the pair (browser-only flag, browser list); the flag defaults to false, and a
     * missing or empty stored list becomes a fresh copy of `defaultBrowsers`, so the list is never
     * empty.
     */
    public static Pair<Boolean, List<String>> readPerAppConfig() {
        synchronized (lock) {
            ArrayList<String> perAppBrowsers = PrefsStore.getStringList("PER_APP_BROWSERS_KEY");
            if (perAppBrowsers == null || perAppBrowsers.isEmpty()) {
                perAppBrowsers = new ArrayList<>(Arrays.asList(defaultBrowsers));
            }
            return new Pair<>(PrefsStore.getBoolean("PER_APP_BROWSERS_ONLY_KEY", false), perAppBrowsers);
        }
    }

    /**
     * Starts from the stored list, or an empty one, and appends each missing whitelist entry; e.g.
     * a stored [a, com.android.vending] gets the other six entries appended, giving eight items.
     */
    public static List<String> readWhitelist() {
        ArrayList<String> whitelist;
        ArrayList<String> stringList = PrefsStore.getStringList("WORKAROUND_APP_WHITELIST_KEY");
        if (stringList != null && !stringList.isEmpty()) {
            whitelist = stringList;
        } else {
            whitelist = new ArrayList<>();
        }
        for (String packageName : workaroundWhitelist) {
            if (!whitelist.contains(packageName)) {
                whitelist.add(packageName);
            }
        }
        return whitelist;
    }

    /**
     * Not synchronized itself; `loadExcludedLists` calls it while holding `lock`.
     */
    public static List<String> readExcludedNetworks() {
        List<String> stringList = PrefsStore.getStringList("EXCLUDED_NETWORKS_LIST_KEY");
        if (stringList != null && !stringList.isEmpty()) {
            return stringList;
        }
        return new ArrayList<>(Arrays.asList(defaultExcludedNetworks));
    }

    /**
     * Persists the current browser set and flag; callers update both before saving.
     */
    static void savePerAppBrowsers() {
        synchronized (lock) {
            PrefsStore.putStringSet("PER_APP_BROWSERS_KEY", perAppBrowsers);
            PrefsStore.putBoolean("PER_APP_BROWSERS_ONLY_KEY", perAppEnabled);
        }
    }

    public static void saveExcludedLists() {
        synchronized (lock) {
            PrefsStore.putStringSet("WORKAROUND_APP_WHITELIST_KEY", excludedApps);
            PrefsStore.putStringSet("EXCLUDED_NETWORKS_LIST_KEY", excludedNetworks);
        }
    }

    /**
     * An empty argument set means "keep the current one". `apps` is modified in place by adding
     * the whitelist before the comparison, so an incoming list that differs only by missing
     * whitelist entries is not counted as a change. Returns true if either set was replaced.
     */
    public static boolean updateExcludedLists(Set<String> apps, Set<String> networks) {
        boolean hasNewData = false;
        synchronized (lock) {
            if (!apps.isEmpty()) {
                apps.addAll(Arrays.asList(workaroundWhitelist));
                if (!Utils.isTwoSetsEqual(apps, excludedApps)) {
                    UrlReputationSdk.LogD(TAG, "setExcludedAndTest: EXCLUDED_APPS changed " + excludedApps.size() +
                            " -> " + apps.size());
                    excludedApps.clear();
                    excludedApps.addAll(apps);
                    hasNewData = true;
                }
            }
            if (!networks.isEmpty()) {
                if (!Utils.isTwoSetsEqual(networks, excludedNetworks)) {
                    UrlReputationSdk.LogD(TAG, "setExcludedAndTest: EXCLUDED_NETWORKS_LIST changed " + excludedNetworks.size() +
                            " -> " + networks.size());
                    excludedNetworks.clear();
                    excludedNetworks.addAll(networks);
                    hasNewData = true;
                }
            }
        }
        return hasNewData;
    }

    /**
     * Writes each page through `FileUtils.writeTempFile` and passes the results in the parameter
     * order of `setBlockPagesBase64`. The zero-phishing page is applied only after the native call
     * accepts the others. Any throwable is logged and yields false.
     */
    public static boolean applyCachedBlockPages(BlockPages bp) {
        try {
            Context context = ContextHolder.getContext();
            String blockPage = FileUtils.writeTempFile(context, "block", bp.generalPage, false);
            String badsslPage = FileUtils.writeTempFile(context, "badssl", bp.badSslPage, false);
            String downloadPage = FileUtils.writeTempFile(context, "download", bp.downloadPage, false);
            String phishingPage = FileUtils.writeTempFile(context, "zero", bp.zeroPhishingPage, false);
            String tePending = FileUtils.writeTempFile(context, "te_block", bp.teBlockPage, false);
            String teError  = FileUtils.writeTempFile(context, "te_fail", bp.teFailPage, false);
            String teProgress = FileUtils.writeTempFile(context, "te_progress", bp.teProgressPage, false);
            String teSuccess = FileUtils.writeTempFile(context, "te_approved", bp.teApprovedPage, false);
            if (DnsResponder.setBlockPagesBase64(
                    context.getString(ThreatStringIds.blocked_blacklisted),
                    context.getString(ThreatStringIds.corporate_block),
                    context.getString(ThreatStringIds.ssl_blocked_blacklisted),
                    context.getString(ThreatStringIds.malicious_application),
                    context.getString(ThreatStringIds.malicious_configuration_profile),
                    blockPage, badsslPage, downloadPage,
                    tePending, teError, teProgress, teSuccess)) {

                ZeroPhishingManager.updateBlockPageFromDC(context, phishingPage);
                UrlReputationSdk.LogI(TAG, "use block pages from AWS");
                return true;
            }
        } catch (Throwable th) {
            UrlReputationSdk.LogE(TAG, "applyCachedBlockPages: " + th);
        };
        return false;
    }
    /**
     * Re-sends the saved pairs split into two parallel arrays; nothing is sent while the list is
     * empty.
     */
    public static void applyPackageShas() {
        synchronized (packageShas) {
            if (!packageShas.isEmpty()) {
                Pair<List<String>, List<String>> spitShas = Utils.spitShas4JNI(packageShas);
                DnsResponder.setPackagesShas(Utils.toStringArray(spitShas.first), Utils.toStringArray(spitShas.second));
            }
        }
    }

    /**
     * The enable flag is always compared; an empty browser set leaves the current set alone. The
     * result tells the caller whether a restart is needed.
     */
    private static boolean updatePerAppConfig(boolean enabled, Set<String> browsers) {
        synchronized (lock) {
            boolean hasNewData = false;
            if (perAppEnabled != enabled) {
                UrlReputationSdk.LogD(TAG, "setPerAppAndTest: ENABLE changed " + perAppEnabled + " -> " + enabled);
                perAppEnabled = enabled;
                hasNewData = true;
            }
            if (!browsers.isEmpty()) {
                if (!Utils.isTwoSetsEqual(browsers, perAppBrowsers)) {
                    UrlReputationSdk.LogD(TAG, "setPerAppAndTest: APPS changed " + perAppBrowsers.size() +
                            " -> " + browsers.size());
                    perAppBrowsers.clear();
                    perAppBrowsers.addAll(browsers);
                    hasNewData = true;
                }
            }
            return hasNewData;
        }
    }

    /**
     * Static synchronized, so it locks the class object rather than `lock`.
     */
    public static synchronized void setVpnController(VpnController controller) {
        vpnController = controller;
    }

    /**
     * Reloads the native trusted-CA set from the assets, the files directory, a fixed hex string,
     * and either the device certificates or an empty array.
     */
    public static void setUseDeviceCertificates(boolean enabled) {
        useDeviceCertificates = enabled;
        DnsResponder.setTrustedCAs(ContextHolder.getContext().getAssets(), ContextHolder.getFilesDirPath(),
                "2f9339b6790fe52bac7aa6c8dc80e1219aaf606124ab82eb4c72b369d78bb691",
                useDeviceCertificates ? UrlReputationSdk.getDeviceCertificates() : new String[0]);
    }

    @Override
    public void setZPPolicy(boolean enabled) {
        UrlReputationSdk.LogD(TAG, "setZPPolicy: " + enabled);
        if (enabled) {
            vpnController.updateUnderliningNetwork(true);
        }
        ZeroPhishingUtils.setZeroPhishingEnabled(enabled);
    }

    @Override
    public boolean setBlockingPagesFromAWS() {
        UrlReputationSdk.LogI(TAG, "setBlockingPagesFromAWS");
        BlockPages bp = BlockPagesBundle.loadBlockPages();
        if (bp != null) {
            return applyCachedBlockPages(bp);
        }
        return false;
    }

    @Override
    public void setExcluded(List<String> apps, List<String> networks) {
        // Reads the running state before any change, because only a VPN that was already running
        // is restarted.
        boolean isStarted = vpnController.isStarted();
        loadExcludedLists();

        // This local shadows the static set of the same name; null or empty input leaves it empty,
        // which `updateExcludedLists` treats as "keep current".
        Set<String> excludedApps = new HashSet<>();
        if (apps != null && !apps.isEmpty()) {
            excludedApps.addAll(apps);
            UrlReputationSdk.LogD(TAG, "setExcluded: apps " + excludedApps.size());
        }

        Set<String> excludedNetworks = new HashSet<>();
        if (networks != null && !networks.isEmpty()) {
            excludedNetworks.addAll(networks);
            UrlReputationSdk.LogD(TAG, "setExcluded: networks " + excludedNetworks.size());
        }
        // Saves even when nothing changed, which writes the just-loaded lists back unchanged; a
        // restart happens only when a set changed and the VPN was running.
        boolean needToRestart = updateExcludedLists(excludedApps, excludedNetworks);
        saveExcludedLists();
        if (needToRestart && isStarted) {
            vpnController.performRestart();
        }
    }

    @Override
    public void enableSSLInspection(boolean enabled) {
        // Makes sure the VPN is up before the native inspection flag is switched.
        vpnController.doEnsureVPN(ContextHolder.getContext());
        DnsResponder.enableSSLInspection(enabled);
    }

    @Override
    public boolean setBlockingPagesFromDC(String general, String badssl, String downloadurl, String zerophishing, String tePending, String teError, String teProgress, String teSuccess) {
        UrlReputationSdk.LogI(TAG, "setBlockingPagesFromDC");
        BlockPages bp = BlockPagesBundle.loadBlockPages();
        if (bp != null) {
            return applyCachedBlockPages(bp);
        }
        Context context = ContextHolder.getContext();
        if (DnsResponder.setBlockPagesBase64(
                context.getString(ThreatStringIds.blocked_blacklisted),
                context.getString(ThreatStringIds.corporate_block),
                context.getString(ThreatStringIds.ssl_blocked_blacklisted),
                context.getString(ThreatStringIds.malicious_application),
                context.getString(ThreatStringIds.malicious_configuration_profile),
                general, badssl, downloadurl,
                tePending, teError, teProgress, teSuccess)) {
            UrlReputationSdk.useBlockPagesFromDC(true);
            ZeroPhishingManager.updateBlockPageFromDC(context, zerophishing);
            UrlReputationSdk.LogI(TAG, "use block pages from DC");
            return true;
        }
        return false;
    }

    @Override
    public void setPackagesShas(List<String> packages, List<String> shas) {
        try {
            synchronized (packageShas) {
                packageShas.clear();
                for (int i = 0; i < packages.size(); i++) {
                    packageShas.add(new Pair<>(packages.get(i), shas.get(i)));
                }
            }
            DnsResponder.setPackagesShas(Utils.toStringArray(packages), Utils.toStringArray(shas));
        } catch (Throwable ignored) {};
    }

    @Override
    public void setPolicy(List<String> categories, List<String> blacklist, List<String> whitelist, List<String> ports, long ttl, boolean defaultAction, List<String> blockedApps, List<String> allowedApps, boolean mode) {
        Policy.setPolicy(Utils.toStringArray(categories), Utils.toStringArray(blacklist), Utils.toStringArray(whitelist),
                Utils.toIntArray(ports), ttl, defaultAction, Utils.toIntArray(blockedApps), Utils.toIntArray(allowedApps), mode);
        UrlReputationSdk.setReputationCacheMaxAge(ttl);
    }

    @Override
    public void setPortScanDetection(boolean enabled) {
        UrlReputationSdk.LogD(TAG, "setPortScanDetection: " + enabled);
        Policy.setPortScanDetection(enabled);
    }

    @Override
    public boolean getXDRInfo(String url) {
        return URLFInfo.getXDRInfo(url, new String[]{
                "device_vendor:" + Build.MANUFACTURER,
                "device_model:" + Build.MODEL,
                "os_version:" + Build.VERSION.RELEASE,
                "sbm_version:" + Utils.getAppVersion(),
                "onp_version:4.12.28.0-SNAPSHOT"});
    }

    @Override
    public void toggleDebugLogs(boolean isEnabled, long interval) {
        LogController.toggleDebugLogs(isEnabled);
        if (handler.hasMessages(4567)) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isEnabled) {
            // Debug logs are switched off again after the given number of minutes
            Message message = Message.obtain(handler, disableDebugTask);
            // The tag lets a later call detect this pending message with `hasMessages`; e.g. an
            // interval of 15 schedules it 900000 ms ahead.
            message.what = 4567;
            handler.sendMessageDelayed(message, TimeUnit.MINUTES.toMillis(interval));
        }
    }

    @Override
    public void setSafeDns(String jsonStr) {
        try {
            JSONObject jSONObject = new JSONObject(jsonStr);
            jSONObject.put("onp_allow_ttl", allowedTtl);
            safeDnsConfig = jSONObject;
            jsonStr = jSONObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            UrlReputationSdk.LogE(TAG, "setSafeDns: " + e);
            safeDnsConfig = null;
        }
        safeDnsJson = jsonStr;
        if (vpnController != null && vpnController.isStarted() && safeDnsConfig != null) {
            vpnController.handleSetSafeDns("setSafeDns", safeDnsJson, allowedTtl);
        }
    }

    /**
     * Active needs both a non-empty stored string and a successfully parsed config.
     */
    public static boolean isSafeDnsActive() {
        return !TextUtils.isEmpty(safeDnsJson) && safeDnsConfig != null;
    }

    @Override
    public void setRootCA(String certificatePem, String privateKeyPem) {
        if (Policy.setRootCA(certificatePem, privateKeyPem)) {
            CaDataStore.saveCaData(ContextHolder.getContext(), certificatePem, privateKeyPem);
        }
    }

    @Override
    public void setPerApp(boolean isEnabled, List<String> apps) {
        boolean isStarted = vpnController.isStarted();
        loadPerAppBrowsers();

        Set<String> perAppBrowsers = new HashSet<>();
        if (apps != null && !apps.isEmpty()) {
            perAppBrowsers.addAll(apps);
        } else {
            perAppBrowsers.addAll(Arrays.asList(defaultBrowsers));
        }
        UrlReputationSdk.LogD(TAG, "setPerApp: apps " + perAppBrowsers.size());

        boolean needToRestart = updatePerAppConfig(isEnabled, perAppBrowsers);
        savePerAppBrowsers();

        if (needToRestart && isStarted) {
            vpnController.performRestart();
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == IBinder.LAST_CALL_TRANSACTION && vpnController.isStarted()) {
            UrlReputationSdk.LogW(TAG, "onTransact: IBinder.LAST_CALL_TRANSACTION, calling onRevoke()");
            vpnController.onRevoke();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public void setSSLPolicy(boolean enabled, boolean NotReputationRedirection, boolean domainFronting, boolean routeViaGoogleDns, boolean downloadProtection, int sslAction, List<String> nonReputationDomains, List<String> bypassCategories, List<String> exclusiveCategories, List<String> bypassTargets, List<String> clientCertificate, List<String> ClientCertificateEC, List<String> echDomains, boolean useDeviceCertificates) {
        setUseDeviceCertificates(useDeviceCertificates);
        DnsResponder.setClientCertificatesArray(Utils.toStringArray(clientCertificate),
                ContextHolder.getFilesDirPath());

        Policy.setSSLPolicy(enabled, NotReputationRedirection, domainFronting, routeViaGoogleDns,
                downloadProtection, sslAction, Utils.toStringArray(nonReputationDomains),
                Utils.toIntArray(bypassCategories), Utils.toIntArray(exclusiveCategories), Utils.toStringArray(bypassTargets),
                Utils.toStringArray(clientCertificate), Utils.toStringArray(ClientCertificateEC),
                Utils.toStringArray(echDomains));
    }

    /**
     * Instance task posted by `toggleDebugLogs` to switch debug logging off when its timer fires.
     */
    private final Runnable disableDebugTask = () -> {
        disableDebugLogs();
    };

    private static void disableDebugLogs() {
        LogController.toggleDebugLogs(false);
    }

    /**
     * Starts at 30 and is replaced by `setAllowedTtl`; `setSafeDns` embeds the current value into
     * the JSON it stores.
     */
    private static int allowedTtl = 30;

    public static int getAllowedTtl() {
        return allowedTtl;
    }

    public static boolean isPerAppEnabled() {
        return perAppEnabled;
    }

    public static String getSafeDnsJson() {
        return safeDnsJson;
    }

    @Override
    public void setAllowedTtl(int ttl) {
        allowedTtl = ttl;
        if (vpnController.isStarted()) {
            vpnController.setAllowedTtl(allowedTtl);
            if (!TextUtils.isEmpty(safeDnsJson) && safeDnsConfig != null) {
                vpnController.handleSetSafeDns("setAllowedTtl", safeDnsJson, allowedTtl);
            }
        }
    }

    @Override
    public void setStuckDetectionParams(boolean isEnabled, int durationSeconds, int maxConsecutiveChecks, int maxRetries) {
        if (vpnController.isStarted()) {
            vpnController.setStuckDetectionParams(isEnabled, durationSeconds, maxConsecutiveChecks, maxRetries);
        }
    }

    @Override
    public String scanFile(String path) {
        YaraEngine.YaraResult result = YaraEngine.scanFile(path);
        return result == null ? null : result.toJSONString();
    }
    @Override
    public String scanUri(Uri uri) {
        // Same as `scanFile`, but the content is read through the app context from a content
        // `Uri`.
        YaraEngine.YaraResult result = YaraEngine.scanUri(ContextHolder.getContext(), uri);
        return result == null ? null : result.toJSONString();
    }

    @Override
    public void setCustomerID(String customerId) {
        DnsResponder.setCustomerID(customerId);
        UrlReputationSdk.setCustomerID(customerId);
    }

    public static boolean isUseDeviceCertificates() {
        return useDeviceCertificates;
    }

    @Override
    public void setForceSafeSearch(boolean enabled) {
        Policy.setForceSafeSearch(enabled);
    }

    @Override
    public void cleanInspections(long epochMilli) {
        UrlrInspections.cleanInspections(epochMilli);
    }

    @Override
    public void setAppDownloadPolicy(int enabled, List<String> approvedHosts, List<String>  deniedHosts) {
        Policy.setAppDownloadPolicy(enabled, Utils.toStringArray(approvedHosts), Utils.toStringArray(deniedHosts));
    }

    @Override
    public boolean setYaraRules(String filename) {
        return YaraEngine.setRules(filename);
    }

    @Override
    public void enableDownloadThreatCloudScan(String mode, List<String> hostRules) {
        Policy.enableDownloadThreatCloudScan(mode, Utils.toStringArray(hostRules));
    }

    @Override
    public void setDNSPlainFallback(String ipv4, String ipv6) {
        URLFInfo.setDNSPlainFallback(ipv4, ipv6);
    }

    @Override
    public void userDisableDownload(String id, String filename) {
        URLFInfo.userDisableDownload(id, filename);
    }

    @Override
    public void userAllowedDownload(String id, String filename) {
        URLFInfo.userAllowedDownload(id, filename);
    }

    @Override
    public void cleanXDR(boolean justCleanSettings) {
        URLFInfo.cleanXDR(justCleanSettings);
    }

    @Override
    public long getInspectionsCount(long after) {
        return UrlrInspections.getInspectionsCount(after);
    }

    @Override
    public long getBlocksCount(long after) {
        return UrlrStatistics.getBlocksCount(after);
    }

    @Override
    public void cleanCertificatesCache() {
        DnsResponder.cleanCertificatesCache();
    }

    @Override
    public void cleanBlocks(long epochMilli) {
        UrlrStatistics.cleanBlocks(epochMilli);
    }

    @Override
    public void appExclusionsDel(String originHost) {
        Policy.appExclusionsDel(originHost);
    }

    @Override
    public void setCertificateCommonName(String commonName) {
        UrlReputationSdk.setCertificateCommonName(commonName);
    }

    @Override
    public void setSSLInspectionApplications(List<String> apps) {
        DnsResponder.setSSLInspectionApplications(Utils.toIntArray(apps));
    }

    @Override
    public void setNotificationConfig(int id, String notificationChannelId) {
        ForegroundUtils.setNotificationConfig(id, notificationChannelId);
    }

    @Override
    public String getReputationInfo(String name) {
        return URLFInfo.getReputationInfo(name);
    }

    @Override
    public void enableXDR(boolean enabled) {
        URLFInfo.enableXDR(enabled);
    }

    @Override
    public void setAntiBullying(boolean enable, String words) {
        ZeroPhishingManager.setAntiBullying(enable, words);
    }

    @Override
    public void setReputationServer(String token, String tokenAddr, String urlAddr, String fileAddr) {
        URLFInfo.setReputationServer(token, tokenAddr, urlAddr, fileAddr);

    }

    @Override
    public void setFileLoggerEnable(boolean flag) {
        LogController.setFileLoggerEnable(flag);
    }

    @Override
    public void setZPMaxRisk(int maxRisk) {
        ZeroPhishingManager.setZPMaxRisk(maxRisk);
    }

    @Override
    public void setCountryInfo(String countryCode, String languages) {
        DnsResponder.setCountryInfo(countryCode, languages);
    }

    @Override
    public void setUrlfParams(long timeout, boolean noReputation) {
        URLFInfo.setUrlfParams(timeout, noReputation);
    }

    @Override
    public void setZPServiceKeys(String clientId, String accessKey, String reputationClientKey) {
        ZeroPhishingManager.setZPServiceKeys(clientId, accessKey, reputationClientKey);
    }

    @Override
    public String signCSR(String csrPem) {
        return Policy.signCSR(csrPem);
    }

    @Override
    public boolean isUserAllowedDownload(String url, String fileName) {
        return URLFInfo.isUserAllowedDownload(url, fileName);
    }

    @Override
    public boolean isEnabledXDR() {
        return URLFInfo.isEnabledXDR();
    }

    @Override
    public void setTEConfig(String apiKey, long timeout, boolean removeFiles) {
        ThreatEmulationUtils.configure(timeout, apiKey, removeFiles);
    }

    @Override
    public void appExclusionsClear() {
        Policy.appExclusionsClear();
    }

    @Override
    public void setDownloadMaxRisk(int maxRisk) {
        Policy.setDownloadMaxRisk(maxRisk);
    }

    @Override
    public String getRootCA(String commonName) {
        // Returns only the first element of the native pair and drops the second.
        return UrlReputationSdk.getRootCAFromNative(commonName).first;
    }

    @Override
    public String resetRootCA(String caName) {
        // As with `getRootCA`, only the first element of the returned pair reaches the client.
        return UrlReputationSdk.resetRootCANative(caName).first;
    }

    @Override
    public void setCloudInfraInfo(String tenantCloudInfra, String tenantId, String tenantName, String deviceId) {
        URLFInfo.setCloudInfraInfo(tenantCloudInfra, tenantId, tenantName, deviceId);
    }

    @Override
    public void deleteTEDownload(String downloadId) {
        URLFInfo.deleteTEDownload(downloadId);
    }

    @Override
    public void setONPProxyMode(boolean onpProxyMode) {
        // Dereferences the controller without checking whether the VPN is running.
        vpnController.setONPProxyMode(onpProxyMode);
    }

    @Override
    public void setDCUrlReputation(String rules) {
        Policy.setDCUrlReputation(rules);
    }

    @Override
    public String getUrlrBlockByID(long id) {
        return UrlrStatistics.getUrlrBlockByID(id);
    }

    @Override
    public String getUrlrBlocks(long time) {
        return UrlrStatistics.getUrlrBlocks(time);
    }

    @Override
    public boolean isStarted() {
        // Requires `vpnController` to be set; it is not null-checked here.
        return vpnController.isStarted();
    }

    @Override
    public String getTEDownload(String downloadId) {
        return URLFInfo.getTEDownload(downloadId);
    }

    @Override
    public int exportAllTEDownloads(String path) {
        return URLFInfo.exportAllTEDownloads(path);
    }

    @Override
    public String getReputationStats(String deviceUuid, String path) {
        // The arguments are passed on in swapped order: path first, then device UUID.
        return URLFInfo.getReputationStats(path, deviceUuid);
    }

    @Override
    public String getFileReputationInfo(String filePath, String info) {
        // The MIME type is derived from the path; the remaining arguments are fixed values.
        return URLFInfo.getFileReputationInfo(filePath, FileUtils.getMimeType(filePath), "", true, -1, info);
    }

    @Override
    public void clearReputationCacheBefore(long ts) {
        URLFInfo.noOp(ts);
    }

    @Override
    public boolean isNativeLoaded() {
        return nativeLoaded;
    }

    @Override
    public void appExclusionsAdd(String originHost) {
        Policy.appExclusionsAdd(originHost);
    }

    @Override
    public boolean isDebugLogsOn() {
        return LogController.isDebugLogsOn();
    }

    @Override
    public void setQuietPeriod(long time) {
        UrlrStatistics.setQuietPeriod(time);
    }
}
