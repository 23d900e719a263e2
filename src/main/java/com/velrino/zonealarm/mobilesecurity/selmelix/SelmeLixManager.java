/*
 * Connects the app's settings, license checks and notifications to a URL reputation SDK that
 * filters traffic through a local VPN. init passes this object to the SDK as both its event
 * callback and its log listener. The SDK later calls initFinished, which builds a Policy from the
 * stored blocked categories, the certificate state and the host's permissions, pushes it with
 * subnet exclusions read from an asset, and may start filtering. Shared preferences hold the user
 * switch, an inspection-connected flag and sticky failure flags, which the compatibility checks
 * read. The cached policy is assigned only in setPolicy, which reads the policy back from the SDK,
 * and several SDK calls run on new threads so callers are not blocked.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.TeDownloadInfo;
import com.velrino.urlrsdk.model.UrlrStatus;
import com.velrino.vpnsdk.interfaces.LogListener;
import com.velrino.zonealarm.mobilesecurity.Notifications.NetworkNotification;
import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import app.launch.InitCallback;
import app.launch.VpnFeature;

import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;

import app.prefs.PreferenceKeys;

import app.log.DataMessage;
import app.log.Logger;
import app.log.ReportType;

import app.selmelix.blocked.BlockedCategoriesStore;
import app.selmelix.blocked.BlockedCategory;

import config.UrlFiltering;

import gr.cosmote.mobilesecurity.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import registration.RegistrationHost;

import policy.AppPolicy;

import org.apache.commons.io.IOUtils;

import app.events.EventDbHandler;

/**
 * Acts as the SDK's event sink, its log sink and the app's VPN feature; SDK callbacks may arrive
 * on threads other than the UI thread.
 */
public class SelmeLixManager implements IUrlReputationSdkEvents, LogListener, VpnFeature {
    /**
     * Passed to UrlReputationSdk.init as its final argument.
     */
    private static final long NOTIFICATION_SUPPRESSION_TIME_PER_DOMAIN = 2;
    /**
     * Request code for the VPN consent activity; the activity's onActivityResult must match it to
     * see the user's answer.
     */
    public static final int VPN_INTENT_CODE = 1010;
    /**
     * Request code for both certificate install paths in installCaCertificate.
     */
    public static final int INSTALL_CERTIFICATE_REQUEST_CODE = 16000;
    /**
     * Request code for the document picker; the Uri it returns is meant for saveCertificateToFile.
     */
    public static final int SAVE_CERT_REQUEST_CODE = 16001;
    /**
     * Sent on the local broadcast manager each time initFinished runs, on success and on failure.
     */
    public static final String INTENT_ACTION_URL_FILTERING_INIT_FINISHED
            = "intent_filter_url_filtering_init_finished";
    /**
     * Debounce window in milliseconds for securityEvent; java.util.Timer.schedule takes
     * milliseconds.
     */
    private static final int TIMER_DELAY = 1500;
    /**
     * Suggested file name shown in the save-document picker.
     */
    private static final String CERT_FILE_NAME = "ZeroPhishingCert.crt";
    /**
     * Key of the byte-array extra in the SDK's install intent that holds the certificate data.
     */
    private static final String CERT_KEY = "CERT";
    private final LicenseManager licenseUtils;
    private final EventDbHandler eventDBHandler;
    private final NotificationHelper zaNotificationManager;
    private final SharedPreferences sp;
    private final VpnPermissionHelper safelyVpnPermissionPreparer;
    private final DeviceIdProvider deviceIdGenerator;
    private final BlockedCategoriesStore blockCategoryUtils;
    private final ForegroundObserver foregroundObserver;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private final Context context;
    private final RegistrationHost flavorApi;
    private Timer mTimer;
    /**
     * Null means the SDK has not reported the event in this process; it is only ever set to true,
     * and the persisted preference covers earlier runs.
     */
    private Boolean mNativeLoadFailed = null;
    private Boolean mLoopbackDetected = null;
    /**
     * Set only when initFinished reports failure; once set, doesDeviceCompatible returns false for
     * the rest of the process.
     */
    private boolean mInitFailed = false;
    private boolean mInitFinished = false;
    /**
     * Run by onpStarted after a successful start with an active license; it is not cleared after
     * it runs.
     */
    private Runnable mServiceSuccessfulStartedListener = null;
    /**
     * Null until the first setPolicy; after that it holds the SDK's read-back copy.
     */
    private Policy policy;
    /**
     * Run from inspectionStopped when the app is in the foreground and the VPN permission check
     * returns 1.
     */
    private Runnable showAlertCallback;

    /**
     * Kept so the asynchronous initFinished can report the result of the init call.
     */
    private InitCallback onInitFinished;

    /**
     * Only stores its collaborators; no SDK call happens until init.
     */
    SelmeLixManager(Context context,
                        RegistrationHost registrationHost,
                        SharedPreferences sp,
                        LicenseManager licenseUtils,
                        VpnPermissionHelper safelyVpnPermissionPreparer,
                        NotificationHelper zaNotificationManager,
                        DeviceIdProvider deviceId,
                        EventDbHandler eventDBHandler,
                        BlockedCategoriesStore blockCategoryUtils,
                        androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager,
                        ForegroundObserver foregroundObserver) {
        this.context = context;
        this.flavorApi = registrationHost;
        this.sp = sp;
        this.licenseUtils = licenseUtils;
        this.safelyVpnPermissionPreparer = safelyVpnPermissionPreparer;
        this.zaNotificationManager = zaNotificationManager;
        this.deviceIdGenerator = deviceId;
        this.eventDBHandler = eventDBHandler;
        this.blockCategoryUtils = blockCategoryUtils;
        this.localBroadcastManager = localBroadcastManager;
        this.foregroundObserver = foregroundObserver;
    }

    /**
     * Chooses one of three paths: if VpnService.prepare returns an intent, consent is missing and
     * the consent screen is launched. Otherwise, if the stored flag says inspection is
     * disconnected, the user is offered a reconnect. If neither holds, the user is offered to turn
     * the permission off in system settings.
     */
    public void handleVPNPermissionAction(Activity activity, Runnable showAlertCallback) {
        Intent vpnPermissionIntent = getVpnPermissionIntent(activity);
        if (vpnPermissionIntent != null) {
            // Drops any earlier started-listener, so onpStarted runs none after this consent flow
            // until a new one is set.
            removeListenerFromSuccessfulStarted();
            askForVPNPermission(activity, vpnPermissionIntent);
        } else {
            if (!isVpnInspectionConnected()) {
                askForReconnectVpnInspection(activity, showAlertCallback);
            } else {
                askForDisableVPNPermission(activity);
            }
        }
    }

    /**
     * The positive button opens the system VPN settings screen through its action string; the
     * NEW_TASK flag starts it as a separate task.
     */
    private void askForDisableVPNPermission(Activity activity) {
        Logger.infoMessage("Disable VPN Permission");
        new AlertDialog.Builder(activity)
                .setTitle(activity.getText(R.string.disable_vpn_permission_title))
                .setMessage(activity.getText(R.string.disable_vpn_permission_text))
                .setPositiveButton(activity.getText(R.string.turn_off_permission), (dialog, which) -> {
                    Intent intent = new Intent("android.net.vpn.SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton(activity.getText(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * OK turns the user switch back on and starts filtering. Cancel runs the caller's callback
     * when one is given. Because the dialog is not cancelable, a back press or an outside touch
     * cannot dismiss it without a choice.
     */
    private void askForReconnectVpnInspection(Activity activity, Runnable showAlertCallback) {
        Logger.infoMessage("Reconnect VPN Permission");
        new AlertDialog.Builder(activity)
                .setTitle(activity.getText(R.string.reconnect_vpn_title))
                .setMessage(activity.getText(R.string.reconnect_vpn_text))
                .setPositiveButton(activity.getText(R.string.ok), (dialog, which) -> {
                    // The switch is stored before startFiltering, so later startFilteringIfNeeded
                    // checks see it on.
                    setSelmeLixSwitchStatus(true);
                    startFiltering();
                })
                .setNegativeButton(activity.getText(R.string.cancel), (dialog, which) -> {
                    Logger.infoMessage("Cancel reconnecting vpn permission");
                    if (showAlertCallback != null) {
                        showAlertCallback.run();
                    }
                    dialog.dismiss();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void askForVPNPermission(Activity activity, Intent vpnPermissionIntent) {
        Logger.infoMessage("ask VPN permission");
        // The result is delivered to the activity's onActivityResult under VPN_INTENT_CODE, not to
        // this class.
        activity.startActivityForResult(vpnPermissionIntent, VPN_INTENT_CODE);
    }

    /**
     * Reads the whole asset and joins its lines with no separators in between. On any I/O error it
     * returns an empty string, so setPolicy still pushes the policy.
     */
    private String extractExceptionSubnets() {
        Logger.infoMessage("onp - set subnets exclusion");
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;

        try {
            InputStream is = context.getAssets().open("onp_exclusions.json");
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            return text.toString();

        } catch (IOException ex) {
            Logger.error("Failed to read onp subnets exceptions from file", ex);
            return "";
        } finally {
            // closeQuietly also covers a reader that is still null because opening the asset
            // failed.
            IOUtils.closeQuietly(reader);
        }
    }


    public boolean isSelmeLixStatusOn() {
        // Defaults to true, so filtering counts as switched on until false is stored.
        return sp.getBoolean(PreferenceKeys.selmeLixIsOnKey, true);
    }

    private void setVpnInspectionIsConnected(boolean isConnected) {
        // commit writes synchronously, so a read that follows sees the new value.
        sp.edit().putBoolean(PreferenceKeys.vpnInspectionIsConnectedKey, isConnected).commit();
    }

    public boolean isVpnInspectionConnected() {
        // Also defaults to true; only inspectionStopped stores false.
        return sp.getBoolean(PreferenceKeys.vpnInspectionIsConnectedKey, true);
    }

    public void setSelmeLixSwitchStatus(boolean status) {
        sp.edit().putBoolean(PreferenceKeys.selmeLixIsOnKey, status).commit();
    }

    private String getProductKey() {
        return "YOUR_PRODUCT_KEY";
    }

    // mobile security and android getters
    private Set<Integer> getBlockedCategories() {
        Collection<BlockedCategory> categories = blockCategoryUtils.getBlockedCategories();
        final Resources res = context.getResources();

        return categories.stream().map(category -> {
            final String msg = getClass().getName() + "Category is  - " + res.getString(category.getTextRes());
            Logger.debugMessage(msg);
            return category.getIndex();
        }).collect(Collectors.toSet());
    }

    /**
     * Static pass-through to the SDK, which counts inspections made after timeAfter, logging the
     * count.
     */
    public static long getInspectionsCountAfterSpecifiedTime(long timeAfter) {
        long inspectionsCount = UrlReputationSdk.getInspectionsCountAfter(timeAfter);
        Logger.infoMessage("getInspectionsCountAfter = " + inspectionsCount);
        return inspectionsCount;
    }

    @Override
    public void init(
            InitCallback onInitFinished) {

        this.onInitFinished = onInitFinished;
        final String displayAppName = context.getString(R.string.long_app_name);
        final String productKey = getProductKey();

        Logger.infoMessage("VPN init start");
        // When the feature flag is off, the SDK is never initialised, and the callback gets an
        // immediate false instead of waiting for initFinished.
        if (!isOnpFeatureSupported()) {
            Logger.infoMessage("Vendor isn't supported");
            this.onInitFinished.onInitialized(false);
            return;
        }

        // Notification settings for the SDK's VPN foreground service are applied before the SDK is
        // initialised.
        UrlReputationSdk.setupVPNForegroundNotification(7, "low_risk_id");

        // This object is passed as both the event callback and the log listener; the outcome
        // arrives later through initFinished.
        UrlReputationSdk.init(context,
                deviceIdGenerator.getDeviceId(),
                productKey,
                this, //call back
                this, //log listener
                displayAppName,
                NOTIFICATION_SUPPRESSION_TIME_PER_DOMAIN);

        UrlReputationSdk.setEnterpriseVPNAppsEnabled(false);
    }

    @Override
    public void initFinished(boolean isSucceed) {
        // The whole handler runs on a new thread, so onInitialized is called off the SDK's calling
        // thread.
        new Thread(() -> {
            Logger.infoMessage("initFinished called");
            // The flag and the broadcast come before the success check, so listeners are told
            // about failures too.
            mInitFinished = true;
            localBroadcastManager.sendBroadcast(new Intent(INTENT_ACTION_URL_FILTERING_INIT_FINISHED));

            if (isSucceed) {
                // On the first run there is no policy, so one is built from the stored categories;
                // later runs copy the existing policy and override only the fields set below.
                Policy.Builder policyBuilder = policy == null ?
                        new Policy.Builder().setBlockedCategories(getBlockedCategories()) :
                        new Policy.Builder(policy);

                final Policy.SslInspection.Builder sslInspectionBuilder = policy != null ?
                        new Policy.SslInspection.Builder(policy.getSslInspection()) :
                        new Policy.SslInspection.Builder();

                // The policy is always marked active; SSL inspection is enabled only when the SDK
                // reports no pending certificate install.
                policyBuilder.setActive(true).setSslInspection(sslInspectionBuilder
                        .setEnabled(isCertificateInstalled())
                        .build());

                final List<String> permissionsList = flavorApi.getPermissions();
                // A null list leaves the builder's permissions as they were.
                if (permissionsList != null) {
                    final Set<String> permissionsSet = new HashSet<>(permissionsList);
                    policyBuilder.setPermissions(permissionsSet);
                }

                // setPolicy replaces the field with the SDK's copy, so the logged categories are
                // the ones the SDK holds.
                setPolicy(policyBuilder.build());
                Set<Integer> categoriesToBlock = policy.getBlockedCategories();
                for (Integer category : categoriesToBlock) {
                    Logger.infoMessage("category (to be blocked): " + category);
                }

                // May start filtering before the caller hears onInitialized(true).
                startFilteringIfNeeded();

                onInitFinished.onInitialized(true);

            } else {
                Logger.warnMessage("ONP init failed. Service isn't available");
                mInitFailed = true;
                onInitFinished.onInitialized(false);
            }

            // Posts the network notification whenever the app is in the background, whatever the
            // init result.
            if (foregroundObserver.isInBackground()) {
                zaNotificationManager.handleNotificationAction(new NetworkNotification(context, this));
            }
        }).start();
    }

    @Override
    public void inspectionStoppedByOtherVPN(boolean otherVPNDeviceAdmin) {
        Logger.infoMessage("inspectionStoppedByOtherVPN called");

        inspectionStopped();
    }

    @Override
    public void onpStarted(IUrlReputationSdkEvents.OnpStatus status) {
        Logger.infoMessage("onpStarted called");

        if (status != IUrlReputationSdkEvents.OnpStatus.Started) {
            Logger.infoMessage("onp service start failed");
            return;
        }

        if (!licenseUtils.isLicenseActive()) {
            noLicenseStopFunctionality("onpStarted");
            return;
        }

        Logger.infoMessage("start url filtering");
        zaNotificationManager.cancelNotification(11);

        // Because the listener stays set, it runs on every later successful start until it is
        // removed.
        if (mServiceSuccessfulStartedListener != null) {
            mServiceSuccessfulStartedListener.run();
        }
    }

    @Override
    public void securityEvent(String domainName, long ts) {
        Logger.infoMessage("securityEvent called");

        if (isOnpFeatureSupported()) {
            if (mTimer != null) {
                Logger.infoMessage("timer is on delay. ignore domain");
                return;
            }

            // The raw host is given to the extractor now; its registrable domain is computed only
            // when the timer fires.
            DomainExtractor urfDomainExtractor = new DomainExtractor();
            urfDomainExtractor.setHost(domainName);
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isOnpFeatureSupported()) {
                        Logger.infoMessage("Time is over, need to handle the domain name event now");
                        String domainNameURL = urfDomainExtractor.getRegistrableDomain();
                        // The timer is cancelled and cleared before the domain is stored, which
                        // reopens the window for the next event.
                        mTimer.cancel();
                        mTimer = null;
                        eventDBHandler.addBlockedDomain(domainNameURL);
                    } else {
                        // The feature flag is checked again at fire time, and when it is off the
                        // domain is dropped.
                        serviceIsNotSupportedStopFunctionality("domainBlocked(2)");
                    }
                }
            };
            mTimer.schedule(timerTask, TIMER_DELAY);
        } else {
            serviceIsNotSupportedStopFunctionality("domainBlocked(1)");
        }
    }

    @Override
    public void onSafeDNSStatus(boolean ok, boolean cached) {
        //   do not implement handling of onSafeDNSStatus since it's not an nessesary event
    }

    @Override
    public void onSafeDNSFailure(IUrlReputationSdkEvents.SafeDnsFailure failure) {
        //   do not implement handling of onSafeDNSFailure since it's not an nessesary event
    }

    @Override
    public void loopbackDetected() {
        Logger.infoMessage("loopbackDetected called");
        mLoopbackDetected = true;
        sp.edit().putBoolean(PreferenceKeys.loopbackDetectedKey, true).commit();
    }

    @Override
    public void nativeLoadFailed() {
        Logger.infoMessage("nativeLoadFailed called");
        mNativeLoadFailed = true;
        sp.edit().putBoolean(PreferenceKeys.nativeLoadFailedKey, true).commit();
    }

    @Override
    public void inspectionStopped() {
        Logger.infoMessage("inspectionStopped called");

        if (isOnpFeatureSupported()) {
            setVpnInspectionIsConnected(false);
            zaNotificationManager.handleNotificationAction(new NetworkNotification(context, this));

            final boolean inTheForeground = foregroundObserver.isInForeground();

            // Checks the same value, 1, that hasVpnPermission treats as granted; the callback set
            // through setShowAlertCallback is expected to exist at this point.
            if (inTheForeground && safelyVpnPermissionPreparer.checkVpnPermission() == 1) {
                showAlertCallback.run();
            }
        } else {
            Logger.infoMessage("Url filtering isn't supported - inspectionStopped");
            serviceIsNotSupportedStopFunctionality("inspectionStopped");
        }
    }

    @Override
    public void TEDownloadStart(TeDownloadInfo info) {

    }

    @Override
    public void TEDownloadFileReady(TeDownloadInfo info) {

    }

    @Override
    public void TEDownloadStop(TeDownloadInfo info) {

    }

    @Override
    public void onLog(int level, String message) {
        try {
            switch (level) {
                case 1:
                    Logger.errorMessage("ONP log: " + message);
                    break;
                case 2:
                    Logger.warnMessage("ONP log: " + message);
                    break;
                case 3:
                    Logger.infoMessage("ONP log: " + message);
                    break;
                default:
                    Logger.debugMessage("ONP log: " + message);
                    break;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void otherVPNDisconnected() {
        Logger.infoMessage("otherVPNDisconnected called");
        startFilteringIfNeeded();
    }

    public Intent getVpnPermissionIntent(Context context) {
        // VpnService.prepare returns null once the user has consented; otherwise it returns the
        // intent for the system consent screen.
        return VpnService.prepare(context);
    }

    public boolean hasVpnPermission() {
        return safelyVpnPermissionPreparer.checkVpnPermission() == 1;
    }

    public boolean hasInitFinished() {
        return mInitFinished;
    }

    public boolean hasNativeLoadFailed() {
        // The field is only ever set to true, so any non-null value means the failure happened in
        // this process; otherwise the flag persisted by an earlier run decides.
        if (mNativeLoadFailed == null) {
            return sp.getBoolean(PreferenceKeys.nativeLoadFailedKey, false);
        }

        return true;
    }

    public boolean hasLoopbackDetected() {
        // Same rule as hasNativeLoadFailed, using the loopback field and preference.
        if (mLoopbackDetected == null) {
            return sp.getBoolean(PreferenceKeys.loopbackDetectedKey, false);
        }

        return true;
    }

    public boolean isCertificateInstalled() {
        // The SDK returns no install intent once the certificate is installed
        return getCertificateInstallIntent() == null;
    }

    /**
     * On Android 11 (API 30) and later, this opens the security settings screen. On older versions
     * it asks the SDK for an install intent asynchronously, and a null intent means the
     * certificate is already installed. Both paths use INSTALL_CERTIFICATE_REQUEST_CODE.
     */
    public void installCaCertificate(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Logger.infoMessage("Opening security settings to install certificate");
            fragment.startActivityForResult(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS),
                    INSTALL_CERTIFICATE_REQUEST_CODE);
        } else {
            getCertificateInstallIntentAsync(intent -> {
                if (intent != null) {
                    Logger.infoMessage("Starting installation for CA certificate");
                    fragment.startActivityForResult(intent,
                            INSTALL_CERTIFICATE_REQUEST_CODE);
                } else {
                    Logger.infoMessage("Certificate already installed");
                }
            });
        }
    }

    public void openStorageAccessFrameworkFilePicker(Fragment fragment) {
        Logger.infoMessage("Opening storage access framework file picker to save certificate");
        // CATEGORY_OPENABLE limits the picker to locations that can be opened as streams; the Uri
        // comes back under SAVE_CERT_REQUEST_CODE.
        fragment.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("application/x-x509-ca-cert")
                        .putExtra(Intent.EXTRA_TITLE, CERT_FILE_NAME),
                SAVE_CERT_REQUEST_CODE);
    }

    /**
     * Runs on a new thread because it calls the synchronous SDK intent lookup and writes through
     * the content resolver. A null intent means there is nothing to save.
     */
    public void saveCertificateToFile(Uri uri, Activity activity) {
        new Thread(() -> {
            Intent certificateInstallIntent = getCertificateInstallIntent();
            if (certificateInstallIntent == null) {
                Logger.infoMessage("Certificate already installed, no certificate data to save");
                return;
            }
            Logger.infoMessage("Saving certificate in selected folder");
            try (OutputStream outputStream = activity.getContentResolver().openOutputStream(uri)) {
                // openOutputStream may return null, in which case nothing is written.
                if (outputStream != null) {
                    outputStream.write(certificateInstallIntent.getByteArrayExtra(CERT_KEY));
                }
            } catch (IOException e) {
                // I/O errors are only printed; the caller gets no result either way.
                e.printStackTrace();
            }
        }).start();
    }


    public Intent getCertificateInstallIntent() {
        return UrlReputationSdk.getCertificateInstallIntent(context);
    }


    public void getCertificateInstallIntentAsync(UrlReputationSdk.CertInstallIntentCallback callback) {
        UrlReputationSdk.getCertificateInstallIntentAsync(context, callback);
    }

    public boolean isOnpFeatureSupported() {
        // Compile-time configuration flag, not a runtime check of the device.
        return UrlFiltering.onpSupported;
    }

    public boolean isOnpWorking() {
        // Filtering counts as working only while the SDK reports the Filtering state; Ready or
        // Not_Initialized give false.
        return UrlFiltering.onpSupported &&
                UrlReputationSdk.getStatus().getState() == UrlrStatus.VpnState.Filtering;
    }

    public boolean isSslInspectionSupported() {
        return isOnpFeatureSupported() && UrlFiltering.sslSupported && doesDeviceCompatible();
    }

    /**
     * True if the device is compatible with ssl inspection false otherwise.
     */
    public boolean doesDeviceCompatible() {
        // All five checks must pass, and because hasInitFinished is one of them, this is false
        // until initFinished has run.
        return !hasNativeLoadFailed() && !hasLoopbackDetected() && hasInitFinished()
                && !mInitFailed && safelyVpnPermissionPreparer.isAllowed();
    }

    public boolean isSslInspectionOn() {
        // False before the first setPolicy, as well as when inspection is disabled.
        return policy != null && policy.getSslInspection().isEnabled();
    }

    /**
     * Sets ssl inspection on or off according to the given boolean
     *
     * @param toBeOn boolean to set ssl inspection on or off
     * @return if setting ssl inspection was successful
     */
    public boolean toggleSslInspection(final boolean toBeOn) {
        if (policy != null) {
            // Copies the current policy and its SSL settings, changing only the enabled flag. It
            // returns false and changes nothing when no policy exists yet.
            setPolicy(new Policy.Builder(policy)
                    .setSslInspection(new Policy.SslInspection.Builder(policy.getSslInspection())
                            .setEnabled(toBeOn)
                            .build())
                    .build());
            return true;
        } else {
            Logger.warnMessage("policy is null, couldn't start SSL inspection");
            return false;
        }
    }

    /**
     * Sets the URL categories provider to block
     *
     * @param category the category code to block/allow
     * @param state    the desired state for the given category code
     */
    public void changeFilteringCategories(int category, boolean state) {
        // Wraps the single change in a one-entry map so both overloads share one path.
        changeFilteringCategories(Collections.singletonMap(category, state));
    }

    /**
     * Expects a policy from initFinished. It copies the blocked set, adds each key mapped to true
     * and removes each key mapped to false. For example, blocked {3, 5} with {5: false, 7: true}
     * becomes {3, 7}.
     */
    public void changeFilteringCategories(Map<Integer, Boolean> categoriesMap) {
        Set<Integer> categories = new HashSet<>(policy.getBlockedCategories());

        categoriesMap.entrySet().stream().forEach(categoryState -> {
            if (categoryState.getValue()) {
                categories.add(categoryState.getKey());
            } else {
                categories.remove(categoryState.getKey());
            }
        });

        setPolicy(new Policy.Builder(policy).setBlockedCategories(categories).build());
    }

    private void setPolicy(Policy policy) {
        // The exclusion asset is read again on every policy change; the field is then taken from
        // the SDK rather than from the argument.
        UrlReputationSdk.setPolicy(policy, extractExceptionSubnets());
        this.policy = UrlReputationSdk.getPolicy();
    }

    /**
     * Stops the service because the feature is not supported
     *
     * @param trace indicates location from where method is called
     */
    public void serviceIsNotSupportedStopFunctionality(String trace) {
        // The trace is added in parentheses only when it is non-empty, for example "Onp service
        // stop: not supported (inspectionStopped)".
        stopFunctionality();
        Logger.infoMessage("Onp service stop: not supported"
                + (TextUtils.isEmpty(trace) ? "" : " (" + trace + ")"));
    }

    public void startFiltering() {
        // If the SDK is already filtering, only the stored flag is corrected. Otherwise the flag
        // is set first and the SDK start runs on a new thread, with its result description logged.
        if (isOnpWorking()) {
            if (!isVpnInspectionConnected()) {
                setVpnInspectionIsConnected(true);
            }
        } else {
            setVpnInspectionIsConnected(true);
            new Thread() {
                public void run() {
                    Logger.infoMessage("Onp starting status is - "
                            + UrlReputationSdk.startWithResult(context).description());
                }
            }.start();
        }
    }

    /**
     * Start the filtering, only when url filtering is required.
     * If the service active, no state change will occur.
     */
    public void startFilteringIfNeeded() {
        // Starts only when all four conditions hold: the AppPolicy network status code is 0, the
        // stored inspection flag is on, the user switch is on, and the SDK state is Ready. In any
        // other state, such as Filtering, nothing changes.
        if ((AppPolicy.getInstance().getNetworkState().getStatusCode() == 0)
                && isVpnInspectionConnected()
                && isSelmeLixStatusOn()
                && UrlReputationSdk.getStatus().getState() == UrlrStatus.VpnState.Ready) {
            startFiltering();
        } else {
            Logger.infoMessage("startFilteringIfNeeded - no need to start");
        }
    }

    /**
     * Stops the service because there is no license
     *
     * @param code indicates location from where method is called
     */
    public void noLicenseStopFunctionality(String code) {
        stopFunctionality();
        Logger.infoMessage("Onp service stop: no license"
                + (TextUtils.isEmpty(code) ? "" : " (" + code + ")"));
    }

    /**
     * Stops the SDK only while it is filtering, but notification 11 is cancelled in every case.
     */
    private void stopFunctionality() {
        if (isOnpWorking()) {
            stopFiltering();
        }

        zaNotificationManager.cancelNotification(11);
    }

    public void stopFiltering() {
        // Returns before the SDK has stopped; neither the user switch nor the inspection flag is
        // changed.
        new Thread() {
            public void run() {
                UrlReputationSdk.stop();
                Logger.infoMessage("stop url filtering");
            }
        }.start();
    }

    public String getName() {
        return "ONP Service";
    }

    /**
     * With the listener cleared, onpStarted runs nothing on success.
     */
    public void removeListenerFromSuccessfulStarted() {
        mServiceSuccessfulStartedListener = null;
    }

    public void setListenerToSuccessfulStarted(Runnable listener) {
        mServiceSuccessfulStartedListener = listener;
    }

    public void setShowAlertCallback(Runnable showAlertCallback) {
        this.showAlertCallback = showAlertCallback;
    }

    /**
     * Pass-through; the SDK delivers the result to the callback.
     */
    public void getReputationInfo(String url, UrlReputationSdk.ReputationInfoCallback callback) {
        UrlReputationSdk.getReputationInfo(url, callback);
    }

    public void cleanNetworkProtectionCache() {
        Logger.infoMessage("clean network protection cache");
        // Using the current time as the cutoff clears every cache entry that exists at the moment
        // of the call.
        UrlReputationSdk.clearReputationCacheBefore(System.currentTimeMillis());
    }

    public String getUrlfLogDir() {
        Logger.infoMessage("on getUrlfLogDir");
        // Any exception from the SDK is logged, and null is returned instead.
        try {
            return UrlReputationSdk.getLogDir(context);
        } catch (Exception e) {
            Logger.error("getUrlfLogDir - failed to get urlf log dir", e);
        }
        return null;
    }

    public String getVersion() {
        return "4.12.28.0";
    }

    public DataMessage getLogData() {
        // "Supported" is always included. "Status" is added when the feature is supported, and the
        // compatibility, certificate and category entries are added only once the SDK state is
        // past Not_Initialized.
        DataMessage data = new DataMessage(ReportType.ONP)
                .setTitle("Onp");
        data.addKeyValue("Supported", isOnpFeatureSupported());

        if (isOnpFeatureSupported()) {
            UrlrStatus.VpnState vpnState = UrlReputationSdk.getStatus().getState();
            data.addKeyValue("Status", vpnState.name());

            if (UrlrStatus.VpnState.Not_Initialized != vpnState) {
                data
                        .addKeyValue("Ssl supported", isSslInspectionSupported())
                        .addKeyValue("Compatible", doesDeviceCompatible())
                        .addKeyValue("Certificate installed", isCertificateInstalled());

                data.addKeyValue("Checked categories", blockCategoryUtils.getBlockedCategories().stream()
                        .map(category -> category.name().toLowerCase(Locale.ROOT))
                        .collect(Collectors.joining(", ")));
            }
        }

        return data;
    }
}
