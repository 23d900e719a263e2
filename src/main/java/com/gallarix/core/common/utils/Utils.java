/*
 * Gathers device, network, package, battery, hashing and file helpers behind the IUtils interface.
 * Each instance works from system services, a persistence manager and two helper objects passed to
 * its constructor. The hashing helpers stream bytes through MessageDigest and return lowercase
 * hex. The network checks read the active NetworkInfo and can add a captive-portal probe from
 * networkUtils. Connectivity samples and Wi-Fi history are written out through persistenceManager.
 * Several lists and predicates spell the same MITM and root property names, and the library
 * version appears as a string, a user-agent fragment and an encoded number, so each group has to
 * change together.
 */
package com.gallarix.core.common.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallarix.core.app_manager.AppInfo;
import com.gallarix.core.app_manager.AppPackageList;
import com.gallarix.core.app_manager.AnalysisMode;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.wifi.WifiHistoryEntry;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.model.gp.GooglePlayServicesStatus;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.shared.model.BasicThreatModel;
import com.gallarix.core.shared.model.ConnectivitySampleParser;
import com.gallarix.core.shared.model.MalwareInfo;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Every field is final and set once in the constructor. The only mutable state touched here lives
 * behind persistenceManager, the package manager and the other system services.
 */
public class Utils implements IUtils {

    /**
     * getInstallerPackageAndClass returns these names in pairs; which of the two installer
     * packages it uses depends on whether the newer one is installed.
     */
    public static final String PACKAGE_INSTALLER_ACTIVITY = "com.android.packageinstaller.PackageInstallerActivity";
    public static final String PACKAGE_INSTALLER_INSTALL_START = "com.android.packageinstaller.InstallStart";
    public static final String INSTALLER_PACKAGE_NAME_OLD = "com.android.packageinstaller";
    public static final String INSTALLER_PACKAGE_NAME_NEW = "com.google.android.packageinstaller";
    public static final String COM_ANDROID_VENDING = "com.android.vending";

    /**
     * isMTPPackage matches a package name against exactly these three values.
     */
    public static final String PRODUCTION_PACKAGE_NAME = "com.example.security.fox";
    public static final String BETA_PACKAGE_NAME = "com.example.security.echo";
    public static final String GOOD_PACKAGE_NAME = "com.example.security.good";

    public static final String CUSTOMER_LOGO_FILE_NAME = "customerLogo.png";
    /**
     * getAPINameFromURL reads this query parameter before it falls back to the last path segment.
     */
    public static final String API_CLASS = "apiClass";
    /**
     * Maps powers of one thousand to their suffix. formatLargeNumber picks the largest key not
     * above the value through floorEntry, and it divides each key by ten, so keys must stay
     * multiples of ten in ascending TreeMap order.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    private static final String TAG = Utils.class.getSimpleName();

    static {
        // Filled once at class load. The largest key, 10^18, is the biggest power of 1000 that
        // fits in a long, so any value up to Long.MAX_VALUE still finds an entry.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    protected final Context context;
    protected final WifiManager wifiManager;
    protected final PersistenceManager persistenceManager;
    protected final PackageManager packageManager;
    /**
     * Used by getActiveNetworkInfo, and through it by getConnectivityType, isWifiConnected and
     * isConnected. checkInternetConnectivity fetches its own manager from the context instead.
     */
    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;
    private final VPNSettingsProvider vpnSettingsProvider;
    private final CommonUtils commonUtils;
    private final NetworkUtils networkUtils;

    public Utils(Context context,
                 ConnectivityManager connectivityManager,
                 WifiManager wifiManager,
                 PersistenceManager persistenceManager,
                 TelephonyManager telephonyManager,
                 VPNSettingsProvider vpnSettingsProvider,
                 PackageManager packageManager,
                 CommonUtils commonUtils,
                 NetworkUtils networkUtils) {

        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
        this.networkUtils = networkUtils;
        this.persistenceManager = persistenceManager;
        this.telephonyManager = telephonyManager;
        this.vpnSettingsProvider = vpnSettingsProvider;
        this.packageManager = packageManager;
        this.commonUtils = commonUtils;
    }

    /**
     * Encodes the string as ISO-8859-1, a one-byte-per-character charset, and hashes
     * toConvert.length() bytes of the result. The 20-byte digest comes back as 40 lowercase hex
     * characters through convertToHex.
     */
    private String calculateSHA1(String toConvert) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(toConvert.getBytes("iso-8859-1"), 0, toConvert.length());
        byte[] sha1hash = md.digest();

        return convertToHex(sha1hash);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The do-while runs exactly
     * twice, counted by two_halfs: first on the upper four bits, then on the lower four. For
     * example 0x3A gives '3' and then 'a'.
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Swaps in the platform's generic app icon. The argument serves only as the fallback result
     * and is returned unchanged if loading that icon throws.
     */
    private Drawable getDefaultApplicationIcon(Drawable iconDrawable) {
        try {
            iconDrawable = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);

        } catch (Exception ignore) {
            // Nothing to do
        }
        return iconDrawable;
    }

    /**
     * Below API 23 permissions are granted at install, so the check returns true before context is
     * even looked at. From API 23 on, every listed permission must be granted; the first missing
     * one returns false, and an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");

            // fallback to system behavior if from api < 23
            return true;
        }

        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the same six names as isMITMProperty and getMiTMKeys, in a static form usable without
     * an instance. A null name gives false because equals is called on the constant names.
     */
    public static boolean isMitmMProperty(String propertyName) {
        return PropertiesConsts.SpecialProperties.ArpPoisoning.name().equals(propertyName) ||
                PropertiesConsts.SpecialProperties.CertificatePinning.name().equals(propertyName) ||
                PropertiesConsts.SpecialProperties.SSLStripping.name().equals(propertyName) ||
                PropertiesConsts.SpecialProperties.RogueAttack.name().equals(propertyName) ||
                PropertiesConsts.SpecialProperties.InvalidCertificate.name().equals(propertyName) ||
                PropertiesConsts.SpecialProperties.MitmTLSDowngrade.name().equals(propertyName);
    }

    /**
     * Matches the same two names that getRootKeys lists and isRoot(String) accepts. A null
     * property throws here, because equals is called on it.
     */
    public static boolean isRootProperty(String property) {
        return property.equals("ROOTED") || property.equals(RootDetectionState.RootedNonCommunity.name());
    }

    /**
     * Writes the builder's text to '<SampleType name>.txt' under the 'samples' key of
     * persistenceManager. An empty builder writes nothing. An IOException is logged at debug level
     * and dropped rather than passed to the caller.
     */
    public void appendSampleFile(StringBuilder sb, SampleType fileName) {
        if (sb.length() > 0) {

            try {

                persistenceManager.writeFile("samples", fileName.name() + ".txt", sb.toString());

            } catch (IOException e) {

                Logger.debug("Could not append traffic line to file", e);

            }
        }
    }

    /**
     * Any exception from the notification manager is logged and the method answers true, so a
     * failed check is treated as notifications being enabled.
     */
    @Override
    public boolean areNotificationsEnabled() {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception ex) {
            Logger.error("Failed to check areNotificationsEnabled ");
        }
        return true;
    }

    /**
     * Reads the file into the digest in 8 KB chunks and returns 32 lowercase hex characters. It
     * returns null if MD5 is unavailable, the file can't be opened or a read fails. Once the
     * stream has opened, finally closes it on every path.
     */
    public String calculateFileMD5(File sourceFile) {
        MessageDigest md5Digest;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(sourceFile);
        } catch (FileNotFoundException e) {
            Logger.error(e.getMessage());
            return null;
        }

        String result;

        try {
            byte[] dataBytes = new byte[8192];

            int nread;
            while ((nread = is.read(dataBytes)) > 0) {
                md5Digest.update(dataBytes, 0, nread);
            }

            byte[] mdbytes = md5Digest.digest();

            // A signum of 1 makes BigInteger treat the digest as unsigned. Its hex form drops
            // leading zeros, so the %32s pad and the space-to-zero replace restore them: a digest
            // whose first byte is 0x0f prints as 31 characters and gains one leading '0'.
            BigInteger bi = new BigInteger(1, mdbytes);
            result = bi.toString(16);
            result = String.format("%32s", result).replace(' ', '0');
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }

        return result;
    }

    /**
     * Streams the file through SHA-256 in 1 KB chunks and returns 64 lowercase hex characters.
     * Failures give different results: null if the algorithm is missing or the file can't be
     * opened, but an empty string if a read fails partway.
     */
    public String calculateSHA256(File sourceFile) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
            return null;
        }

        InputStream fis;
        try {
            fis = new FileInputStream(sourceFile);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        }

        byte[] dataBytes = new byte[1024];
        int nread;

        try {
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }

        } catch (IOException e) {
            Logger.error(e.getMessage());
            return "";
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }

        byte[] mdbytes = md.digest();

        //convert the byte to hex format
        StringBuilder sb = new StringBuilder();
        for (byte mdbyte : mdbytes) {
            // Adding 0x100 forces a three-digit hex value from 100 to 1ff, and substring(1) drops
            // the leading '1' while keeping any leading zero. For example byte 0x05 becomes 0x105,
            // then '105', then '05'.
            sb.append(Integer.toString((mdbyte & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    public boolean checkDebugFlag() {
        // Reads the debuggable flag from this app's own ApplicationInfo, which the platform sets
        // from the android:debuggable manifest attribute.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean checkInternetConnectivity() {
        // Looks up ConnectivityManager from the context rather than using the injected field. A
        // missing manager and a missing active network both give false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }

        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        }
        return false;
    }

    public void copyFile(File src, File dst) throws IOException {
        // Copies the whole file with one transferTo call. The input stream opens before the try,
        // so a missing source throws before anything is created at dst. If opening dst fails,
        // finally still closes the input channel.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    public String formatDate(long milliseconds) {
        return commonUtils.formatDate(milliseconds);
    }

    public String formatLargeNumber(long value) {
        // Zero and negative values come back as plain digits, and so do 1 to 999, which have no
        // floor key.
        String output = String.valueOf(value);

        if (value > 0) {
            try {
                // get the closet key lower or equal to value
                Map.Entry<Long, String> e = suffixes.floorEntry(value);

                if (e == null) {
                    return output;
                }
                Long divideBy = e.getKey();
                String suffix = e.getValue();

                // Dividing by a tenth of the unit keeps one extra digit. With key 1000, 1234/100 =
                // 12; since 12 < 100 and 1.2 differs from 1, the output is '1.2k'. Likewise 15000
                // gives 150 and '15k', and 1000 gives 10, where 1.0 equals 1, so '1k'.
                long truncated = value / (divideBy / 10); //the number part of the output times 10
                boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
                StringBuilder result = new StringBuilder();
                if (hasDecimal) {
                    result.append(truncated / 10d);
                } else {
                    result.append(truncated / 10);
                }
                return result.append(suffix).toString();
            } catch (Exception ignored) {
                Logger.error("Failed to convert number to formatter text");
            }
        }

        return output;
    }

    public String fromIoStream(InputStream inputStream) {
        // Joins the lines with their terminators removed. The two-argument form covers the null
        // and error cases.
        return fromIoStream(inputStream, false);
    }

    public String getAPINameFromURL(String urlString) {
        String apiName = null;
        try {
            Uri uri = Uri.parse(urlString);
            String apiClassName = uri.getQueryParameter(API_CLASS);
            if (!TextUtils.isEmpty(apiClassName)) {
                apiName = apiClassName;
            }
            if (apiName == null) {
                apiName = urlString.replaceFirst(".*/([^/?]+).*", "$1");
            }
        } catch (Exception e) {
            Logger.error("failed to parse url to get api name");
        }
        Logger.debug(String.format("api name is: %s", apiName));
        return apiName;
    }

    public NetworkInfo getActiveNetworkInfo() {
        // A null result means there is no active network; each caller in this class checks for it.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Counts the packages in list that have an entry in the persisted app modes map. With
     * fullAnalysed true, any stored mode counts; with false, only FULL or POLICY counts. A null or
     * empty list gives 0.
     */
    public int getAnalyzedAppsCount(String packageName, AppPackageList list, boolean fullAnalysed) {
        int analysedCount = 0;
        if (list != null) {
            Map<String, AnalysisMode> appModesMap = persistenceManager.getAppModes();
            List<String> packagesWithSameUid = list.getPackageNames();

            // get the package modes for all the packages with the same UID. Only count those app that has actual data
            if (CollectionUtils.isNotEmpty(packagesWithSameUid)) {
                for (String pkg : packagesWithSameUid) {
                    // it is an app that has AppMode data. In order to determine if we want to count it,
                    // we will check if it has full or partial analysed
                    if (appModesMap.containsKey(pkg)) {
                        if (!fullAnalysed) {
                            AnalysisMode curPackageMode = appModesMap.get(pkg);

                            if (!AnalysisMode.FULL.equals(curPackageMode) &&
                                    !AnalysisMode.POLICY.equals(curPackageMode)) {
                                // skipping the app info if it is not full or policy
                                continue;
                            }
                        }

                        analysedCount++;
                    }
                }

            }
        }

        return analysedCount;
    }

    /**
     * Resolves the ApplicationInfo by package name and passes it to getApplicationIcon. A package
     * that isn't installed is logged and gives null.
     */
    public Drawable getAppIcon(AppInfo appInfo) {
        Drawable iconDrawable = null;
        try {
            Logger.info("get package info");
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.getPackageName(), 0);
            iconDrawable = getApplicationIcon(applicationInfo);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("Package not found: " + appInfo.getPackageName());
        }

        return iconDrawable;
    }

    public String getAppName(ApplicationInfo applicationInfo) {
        // Returns the label the package manager shows for the app, or null only when no label
        // comes back.
        CharSequence appCharSequence = packageManager.getApplicationLabel(applicationInfo);
        return appCharSequence != null ? appCharSequence.toString() : null;
    }

    public int getAppVersionCode() {
        try {
            // Version code of this app's own package. Any failure is logged and reported as 0.
            PackageInfo pInfo = this.packageManager.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            Logger.error("cant get version code", e);
            return 0;
        }
    }

    public Drawable getApplicationIcon(ApplicationInfo applicationInfo) {
        // Icons wider or taller than 2000 pixels are replaced with the default icon, and so is any
        // icon whose loading runs out of memory. Drawables with no intrinsic size report -1 and
        // are kept. A null icon from the package manager is returned as null.
        Drawable iconDrawable = null;
        try {
            iconDrawable = packageManager.getApplicationIcon(applicationInfo);

            if (iconDrawable != null) {
                // We check the drawable dimension that we are trying to fetch
                int width = iconDrawable.getIntrinsicWidth();
                int height = iconDrawable.getIntrinsicHeight();

                Logger.info("Drawable dimension :", width, "-", height);

                if (width > 2000 || height > 2000) {
                    Logger.info("Drawable dimension is too big, we will get the default icon instead:", width, "-", height);
                    iconDrawable = getDefaultApplicationIcon(iconDrawable);
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.debug("Failed to get application icon", e);
            iconDrawable = getDefaultApplicationIcon(iconDrawable);
        }

        return iconDrawable;
    }

    public String getConnectedWifiSsid() {
        // networkUtils extracts the SSID from the current WifiInfo, the same path
        // saveLastConnectedWifiNetworks uses.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = networkUtils.getConnectedWifiSsid(wifiInfo);
        return ssid;
    }

    public int getConnectivityType() {
        // Returns the ConnectivityManager type of the active network when it is connected, or 0
        // when there is none or it isn't connected.
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return 0;
    }

    public String getDefaultGatewayIP() {
        return networkUtils.getDefaultGatewayIP();
    }

    @Override
    public GooglePlayServicesStatus getGooglePlayServicesStatus() {
        // Builds a fresh status object on each call with whatever defaults its constructor sets.
        // hasGooglePlayServices reads its answer from that object.
        GooglePlayServicesStatus status = new GooglePlayServicesStatus();
        return status;
    }

    @Override
    public String getHashedDeviceId() {
        return vpnSettingsProvider.getSettings().getHashedDeviceId();
    }

    public String getIdentifierFromFile(File file) {
        // Hashes the path joined with the Date.toString() of the last-modified time. The id
        // therefore changes when the file is moved or rewritten, at one-second resolution in the
        // default time zone. A missing file has lastModified 0 and still gets an id; hashing
        // failures give null.
        String lastModifiedDate = null;
        try {
            lastModifiedDate = new Date(file.lastModified()).toString();
            return calculateSHA1(file.getPath() + lastModifiedDate);
        } catch (Exception e) {
            Logger.error("Failed to calculate sha1 from file", e);
        }

        return null;
    }

    public Pair<String, String> getInstallerPackageAndClass() {
        // Chooses the system installer component by API level. Below 23 it uses the old package
        // with PackageInstallerActivity. From 23 it uses the newer package if installed, otherwise
        // the old one. From 26 InstallStart replaces the activity. So API 24 with the newer
        // package present gives that package with PackageInstallerActivity.
        String installerActivityPackage = Utils.INSTALLER_PACKAGE_NAME_OLD;
        String installerActivityName = PACKAGE_INSTALLER_ACTIVITY;

        // Older than Android 6
        if (isAndroidVersionLowerThan(Build.VERSION_CODES.M)) {
            Logger.debug(String.format("Android(<6) install. [package name = %s], [class name = %s]", installerActivityPackage,
                    installerActivityName));

            return new Pair<>(installerActivityPackage, installerActivityName);
        }

        // Android 6 or higher
        boolean googlePackageInstalled = isPackageInstalled(Utils.INSTALLER_PACKAGE_NAME_NEW);
        if (googlePackageInstalled) {
            installerActivityPackage = Utils.INSTALLER_PACKAGE_NAME_NEW;
        }

        // Android 8 or higher
        if (isAndroidVersionGreaterOrEqualTo(Build.VERSION_CODES.O)) {
            installerActivityName = PACKAGE_INSTALLER_INSTALL_START;
            Logger.debug(String.format("Android(>=8) install. [package name = %s], [class name = %s]",
                    installerActivityPackage, installerActivityName));

            return new Pair<>(installerActivityPackage, installerActivityName);
        }

        Logger.debug(String.format("Android(6 =< sdk < 8) install. [package name = %s], [class name = %s]",
                installerActivityPackage, installerActivityName));

        return new Pair<>(installerActivityPackage, installerActivityName);
    }

    public String getLibraryVersionHeader() {
        // With the fixed version this yields 'client-version:3.6.3.3581'.
        return "client-version:" + getLibraryVersion();
    }

    public List<String> getMiTMKeys() {

        // Builds a new mutable list on each call, so callers may change it. Its six names must
        // stay the same as in isMITMProperty and isMitmMProperty.
        List<String> mitmKeys = new ArrayList<>();
        mitmKeys.add(PropertiesConsts.SpecialProperties.ArpPoisoning.name());
        mitmKeys.add(PropertiesConsts.SpecialProperties.CertificatePinning.name());
        mitmKeys.add(PropertiesConsts.SpecialProperties.SSLStripping.name());
        mitmKeys.add(PropertiesConsts.SpecialProperties.RogueAttack.name());
        mitmKeys.add(PropertiesConsts.SpecialProperties.InvalidCertificate.name());
        mitmKeys.add(PropertiesConsts.SpecialProperties.MitmTLSDowngrade.name());

        return mitmKeys;
    }

    /**
     * Extracts the {@link RiskLevel} from the {@link BasicThreatModel}
     * In case of an error - the parsing will fall back to default value
     */
    public RiskLevel getRiskLevel(BasicThreatModel threatModel) {
        // MD is the fallback when the threat's risk level name can't be converted, including when
        // threatModel is null.
        RiskLevel riskLevel = RiskLevel.MD;

        try {
            riskLevel = RiskLevel.fromName(threatModel.getRiskLevel());
        } catch (Exception ex) {
            Logger.error("Failed to convert risk level", ex);
        }

        return riskLevel;
    }

    public List<String> getRootKeys() {
        // Holds the two names isRoot(String) accepts. DMVerityDisabled, which only isRoot with
        // includeDmVerity accepts, is not included.
        List<String> rootKeys = new ArrayList<>();

        rootKeys.add("ROOTED");
        rootKeys.add(RootDetectionState.RootedNonCommunity.name());

        return rootKeys;
    }

    public String getShortRootCauseMessage(Throwable rootDetectionRuntimeCause) {
        // Uses the commons-lang root-cause message, in its 'ClassName: message' form. Messages of
        // 52 or more characters are cut to their first 50, one of exactly 51 is kept whole, and a
        // null throwable gives null.
        String cause = null;

        if (rootDetectionRuntimeCause != null) {
            cause = ExceptionUtils.getRootCauseMessage(rootDetectionRuntimeCause);

            if (StringUtils.isNotEmpty(cause) && cause.length() > 51) {
                cause = cause.substring(0, 50);
            }

        }

        return cause;
    }

    public int getTargetSdkVersion() {
        // Reads targetSdkVersion from this app's own package info and falls back to 22 if the
        // package can't be found.
        int targetSDK;
        try {
            targetSDK = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("Failed to get targetSdkVersion", ex);
            targetSDK = 22;
        }

        return targetSDK;
    }

    /**
     * return a user agent in the following convention:
     * <p>
     * <p>if it is an sdk user agent should be:
     * <user-agent-string> <sbm-sdk>/<sdk_version> (
     * host_package:<package-name>;
     * host_name:<application-name>;
     * host_version:<application-version>;
     * version_code:<integer-version>;)
     * <p>
     * <p>otherwise:
     * <user-agent-string> <sbm>/<version-name> (
     * package:<package-name>;
     * version_code:<integer-version>;)
     */
    public String getUserAgent() {
        String userAgent = "";
        String packageName = context.getPackageName();
        // http.agent is the runtime's default HTTP user agent property; the app's part is appended
        // after a space at the end.
        String systemAgent = System.getProperty("http.agent");

        // isSDKLibrary returns true as written, so the SDK form is built. Its version string must
        // match getLibraryVersion, and 300633581 is what getVersionCodeFromVersionName gives for
        // '3.6.3.3581'.
        if (Utils.isSDKLibrary()) {
            userAgent = "sbm-sdk/3.6.3.3581 (" +
                    "host_package:" + packageName + "; " +
                    "host_name:" + context.getApplicationInfo().name + "; " +
                    "host_version:" + commonUtils.getApplicationVersion() + "; " +
                    "version_code:300633581;)";

        } else {
            String pmVersionName = "0";
            String pmVersionCode = "0";

            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                pmVersionName = info.versionName;
                pmVersionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException ignored) {
                // nothing to do here
            }
            userAgent = "sbm/" + pmVersionName + " (package:" + packageName + "; version_code:" + pmVersionCode + ";)";
        }

        String toReturn = systemAgent + " " + userAgent;

        return toReturn;
    }

    /**
     * Returns version number represented in {@link Integer}
     * It is assumed that the version name has 4 dot-separated parts
     * And all the elements are numeric
     *
     * @param versionName - version string to parse
     * @return version represented in integer
     */
    public int getVersionCodeFromVersionName(String versionName) {
        String[] result = versionName.split("\\.");

        int versionCode = -1;
        // Exactly four dot-separated parts are required; '3.6.3', for example, returns -1 here
        // without parsing.
        if (result.length != 4) {
            Logger.warn("versionName (" + versionName + ") can't be parsed (1)");
            return versionCode;
        }

        String major = result[0];
        String minor = result[1];
        String path = result[2];
        String last = result[3];

        try {
            // The weights are 10^8, 10^5, 10^4 and 1, so '3.6.3.3581' gives 300000000 + 600000 +
            // 30000 + 3581 = 300633581. The third part fits one digit and the fourth four digits
            // before they run into the slot above, and a major above 21 overflows int. A
            // non-numeric part leaves -1.
            versionCode = Integer.parseInt(major) * 1_0000_0000 +
                    Integer.parseInt(minor) * 10_0000 +
                    Integer.parseInt(path) * 1_0000 +
                    Integer.parseInt(last);

            Logger.info("versionCode = " + versionCode);
        } catch (Exception ex) {
            Logger.error("versionName (" + versionName + ") can't be parsed (2)", ex);
        }

        return versionCode;
    }

    @Override
    public boolean hasGooglePlayServices() {
        return getGooglePlayServicesStatus().hasGooglePlayServices();
    }

    public boolean isAndroidVersionGreaterOrEqualTo(int androidVersion) {
        return android.os.Build.VERSION.SDK_INT >= androidVersion;
    }

    public boolean isAndroidVersionLowerThan(int androidVersion) {
        return android.os.Build.VERSION.SDK_INT < androidVersion;
    }

    public boolean isBatteryConnected() {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything. AC and USB count as plugged in, and wireless counts only above API
        // 16. A missing plugged extra reads -1 and gives false.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            boolean pluggedIn = plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                    plugged == BatteryManager.BATTERY_PLUGGED_USB;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                pluggedIn = pluggedIn || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            }

            return pluggedIn;
        }
        return false;
    }

    public boolean isBatteryHigh() {
        // Returns true only when level divided by scale is above one half. Level 60 of scale 100
        // gives 0.6 and true, while level 50 gives exactly 0.5 and false. A missing intent or a
        // zero level leaves the ratio at -1, so the answer is false.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int batteryLevel = 0;
        int batteryScale = 0;

        if (intent != null) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        }

        double batteryPct = -1.0d;
        Logger.debug("Battery level is: " + batteryLevel + ", scale is: " + batteryScale);
        if (batteryLevel != 0)
            batteryPct = (float) batteryLevel / (float) batteryScale;

        if (batteryPct > 0.5d) {
            return true;
        }

        return false;
    }

    /**
     * Includes the captive-portal check, so a connected network held by a captive portal counts as
     * not connected.
     */
    @Override
    public boolean isConnected() {
        return isConnected(true);
    }

    @Override
    public boolean isExternalStoragePermissionNotGranted() {
        // Negates hasPermissions, so below API 23 this is always false; the same holds for the
        // location and phone checks.
        return !hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isFilePathValid(String filePath) {
        // Valid here means non-null and non-empty; the path is not checked against the file
        // system.
        boolean isValid = false;

        if (!StringUtils.isEmpty(filePath)) {
            isValid = true;
        }

        return isValid;
    }

    public boolean isInstalledFromPlayStore(AppInfo appInfo) {
        // True only when the recorded installer is exactly COM_ANDROID_VENDING; a null or empty
        // installer gives false.
        boolean isGooglePlay = false;

        String installer = appInfo.getInstaller();
        if (StringUtils.isNotEmpty(installer)) {
            isGooglePlay = COM_ANDROID_VENDING.equals(installer);
        }

        return isGooglePlay;
    }

    @Override
    public boolean isLocationPermissionNotGranted() {
        return !hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isMITMProperty(String propertyFullName) {
        // Instance form of isMitmMProperty with the same six names; a null name gives false.
        return PropertiesConsts.SpecialProperties.ArpPoisoning.name().equals(propertyFullName) ||
                PropertiesConsts.SpecialProperties.CertificatePinning.name().equals(propertyFullName) ||
                PropertiesConsts.SpecialProperties.SSLStripping.name().equals(propertyFullName) ||
                PropertiesConsts.SpecialProperties.RogueAttack.name().equals(propertyFullName) ||
                PropertiesConsts.SpecialProperties.InvalidCertificate.name().equals(propertyFullName) ||
                PropertiesConsts.SpecialProperties.MitmTLSDowngrade.name().equals(propertyFullName);
    }

    public boolean isMTPPackage(String packageName) {
        return BETA_PACKAGE_NAME.equals(packageName) ||
                PRODUCTION_PACKAGE_NAME.equals(packageName) ||
                GOOD_PACKAGE_NAME.equals(packageName);
    }

    /**
     * Verify if the property is a MITM property or MitmMitigationVpn,
     * otherwise return false
     */
    public boolean isMitmOrVpnMitigationProperty(String propertyFullName) {
        return isMITMProperty(propertyFullName) || PropertiesConsts.SpecialProperties.MitmMitigationVpn.name().equals(propertyFullName);
    }

    public boolean isPackageInstalled(String packagename) {
        // Counts a package as installed when getPackageInfo finds it. The returned info, including
        // the activity data GET_ACTIVITIES asks for, is discarded.
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPhonePermissionNotGranted() {
        return !hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean isRoaming() {
        // Judges roaming by comparing the SIM's country code with the current network's country
        // code. If either is null the answer is false, and the codes are compared exactly as
        // returned.
        boolean isRoaming = false;

        if (telephonyManager.getSimCountryIso() != null && telephonyManager.getNetworkCountryIso() != null) {
            isRoaming = !telephonyManager.getSimCountryIso().equals(telephonyManager.getNetworkCountryIso());
        }

        return isRoaming;
    }

    public boolean isRoot(String fullName) {
        return isRoot(fullName, false);
    }

    public boolean isSystemApp(MalwareInfo malwareInfo) {
        return isSystemApp(malwareInfo.getPackageName());
    }

    public boolean isUnsecuredSettings(String propName) {

        // Returns true for any PropertiesConsts.Properties constant name, or for either Settings
        // string below. Matches are exact, trailing colon included, and a null propName throws
        // once no enum name matches.
        PropertiesConsts.Properties[] properties = PropertiesConsts.Properties.values();

        // Check if propName is one of the known properties
        for (PropertiesConsts.Properties property : properties) {
            if (property.name().equals(propName)) {
                return true;
            }
        }

        // Check if propName is from Android settings
        if (propName.equals("Settings.System.INSTALL_NON_MARKET_APPS:")) {
            return true;
        }
        if (propName.equals("Settings.System.ADB_ENABLED:")) {
            return true;
        }

        return false;
    }

    public boolean isWifiConnected() {
        // Only the active network counts: Wi-Fi that is connected but not the active network gives
        // false.
        boolean wifiConnected = false;

        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiConnected = true;
            }
        }

        return wifiConnected;
    }

    @Override
    public <T> T loadByTypeFromData(TypeToken<T> typeToken, String data) {
        // The TypeToken carries generic arguments such as List<Foo> that a plain Class can't, so
        // Gson builds the right element types. Malformed JSON is logged at debug level and gives
        // null.
        T sampleArray = null;

        try {
            Type type = typeToken.getType();
            Gson gson = new Gson();

            sampleArray = gson.fromJson(data, type);

        } catch (Exception ex) {
            Logger.debug("Could not load json from data:" + ex.getMessage());
        }

        return sampleArray;
    }

    public Map<String, Pair<Long, Long>> logAppTraffic() {

        // Parses the kernel's per-UID traffic table and keeps only rows whose UID maps first to
        // this app's package. Results are keyed by '<interface>_<state>' and hold the received and
        // sent bytes. A later row with the same key replaces the earlier one, and a file that
        // can't be opened gives an empty map.
        Map<String, Pair<Long, Long>> appTrafficMap = new HashMap<>();
        BufferedReader digest = null;
        try {
            digest = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/xt_qtaguid/stats"), "UTF-8"));
            String line = digest.readLine();
            Logger.debug("Network utilization stats:");
            while (line != null) {
                try {
                    Scanner scanner = new Scanner(line);
                    // The header row starts with 'idx'; every other row starts with its index,
                    // which next() consumes here.
                    if (!scanner.next().trim().equals("idx")) {

                        // The column order is fixed: interface, tag, uid, counter set, received
                        // bytes and packets, sent bytes and packets, then the per-protocol counts.
                        String iface = scanner.next();
                        String acct_tag_hex = scanner.next();
                        int uid_tag_int = scanner.nextInt();
                        int cnt_set = scanner.nextInt();
                        long rx_bytes = scanner.nextLong();
                        String rx_packets = scanner.next();
                        long tx_bytes = scanner.nextLong();
                        String tx_packets = scanner.next();
                        String rx_tcp_bytes = scanner.next();
                        String rx_tcp_packets = scanner.next();
                        String rx_udp_bytes = scanner.next();
                        String rx_udp_packets = scanner.next();
                        String rx_other_bytes = scanner.next();
                        String rx_other_packets = scanner.next();
                        String tx_tcp_bytes = scanner.next();
                        String tx_tcp_packets = scanner.next();
                        String tx_udp_bytes = scanner.next();
                        String tx_udp_packets = scanner.next();
                        String tx_other_bytes = scanner.next();
                        String tx_other_packets = scanner.next();
                        String state;
                        // Counter set 0 is background traffic and 1 is foreground; any other value
                        // gets the third label.
                        if (cnt_set == 0) {
                            state = "background";
                        } else if (cnt_set == 1) {
                            state = "foreground";
                        } else {
                            state = "uknown";
                        }
                        // A shared UID can map to several packages; only the first is compared
                        // with this app's package name.
                        String[] packagesForUid = packageManager.getPackagesForUid(uid_tag_int);
                        if (packagesForUid != null && packagesForUid.length != 0 &&
                                context.getPackageName().equals(packagesForUid[0])) {
                            String message = String.format(Locale.US, "For package %s ,interface %s (%s) : bytes received: %d, bytes sent: %d ",
                                    packagesForUid[0], iface, state, rx_bytes, tx_bytes);
                            Logger.debug(message);

                            String key = iface + "_" + state;
                            Pair<Long, Long> value = Pair.create(rx_bytes, tx_bytes);
                            appTrafficMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    // A malformed line lands here, is logged and is skipped; the loop then reads
                    // the next line.
                    Logger.error("error collecting traffic used by our app", e);
                }
                line = digest.readLine();
            }
        } catch (Exception e) {
            Logger.error("error collecting traffic used by our app", e);
        } finally {
            try {
                if (digest != null) {
                    digest.close();
                }
            } catch (IOException e) {
                Logger.error("Could not close buffer reader in logs uploader", e);
            }
        }

        return appTrafficMap;
    }

    /**
     * Hashes the UTF-8 bytes and prints each of the 16 digest bytes as two lowercase hex digits.
     */
    public String md5(final String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String MD5 = "MD5";
        // Create MD5 Hash
        MessageDigest messageDigest = MessageDigest.getInstance(MD5);
        messageDigest.reset();
        messageDigest.update(s.getBytes("UTF-8"));
        byte[] digest = messageDigest.digest();

        // Create Hex String
        StringBuilder hexString = new StringBuilder(digest.length << 1);
        // Each byte widens to a sign-extended int, and the masks pick out its nibbles. For
        // example, byte -1 becomes int -1; (-1 & 0xF0) >> 4 is 15 and -1 & 0x0F is 15, giving
        // 'ff'.
        for (int aDigest : digest) {
            hexString.append(Character.forDigit((aDigest & 0xF0) >> 4, 16));
            hexString.append(Character.forDigit(aDigest & 0x0F, 16));
        }
        return hexString.toString();
    }

    /**
     * Resets the cached captive network detection state
     */
    public void resetCaptiveConnectionCache() {
        networkUtils.resetCurrentBssidTime();
    }

    public void saveConnectivitySample(String connectedType) {
        if (isBatteryConnected()) {
            //don't collect samples while charging
            return;
        }
        // Builds one sample holding the event type and the current time, which appendSampleFile
        // writes to 'connectivity.txt'.
        StringBuilder sb = new StringBuilder();
        sb = sb.append(new ConnectivitySampleParser.ConnectivitySampleBuilder().
                connectivityChangeEventType(connectedType).
                timestamp(System.currentTimeMillis()).
                build().toString());
        appendSampleFile(sb, SampleType.connectivity);
    }

    public void saveLastConnectedWifiNetworks(WifiInfo wifiInfo) {
        // Records the network in the persisted Wi-Fi history only when both BSSID and SSID are
        // non-empty. The count grows only when the set lacks the entry, so it counts additions and
        // is never lowered here. The whole set is saved back on each call.
        long now = System.currentTimeMillis();
        String bssid = wifiInfo.getBSSID();
        String ssid = networkUtils.getConnectedWifiSsid(wifiInfo);
        if (StringUtils.isNotEmpty(bssid) && StringUtils.isNotEmpty(ssid)) {
            WifiHistoryEntry entry = new WifiHistoryEntry(now, bssid, ssid);
            Set<WifiHistoryEntry> wifiHistory = persistenceManager.getWifiHistory();
            if (!wifiHistory.contains(entry)) {
                int updatedCount = persistenceManager.getWifiHistoryCount() + 1;
                persistenceManager.setWifiHistoryCount(updatedCount);
            } else {
                // We remove it before adding it so the value will get refreshed
                // Normally we need it to ensure that the access time will get updated
                wifiHistory.remove(entry);
            }

            wifiHistory.add(entry);
            persistenceManager.saveWifiHistory(wifiHistory);

        } else {
            Logger.debug("wifi network bssid ans ssid are empty. Not saving it to history: " + wifiInfo);
        }
    }

    public void setComponent(ComponentName componentName, boolean enable) {
        // Switches a manifest component between enabled and disabled. DONT_KILL_APP applies the
        // change without the platform stopping this app's process.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void stopAllServices() {

        // Lists the services declared for this app's package and asks the context to stop each one
        // by class name. A class that can't be loaded is logged and skipped, and a package that
        // can't be found stops nothing.
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("Unable to find package details to stop all services.");
        }
        if (pi != null) {

            for (ServiceInfo serviceInfo : pi.services) {
                try {
                    context.stopService(new Intent(context, Class.forName(serviceInfo.name)));
                } catch (ClassNotFoundException e) {
                    Logger.warn("Unable to kill " + serviceInfo.name + " due to " + e.getMessage());
                }
            }
        }
    }

    public String fromIoStream(InputStream inputStream, boolean appendNewLine) {
        // Returns null for a null stream. Lines are read as UTF-8 with terminators dropped; with
        // appendNewLine, each line, the last one included, gets the platform separator. Closing
        // the BufferedReader also closes the reader and the stream passed in. An IOException
        // escapes unchecked through sneakyThrow.
        try {
            String output = null;

            if (inputStream != null) {

                StringBuilder str = new StringBuilder();

                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedInputReader = null;
                try {

                    inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    bufferedInputReader = new BufferedReader(inputStreamReader);

                    String line = bufferedInputReader.readLine();
                    while (line != null) {
                        str.append(line);
                        if (appendNewLine) {
                            str.append(System.getProperty("line.separator"));
                        }
                        line = bufferedInputReader.readLine();
                    }

                    output = str.toString();

                } finally {

                    if (bufferedInputReader != null) {
                        bufferedInputReader.close();
                    }

                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                }

            }

            return output;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public boolean isConnected(boolean checkIfNetworkIsCaptive) {
        // The captive check runs whenever it is requested, even with no active network. The result
        // is true only for a connected active network that isn't captive.
        NetworkInfo networkInfo = getActiveNetworkInfo();
        boolean isCaptive = false;

        if (checkIfNetworkIsCaptive) {
            NetworkUtils.CaptiveResult captiveResult = networkUtils.isCaptiveNetwork();

            Logger.debug(String.format("Is captive - %s", captiveResult.isCaptive()));
            isCaptive = captiveResult.isCaptive();
        }


        boolean connected = networkInfo != null && networkInfo.isConnected();

        Logger.info("isConnected", connected);
        return connected && !isCaptive;
    }

    public boolean isRoot(String fullName, boolean includeDmVerity) {

        // Accepts 'ROOTED' and RootedNonCommunity, plus DMVerityDisabled when includeDmVerity is
        // set. A null fullName throws.
        boolean isRootProperty = false;

        if (fullName.equals("ROOTED") || fullName.equals(RootDetectionState.RootedNonCommunity.name())) {
            isRootProperty = true;
        }

        if (includeDmVerity) {
            if (isRootProperty || fullName.equals(PropertiesConsts.RootDetectionProperties.DMVerityDisabled.name())) {
                isRootProperty = true;
            }
        }

        return isRootProperty;
    }

    public boolean isSystemApp(String packageName) {

        // Looks the package up through the context's package manager; an unknown package gives
        // false.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (isSystemApp(applicationInfo)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Nothing to do
        }
        return false;
    }

    public boolean isSystemApp(ApplicationInfo applicationInfo) {
        // FLAG_SYSTEM marks apps from the system image, including ones updated since.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isSDKLibrary() {
        // Returns a fixed true, and getUserAgent branches on it.
        return true;
    }

    public String getLibraryVersion() {
        // Must match the version embedded in getUserAgent's SDK string.
        return "3.6.3.3581";
    }

    @Override
    public boolean isAccessibilityServiceEnabled() {
        // Returns a fixed false in this class.
        return false;
    }

    public String networkTypeToString(int networkType) {
        // Every mobile subtype maps to '3G'; any type not listed, such as Ethernet or Bluetooth,
        // gives 'Other'.
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                return "Wifi";

            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return "3G";

            case ConnectivityManager.TYPE_WIMAX:
                return "WinMax";
            case ConnectivityManager.TYPE_DUMMY:
                return "Dummy";
            default:
                return "Other";
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception is thrown unchanged.
        // Because T is inferred as RuntimeException at the call site, no throws clause is needed.
        // The return type lets callers write 'throw sneakyThrow(e)' to end the path.
        throw (T) thrown;
    }
}
