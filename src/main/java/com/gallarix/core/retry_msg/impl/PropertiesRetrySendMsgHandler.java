/*
 * Gathers the device's system properties and security-posture flags, works out which of them
 * changed against the rows stored in DevicePropertyDao, queues the changed ones for a JSON POST
 * through RetryManager, and then checks every stored row against policy to raise threats.
 * handleMsg calls processProperties, which either collects live data through
 * getNewDeviceProperties(int) or parses a JSON list through getNewDeviceProperties(String). Both
 * paths meet in findAddedRemovedProperties, which persists new, changed and deleted rows;
 * reportProperties then sends the result, and checkPolicy runs last. persistenceManager is the
 * shared state: it caches each check's raw result, holds the config switches that mask some
 * reported values, and keeps the last send time that decides when the three validated properties
 * are resent unchanged.
 */
package com.gallarix.core.retry_msg.impl;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.UtcTimeUtil;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.flags.FeatureFlagHandler;
import com.gallarix.core.common.http.HttpRequest;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.utils.BatteryUtils;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IUtils;
import com.gallarix.core.common.utils.PropertiesUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.dao.RetryMsgDao;
import com.gallarix.core.detection.HeartbleedDetector;
import com.gallarix.core.detection.adb.AdbPortDetector;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.json.GsonUtils;
import com.gallarix.core.threats.ThreatsProcessor;
import com.gallarix.core.retry.RetryManager;
import com.gallarix.core.retry.RetryMsgHandler2;
import com.gallarix.core.retry.mode.RetryMode;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.gp.GooglePlayServicesStatus;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.working.WorkingManager;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.DeviceProperty;
import com.gallarix.core.shared.model.ResendableDeviceProperty;

import vpn.client.utils.VpnUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Handles one retry message by running a full property collection and report cycle; an instance
 * holds no per-run state apart from what it writes to persistenceManager and the DAO.
 */
public class PropertiesRetrySendMsgHandler implements RetryMsgHandler2 {
    /**
     * Passed as the "from" label to reportProperties, which forwards it to RetryManager.dispatch.
     */
    private static final String TAG = PropertiesRetrySendMsgHandler.class.getSimpleName();

    /**
     * Filled by the static block below with "ROOTED" plus every RootDetectionProperties name;
     * regular-mode diffing loads stored rows through getAllExcept with this list, so these keys
     * stay out of that comparison.
     */
    private static final List<String> sRootKeys = new ArrayList<>();

    /**
     * True when not built as the SDK library; gates the notification, accessibility, VPN,
     * SSL-inspection and battery checks in updateUniqueProperties.
     */
    private final static boolean IS_SBM = !Utils.isSDKLibrary();

    /**
     * Sentinel value stored and reported for a property that disappeared;
     * findAddedRemovedProperties compares against it so a row already marked is not reported
     * again.
     */
    protected final static String DELETED = "<DELETED>";
    /**
     * Pattern for the security patch property; parsed with Locale.US so the result does not depend
     * on the device locale.
     */
    protected static final String SECURITY_PATCH_DATE_FORMAT = "yyyy-MM-dd";

    protected static final String PROP_SECURITY_PATCH = "ro.build.version.security_patch";

    /**
     * Put in the extra field of properties backfilled from android.os.Build, so they can be told
     * apart from values read through getprop.
     */
    protected static final String FROM_ANDROID_BUILD = "android.os.Build";
    protected static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
    protected static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    protected static final String RO_PRODUCT_MODEL = "ro.product.model";

    // matches getprop output lines of the form [key]: [value]
    private static Pattern pattern = Pattern.compile("\\[(.*?)\\].*:.*\\[(.*?)\\]");

    /**
     * Settings values are compared as ENABLED_VALUE.equals(x), so a null setting counts as
     * disabled rather than throwing.
     */
    public static final String ENABLED_VALUE = "1";

    /**
     * The three resendable keys: never marked deleted, backfilled from Build when getprop lacks
     * them, and resent unchanged once the resend interval has passed.
     */
    protected static final Set<String> sPropsToValidate = new HashSet<>(Arrays.asList(RO_BUILD_VERSION_RELEASE, RO_PRODUCT_MANUFACTURER, RO_PRODUCT_MODEL));

    /**
     * SimpleDateFormat is not thread-safe; within this class it is used only inside the
     * synchronized static parseDate, which serialises access to this shared instance.
     */
    protected static SimpleDateFormat dateFormatter = new SimpleDateFormat(SECURITY_PATCH_DATE_FORMAT, Locale.US);

    /**
     * Keys that getNotifiedProp always adds to a collection, so every special property is present
     * even when the device produced no value for it.
     */
    static final List<String> sPropsDefaults = setDefaultProperties();

    // keys of the root detection properties
    static {
        // Runs after the field initialiser above because static initialisation follows textual
        // order; moving the block above the sRootKeys declaration would hit a null list.
        sRootKeys.add("ROOTED");
        for (PropertiesConsts.RootDetectionProperties property : PropertiesConsts.RootDetectionProperties.values()) {
            sRootKeys.add(property.name());
        }
    }

    /**
     * Used both as a cache of check results (encryption, SELinux, screen lock and so on) and as
     * the source of config switches and the last send time.
     */
    protected final PersistenceManager persistenceManager;
    private final HeartbleedDetector mHeartbleedDetector;
    private final GsonUtils mGsonUtils;
    private final FeatureFlagHandler mFeatureFlagHandler;
    private final VpnUtils mVpnUtils;
    private final AdbPortDetector mAdbPortDetector;
    /**
     * Supplies the day count for the security patch check and the expiry time of the outgoing
     * retry message.
     */
    private UtcTimeUtil utcTimeUtil;
    DevicePropertyDao mDevicePropertyDao;
    DevicePolicyManager mPolicyManager;
    IUtils mUtils;
    BatteryUtils batteryUtils;
    IPolicyUtils mPolicyUtils;
    PropertiesUtils mPropertiesUtils;
    RetryManager mRetryManager;
    RetryMsgDao mRetryMsgDao;
    WorkingManager mWorkingManager;
    VPNSettingsProvider mSettingsProvider;
    ThreatsProcessor mThreatsProcessor;
    Context context;
    CommonUtils mCommonUtils;

    /**
     * Only stores the collaborators; no check or I/O runs until handleMsg is called.
     */
    public PropertiesRetrySendMsgHandler(RetryManager mRetryManager, DevicePropertyDao mDevicePropertyDao, IUtils mUtils, HeartbleedDetector mHeartbleedDetector,
                                         DevicePolicyManager policyManager, WorkingManager mWorkingManager,
                                         VPNSettingsProvider settingsProvider, RetryMsgDao mRetryMsgDao,
                                         ThreatsProcessor mThreatsProcessor, Context context, CommonUtils mCommonUtils,
                                         PersistenceManager persistenceManager, PropertiesUtils mPropertiesUtils,
                                         IPolicyUtils mPolicyUtils, GsonUtils mGsonUtils, FeatureFlagHandler mFeatureFlagHandler, VpnUtils mVpnUtils,
                                         AdbPortDetector mAdbPortDetector, BatteryUtils batteryUtils, UtcTimeUtil utcTimeUtil) {
        this.mRetryManager = mRetryManager;
        this.mDevicePropertyDao = mDevicePropertyDao;
        this.mUtils = mUtils;
        this.mHeartbleedDetector = mHeartbleedDetector;
        this.mPolicyManager = policyManager;
        this.mWorkingManager = mWorkingManager;
        this.mSettingsProvider = settingsProvider;
        this.mRetryMsgDao = mRetryMsgDao;
        this.mThreatsProcessor = mThreatsProcessor;
        this.context = context;
        this.mCommonUtils = mCommonUtils;
        this.persistenceManager = persistenceManager;
        this.mPropertiesUtils = mPropertiesUtils;
        this.mPolicyUtils = mPolicyUtils;
        this.mGsonUtils = mGsonUtils;
        this.mFeatureFlagHandler = mFeatureFlagHandler;
        this.mVpnUtils = mVpnUtils;
        this.mAdbPortDetector = mAdbPortDetector;
        this.batteryUtils = batteryUtils;
        this.utcTimeUtil = utcTimeUtil;
    }

    /**
     * Persists the real accessibility status but reports AccessibilityDisabled as "false" when the
     * config says accessibility is not required; e.g. service off and not required gives stored
     * enabled=false, reported "false".
     */
    private void checkAccessibilityPermissions(List<DeviceProperty> properties) {
        Logger.info("checkAccessibilityPermissions - start check");

        boolean isAccessibilityDisabled = !mUtils.isAccessibilityServiceEnabled();
        String accessibilityDisabledValue = Boolean.toString(isAccessibilityDisabled);

        Logger.info(String.format("checkAccessibilityPermissions - finish check [accessibilityDisabledValue = %s]", accessibilityDisabledValue));

        // update persistence manager here with the accessibility service status only
        persistenceManager.setAccessibilityServiceEnabled(!isAccessibilityDisabled);

        if (!persistenceManager.isAccessibilityRequired()) {
            accessibilityDisabledValue = Boolean.toString(false);
            Logger.info("According to device config we do not need to accessibility so the AccessibilityDisabled is reported and set to : " + accessibilityDisabledValue);
        }

        properties.add(new DeviceProperty(PropertiesConsts.Properties.AccessibilityDisabled.name(), accessibilityDisabledValue, null));
    }

    /**
     * The detector returns null when it has nothing to report, in which case no property is added.
     */
    private void checkAdbOpenPort(List<DeviceProperty> props) {
        final DeviceProperty adbProp = mAdbPortDetector.detect();
        if (adbProp != null) {
            Logger.debugValues("adb open port:", adbProp);
            props.add(adbProp);
        }
    }

    /**
     * Reads the development settings flag with a default of 0, so a missing setting reads as
     * disabled; below API 16 neither branch runs and the result stays false.
     */
    @SuppressWarnings("deprecation")
    private boolean checkDeveloperMode() {

        boolean enabled = false;

        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // in api 16 / android 4.1
            enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // in api 17 / android 4.2
            enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        }
        return enabled;
    }

    /**
     * Adds HasGooglePlayServices twice: first a plain boolean, then one carrying the status JSON
     * as extra. In findAddedRemovedProperties the map keyed by name keeps the later one, while
     * force-all mode sends both.
     */
    private void checkGooglePlayServices(List<DeviceProperty> properties) {
        boolean gpsAvailable = mUtils.hasGooglePlayServices();

        properties.add(new DeviceProperty(PropertiesConsts.Properties.HasGooglePlayServices.name(), Boolean.toString(gpsAvailable), null));

        String type = PropertiesConsts.Properties.HasGooglePlayServices.name();
        DeviceProperty prop;

        // Any failure while reading or serialising the status still yields a property, with value
        // false and no details.
        try {
            GooglePlayServicesStatus status = mUtils.getGooglePlayServicesStatus();
            boolean hasGooglePlayServices = status.hasGooglePlayServices();

            String details = mGsonUtils.toJson(status);

            prop = new DeviceProperty(type, hasGooglePlayServices, details);
        } catch (Exception e) {

            prop = new DeviceProperty(type, false, null);
            Logger.debugError("Error in GP services property check, reporting default", e);
        }

        // report it always, even if value was not found, we should
        // send default value
        properties.add(prop);
    }

    /**
     * For each default key the value is taken from platformProps if present, else from the stored
     * row, else "false". The only caller passes an empty map, so in practice a key with no row is
     * reported as "false".
     */
    private List<DeviceProperty> getNotifiedProp(Map<String, String> platformProps) {

        List<DeviceProperty> notifiedProp = new ArrayList<>();

        for (String key : sPropsDefaults) {
            DevicePropertyModel model = mDevicePropertyDao.getByKey(key);

            String value = "false";

            if (model != null) {
                value = model.value;
            }

            if (platformProps.get(key) != null) {
                value = platformProps.get(key);
            }
            DeviceProperty notified = new DeviceProperty(key, value, null);
            notifiedProp.add(notified);
        }

        return notifiedProp;
    }

    /**
     * Starts from the cached result, so if getprop cannot run or prints nothing, the trim on a
     * null line throws into the catch and the last stored value is returned unchanged.
     */
    private boolean isDataEncrypted() {
        boolean result = true;
        Process p = null;
        BufferedReader r = null;

        try {
            result = persistenceManager.isDataEncrypted();

            p = Runtime.getRuntime().exec("getprop ro.crypto.state");
            r = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = r.readLine();
            line = line.trim();
            // Only the exact word "encrypted", ignoring case and surrounding spaces, counts as
            // encrypted; any other first line yields false.
            result = line.equalsIgnoreCase("encrypted");
            Logger.debugValues("data encrypted detection result: " + result);

            persistenceManager.setDataEncrypted(result);
        } catch (Exception e) {
            Logger.debugError("isDataEncrypted execution problem", e);
        } finally {
            // The reader is closed and the process destroyed in finally so that neither is left
            // open after a failed read.
            if (r != null) {
                try {
                    r.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }

        return result;
    }

    /**
     * Returns the cached value unless the command writes something to stderr; enforcing is then
     * true only if that first line contains "permission denied", case-insensitively.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    // SELinux is considered enforcing when running a command in the netd context is denied
    private boolean isSELinuxEnforcing() {
        boolean result = true;
        Process p = null;
        BufferedReader errReader = null;

        try {
            result = persistenceManager.isSELinuxEnforcing();

            // Shows the security context of the kernel network thread (netd)
            p = Runtime.getRuntime().exec("runcon u:r:netd:s0 id");

            // wait for exec to finish. Blocking method, no post needed
            p.waitFor();

            // Read the first line of the error output
            errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String statusResult = errReader.readLine();

            // An empty or missing error line leaves both the result and the cached value as they
            // were.
            if (StringUtils.isNotEmpty(statusResult)) {
                result = statusResult.trim().toLowerCase().contains("permission denied");
                Logger.debugValues("SELinux enforcing detection result: " + result);

                persistenceManager.setSELinuxEnforcing(result);
            }

        } catch (Exception e) {
            Logger.debugError("isSELinuxEnforcing execution problem", e);
        } finally {
            if (errReader != null) {
                try {
                    errReader.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }

        return result;
    }

    /**
     * Reports false when there is no KeyguardManager or it says the keyguard is not secure; if the
     * call throws, the initial true is kept and is still persisted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean isScreenLockSecured() {
        boolean result = true;

        try {
            KeyguardManager tManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (tManager != null && tManager.isKeyguardSecure()) {
                result = true;
            } else {
                result = false;
            }
            Logger.debugValues("isKeyguardSecure: " + result);
        } catch (Exception e) {
            Logger.infoError("isScreenLockSecured execution problem", e);
        }

        persistenceManager.setScreenLockSecured(result);

        return result;
    }

    /**
     * Appends computed properties to a list that getDeviceProp has already filtered to "ro." keys;
     * because they are added after that filter, keys such as DEVICE_ACTIVE_ADMINS and HEARTBLEED
     * survive even though they lack the prefix.
     */
    private void updateUniqueProperties(List<DeviceProperty> platformProps) {
        // adb properties
        String adbEnabled = Settings.System.getString(context.getContentResolver(), Settings.System.ADB_ENABLED);

        // The raw setting string is reported, and may be null when the setting is absent; only the
        // derived boolean is persisted.
        platformProps.add(new DeviceProperty("Settings.System.ADB_ENABLED:", adbEnabled, null));

        boolean isAdbEnabled = ENABLED_VALUE.equals(adbEnabled);
        persistenceManager.setAdbEnabled(isAdbEnabled);

        String installNonMarket = Settings.System.getString(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS);
        // From Android O onward the value is forced to "0", so it is both reported and persisted
        // as disabled whatever the setting returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debugValues(String.format("INSTALL_NON_MARKET_APPS return [%s]. Cant determine in android O -> change value to 0", installNonMarket));
            installNonMarket = "0";
        }
        platformProps.add(new DeviceProperty("Settings.System.INSTALL_NON_MARKET_APPS:", installNonMarket, null));

        boolean installNonMarketApps = ENABLED_VALUE.equals(installNonMarket);
        persistenceManager.setInstallNonMarketApps(installNonMarketApps);

        boolean deviceDebugEnabled = checkDeveloperMode();
        persistenceManager.setDeveloperModeEnabled(deviceDebugEnabled);

        Logger.debugValues("Developer mode: " + deviceDebugEnabled);

        // report the active device admins
        StringBuilder activeAdminsBuilder = new StringBuilder();
        // Admin component names are joined with a trailing space after each, e.g. two admins give
        // "a/.X b/.Y "; a null list gives an empty string.
        List<ComponentName> activeAdmins = mPolicyManager.getActiveAdmins();

        if (activeAdmins != null) {
            for (ComponentName adminName : activeAdmins) {
                activeAdminsBuilder.append(adminName.flattenToString() + " ");
            }
        }

        platformProps.add(new DeviceProperty("DEVICE_ACTIVE_ADMINS", activeAdminsBuilder.toString(), null));

        boolean heartbleedResult = mHeartbleedDetector.isVulnerable();
        platformProps.add(new DeviceProperty("HEARTBLEED", Boolean.toString(heartbleedResult), null));

        // check data encryption, only for API 16 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            boolean dataNotEncrypted = !isDataEncrypted();
            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.DataNotEncrypted.name(), Boolean.toString(dataNotEncrypted), null));

            boolean noScreenLockProtection = !isScreenLockSecured();
            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.NoScreenLockProtection.name(), Boolean.toString(noScreenLockProtection), null));
        }

        // The SELinux check also reports the inverted value: true means not enforcing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean selinux = !isSELinuxEnforcing();
            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.SELinuxNonEnforcing.name(), Boolean.toString(selinux), null));
        }

        // Security patch and Play Services checks add their own properties to the same list;
        // checkSecurityPatch may add none.
        checkGooglePlayServices(platformProps);

        checkSecurityPatch(platformProps);

        boolean noLocationPermission = mUtils.isLocationPermissionNotGranted();
        Logger.debugValues("noLocationPermission: " + noLocationPermission);

        // The raw permission state is persisted before the config mask below, so local logic sees
        // the truth while the server may receive "false".
        persistenceManager.setNoLocationPermission(noLocationPermission);

        if (!persistenceManager.isLocationCollectionRequired()) {
            noLocationPermission = false;
            Logger.info("According to device config we do not need to collect geo location " +
                    "so the androidNoLocationPermission is reported and set to : " + noLocationPermission);
        }

        platformProps.add(new DeviceProperty(PropertiesConsts.Properties.androidNoLocationPermission.name(), Boolean.toString(noLocationPermission), null));

        boolean noExternalStoragePermission = mUtils.isExternalStoragePermissionNotGranted();
        Logger.debugValues("noExternalStoragePermission: " + noExternalStoragePermission);

        persistenceManager.setNoExternalStoragePermission(noExternalStoragePermission);

        // Same mask as for location: when file scanning is not required the reported value is
        // false, though the raw value has already been persisted.
        if (!persistenceManager.isFileScanRequired()) {
            noExternalStoragePermission = false;
            Logger.debugValues("According to device config we do not need to scan files so the AndroidNoExternalStoragePermission is reported and set to : " + noExternalStoragePermission);
        }

        platformProps.add(new DeviceProperty(PropertiesConsts.Properties.AndroidNoExternalStoragePermission.name(), Boolean.toString(noExternalStoragePermission), null));

        // These checks run only outside the SDK library build; otherwise none of these properties
        // is added at all.
        if (IS_SBM) {
            boolean androidNotificationsDisabled = !mUtils.areNotificationsEnabled();
            Logger.debugValues("notificationsDisabled: " + androidNotificationsDisabled);

            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.androidNotificationsDisabled.name(), Boolean.toString(androidNotificationsDisabled), null));

            persistenceManager.setNotificationsDisabled(androidNotificationsDisabled);

            checkAccessibilityPermissions(platformProps);

            boolean vpnServiceSuspended;
            // When no VPN check is required the property is still reported, as false, so the
            // server always gets a value.
            if (mVpnUtils.isVpnCheckRequired()) {
                vpnServiceSuspended = !mVpnUtils.isVpnServiceEnabled(false);
                Logger.info("VpnServiceDisabledAndroid " + vpnServiceSuspended);
            } else {
                vpnServiceSuspended = false;
                Logger.info("According to device config we do not need to check VpnServiceDisabledAndroid, " +
                        "reported and set to false");
            }
            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.VpnServiceDisabledAndroid.name(),
                    vpnServiceSuspended, null));

            boolean sslInspectionCANotInstalled;
            if (mVpnUtils.isSslInspectionCheckRequired()) {
                sslInspectionCANotInstalled = mVpnUtils.isSslInspectionCaNotInstalled();
                Logger.info("sslInspectionCANotInstalled: " + sslInspectionCANotInstalled);
            } else {
                sslInspectionCANotInstalled = false;
                Logger.info("According to device config we do not need to check sslInspectionCANotInstalled, " +
                        "reported and set to false");
            }

            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.SslInspectionCANotInstalled.name(),
                    sslInspectionCANotInstalled, null));

            // Stays false on devices where battery optimisation permission cannot be requested;
            // otherwise true means the app is not exempt from battery optimisation.
            boolean isBatteryOptimizerIgnoreDisabled = false;
            if (batteryUtils.canRequestBatteryOptimizationPermissions()) {
                isBatteryOptimizerIgnoreDisabled = !batteryUtils.isIgnoringBatteryOptimizations(context.getPackageName());

                Logger.info("isBatteryOptimizerIgnoreDisabled " + isBatteryOptimizerIgnoreDisabled);
            }

            platformProps.add(new DeviceProperty(PropertiesConsts.Properties.BatteryOptimizerIgnoreDisabled.name(),
                    isBatteryOptimizerIgnoreDisabled, null));
        }

        // The ADB port check runs only while this feature flag is enabled.
        if (mFeatureFlagHandler.isEnabled("android.SYS-20969.adb-open-port-detection")) {
            checkAdbOpenPort(platformProps);
        }
    }

    /**
     * Diffs collected properties against stored rows: new keys are saved and reported, changed
     * values update the row and are reported, unchanged validated keys are resent once the
     * interval passes, and stored keys missing from the input become DELETED. E.g. stored {A=1,
     * B=2}, input {A=1, C=3}: C is saved and reported, A is skipped, B is saved and reported as
     * DELETED; a later run with the same input skips B.
     */
    protected List<DeviceProperty> findAddedRemovedProperties(List<DeviceProperty> props, List<DevicePropertyModel> currentProps) {
        // save all properties that were changes or added
        List<DevicePropertyModel> modelsToSave = new ArrayList<>();
        // return all properties that were changed, added and removed
        List<DeviceProperty> retProps = new ArrayList<>();
        // check if resend interval passed
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - persistenceManager.getLastPropertiesSendTime();
        long retryInterval = persistenceManager.getResendablePropertiesInterval();
        // Resending is due when elapsed time reaches the interval, e.g. interval 1000 ms and 1500
        // ms since the last send gives true.
        boolean sendResendableProps = timePassed >= retryInterval;

        Logger.info(String.format("send resendable props: %s current interval: %s", sendResendableProps, timePassed));

        Map<String, DeviceProperty> propsMap = new HashMap<>();
        for (DeviceProperty prop : props) {
            // Later entries with a duplicate key overwrite earlier ones, so only the last property
            // per key is compared.
            propsMap.put(prop.getKey(), prop);
        }

        // key => model
        Map<String, DevicePropertyModel> currentPropsMap = new HashMap<>();
        // A null stored list is treated as empty, which makes every input property new.
        if (currentProps != null) {
            for (DevicePropertyModel prop : currentProps) {
                currentPropsMap.put(prop.key, prop);
            }
        }

        String currentKey = "";

        // Each key is handled inside its own try so one bad entry is only logged and the rest are
        // still diffed; currentKey carries the key into the log message.
        for (String key : propsMap.keySet()) {
            try {
                currentKey = key;

                // extract value from received props based on given key
                DeviceProperty receivedProp = propsMap.get(key);

                // check if given property already exist in the DB
                if (currentPropsMap.containsKey(key)) {
                    // if value changed, update prop in DB and mark it to be reported
                    if (!StringUtils.equals(currentPropsMap.get(key).value, receivedProp.getValue())) {
                        // update existing model fields to the new values
                        DevicePropertyModel model = currentPropsMap.get(key);
                        model.value = receivedProp.getValue();
                        // threatId is recomputed from key plus new value because checkPolicy looks
                        // up policy by this hash.
                        model.threatId = mCommonUtils.sha256(model.key + model.value);
                        model.extra = receivedProp.getExtra();
                        model.setEventTimestamp(receivedProp.getEventTimestamp());
                        model.setLastSigTime(receivedProp.getLastSigTime());

                        modelsToSave.add(model);
                        // mark property to be reported
                        retProps.add(receivedProp);
                        Logger.debugValues("prop update:", receivedProp);
                    } else if (sendResendableProps && sPropsToValidate.contains(key)) {
                        // if prop is one of the resendable type, even if it did not change
                        // resend it
                        ResendableDeviceProperty resendableProp = new ResendableDeviceProperty(receivedProp);
                        retProps.add(resendableProp);
                        Logger.debugValues("prop resending:", resendableProp);
                    }
                } else {
                    // property is not part of the DB, save it and mark it to be reported
                    DevicePropertyModel model = new DevicePropertyModel(key, receivedProp.getValue(),
                            receivedProp.getExtra(), mCommonUtils.sha256(key + receivedProp.getValue()),
                            receivedProp.getEventTimestamp());
                    model.setLastSigTime(receivedProp.getLastSigTime());

                    modelsToSave.add(model);
                    retProps.add(receivedProp);
                    Logger.debugValues("prop new:", receivedProp);
                }
            } catch (Exception e) {
                Logger.debugError("Got the following error when calculating added properties. for key: " + currentKey, e);
            }
        }

        // Validated keys are never marked deleted, and a row already holding DELETED is skipped so
        // the deletion is reported only once.
        for (String key : currentPropsMap.keySet()) {
            try {
                if (!sPropsToValidate.contains(key) && !propsMap.containsKey(key) && !StringUtils.equals(currentPropsMap.get(key).value, DELETED)) {
                    Logger.debugValues("marking as deleted:", key);
                    DevicePropertyModel model = currentPropsMap.get(key);
                    model.value = DELETED;
                    model.threatId = mCommonUtils.sha256(model.key + model.value);
                    modelsToSave.add(model);
                    retProps.add(new DeviceProperty(key, DELETED, null));
                }
            } catch (Exception e) {
                Logger.debugError("Got the following error when calculating deleted properties. for key: " + key, e);
            }
        }

        // update found properties in the DB
        if (CollectionUtils.isNotEmpty(modelsToSave)) {
            mDevicePropertyDao.saveAll(modelsToSave);
        }


        return retProps;
    }

    /**
     * Runs getprop and turns each "[key]: [value]" line into a property, e.g. "[ro.product.model]:
     * [X]" gives key ro.product.model, value X. The three validated keys are wrapped as
     * ResendableDeviceProperty and recorded; lines that do not match are ignored. If the command
     * fails, whatever was read so far is kept and the rest of the steps still run.
     */
    protected List<DeviceProperty> getDeviceProp() {
        long startTime = System.currentTimeMillis();
        List<DeviceProperty> properties = new ArrayList<>();
        Set<String> resendablePropsAdded = new HashSet<>();

        try {
            // getprop command, get all properties
            Process p = Runtime.getRuntime().exec("getprop");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    // only props starting with ro. are kept later on
                    if (key.equals(RO_BUILD_VERSION_RELEASE) ||
                            key.equals(RO_PRODUCT_MANUFACTURER) ||
                            key.equals(RO_PRODUCT_MODEL)) {
                        resendablePropsAdded.add(key);
                        properties.add(new ResendableDeviceProperty(key, value, null));
                    } else {
                        properties.add(new DeviceProperty(key, value, null));
                    }
                }
            }
            p.destroy();
        } catch (Exception e) {
            Logger.debugError("Got exception while extracting device properties", e);
        }

        Logger.debugValues(String.format("Default properties took %s", (System.currentTimeMillis() - startTime)));

        // in case some of the resendable properties were not collected,
        // add them from android.os.Build
        validatePropertiesExistence(properties, resendablePropsAdded);

        // Filtering happens before updateUniqueProperties; reversing the order would drop the
        // computed keys that lack the "ro." prefix.
        properties = removeUnimportantProps(properties);

        // get added properties
        updateUniqueProperties(properties);

        Logger.debugValues(String.format("Unique properties took %s", (System.currentTimeMillis() - startTime)));

        return properties;
    }

    /**
     * A null parse result becomes an empty list; if the DB lookup fails, the stored list stays
     * empty and every received property is handled as new.
     */
    protected List<DeviceProperty> getNewDeviceProperties(String payload) {
        // parse the properties from the json payload
        List<DeviceProperty> receivedProperties = mUtils.loadByTypeFromData(new TypeToken<List<DeviceProperty>>() {
        }, payload);

        if (receivedProperties == null) {
            receivedProperties = new ArrayList<>();
        }

        List<String> receivedPropertiesKeys = new ArrayList<>();

        for (DeviceProperty prop : receivedProperties) {
            receivedPropertiesKeys.add(prop.getKey());
        }

        List<DevicePropertyModel> currentProps = new ArrayList<>();
        try {
            currentProps = mDevicePropertyDao.getByKeys(receivedPropertiesKeys);
        } catch (Exception ex) {
            Logger.infoError("Unable to select properties from DB", ex);
        }

        return findAddedRemovedProperties(receivedProperties, currentProps);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean handleMsg(RetryMsg message) throws ServerNoResponseException {
        Logger.debugValues("handleMsg start");
        try {
            processProperties(message);
        } catch (ServerNoResponseException e) {
            Logger.warn("Server is down. stop sending some messages to server. Will send again in about 2 hours");
            throw e;
        } catch (Exception e) {
            Logger.debugError("Got the following error when retry sending properties list message to server", e);

            return false;
        }

        return true;
    }

    /**
     * Without a payload, requestType picks the collection mode: "1" sends everything, "2" sends
     * only resendable properties, "3" runs the regular diff and afterwards also stops the Network
     * working state, and a missing or unparsable value runs the regular diff. E.g. "3" becomes
     * customType 0 with dispatchNetwork true.
     */
    private void processProperties(RetryMsg message) throws ServerNoResponseException {
        Logger.info("processing properties - start");
        long startTime = System.currentTimeMillis();

        mWorkingManager.startWorking(WorkingManager.WorkingType.Behaviour, "Analyzing device properties");

        /*
        in case we get a payload, use it to override partially existing properties
        and save new/updated/deleted properties
         */
        List<DeviceProperty> changedList;
        int customType = 0;
        boolean dispatchNetwork = false;
        if (message.payload == null || message.payload.isEmpty()) {
            if (StringUtils.isNotEmpty(message.requestType)) {
                try {
                    customType = Integer.parseInt(message.requestType);
                    dispatchNetwork = (customType == 3);

                    // request type 3 is scanned in regular mode
                    if (dispatchNetwork) {
                        customType = 0;
                    }
                } catch (Exception e) {
                    Logger.infoError("Error parsing force type, scanning in regular mode", e);
                }
            }

            changedList = getNewDeviceProperties(customType);
        } else {

            // With a payload, requestType only decides whether the Network working state is
            // stopped at the end; the payload path has no force modes.
            if (StringUtils.isNotEmpty(message.requestType)) {
                try {
                    customType = Integer.parseInt(message.requestType);
                    dispatchNetwork = (customType == 3);
                } catch (Exception e) {
                    Logger.infoError("Error parsing requestType", e);
                }
            }

            // parse properties
            changedList = getNewDeviceProperties(message.payload);
        }

        if (CollectionUtils.isNotEmpty(changedList)) {
            reportProperties(changedList, TAG);
            // need to reset last send interval, we will get here in any mode even resend/update/delete
            // so we will wait for regular interval
            persistenceManager.setLastPropertiesSendTime(System.currentTimeMillis());
            Logger.info("new properties found");
        } else {
            Logger.debugValues("No new device properties added [G]");
        }

        // check device properties policy
        checkPolicy();

        mWorkingManager.stopWorking(WorkingManager.WorkingType.Behaviour);

        if (dispatchNetwork) {
            mWorkingManager.stopWorking(WorkingManager.WorkingType.Network);
        }

        Logger.info("processing properties - end");
        Logger.debugValues(String.format("processing properties - end, time: %s", (System.currentTimeMillis() - startTime)));
    }

    /**
     * Synchronized because the shared static formatter holds mutable parse state; parse throws
     * ParseException on text it cannot read, and the null check adds a further guard.
     */
    private static synchronized Date parseDate(String line) throws ParseException {
        Date res = dateFormatter.parse(line);
        if (res == null) throw new NullPointerException("Couldn't parse date: " + line);

        return res;
    }

    /**
     * Called from a static field initialiser, so it may use only static state; the result is the
     * SpecialProperties names followed by VpnServiceSuspendedAndroid.
     */
    private static List<String> setDefaultProperties() {
        List<String> defaults = new ArrayList<>();

        PropertiesConsts.SpecialProperties[] specialPropertiesArray = PropertiesConsts.SpecialProperties.values();
        for (PropertiesConsts.SpecialProperties property : specialPropertiesArray) {
            defaults.add(property.name());
        }

        defaults.add(PropertiesConsts.Properties.VpnServiceSuspendedAndroid.name());

        return defaults;
    }

    /**
     * Keeps keys that start with "ro." after lower-casing and trimming, e.g. "RO.Foo" is kept and
     * "persist.x" is dropped.
     */
    private List<DeviceProperty> removeUnimportantProps(List<DeviceProperty> deviceProperties) {
        List<DeviceProperty> filteredProps = new ArrayList<>();
        for (DeviceProperty deviceProperty : deviceProperties) {
            if (deviceProperty.getKey().toLowerCase().trim().startsWith("ro.")) {
                filteredProps.add(deviceProperty);
            }
        }
        return filteredProps;
    }

    /**
     * Adds the stored special properties to the collected ones. In modes 1 and 2 the list is
     * returned without touching the DB; otherwise it is diffed, so a special key with no stored
     * row arrives as "false" and is saved and reported as new. An exception anywhere leaves an
     * empty list.
     */
    protected List<DeviceProperty> getNewDeviceProperties(int customType) {
        long startTime = System.currentTimeMillis();
        Logger.info("Start calculating new properties, mode: " + customType);

        List<DeviceProperty> changedList = new ArrayList<>();

        try {
            // get the special props stored in the DB
            Map<String, String> notifiedProps = new HashMap<>();
            List<DeviceProperty> deviceProperties = getNotifiedProp(notifiedProps);

            List<DeviceProperty> props = getDeviceProp();

            // make sure all special properties are present
            props.addAll(deviceProperties);

            if (customType == 1) {
                Logger.info("We are in force all mode, we will send all device properties without filtering");

                changedList = props;
            } else if (customType == 2) {
                Logger.info("We are in force resendable mode");

                for (DeviceProperty prop : props) {
                    if (prop instanceof ResendableDeviceProperty) {
                        changedList.add(prop);
                        Logger.debugValues("Resending prop:", prop);
                    }
                }
            } else {
                List<DevicePropertyModel> currentRootKeys = new ArrayList<>();
                try {
                    currentRootKeys = mDevicePropertyDao.getAllExcept(sRootKeys);
                } catch (Exception ex) {
                    Logger.infoError("Unable to select properties from DB", ex);
                }

                changedList = findAddedRemovedProperties(props, currentRootKeys);
            }
        } catch (Exception e) {
            Logger.infoError("Unable to process properties", e);
        }

        Logger.debugValues(String.format("All properties took %s", (System.currentTimeMillis() - startTime)));

        return changedList;
    }

    /**
     * Does nothing in the SDK library build. Otherwise serialises the list to JSON, posts it to
     * the properties URL for the hashed device id, and hands it to RetryManager with an expiry
     * three days ahead before dispatching.
     */
    void reportProperties(List<DeviceProperty> props, String from) {

        if (Utils.isSDKLibrary()) {
            return;
        }

        // Runs before serialisation so that copied signature times are part of the payload.
        updateSignatureTime(props);

        Logger.info(String.format("sending properties. count: [%s] from: %s", props.size(), from));

        String payload = new Gson().toJson(props);

        String url = mSettingsProvider.getSettings().getPropertiesUrl(mUtils.getHashedDeviceId());

        RetryMsg msg = new RetryMsg(url, RetryMode.GENERAL.name(), HttpRequest.Method.Post.name(), payload,
                "Content-Type:application/json", 1, utcTimeUtil.getTimeAfterDays(3));

        mRetryManager.addMessage(msg);
        mRetryManager.dispatch(from);
    }

    /**
     * For each outgoing property whose value equals the stored value, copies the stored
     * lastSigTime onto it in place. Properties with a null value or no stored row are left
     * untouched, and with duplicate keys only the last entry is updated.
     */
    private void updateSignatureTime(List<DeviceProperty> props) {
        List<DevicePropertyModel> models = mDevicePropertyDao.getAll();

        Map<String, DevicePropertyModel> currentPropsMap = new HashMap<>();
        for (DevicePropertyModel model : models) {
            currentPropsMap.put(model.key, model);
        }

        Map<String, DeviceProperty> propsMap = new HashMap<>();
        for (DeviceProperty prop : props) {
            propsMap.put(prop.getKey(), prop);
        }

        for (String key : propsMap.keySet()) {
            if (currentPropsMap.containsKey(key)) {
                if (propsMap.get(key).getValue() != null && propsMap.get(key).getValue().equals(currentPropsMap.get(key).value)) {
                    DevicePropertyModel currentProp = currentPropsMap.get(key);
                    propsMap.get(key).setLastSigTime(currentProp.getLastSigTime());
                }
            }
        }
    }

    /**
     * Adds a Build-based property for each validated key that getprop did not supply, marking it
     * with FROM_ANDROID_BUILD as extra.
     */
    protected void validatePropertiesExistence(List<DeviceProperty> props, Set<String> resendablePropsAdded) {
        for (String prop : sPropsToValidate) {
            if (!resendablePropsAdded.contains(prop)) {
                Logger.info(String.format("Adding missing property: %s", prop));

                DeviceProperty deviceProperty = null;
                if (prop.equals(RO_BUILD_VERSION_RELEASE)) {
                    deviceProperty = new DeviceProperty(RO_BUILD_VERSION_RELEASE, android.os.Build.VERSION.RELEASE, FROM_ANDROID_BUILD);
                } else if (prop.equals(RO_PRODUCT_MANUFACTURER)) {
                    deviceProperty = new DeviceProperty(RO_PRODUCT_MANUFACTURER, android.os.Build.MANUFACTURER, FROM_ANDROID_BUILD);
                } else if (prop.equals(RO_PRODUCT_MODEL)) {
                    deviceProperty = new DeviceProperty(RO_PRODUCT_MODEL, android.os.Build.MODEL, FROM_ANDROID_BUILD);
                }

                if (deviceProperty != null) {
                    Logger.debugValues("Adding property:", deviceProperty);
                    props.add(deviceProperty);
                } else {
                    Logger.debug(String.format("ERROR IN PROPS VALIDATION [ %s ]", prop));
                }
            }
        }
    }

    /**
     * A negative allowed-days setting turns the check off, and an empty patch property adds
     * nothing. Otherwise the patch counts as not updated when days since the patch exceed the
     * allowance, e.g. allowed 30: 31 days gives true, 30 gives false.
     */
    void checkSecurityPatch(List<DeviceProperty> platformProps) {
        DeviceProperty prop = null;
        int granSecsDiff = persistenceManager.getSecurityPatchAllowedDays();

        if (granSecsDiff < 0) {
            Logger.debugValues("checkSecurityPatch is off");

            return;
        }

        String lastUpdate = mPropertiesUtils.getPropSingle(PROP_SECURITY_PATCH);
        if (StringUtils.isNotEmpty(lastUpdate)) {
            String type = PropertiesConsts.Properties.SecurityPatchNotUpdated.name();
            boolean isNotUpdated;
            try {
                Logger.info(String.format("Last security update: %s", lastUpdate));

                Date lastUpdatedDate = parseDate(lastUpdate);
                int daysDiff = utcTimeUtil.daysSince(lastUpdatedDate);
                isNotUpdated = daysDiff > granSecsDiff;

                Logger.debugValues("[security patch] allowed:", granSecsDiff, ", passed:", daysDiff, ", isNotUpdated:", isNotUpdated);

                prop = new DeviceProperty(type, Boolean.toString(isNotUpdated), null);

                // reported result has opposite meaning, invert it before save
                persistenceManager.setSecurityPatchUpdated(!isNotUpdated);
            } catch (Exception e) {
                // On a parse failure the property is reported as false with the raw patch string
                // as extra, and the persisted updated-flag is left as it was.
                prop = new DeviceProperty(type, Boolean.toString(false), lastUpdate);
                Logger.infoError("security patch parsing problem", e);
            }

        } else {
            Logger.info("security patch is not found");
        }

        if (prop != null) {
            platformProps.add(prop);
        }
    }

    /**
     * Looks up a policy item by each stored row's threatId, the hash of key plus value, and asks
     * the policy utils whether that value is a threat. All threats found, possibly none, go to the
     * processor in one call.
     */
    void checkPolicy() {
        ArrayList<BasicThreatModel> threats = new ArrayList<>();

        List<DevicePropertyModel> currentProps = mDevicePropertyDao.getAll();

        Logger.debugValues("checking properties policy. Count:", currentProps.size());

        // go over all properties in the list and check policy
        for (DevicePropertyModel propModel : currentProps) {

            AttributeItem policyItem = mPropertiesUtils.checkAttributesSha(propModel.threatId);

            if (policyItem != null) {
                //notice some properties are of type int, however we send the value as string, this is fine.
                BasicThreatModel threat = mPolicyUtils.checkAttributeThreat(policyItem, propModel.value);
                if (threat != null) {
                    threats.add(threat);

                    Logger.debugValues("threatFound:", threat);
                }

            }
        }

        mThreatsProcessor.processThreats(threats, false);
    }
}
