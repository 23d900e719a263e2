/*
 * Owns the AppProtect SDK instance and manages its start-up, retries and background detection
 * modes. Construction registers a non-exported receiver for the SDK's authorization broadcast and
 * routes SDK log events into the app log. init starts the SDK, but the broadcast, not init's own
 * callback, decides the outcome. Success enables all three detection modes, marks the first
 * authentication and reports true to the stored InitCallback; failure retries once after two
 * seconds and then reports false. Attach and detach toggle detection, and the other methods expose
 * risks, the version and a saved last-scan timestamp.
 */
package app.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.launch.InitCallback;
import app.launch.VpnFeature;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;

import app.navigation.AppUtils;

import app.protect.AppProtect;
import app.protect.DetectionMode;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.sdklog.SdkLogEvent;

import app.risks.ScanEntry;

import registration.ContextCallback;

public class SdkManager implements VpnFeature, ContextCallback {
    /**
     * Intents without the success extra are ignored, and the true default means only a false value
     * takes the failure path.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (!intent.hasExtra("com.velrino.app_protect.extra.AUTHORIZATION_SUCCESS"))
                    return;
                if (intent.getBooleanExtra("com.velrino.app_protect.extra.AUTHORIZATION_SUCCESS", true)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("App Protect authorization success");
                    Logger.infoMessage(stringBuilder.toString());
                    SdkManager.this.onAuthorized();
                    return;
                }
                StringBuilder failureBuilder = new StringBuilder();
                failureBuilder.append("App Protect authorization failure: ");
                failureBuilder.append(intent.getStringExtra("com.velrino.app_protect.extra.AUTHORIZATION_FAILURE_MESSAGE"));
                Logger.infoMessage(failureBuilder.toString());
                // Passes the current retryCount as the attempt number, so the first failure (count
                // 1) schedules a retry and the second (count 2) ends in onInitFailed.
                SdkManager.this.retryInit(SdkManager.this.retryCount);
                return;
            }
        }
    };

    private final Context context;

    private final SharedPreferences prefs;

    private final AppProtect sdk;

    private final AppUtils settings;

    private final CrashHandler logger;

    /**
     * Kept from the last init call so the receiver and the retry timer, which run later, can
     * report to it; it may be null.
     */
    private InitCallback initCallback;

    /**
     * Starts at 1, becomes 2 when a retry is scheduled and returns to 1 after the final failure,
     * which allows at most one retry per cycle.
     */
    private int retryCount = 1;

    /**
     * Timer runs its tasks on its own background thread, so a retried init runs off the thread
     * that delivered the broadcast.
     */
    private final Timer retryTimer = new Timer();

    public SdkManager(Context context, SharedPreferences prefs, AppUtils settings, CrashHandler logger) {
        this.context = context;
        this.prefs = prefs;
        this.settings = settings;
        this.logger = logger;
        this.sdk = AppProtect.getInstance();
        // Registering here puts the receiver and the SDK log listener in place before init is
        // first called.
        registerAuthReceiver();
    }

    /**
     * Resetting the counter lets a later init call start a fresh cycle that again has one retry.
     */
    private void onInitFailed() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK has failed to initialize (exceed max tries), ");
        stringBuilder.append(this.sdk.getLibraryVersion());
        Logger.infoMessage(stringBuilder.toString());
        this.retryCount = 1;
        InitCallback initCallback = this.initCallback;
        if (initCallback != null)
            initCallback.onInitialized(false);
    }

    /**
     * Detection is switched on before the callback fires, so the listener sees an SDK that is
     * already scanning in the background.
     */
    private void onAuthorized() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK init succeeded, version = ");
        stringBuilder.append(this.sdk.getLibraryVersion());
        Logger.infoMessage(stringBuilder.toString());
        setScanEnabled(true);
        markFirstAuthentication();
        InitCallback initCallback = this.initCallback;
        if (initCallback != null) {
            initCallback.onInitialized(true);
            return;
        }
    }

    /**
     * Only logs the immediate init result, e.g. (true, null) gives "SDK init true"; the real
     * outcome arrives through the authorization broadcast.
     */
    private static void logInitResult(boolean success, String message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK init ");
        stringBuilder.append(success);
        String text = stringBuilder.toString();
        if (message != null) {
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(text);
            messageBuilder.append(" ");
            messageBuilder.append(message);
            text = messageBuilder.toString();
        }
        Logger.infoMessage(text);
    }

    /**
     * ERROR messages also go to the crash handler. INFO breaks out to the shared info log below,
     * and any other level logs a warning without the message.
     */
    private void logSdkMessage(SdkLogEvent.Level level, String message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK: ");
        stringBuilder.append(message);
        message = stringBuilder.toString();
        switch (level) {
            default:
                Logger.warnMessage("Error log - unknown sdk log level type");
                return;
            case ERROR:
                Logger.errorMessage(message);
                this.logger.recordError(message);
                return;
            case WARNING:
                Logger.warnMessage(message);
                return;
            case INFO:
                break;
        }
        Logger.infoMessage(message);
    }

    private void registerAuthReceiver() {
        // The receiver is registered as not exported, so other apps cannot deliver this action to
        // it.
        ContextCompat.registerReceiver(this.context, this.authReceiver, new IntentFilter("com.velrino.app_protect.action.AUTHORIZATION_COMPLETE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        this.sdk.reportEvent((level, message) -> logSdkMessage(level, message));
    }

    /**
     * Written only while settings reports no earlier authentication, so the key is set once and
     * then left alone.
     */
    private void markFirstAuthentication() {
        if (!this.settings.isAuthenticatedOnce())
            this.prefs.edit().putBoolean("authentication_success_first_time", true).commit();
    }

    /**
     * Example: attempt 1 raises retryCount to 2 and reruns init after 2000 ms; if that run also
     * fails, attempt 2 reaches onInitFailed.
     */
    private void retryInit(int attempt) {
        if (attempt >= 2) {
            onInitFailed();
            return;
        }
        this.retryCount++;
        this.retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Try to initialize sdk again. Try number ");
                stringBuilder.append(SdkManager.this.retryCount);
                Logger.infoMessage(stringBuilder.toString());
                // Reuses the stored callback so the retry reports to the same listener as the
                // original call.
                SdkManager.this.init(SdkManager.this.initCallback);
            }
        }, 2000L);
    }

    @Override
    public void init(InitCallback initCallback) {
        this.initCallback = initCallback;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK init start, sdk version = ");
        stringBuilder.append(this.sdk.getLibraryVersion());
        Logger.infoMessage(stringBuilder.toString());
        // The lambda only logs; success or failure reaches initCallback through the authorization
        // receiver above.
        this.sdk.initialize((success, message) -> logInitResult(success, message));
    }

    /**
     * The null branch covers an SDK that getInstance did not supply. "Enabled" reflects only the
     * apps detection mode, not the network or device modes.
     */
    public DataMessage buildReport() {
        DataMessage dataMessage = (new DataMessage(ReportType.SDK_CLIENT)).setTitle("Sdk");
        AppProtect appProtect = this.sdk;
        if (appProtect == null) {
            dataMessage.addKeyValue("Version", "SDK has not been initialized yet");
            return dataMessage;
        }
        dataMessage.addKeyValue("Version", appProtect.getLibraryVersion());
        dataMessage.addKeyValue("Enabled", this.sdk.getAppsDetectionMode() == DetectionMode.BACKGROUND_ALL);
        return dataMessage;
    }

    /**
     * The tag only labels log output. On failure the error is recorded as "tag: message", or as
     * just the message when the tag is empty, and an empty list is returned so callers can loop
     * without a null check.
     */
    public List<ScanEntry> getEvents(String tag) {
        try {
            return this.sdk.getRisks();
        } catch (Exception exception) {
            Logger.warn(tag, exception);
            String separator;
            if (TextUtils.isEmpty(tag)) {
                separator = "";
            } else {
                separator = ": ";
            }
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(tag);
            messageBuilder.append(separator);
            messageBuilder.append(exception.getMessage());
            String message = messageBuilder.toString();
            this.logger.recordError(message);
            return new ArrayList<ScanEntry>();
        }
    }

    /**
     * Both branches set all three detection modes together, so network, apps and device detection
     * always stay in step.
     */
    public void setScanEnabled(boolean scanEnabled) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SDK scanEnabled: ");
        stringBuilder.append(scanEnabled);
        Logger.infoMessage(stringBuilder.toString());
        // background detection stays off while application flag 1024 is set
        if (scanEnabled && !ZaApplication.isFlagSet(1024)) {
            this.sdk.setNetworkDetectionMode(DetectionMode.BACKGROUND_ALL);
            this.sdk.setAppsDetectionMode(DetectionMode.BACKGROUND_ALL);
            this.sdk.setDeviceDetectionMode(DetectionMode.BACKGROUND_ALL);
            return;
        }
        this.sdk.setNetworkDetectionMode(DetectionMode.BACKGROUND_OFF);
        this.sdk.setAppsDetectionMode(DetectionMode.BACKGROUND_OFF);
        this.sdk.setDeviceDetectionMode(DetectionMode.BACKGROUND_OFF);
    }

    /**
     * Attaching to a context turns detection on and detaching turns it off, whatever the
     * authorization state is.
     */
    @Override
    public void onAttached(Context context) {
        setScanEnabled(true);
    }

    @Override
    public void onDetached(Context context) {
        setScanEnabled(false);
    }

    public AppProtect getSdk() {
        return this.sdk;
    }

    /**
     * Before saveScanTime has ever run, this returns the current time, so the last scan appears to
     * be now.
     */
    public long getLastScanTime() {
        return this.prefs.getLong("SdkLastScanStimestamp", System.currentTimeMillis());
    }

    public String getVersion() {
        return this.sdk.getLibraryVersion();
    }

    /**
     * Any exception from the SDK is treated as not running.
     */
    public boolean isSdkRunning() {
        try {
            return this.sdk.isFirstScanCompleted();
        } catch (Exception exception) {
            return false;
        }
    }

    public void saveScanTime() {
        // commit() writes synchronously, so a getLastScanTime call made right after sees the new
        // value.
        this.prefs.edit().putLong("SdkLastScanStimestamp", System.currentTimeMillis()).commit();
    }
}
