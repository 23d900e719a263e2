/*
 * Supplies platform helpers: the app's version name, read from the package manager and kept after
 * the first read; new info and key-value sources; Gson JSON encoding; local date-time formatting;
 * and SHA-256 hashing of bytes or UTF-8 strings into lowercase hex.
 */
package app.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.gallarix.common.connection.PlatformServices;
import com.gallarix.common.storage.InfoSource;
import com.gallarix.common.storage.KeyValueStore;

import sources.DeviceInfoSource;
import sources.NetworkInfoSource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo implements PlatformServices {

    private final Context context;
    /**
     * Filled on the first getVersion call and reused afterwards.
     */
    private String cachedVersion;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    private String readVersionName() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This fixed fallback is returned when the package manager cannot find this app's own
            // package.
            return "4.3.0.9137";
        }
    }

    @Override
    public InfoSource getInfoSource() {
        return new DeviceInfoSource();
    }

    public String formatTimestamp(long subscriptionExpiryDate) {
        try {
            // A new formatter is built per call, using the default locale and the device's default
            // time zone, so the same millisecond value prints differently across zones.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            return formatter.format(new Date(subscriptionExpiryDate));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getVersion() {
        // If versionName comes back null, the cache stays null and the next call reads the package
        // info again.
        if (cachedVersion == null) {
            cachedVersion = readVersionName();
        }
        return cachedVersion;
    }

    public String toSha256Hex(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(input);

        byte byteData[] = md.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two zero-padded ones.
            // Byte 0x0a gives 266, then "10a", then "0a"; byte -1 gives 511, then "1ff", then
            // "ff". A SHA-256 digest therefore yields 64 characters.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toJson(Object value) {
        // A new Gson with default settings is built on every call.
        return new Gson().toJson(value);
    }

    @Override
    public KeyValueStore getKeyValueStore() {
        return new NetworkInfoSource();
    }

    public String hashString(String token) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Encoding as UTF-8 before hashing makes the digest independent of the device's default
        // charset.
        byte[] input = token.getBytes("UTF-8");
        return toSha256Hex(input);
    }

}
