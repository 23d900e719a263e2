/*
 * Gathers app-wide helpers that sit between Android services and the rest of the app: error
 * reporting to a local logger and Crashlytics, hashing and hex encoding, cursor reads, Base64
 * object serialization, installer and store intents, version and network queries, and diagnostics
 * text. Static methods need no state. Instance methods use the Context and SharedPreferences
 * passed to the constructor, which AppUtilsFactory supplies. Several preference checks fall back
 * to a default when a key is absent, so a fresh install reads as a first launch and as having
 * notifications enabled. serializeToBase64 and deserializeFromBase64 are a matched pair that use
 * the same Base64 flag.
 */
package com.velrino.zonealarm.mobilesecurity.core;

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
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;
import com.velrino.zonealarm.mobilesecurity.callbacks.IntListener;
import com.velrino.zonealarm.mobilesecurity.services.filemonitoring.DirectoryObserverStickyService;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gr.cosmote.mobilesecurity.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

import lombok.SneakyThrows;
import me.philio.pinentry.PinEntryView;

public class AppUtils2 {
    static public String appsActionKey = "apps_action";

    /**
     * Used by every instance method that reaches a system service, package info or resources; it
     * is set once in the constructor.
     */
    Context context;


    /**
     * Backs the first-launch, rating, notification and version-code checks; each read supplies a
     * default, so a missing key never fails.
     */
    SharedPreferences preferences;
    public AppUtils2(Context mContext, SharedPreferences preferences) {
        this.context = mContext;
        this.preferences = preferences;
    }

    /**
     * Compares threads rather than loopers, so this is true only when called on the thread that
     * runs the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Shortcut for reportError with no listener, so no error code is delivered to any caller.
     */
    public static void logError(String message, Exception exception) {
        reportError(message, exception, null);
    }

    public static void reportException(Exception e){
        // Records the exception as a non-fatal report; unlike reportError, nothing is logged
        // locally here.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException(e);
    }

    public static void reportMessage(String message){
        // Null or empty messages are dropped; otherwise the text is wrapped in a new Exception so
        // it takes the same non-fatal path, with a stack trace captured in this method.
        if (!TextUtils.isEmpty(message)) {
            reportException(new Exception(message));
        }
    }

    /**
     * Logs in a fixed order: the local AppLogger, then a Crashlytics log line, then the recorded
     * exception, so the log line already exists when the report is recorded. A non-null listener
     * is then given the fixed code 1.
     */
    public static void reportError(String logMsg, Exception exception, IntListener listener){
        AppLogger.error(logMsg, exception);

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(logMsg);
        crashlytics.recordException(exception);

        if(listener != null) {
            int reasonBadData = 1;
            listener.onError(reasonBadData);
        }
    }

    /**
     * Constant false, so callers that branch on it always take the enabled path.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Any exception thrown by show is swallowed so the caller continues; a null dialog also fails
     * silently here.
     */
    public static void showSafely(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lower-case hex
     * characters. Each byte is masked with 0xff so negative bytes do not sign-extend, then padded
     * to two digits: byte 0x0f gives "f", which becomes "0f". Returns null only when MD5 is
     * unavailable.
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                String hex = Integer.toHexString(b & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ISO-8859-1 encodes each character in that charset as one byte, so text.length() is used as
     * the byte count to hash; the hex text comes from toHex.
     */
    public static String sha1Hex(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(text.getBytes("iso-8859-1"), 0, text.length());
        return toHex(digest.digest());
    }

    public static int currentTimeSeconds() {
        // Truncates milliseconds to whole seconds, then narrows the result to int.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    // Lower-case hex, high nibble first
    private static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // The byte is promoted to a sign-extended int before >>> 4, and the & 0xf is what
            // keeps only the high nibble. For example, byte 0xAB (-85) gives high 10 -> 'a' and
            // low 11 -> 'b', which appends "ab".
            int high = (b >>> 4) & 0xf;
            int low = b & 0xf;
            builder.append((char) (high <= 9 ? '0' + high : 'a' + (high - 10)));
            builder.append((char) (low <= 9 ? '0' + low : 'a' + (low - 10)));
        }
        return builder.toString();
    }

    /**
     * True when the field holds at least one character; whitespace counts as text.
     */
    public static boolean hasText(EditText editText) {
        return editText.getText() != null && !editText.getText().toString().isEmpty();
    }

    /**
     * Each call returns a new object with fixed settings applied in this order, and the password
     * is set last.
     */
    public static n.a.a.e.g_2 createZipParameters(char[] password) {
        n.a.a.e.g_2 parameters = new n.a.a.e.g_2();
        parameters.r(8);
        parameters.q(7);
        parameters.s(true);
        parameters.t(99);
        parameters.p(3);
        parameters.u(password);
        return parameters;
    }

    /**
     * Same test as hasText, applied to the PIN view's text.
     */
    public static boolean hasPin(PinEntryView pinEntryView) {
        return pinEntryView.getText() != null && !pinEntryView.getText().toString().isEmpty();
    }

    /**
     * Decodes as UTF-8, turning '+' into a space and %XX sequences into characters, so "a%20b+c"
     * becomes "a b c". The catch falls back to the one-argument overload, which uses the platform
     * default charset. Malformed escapes such as "%zz" throw IllegalArgumentException, which is
     * not caught here.
     */
    public static String urlDecode(String value) {
        String decoded;
        try {
            decoded = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            decoded = URLDecoder.decode(value);
        }
        return decoded;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than a context's, and rounds to the nearest
        // pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Spanned fromHtml(String html) {
        // From Android N the two-argument overload is used; FROM_HTML_MODE_LEGACY makes it parse
        // the same way as the older one-argument call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Returns -1 both for a null cursor and for an unknown column and logs a warning in each case,
     * so callers test a single sentinel.
     */
    private static int getColumnIndex(Cursor cursor, String column) {
        if (cursor == null) {
            AppLogger.warn("TESTING Utils.getColumnIndex, cursor is null");
            return -1;
        }
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex == -1) {
            AppLogger.warn("TESTING Utils.getColumnIndex, the column: '" + column + "' doesn't exist");
        }
        return columnIndex;
    }

    /**
     * Null means the cursor is null, the column is absent, or getInt threw; a successful read is
     * boxed.
     */
    public static Integer getCursorInteger(Cursor cursor, String column) {
        int columnIndex = getColumnIndex(cursor, column);
        if (columnIndex != -1) {
            try {
                return cursor.getInt(columnIndex);
            } catch (Exception e) {
                AppLogger.warn("TESTING getCursorInteger, value in column: '" + column + "' isn't int");
                return null;
            }
        }
        return null;
    }

    /**
     * Null means the cursor is null, the column is absent, or getString threw.
     */
    public static String getCursorString(Cursor cursor, String column) {
        int columnIndex = getColumnIndex(cursor, column);
        if (columnIndex != -1) {
            try {
                return cursor.getString(columnIndex);
            } catch (Exception e) {
                AppLogger.warn("TESTING getCursorString, value in column: '" + column + "' isn't string");
                return null;
            }
        }
        return null;
    }

    /**
     * A launch counts as first when the updatePriority key has never been stored, because -1 is
     * the default for a missing key. Any stored value, even 0, makes this false.
     */
    public boolean isFirstLaunch() {
        int pRate = preferences.getInt(PrefKeys.updatePriority, -1);
        if(pRate == -1) {
            return true;
        } else return false;
    }

    public boolean isRatingDue() {
        // Due once the stored value reaches 4; a missing key reads as -1 and is never due.
        int pRate = preferences.getInt(PrefKeys.updatePriority, -1);
        if(pRate >= 4) {
            return true;
        } else return false;
    }

    /**
     * The whole sequence must match the platform email pattern, not just a part of it.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }



    /**
     * Walks the interfaces in enumeration order and decides on the first non-loopback address it
     * finds. A ':' in that address's text form means IPv6 and gives false; otherwise it gives
     * true. Later addresses are never examined. With no such address, or when enumeration throws,
     * the method falls back to true.
     */
    public boolean isIpv4Only() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        AppLogger.i("ipAddress: " + ipAddress);
                        if (ipAddress.indexOf(':') >= 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("Exception in isIpv4", e);
        }
        AppLogger.i("isIpv4 - Can't determine ipv4, returning true");
        return true;
    }

    public boolean isEnabledPreference(){
        // Defaults to true, so notifications count as enabled until the key is written as false.
        return preferences.getBoolean(PrefKeys.notificationsEnabledKey, true);
    }

    /**
     * SIM_STATE_UNKNOWN and SIM_STATE_ABSENT count as no SIM. Every other state, including locked,
     * returns true.
     */
    @SuppressLint("WrongConstant")
    public boolean hasSimCard() {
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        AppLogger.i("Sim state: "+telMgr.getSimState());
        if (telMgr.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN || telMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        } else return true;
    }

    public boolean isPrefLEnabled() {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(PrefKeys.summaryNotificationEnabled, true);
    }

    /**
     * Writes the object graph with Java serialization and closes the stream before reading the
     * array, so all buffered bytes are included. It then encodes with Base64.DEFAULT, which
     * inserts line breaks; deserializeFromBase64 decodes with the same flag. Returns null when
     * writing fails, for example on a field that is not serializable.
     */
    public String serializeToBase64(Serializable object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            AppLogger.i("Failed to store object ("+object.getClass().getSimpleName()+")");
            e.printStackTrace();
        }
        return null;
    }

    public void openInStore(Activity activity) {
        String appPackageName = activity.getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException exp) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void openUrl(Activity activity, String url) {
        // There is no fallback here: an ActivityNotFoundException for a URL that nothing can open
        // reaches the caller.
        Uri marketUri = Uri.parse(url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        activity.startActivity(marketIntent);
    }

    /**
     * Stores the installed version code only when it is higher than the stored one, so a downgrade
     * keeps the higher value. A missing key reads as -1, so the first call always writes. commit
     * writes synchronously.
     */
    public void storeVersionCode() {
        try {
            int currentVersionCode = getVersionCode();
            int recentVersionCode = preferences.getInt(PrefKeys.recentVersionCode, -1);
            //If we are in a new version
            if(recentVersionCode < currentVersionCode) {
                preferences.edit().putInt(PrefKeys.recentVersionCode, currentVersionCode).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error("Error trying to extract versionCode (1)", e);
        }
    }

    /**
     * Styles the stock Snackbar: background from R.color.black_transparent, and the message view,
     * found by its standard id, set to 17 sp bold white. When shouldDismissOnClick is true, a
     * click anywhere on the bar dismisses it; otherwise it stays for its duration.
     */
    public static Snackbar makeSnackbar(Context context, View view, int text, int duration, boolean shouldDismissOnClick) {
        Snackbar snack = Snackbar.make(view, text, duration);
        View snackBarLayout = snack.getView();
        snackBarLayout.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
        TextView tv = snackBarLayout.findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(context.getResources().getColor(R.color.white));

        if (shouldDismissOnClick) {
            snackBarLayout.setOnClickListener((View.OnClickListener) v -> snack.dismiss());
        }

        return snack;
    }

    public boolean isPrefSEnabled() {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(PrefKeys.showClientConsentPage, true);
    }

    /**
     * Builds the dialog on the activity but reads its title and message through the stored
     * context; the OK button has no listener and only closes the dialog.
     */
    public void showCantOpenDialog(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(context.getResources().getString(R.string.cant_open_website));
        alertDialog.setMessage(context.getResources().getString(R.string.cant_find_app));
        alertDialog.setNeutralButton("OK", null);
        alertDialog.show();
    }

    /**
     * From Android O, one installer component is tried. Any failure is logged and shown as a Toast
     * posted to the main looper, so this also works when called off the UI thread, and nothing is
     * thrown. Below O, two installer packages are tried in turn; if both are missing, the second
     * ActivityNotFoundException is logged and rethrown. The success log only means the intent was
     * started.
     */
    public void installApk(String apkPath, Activity activity) {
        String packageInstaller;
        String activityName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                packageInstaller = "com.google.android.packageinstaller";
                activityName = "com.android.packageinstaller.InstallStart";
                Intent intent = createInstallIntent(apkPath, packageInstaller, activityName);
                // Started from the stored context rather than the activity, which is why
                // createInstallIntent adds FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
                AppLogger.d("Application (" + apkPath + ") has install successfully");
            } catch (Exception e) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    Toast.makeText(activity, "Failed to launch installer", Toast.LENGTH_LONG).show();
                });
                AppLogger.error("Failed to install application. Android version: " + Build.VERSION.SDK_INT, e);
            }
        } else {
            try {
                packageInstaller = "com.android.packageinstaller";
                activityName = "com.android.packageinstaller.PackageInstallerActivity";
                Intent intent = createInstallIntent(apkPath, packageInstaller, activityName);
                context.startActivity(intent);
                AppLogger.d("Application (" + apkPath + ") has install successfully");
            }
            catch (ActivityNotFoundException e) {
                try {
                    packageInstaller = "com.google.android.packageinstaller";
                    activityName = "com.android.packageinstaller.PackageInstallerActivity";
                    Intent intent = createInstallIntent(apkPath, packageInstaller, activityName);
                    context.startActivity(intent);
                    AppLogger.d("Application (" + apkPath + ") has install successfully");
                }
                catch (ActivityNotFoundException e1) {
                    AppLogger.error("Failed to install application. Android version: " + Build.VERSION.SDK_INT, e1);
                    throw e1;
                }
            }
        }

    }

    private Intent createInstallIntent(String apkPath, String packageInstaller, String activityName) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(apkPath)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(packageInstaller, activityName);
        return intent;
    }

    /**
     * A null folder sends no directories_path extra; otherwise the folder goes as a one-element
     * String array. The service starts only when isInstallAllowed holds; otherwise the refusal is
     * reported and logged.
     */
    public void startDirectoryMonitor(String folder) {
        Intent intent;
        intent = new Intent(context, DirectoryObserverStickyService.class);
        if(folder != null) {
            String[] paths = {folder};
            intent.putExtra("directories_path", paths);
        }
        if (AppUtils2.isInstallAllowed()) {
            context.startService(intent);
        } else {
            reportMessage("Can't start Directory Monitor's service - not safe");
            AppLogger.i("Can't start Directory Monitor's service - not safe");
        }

    }

    /**
     * True below Android O, or when AppForegroundState reports the app in the foreground. From O
     * onward the platform rejects starting a service while the app is in the background.
     */
    public static boolean isInstallAllowed() {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || AppForegroundState.isInForeground()) {
            return true;
        }
        return false;
    }

    /**
     * Reverses serializeToBase64. Returns null when reading fails, when the class is unknown, or
     * when the result is not Serializable. Malformed Base64 makes decode throw
     * IllegalArgumentException before the try is reached.
     */
    public Serializable deserializeFromBase64(String data) {
        byte[] objByte = Base64.decode(data, Base64.DEFAULT);
        Object object;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(objByte));
            object = objectInputStream.readObject();
            return (Serializable)object;
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.i("Failed to load object 1");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppLogger.i("Failed to load object 2");
        } catch (ClassCastException e) {
            e.printStackTrace();
            AppLogger.i("Failed to load object 3");
        }
        return null;
    }

    /**
     * Leaves NameNotFoundException to the caller; storeVersionCode catches it.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        int version;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(),0);
        version = info.versionCode;
        return version;
    }

    @SneakyThrows
    public String getVersionName() {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(context.getPackageName(),0).versionName;
    }

    public String getVersionNameWithCode() throws PackageManager.NameNotFoundException {
        // Formats as name(code): name "2.1" with code 30 gives "2.1(30)".
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        String versionName = info.versionName+"("+info.versionCode+")";
        return versionName;
    }
    /**
     * Returns TYPE_WIFI for a connected Wi-Fi network whose WifiInfo is non-null, and TYPE_MOBILE
     * for a connected mobile network. Everything else returns -1: no active network, a network
     * that is not connected, other types, and Wi-Fi with null connection info, which fails the
     * mobile test and falls through.
     */
    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        WifiManager wifiManager;
        if (activeNetInfo != null) {
            if (activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        return ConnectivityManager.TYPE_WIFI;
                    }
                }
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectivityManager.TYPE_MOBILE;
                }
            }
        }
        // For anything else, we will handle it as "Not Relevant", "N/A"
        return -1;
    }

    /**
     * True when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set on the intent, meaning the activity was
     * launched from the recent-tasks list.
     */
    public static boolean isFlagSet(Intent intent) {
        boolean isFlag = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
        return isFlag;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Skips null or hidden dialogs and swallows exceptions from dismiss, so teardown code can call
     * it unconditionally.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Builds newline-terminated lines in order. The first is the device id, when non-null. Next is
     * the app version as name.code ("2.1" and 30 give "2.1.30"), or "NoVersion" when the package
     * lookup fails. Then come the OS version, a blank line, and the R.string.email_issue_notes
     * text.
     */
    public String buildDiagnosticsInfo() {
        String diagnosticsInfo = "";
        String deviceId = null;
        String osVersion = null;

        deviceId = DeviceIdProvider.getDeviceId(context);
        if(deviceId != null) {
            diagnosticsInfo += ("Device Id: " + deviceId + "\n");
        }

        String versionName = null;
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionName += ("." + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "NoVersion";
        }
        if(null != versionName) {
            diagnosticsInfo += ("App Version: " + versionName + "\n");
        }

        osVersion = getOsVersion();
        if(null != osVersion) {
            diagnosticsInfo += ("OS Version: " + osVersion + "\n");
        }

        diagnosticsInfo += "\n" + context.getResources().getString(R.string.email_issue_notes) + "\n";

        return diagnosticsInfo;
    }

    /**
     * Prefixes Build.VERSION.RELEASE with "Android ", so the result is never null.
     */
    private String getOsVersion() {
        String deviceOsVersion;

        // Get the Android version
        String release = Build.VERSION.RELEASE;

        deviceOsVersion = "Android" + " " + release;

        return deviceOsVersion;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Ends with a slash so callers can append a file name directly; nothing here creates the
     * directory.
     */
    public String getLogDirectory() {
        return context.getFilesDir().toString() + "/AppLog/";
    }

    /**
     * Splits on '&' and then on '=', keeps only pieces with exactly two parts, and returns the
     * first whose key equals param. For "x=1&y=2" and "y" the result is "2". The pieces "flag" and
     * "a=b=c" are skipped, and "a=" splits to one part because trailing empty strings are dropped.
     * Values are returned without URL decoding, and a null query throws.
     */
    public String getQueryParam(String query, String param) {
        String[] params = query.split("&");
        if(params != null) {
            for (int i=0; i < params.length; i++){
                String[] data = params[i].split("=");
                if(data != null && data.length == 2){
                    String key = data[0];
                    if(key != null && key.equals(param)) {
                        return data[1];
                    }
                }

            }
        }
        return null;
    }

    public int getDisplayHeight() {
        // Height in pixels of the default display, as reported by Display.getSize.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        return height;
    }

    public String getSimOperator() {
        // Returns the operator code from TelephonyManager, or null if the lookup throws; the
        // operator name is only logged.
        String simOperator = null;
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tManager.getSimOperator();

            AppLogger.i("simOperator: " + simOperator +
                    ", simOperatorName: " + tManager.getSimOperatorName());

        } catch (Exception e) {
            AppLogger.error("Got exception in getSimOperatorNumber, returning null.", e);
        }
        return simOperator;
    }

    /**
     * Only the ten single-bit values from 1 to 512 map to names; for example, 8 gives "Delta". Any
     * other input, including 0 or combined bits such as 3, returns null.
     */
    public static String getCarrierName(int carrierNumber) {
        String carrier = null;
        switch(carrierNumber) {
            case 4:
                carrier = "Charlie";
                break;
            case 32:
                carrier = "Foxtrot";
                break;
            case 2:
                carrier = "Bravo";
                break;
            case 1:
                carrier = "Alpha";
                break;
            case 64:
                carrier = "Golf";
                break;
            case 16:
                carrier = "Echo";
                break;
            case 8:
                carrier = "Delta";
                break;
            case 256:
                carrier = "Kilo";
                break;
            case 128:
                carrier = "Hotel";
                break;
            case 512:
                carrier = "Juliet";
                break;
            default:
                break;
        }
        return carrier;
    }
}
