/*
 * Wraps the SDK client: builds it with authorization and logger callbacks, switches its detection
 * settings on attach and detach, and tracks initialization. init() starts the client. The
 * authorization callback then calls onInitSucceeded, or retryInit, which allows one more attempt
 * before onInitFailed. Results are kept in the static initStatus (0 pending, 1 succeeded, -1
 * failed) and a persisted first-success flag, and a boolean is passed to initResult, which
 * getObservable returns.
 */
package com.velrino.zonealarm.mobilesecurity.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.Logger.DataMessageBuilder;
import com.velrino.zonealarm.mobilesecurity.Logger.LogCategory;
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextLifecycleListener;
import com.velrino.zonealarm.mobilesecurity.callbacks.Initializable;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.sdk.SBMClient;
import com.gallarix.sdk.details.SBMRisk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k.b.d_2;
import k.b.r.a;
import k.b.r.b_2;

public class SdkService implements ContextLifecycleListener, Initializable {
    /**
     * Counts attempts in the current init cycle. It starts at 1 and goes back to 1 in
     * onInitFailed.
     */
    private int retryCount = 1;
    private SharedPreferences prefs;
    private AppUtils2 appUtils;
    private final SBMClient sdkClient;
    private b_2<Boolean> initResult;
    /**
     * Static, so it is shared by all instances. Each constructor call resets it to 0 and reloads
     * authenticatedFirstTime from preferences.
     */
    private static int initStatus;
    private static boolean authenticatedFirstTime;

    public SdkService(
            SharedPreferences prefs,
            AppUtils2 appUtils,
            Context context) {

        this.prefs = prefs;
        this.appUtils = appUtils;
        this.initResult = a.z();
        authenticatedFirstTime = prefs.getBoolean("authentication_success_first_time", false);
        initStatus = 0;
        this.retryCount = 1;
        // The client must exist before setDetectionEnabled runs, because that method calls
        // straight into sdkClient.
        this.sdkClient = createClient(context);
        setDetectionEnabled(true);
    }

    private SBMClient createClient(Context context) {
        SBMClient.Builder sdkClientBuilder = new SBMClient.Builder(context, "YOUR_SBM_API_KEY");
        return sdkClientBuilder.setAuthorizationCallback((success, sbmEventResult) -> {
            AppLogger.info(String.format("SDK success: %s, sbmEventResult: %s", success, sbmEventResult));
            if (success) {
                onInitSucceeded();
            } else {
                retryInit(retryCount);
            }
        })
        .setLoggerCallback((level, message) -> {
            final String log = "SDK Log: " + message;
            // Level 0 logs as info and level 1 as warn. Level 2 logs as error and also reports the
            // message. Any other level logs a fixed warning and drops the message text.
            switch (level) {
                case 0:
                    AppLogger.info(log);
                    break;
                case 1:
                    AppLogger.warn(log);
                    break;
                case 2:
                    AppLogger.error(log);
                    AppUtils2.reportMessage(log);
                    break;
                default:
                    AppLogger.warn("Error log - unknown sdk log level type");
                    break;
            }
        }).build();
    }

    private void onInitFailed() {
        AppLogger.info("SDK has failed to initialize (exceed max tries), " + sdkClient.getVersion());
        initStatus = -1;
        retryCount = 1;
        initResult.e(false);
    }

    private void onInitSucceeded() {
        AppLogger.info("SDK init succeeded, " + sdkClient.getVersion());
        initStatus = 1;
        // The first success is committed to preferences, so hasInitFinished stays true after later
        // failures and on later runs.
        if (!isAuthenticatedFirstTime()) {
            markAuthenticated();
        }
        initResult.e(true);
    }

    public static int getInitStatus() { return initStatus; }

    private void markAuthenticated() {
        prefs.edit().putBoolean("authentication_success_first_time", true).commit();
        authenticatedFirstTime = true;
    }

    /**
     * Trace: retryCount starts at 1, so the first failure raises it to 2 and the lambda calls
     * init() again. The second failure sees 2 and goes to onInitFailed, which resets the count to
     * 1. That gives two attempts per cycle.
     */
    private void retryInit(int retryCount) {
        if (retryCount < 2) {
            this.retryCount += 1;
            d_2.v(2L, TimeUnit.SECONDS).r(k.b.q.a.b()).l(k.b.q.a.b()).n(l -> {
                AppLogger.info("Try to initialize sdk again. Try number " + this.retryCount);
                init();
            });
        } else {
            onInitFailed();
        }
    }

    @Override
    public void onAttach(Context context) {
        setDetectionEnabled(true);
    }

    @Override
    public void onDetach(Context context) {
        setDetectionEnabled(false);
    }

    public SBMClient getSdkClient() { return sdkClient; }

    public DataMessageBuilder buildReport() {
        DataMessageBuilder report = new DataMessageBuilder(LogCategory.SDK_CLIENT);
        report.setTitle("Sdk");

        if (sdkClient == null) {
            report.addEntry("Version", "SDK has not been initialized yet");
        } else {
            report.addEntry("Version", sdkClient.getVersion());
            // True when the apps setting is 0, the value that setDetectionEnabled(true) sets.
            report.addEntry("Enabled", sdkClient.getAppsDetectionSettings() == 0);
        }

        return report;
    }

    public List<SBMRisk> getRisks(String scanResultSource) {
        try {
            return sdkClient.getRisks();
        } catch (Exception e) {
            AppLogger.warn(scanResultSource, e);
            // Example: source "Root" gives "Root: <message>", while an empty source gives just the
            // message.
            AppUtils2.reportMessage(scanResultSource +
                    (TextUtils.isEmpty(scanResultSource) ? "" : ": ") +
                    e.getMessage());
            // With an empty list, callers' loops find nothing, so the detectors store false flags
            // instead of failing.
            return new ArrayList<>();
        }
    }

    @Override
    public d_2<Boolean> getObservable() {
        return initResult;
    }

    @Override
    public boolean hasInitFinished() {
        // Returns whether any initialization has ever succeeded, not whether the current attempt
        // has finished.
        return authenticatedFirstTime;
    }

    @Override
    public boolean shouldTryInitAgain() {
        return initStatus == -1;
    }

    @Override
    public void init() {
        // When isPrefSEnabled returns true, the client is not initialized, false goes to
        // initResult, and initStatus is left unchanged.
        if (!appUtils.isPrefSEnabled()) {
            AppLogger.info("SDK init start, sdk version = " + sdkClient.getVersion());
            initStatus = 0;
            sdkClient.initialize();
        } else {
            initResult.e(false);
            AppLogger.info("start sdk after user agreed to send data (consent page)");
        }
    }

    @Override
    public String getName() { return "SDK Service"; }

    public boolean hasFirstScanCompleted() {
        try {
            return sdkClient.isFirstScanCompleted();
        }catch(Exception e){
            return false;
        }
    }

    public boolean isAuthenticatedFirstTime() {
        return authenticatedFirstTime;
    }

    public void setDetectionEnabled(boolean mustEnable) {
        AppLogger.info("SDK " + (mustEnable ? "enabled" : "disabled"));
        // Enabling and disabling pass different fixed values for networks, apps and devices.
        // buildReport's Enabled entry depends on the apps value 0.
        if (mustEnable) {
            sdkClient.setNetworksDetectionSettings(4);
            sdkClient.setAppsDetectionSettings(0);
            sdkClient.setDeviceDetectionSettings(0);
        } else {
            sdkClient.setNetworksDetectionSettings(1);
            sdkClient.setAppsDetectionSettings(1);
            sdkClient.setDeviceDetectionSettings(1);
        }
    }
}
