/*
 * Wraps an app Context, a SharedPreferences store and a DeviceIdProvider, and offers many small
 * helpers: snackbar and dialog display, SHA-1 hex hashing, URL decoding, SIM and locale lookups,
 * package version reads, launch-state flags kept in preferences, and support and client-info
 * strings. Static helpers need no instance. Instance methods read the injected context or
 * preferences on each call and cache nothing. Some state checks share preference keys:
 * saveVersionCode writes recentVersionCodeKey and isVersionCodeUnset reads it, while
 * updatePriorityKey drives both isFirstRun and shouldShowRatingPrompt. isReadyForMain combines the
 * tutorial flag with the one-time authentication flag.
 */
package app.navigation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.log.Logger;
import app.prefs.PreferenceKeys;

import com.velrino.zonealarm.mobilesecurity.ZaApplication;
import com.google.android.material.snackbar.Snackbar;

import gr.cosmote.mobilesecurity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppUtils {
    public static String APPS_ACTION_KEY = "apps_action";

    private final Context context;
    private final SharedPreferences preferences;
    private final DeviceIdProvider deviceIdProvider;

    public AppUtils(
            final Context context,
            final SharedPreferences preferences,
            final DeviceIdProvider deviceIdProvider
    ) {
        this.context = context;
        this.preferences = preferences;
        this.deviceIdProvider = deviceIdProvider;
    }

    /**
     * Builds the snackbar but does not show it, so the caller must call show() on the returned
     * instance. The bar's view gets a translucent black background. Its text view, found by the
     * Material id snackbar_text, is restyled to 17sp bold white. With dismissOnTap set, a tap
     * anywhere on the bar dismisses it.
     */
    public static Snackbar showSnackbar(final Context context, final View root, final int textId, final int duration, final boolean dismissOnTap) {
        final Snackbar snackbar = Snackbar.make(root, textId, duration);
        final View view = snackbar.getView();
        view.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
        final TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(context.getResources().getColor(R.color.white));

        if (dismissOnTap) {
            view.setOnClickListener(view1 -> AppUtils.dismissSnackbar(snackbar, view1));
        }

        return snackbar;
    }

    private static void dismissSnackbar(final Snackbar snackbar, final View view) {
        snackbar.dismiss();
    }

    /**
     * Checks whether the intent was launched from the recent apps history.
     */
    public static boolean isIntentFlagSet(Intent intent) {
        // Masking and then comparing to the flag itself is true only when that one bit is set,
        // whatever other launch flags are present.
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    /**
     * Hashes the string with SHA-1 and returns 40 lowercase hex characters. ISO-8859-1 encodes
     * exactly one byte per char, so message.length() covers the whole encoded array. Chars outside
     * Latin-1 become a replacement byte instead of raising an error.
     */
    public static String sha1Hex(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest crypt = MessageDigest.getInstance("SHA-1");
        crypt.update(message.getBytes("iso-8859-1"), 0, message.length());
        return toHex(crypt.digest());
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so a 20-byte digest becomes 40
     * characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder digest = new StringBuilder();
        for (byte b : bytes) {
            for (int i = 0; i < 2; i++) {
                // When i is 0 the byte shifts right by 4 to get the high nibble, and when i is 1
                // it shifts by 0 to get the low one. The unsigned shift plus the 0xF mask removes
                // the sign extension of negative bytes, so 0xFF gives 15 and then 15.
                int value = (b >>> (4 - i * 4)) & 0xF;
                // Values 0 to 9 are offset from '0' and values 10 to 15 from 'a' - 10. So 15 maps
                // to 'f', and byte 0x3F becomes "3f".
                char base = (value >= 0 && value <= 9) ? '0' : 'a' - 10;
                digest.append((char) (value + base));
            }
        }
        return digest.toString();
    }

    /**
     * Decodes percent escapes and '+' as UTF-8. The charset-less overload in the catch uses the
     * platform default encoding instead.
     */
    public static String urlDecode(final String string) {
        try {
            return URLDecoder.decode(string, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return URLDecoder.decode(string);
        }
    }

    /**
     * Skips null dialogs and dialogs that are not showing. Any exception from dismiss is
     * swallowed, so callers can call this freely during teardown.
     */
    public static void dismissDialog(final Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns the height in pixels reported by the default display's getSize, queried fresh on
     * every call.
     */
    public int getScreenHeight() {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Uses the platform EMAIL_ADDRESS pattern and requires the whole sequence to match, not just a
     * substring.
     */
    public boolean isValidEmail(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Compares threads by identity, so this is true only when called on the thread that owns the
     * main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Every SIM state other than UNKNOWN and ABSENT counts as present, so a card in a PIN-required
     * or not-ready state still returns true. The raw state is logged before the check.
     */
    @SuppressLint("WrongConstant")
    public boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final int simState = telephonyManager.getSimState();
        Logger.infoMessage("Sim state: " + simState);
        return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Returns the SIM operator numeric code from TelephonyManager. The operator name is read only
     * for the log line. Any exception, including a missing telephony service, is logged and turned
     * into null.
     */
    public String getSimOperator() {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simOperatorNumber = telephonyManager.getSimOperator();
            final String simOperatorName = telephonyManager.getSimOperatorName();

            Logger.infoMessage("simOperator: " + simOperatorNumber + ", simOperatorName: "
                    + simOperatorName);
            return simOperatorNumber;
        } catch (Exception e) {
            Logger.error("Got exception in getSimOperatorNumber, returning null.", e);
            return null;
        }
    }

    /**
     * Shows a modal alert with one neutral OK button that only closes it. The activity is the
     * dialog's window owner, while the title and message strings come from the injected context.
     */
    public void showCantOpenDialog(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.cant_open_website));
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.cant_find_app));
        alertDialogBuilder.setNeutralButton("OK", null);
        alertDialogBuilder.show();
    }

    /**
     * Starts a VIEW intent for the parsed URL from the given activity. There is no handler check,
     * so an ActivityNotFoundException reaches the caller.
     */
    public void openUrl(Activity activity, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Version lookups query the PackageManager for this app's own package on every call and pass
     * NameNotFoundException on to the caller.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return pi.versionCode;
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return pi.versionName;
    }

    /**
     * Produces, for example, "2.1.0(57)" from version name 2.1.0 and version code 57.
     */
    public String getVersionNameAndCode() throws PackageManager.NameNotFoundException {
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return pi.versionName + "(" + pi.versionCode + ")";
    }

    /**
     * Stores the installed version code only when it is higher than the stored one, so the stored
     * value never decreases. An unset value reads as -1, so the first call always stores. commit
     * writes synchronously before returning.
     */
    public void saveVersionCode() {
        try {
            int versionCode = getVersionCode();

            int storedVersionCode = getStoredVersionCode();

            if (storedVersionCode < versionCode) {
                preferences.edit().putInt(PreferenceKeys.recentVersionCodeKey, versionCode).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error trying to extract versionCode (1)", e);
        }
    }

    private int getStoredVersionCode() {
        return preferences.getInt(PreferenceKeys.recentVersionCodeKey, -1);
    }

    /**
     * Returns true only when app flag 1024 is clear and the integer under updatePriorityKey is at
     * least 4. An absent key reads as -1 and gives false.
     */
    public boolean shouldShowRatingPrompt() {
        if (ZaApplication.isFlagSet(1024)) {
            return false;
        }

        int retentionPeriodInDays = preferences.getInt(PreferenceKeys.updatePriorityKey, -1);

        if (retentionPeriodInDays < 4) {
            return false;
        }

        return true;

    }

    /**
     * Returns Boolean rather than boolean so a failed package lookup can be reported as null. True
     * means the install and last-update timestamps are equal, that is, the package has not been
     * updated since it was first installed.
     */
    public Boolean isFreshInstallation() {
        long firstInstallTime = 0L, lastUpdateTime = 0L;

        try {
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("isFreshInstallation: failed!", e);
            return null;
        }
        return firstInstallTime == lastUpdateTime;
    }

    /**
     * The notification runtime permission exists only from API 33 (TIRAMISU), so older versions
     * never need to ask for it.
     */
    public boolean shouldRequestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }

        return !hasNotificationPermission();
    }

    /**
     * Reads notificationsEnabledKey and treats an absent key as enabled.
     */
    public boolean isAnalyticsEnabled() {
        return preferences.getBoolean(PreferenceKeys.notificationsEnabledKey, true);
    }

    public boolean hasNotificationPermission() {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads summaryNotificationEnabledKey and defaults to true when the key is absent.
     */
    public boolean isPrivacyAccepted() {
        return preferences.getBoolean(PreferenceKeys.summaryNotificationEnabledKey, true);
    }

    /**
     * Produces, for example, "Android 14".
     */
    private String buildOsVersion() {
        return String.format("%s %s", "Android", Build.VERSION.RELEASE);
    }

    /**
     * Upper-cases the country of the first configuration locale using Locale.US rules. The result
     * is an empty string when that locale has no country. It is null only when the lookup throws,
     * and then the error is logged first.
     */
    public String getCountryCode() {
        String countryCode = null;
        try {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.US);
        } catch (Exception ex) {
            final String msg = "Couldn't get country from locale, error=" + ex.getMessage();
            Logger.errorMessage(msg);
        }

        return countryCode;
    }

    public String buildSupportEmailBody() {
        String deviceIds = "Device Id: " + deviceIdProvider.getDeviceId() + "\n";
        String versionString = "NoVersion";
        try {
            final int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionString = versionName + "." + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appVersion = "App Version: " + versionString + "\n";
        final String osVersion = "OS Version: " + buildOsVersion() + "\n\n";

        return deviceIds + appVersion + osVersion + context.getResources().getString(R.string.email_issue_notes) + "\n";
    }

    /**
     * Maps the single-bit codes 1 and 4 through 2048 to fixed names. Any other value, including 2
     * or combined bits such as 3, gives "unknown-" plus the number, for example "unknown-3".
     */
    public static String getOperatorName(final int operator) {
        switch (operator) {
            case 1: return "Alder";
            case 4: return "Birch";
            case 8: return "Cedar";
            case 16: return "Dogwood";
            case 32: return "Elm";
            case 64: return "Fir";
            case 128: return "Ginkgo";
            case 256: return "Hazel";
            case 512: return "Ironwood";
            case 1024: return "Juniper";
            case 2048: return "Kapok";
        }
        return "unknown-" + operator;
    }

    /**
     * Tries the market: URI first, so an installed store app opens the listing. If no activity
     * handles it, falls back to the web listing URL for the same package name. An exception from
     * the fallback is not caught.
     */
    public void openPlayStore(final Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * FROM_HTML_MODE_LEGACY separates block-level elements with two newlines.
     */
    public static Spanned fromHtml(final String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Uses the system-wide display density rather than a particular context's, and rounds to the
     * nearest pixel. For example, 10dp at density 2.625 gives 26.25, which rounds to 26.
     */
    public static int dpToPx(final int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isDevBuild() {
        return false;
    }

    /**
     * True until saveVersionCode has stored a value, since both use recentVersionCodeKey with a -1
     * default.
     */
    public boolean isVersionCodeUnset() {
        return preferences.getInt(PreferenceKeys.recentVersionCodeKey, -1) == -1;
    }

    /**
     * Prefers the two-letter SIM country ISO, upper-cased. Otherwise, on non-CDMA phones only, it
     * uses the two-letter network country ISO. Any other length, a CDMA phone without SIM data, or
     * any exception gives null.
     */
    public String getSimCountryIso() {
        String networkCountryIso = null;

        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountryIso = tm.getSimCountryIso();
            if (simCountryIso != null && simCountryIso.length() == 2) { // SIM country code is available
                return simCountryIso.toUpperCase(Locale.US);
            }
            else if( tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                networkCountryIso = tm.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {// network country code is available
                    return networkCountryIso.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Authentication stays needed until the stored first-success flag becomes true.
     */
    public boolean needsAuthentication() {
        return !isAuthenticatedOnce();
    }

    /**
     * First run means updatePriorityKey has never been written; shouldShowRatingPrompt reads the
     * same key.
     */
    public boolean isFirstRun() {
        return preferences.getInt(PreferenceKeys.updatePriorityKey, -1) == -1;
    }

    /**
     * Defaults to true, so the tutorial keeps showing until the flag is stored as false.
     */
    public boolean shouldShowTutorial() {
        final boolean shouldShowTutorial = preferences.getBoolean(PreferenceKeys.shouldShowTutorialKey, true);
        return shouldShowTutorial;
    }

    /**
     * The main screen is reachable only once the tutorial flag is false and the one-time
     * authentication flag is true.
     */
    public boolean isReadyForMain() {
        return !shouldShowTutorial() && !needsAuthentication();
    }

    /**
     * Reads showClientConsentPageKey and treats an absent key as enabled.
     */
    public boolean isStartupEnabled() {
        return preferences.getBoolean(PreferenceKeys.showClientConsentPageKey, true);
    }

    /**
     * Builds a semicolon-separated key=value string, for example
     * "p=ANDROID;os=14;id=<package>;v=2.1.0;l=en". The v field falls back to "N/A" when the
     * version name cannot be read.
     */
    public String getClientInfo() {
        String osVersion = android.os.Build.VERSION.RELEASE;
        String appId = getPackageName();
        String versionName = "N/A";
        try {
            versionName = getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
        }
        String clientInfo = String.format("p=%s;os=%s;id=%s;v=%s;l=%s", "ANDROID", osVersion, appId, versionName, getLanguage2());
        return clientInfo;
    }

    /**
     * Uses a literal key string rather than a PreferenceKeys constant, and defaults to false.
     */
    public boolean isAuthenticatedOnce(){
        return preferences.getBoolean("authentication_success_first_time", false);
    }

    /**
     * Reads the system-wide Resources configuration rather than the app context's, so the result
     * is the device's first locale language. An empty locale list falls back to
     * Locale.getDefault().
     */
    public String getLanguage2() {
        Locale locale = null;
        Resources sysResources = Resources.getSystem();
        LocaleListCompat locales = ConfigurationCompat.getLocales(sysResources.getConfiguration());
        locale = locales.isEmpty() ? null : locales.get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /**
     * Returns a path under the app's private files directory that ends with a slash, ready for a
     * file name to be appended. The directory is not created here.
     */
    public String getLogDirectory() {
        return context.getFilesDir().toString() + "/" + "CheckPointLog" + "/";
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName(){
        return context.getPackageName();
    }
}
