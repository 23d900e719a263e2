/*
 * Runs four device scans (apps, files, root and device settings) plus a network check, and folds
 * their results into one integer scan state. startScan sets the state to 1 and resets the
 * completion count. It then runs the scans at once if the SDK has authenticated, or else after SDK
 * init signals or 20 seconds pass. Each scan callback stores its result in a ScanCounter through
 * recordResult, and the fourth report computes the overall state. The first-time flag and the
 * starting state come from SharedPreferences.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Apps.AppScanner;
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.VisibilityListener;
import app.root.RootChecker;
import app.mitm.MitmDetector;
import app.scanner.DeviceSettingsScanner;
import app.scanner.SdkManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ScanManager {
    /**
     * Per-scan holder. result is the ordinal the scan reported. state is 3 at construction, 1
     * while a run is pending and 4 once that scan has reported.
     */
    public static class ScanCounter {
        private int result;
        private int state;

        ScanCounter(int res, int state, int type) {
            this.result = res;
            this.state = state;
        }

        public int getResult() { return result; }
        public int getState() { return state; }

        void setResult(int result) { this.result = result; }
        void setState(int state) { this.state = state; }
    }

    public final static int APP = 2;
    public final static int FILE = 5;
    public final static int DEVICE = 3;
    public final static int ROOT = 1;

    private final static String FIRST_TIME_SCAN_KEY = "com.velrino.zonealarm.mobilesecurity.Model.FIRST_TIME_SCAN";
    private final static String SCAN_STATE_KEY = "com.velrino.zonealarm.mobilesecurity.Model.SCAN_STATE";

    private SharedPreferences preferences;
    private AppScanner appScanner;
    private DeviceSettingsScanner deviceSettingsChecker;
    private SdkManager sdkInitializer;
    private RootChecker rootChecker;
    private MitmDetector mitmChecker;

    private int scanState;
    /**
     * Atomic so that exactly one of the four reports sees the value 4, even if callbacks arrive
     * concurrently.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);
    private boolean firstTimeScan;

    private final ScanCounter appsCounter;
    private final ScanCounter filesCounter;
    private final ScanCounter rootCounter;
    private final ScanCounter settingsCounter;

    public ScanManager(SharedPreferences preferences,
                       AppScanner appScanner,
                       DeviceSettingsScanner deviceSettingsChecker,
                       SdkManager sdkInitializer,
                       RootChecker rootChecker,
                       MitmDetector mitmChecker) {
        this.preferences = preferences;
        this.appScanner = appScanner;
        this.deviceSettingsChecker = deviceSettingsChecker;
        this.sdkInitializer = sdkInitializer;
        this.rootChecker = rootChecker;
        this.mitmChecker = mitmChecker;
        // Each counter starts with result 4 and state 3 until a scan reports into it.
        appsCounter = new ScanCounter(4, 3, APP);
        filesCounter = new ScanCounter(4, 3, FILE);
        rootCounter = new ScanCounter(4, 3, ROOT);
        settingsCounter = new ScanCounter(4, 3, 4);
        boolean firstTimeScan = preferences.getBoolean(FIRST_TIME_SCAN_KEY, true);
        // The first-time flag stays true only if the stored flag is true and the SDK is not
        // already running. Otherwise setFirstTimeScan writes false back to preferences.
        setFirstTimeScan(firstTimeScan ? !sdkInitializer.isSdkRunning() : firstTimeScan);
        // Starts from the stored scan state, or 3 when none is stored.
        setScanState(preferences.getInt(SCAN_STATE_KEY, 3));
    }

    // Combines the results of the four scans into the overall scan state
    private void updateScanState() {
        // With results 0,0,1,0, not all are 0, none is 4 and not all are 1, so the state becomes
        // 4. Results of 1,1,1,1 give 3, and so does any single 4.
        if (appsCounter.getResult() == 0 &&
                filesCounter.getResult() == 0 &&
                rootCounter.getResult() == 0 &&
                settingsCounter.getResult() == 0) {
            setScanState(2);
        } else if (appsCounter.getResult() == 4 ||
                filesCounter.getResult() == 4 ||
                rootCounter.getResult() == 4 ||
                settingsCounter.getResult() == 4 ||
                (appsCounter.getResult() == 1 &&
                        filesCounter.getResult() == 1 &&
                        rootCounter.getResult() == 1 &&
                        settingsCounter.getResult() == 1)) {
            setScanState(3);
        } else {
            setScanState(4);
        }
    }

    /**
     * startScan resets completedCount, so updateScanState runs once per run, on the fourth of the
     * apps, files, root and settings reports.
     */
    private int recordResult(ScanCounter res, int value) {
        res.setResult(value);
        res.setState(4);
        // all four scans have reported
        if (completedCount.incrementAndGet() == 4)
            updateScanState();
        return value;
    }

    private boolean isFirstTimeScan() {
        return firstTimeScan;
    }

    private void runScans(VisibilityListener listener) {
        // An exception from one of these calls skips the calls after it and is only logged. The
        // scans that never started then never report, and the state is not recomputed for that
        // run.
        try {
            // The first callback reports apps and makes the listener visible only when the apps
            // result ordinal is 0; the second callback reports files.
            appScanner.scanAppsWithFallback(res -> {
                recordResult(appsCounter, res.ordinal());
                listener.setVisible(res.ordinal() == 0);
                AppLogger.info("UI scan for apps finished (result: " + res + ")");
            }, res -> {
                recordResult(filesCounter, res.ordinal());
                AppLogger.info("UI scan for files finished (result: " + res + ")");
            });
            rootChecker.scan(v -> {
                recordResult(rootCounter, v.ordinal());
                AppLogger.info("UI scan for root finished (result: " + v + ")");
            });
            deviceSettingsChecker.scan(v -> {
                recordResult(settingsCounter, v.ordinal());
                AppLogger.info("UI scan for device settings finished (result: " + v + ")");
            });
            // scanNetwork feeds no counter, so it does not count toward the four reports.
            mitmChecker.scanNetwork();
        } catch (Exception e) {
            AppLogger.error("Error in scans", e);
        }
    }

    private void setFirstTimeScan(boolean b) {
        // Only false is persisted, so this class moves the stored flag from true to false and
        // never back.
        if (!b)
            preferences.edit().putBoolean(FIRST_TIME_SCAN_KEY, false).commit();
        this.firstTimeScan = b;
    }

    private void setScanState(int value) {
        // Reaching state 2 while in first-time mode ends first-time mode.
        if (isFirstTimeScan() && value == 2)
            setFirstTimeScan(false);

        // State 1 marks a new run, so every counter's state goes to 1 until its scan reports.
        if (value == 1) {
            appsCounter.setState(1);
            filesCounter.setState(1);
            rootCounter.setState(1);
            settingsCounter.setState(1);
        }
        scanState = value;
    }

    /**
     * Disposes only when the subscription is not already disposed, under this object's lock.
     */
    private synchronized void disposeSubscription(Disposable d) {
        if (!d.isDisposed())
            d.dispose();
    }

    /**
     * Any type other than the four constants returns null.
     */
    public ScanCounter getCounter(int type) {
        switch (type) {
            case APP:
                return appsCounter;
            case ROOT:
                return rootCounter;
            case DEVICE:
                return settingsCounter;
            case FILE:
                return filesCounter;
        }
        return null;
    }

    public int getScanState() {
        // While the state is 1, a running SDK maps it to 2 and an SDK that never authorized to 3;
        // otherwise it stays 1. This path sets the field directly, so it does not clear the first-time
        // flag.
        if (scanState == 1) {
            if (sdkInitializer.isSdkRunning())
                scanState = 2;
            else if (!isSdkReady())
                scanState = 3;
        }
        return scanState;
    }

    public boolean isSdkReady() {
        // Returns false when the key is absent.
        return preferences.getBoolean("authentication_success_first_time", false);
    }

    public boolean isFirstScanFailed() {
        // getScanState may first move a state of 1 to 2 or 3, so this call can change the stored
        // field.
        return isFirstTimeScan() && getScanState() == 3;
    }

    @SuppressLint("CheckResult")
    public void startScan(VisibilityListener visibilityListener) {
        // The state goes to 1 and the count to 0 before any scan starts, so reports from this run
        // are not combined with counts left from an earlier run.
        setScanState(1);
        completedCount.set(0);
        if (isSdkReady()) {
            runScans(visibilityListener);
        } else {
            // When the SDK is not yet authenticated, this starts its init and waits up to 20 seconds.
            // An emission, a timeout or an error each run the scans after disposing the subscription.
            int timeoutSec = 20;
            AppLogger.info("First time sdk init not finished - monitor for " + timeoutSec + " seconds");
            // Each value that init passes to its callback is emitted, and the first one reaches
            // the success handler below.
            Observable<?> observable = Observable.<Boolean>create(emitter -> sdkInitializer.init(emitter::onNext));
            // The one-element array lets both handlers reach the Disposable that subscribe returns
            // after the handlers are written.
            Disposable[] disposable = new Disposable[1];
            // timeout signals an error when no value arrives within 20 seconds, so the error
            // handler runs the scans anyway.
            disposable[0] = observable
                    .timeout(timeoutSec, TimeUnit.SECONDS)
                    .subscribe(v -> {
                        AppLogger.info("sdk init finished - proceed to scan");
                        disposeSubscription(disposable[0]);
                        runScans(visibilityListener);
                    }, ex -> {
                        AppLogger.info("timeout (sdk init monitor) passed - perform scan anyway");
                        disposeSubscription(disposable[0]);
                        runScans(visibilityListener);
                    });
        }
    }
}
