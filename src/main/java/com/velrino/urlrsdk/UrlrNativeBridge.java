/*
 * Loads the native urlr library once and configures it from UrlReputationSdk settings, then serves
 * file and URL reputation lookups through URLFInfo. loadNative resolves a Context and sets the log
 * directory. It then sets the data path and trusted CAs for DnsResponder, the customer ID, the
 * cloud infrastructure info and the reputation servers. initialized is set only after every step
 * succeeds. The two lookup methods do not call loadNative themselves.
 */
package com.velrino.urlrsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.FileLog;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class UrlrNativeBridge {

    /**
     * Volatile, so a true written by one thread is seen by later calls on other threads; only the
     * last line of a fully successful loadNative sets it.
     */
    private static volatile boolean initialized = false;

    public static boolean loadNative() {
        try {
            if (initialized) {
                return true;
            }

            System.loadLibrary("urlr-lib");

            Context context = ContextHolder.getContext();
            // When ContextHolder has no context, the running Application is found by reflection.
            // If that also yields nothing, at the latest context.getAssets() throws, the catch
            // logs it and false is returned.
            if (context == null) {
                //Try to get Application class using reflection
                Application app = currentApplication();
                if (app != null) {
                    context = app.getApplicationContext();

                    ContextHolder.setContext(context);
                    // Reads the context back from the holder, so the rest of the method uses
                    // whatever ContextHolder now stores.
                    context = ContextHolder.getContext();
                }
            }

            LogController.setLogDir(UrlReputationSdk.getLogDir(context));

            //Set VpnSdk parameters
            String url_data_path = ContextHolder.getFilesDirPath() + File.separator + "lite";
            DnsResponder.setDataPath(url_data_path, false);
            DnsResponder.setTrustedCAs(context.getAssets(), url_data_path,
                    "2f9339b6790fe52bac7aa6c8dc80e1219aaf606124ab82eb4c72b369d78bb691", new String[0]);

            //Setup CustomerID
            DnsResponder.setCustomerID(UrlReputationSdk.getCustomerID());

            //Setup CloudInfra
            String cloudInfra = UrlReputationSdk.get_tenant_cloudinfra() == null ? "" : UrlReputationSdk.get_tenant_cloudinfra();
            // Each getter's null becomes an empty string before it reaches URLFInfo, here and for
            // the server settings below.
            String sbmTenantID = UrlReputationSdk.get_sbm_tenant_id() == null ? "" : UrlReputationSdk.get_sbm_tenant_id();
            String sbmTenantName = UrlReputationSdk.get_sbm_tenant_name() == null ? "" : UrlReputationSdk.get_sbm_tenant_name();
            String sbmDeviceID = UrlReputationSdk.get_sbm_device_id() == null ? "" : UrlReputationSdk.get_sbm_device_id();
            URLFInfo.setCloudInfraInfo(cloudInfra, sbmTenantID, sbmTenantName, sbmDeviceID);

            String productKey = UrlReputationSdk.getProductKey() == null ? "" : UrlReputationSdk.getProductKey();
            String tokenServer = UrlReputationSdk.getReputationTokenServer() == null ? "" : UrlReputationSdk.getReputationTokenServer();
            String tokenServer2 = UrlReputationSdk.getURLReputationServer() == null ? "" : UrlReputationSdk.getURLReputationServer();
            String tokenServer3 = UrlReputationSdk.getFileReputationServer() == null ? "" : UrlReputationSdk.getFileReputationServer();
            URLFInfo.setReputationServer(productKey, tokenServer, tokenServer2, tokenServer3);

            // This line is reached only if nothing above threw. On failure initialized stays
            // false, so the next call repeats the whole setup, loadLibrary included.
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("UrlrLite", "loadNative:" + e.toString());
            FileLog.error("UrlrLite", "loadNative:" + e.toString());
        }
        return initialized;
    }

    public static String getFileReputation(String path, String origin) {
        // The MIME type is derived from the path; the other fixed arguments are passed as they
        // stand.
        return URLFInfo.getFileReputationInfo(path, FileUtils.getMimeType(path), "", true, -1, origin);
    }

    public static String getUrlReputation(String url, Policy policy) {
        // With a null policy no setPolicy call is made, and the lookup runs on whatever policy
        // state is already in place.
        if (policy != null) {
            Policy.setPolicy(Utils.toStringArray(Utils.toList(policy.getBlockedCategories())),
                    Utils.toStringArray(policy.getBlacklist()),
                    Utils.toStringArray(policy.getWhitelist()),
                    policy.getPorts(), policy.getTtl(), policy.getDefaultAction(), policy.getBlockedApps(),
                    policy.getAllowedApps(), policy.getMode());
        }
        return URLFInfo.getReputationInfo(url);
    }

    private static Application currentApplication() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflectively calls the static ActivityThread.currentApplication(); any reflection
        // exception propagates to the catch in loadNative.
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null, (Object[]) null);
    }
}
