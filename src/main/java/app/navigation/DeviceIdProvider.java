/*
 * Produces a device id string that stays stable for the install. getDeviceId first returns the
 * in-memory cache, then the value stored in the "ZoneAlarm" preferences file. Only when both are
 * missing does it generate a new id and commit it, so later calls and later process starts see the
 * same value. Generation prefers Build.SERIAL, then the secure Android id, then a random UUID, and
 * always hashes the choice into a name-based UUID.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.log.Logger;

public class DeviceIdProvider {
    /**
     * A serial that contains any of these substrings, compared in lower case, is treated as
     * unusable.
     */
    private static final String[] invalidSerialPatterns = {"1234567", "abcdef", "dead00beef"};

    private final Context context;
    private String cachedDeviceId = null;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Derives the device id from Build.SERIAL, falling back to the secure Android id
     * and then to a random UUID, and turns the result into a name based UUID.
     */
    private static String generateDeviceId(final Context context) {
        String serial = null;
        try {
            serial = Build.SERIAL;
        } catch (NoSuchFieldError e) {
            // ignore
        }

        String androidSecureId = null;
        // A null serial also falls into this branch, because isInvalidSerial treats empty or null
        // as invalid.
        if ("unknown".equals(serial) || isInvalidSerial(serial)) {
            androidSecureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The secure id is kept only if it is non-empty, not the single excluded literal, not
            // made only of zeros and dashes, and exactly 16 characters long. Otherwise a random
            // UUID is used, which differs on every generation and is why the result must be
            // stored.
            if (!TextUtils.isEmpty(androidSecureId) && !"9774d56d682e549c".equals(androidSecureId) && !isBlankDeviceId(androidSecureId) && androidSecureId.length() == 16) {
                Logger.debugMessage("Using androidSecureId for deviceId");
            }
            else {
                androidSecureId = UUID.randomUUID().toString();
                Logger.debugMessage("Using randomUUID for deviceId");
            }
        } else {
            androidSecureId = serial;
            Logger.debugMessage("Using Build.SERIAL for deviceId");
        }

        // nameUUIDFromBytes returns the same UUID for the same input, so a given serial or Android
        // id always maps to the same 36-character id.
        return UUID.nameUUIDFromBytes(androidSecureId.getBytes()).toString();
    }

    /**
     * Blank means empty, or empty after turning zeros and dashes into spaces and trimming. So
     * "0000-0000" counts as blank.
     */
    private static boolean isBlankDeviceId(final String androidSecureId) {
        return TextUtils.isEmpty(androidSecureId) || TextUtils.isEmpty(androidSecureId.replace('0', ' ').replace('-', ' ').trim());
    }

    private static boolean isInvalidSerial(String serial) {
        boolean bRes = false;

        if (TextUtils.isEmpty(serial)) {
            bRes = true;
        } else {
            serial = serial.toLowerCase();

            for (String s : invalidSerialPatterns) {
                if (serial.contains(s)) {
                    bRes = true;
                    break;
                }
            }
        }

        return bRes;
    }

    public String getDeviceId() {
        if (cachedDeviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE);

            // A stored value takes priority over generation, which keeps the id stable across
            // restarts.
            cachedDeviceId = sp.getString("DeviceIdKey", null);
            if (cachedDeviceId == null) {
                // generate to whoever calls it at first time
                Logger.debugMessage("Can't find device id, generating new one");
                cachedDeviceId = DeviceIdProvider.generateDeviceId(context);
                // commit writes synchronously, so the id is on disk before it is returned.
                sp.edit().putString("DeviceIdKey", cachedDeviceId).commit();
            }
            else {
                Logger.debugMessage("Got deviceId from sp");
            }
        }

        return cachedDeviceId;
    }
}
