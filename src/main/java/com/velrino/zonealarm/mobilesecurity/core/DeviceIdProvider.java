/*
 * Provides a stable per-install device id. The first call reads it from shared preferences or,
 * when it is absent, derives one and saves it; later calls return the static cache. Derivation
 * tries the hardware serial, then the secure Android id, then a random UUID, and hashes the chosen
 * value into a name-based UUID string.
 */
package com.velrino.zonealarm.mobilesecurity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.prefs.PrefKeys;

import java.util.UUID;

public class DeviceIdProvider {
   /**
    * Process-wide cache; once it is set, preferences are not read again.
    */
   private static String deviceId = null;
   private static final String[] knownFakeSerials = new String[]{"1234567", "abcdef", "dead00beef"};

   public static String getDeviceId(Context context) {
      if (deviceId == null) {
         SharedPreferences preferences = context.getSharedPreferences(PrefKeys.appName, 0);
         deviceId = preferences.getString(PrefKeys.deviceIdKey, (String)null);
         if (deviceId == null) {
            AppLogger.debug("Can't find device id, generating new one");
            deviceId = generateDeviceId(context);
            // commit writes synchronously, so the id is stored before it is returned.
            preferences.edit().putString(PrefKeys.deviceIdKey, deviceId).commit();
         } else {
            AppLogger.debug("Got deviceId from sp");
         }
      }

      return deviceId;
   }

   private static boolean isBlankId(String id) {
      // Blank means only zeros, dashes and whitespace; for example "0000-0000" becomes all spaces
      // and trims to empty.
      return TextUtils.isEmpty(id) || TextUtils.isEmpty(id.replace('0', ' ').replace('-', ' ').trim());
   }

   private static boolean isFakeSerial(String serial) {
      boolean fake;
      if (!TextUtils.isEmpty(serial)) {
         // The serial is lowercased and then matched as a substring, so "ABCDEF12" counts as fake
         // through "abcdef"; an empty serial is also treated as fake.
         serial = serial.toLowerCase();
         String[] fakeSerials = knownFakeSerials;
         int count = fakeSerials.length;
         fake = false;
         int index = 0;

         while(true) {
            if (index >= count) {
               break;
            }

            if (serial.contains(fakeSerials[index])) {
               fake = true;
               break;
            }

            ++index;
         }
      } else {
         fake = true;
      }

      return fake;
   }

   private static String generateDeviceId(Context context) {
      String id = null;

      try {
         id = Build.SERIAL;
      } catch (NoSuchFieldError e) {
         // Build.SERIAL is not available, fall back below
      }

      if (!TextUtils.isEmpty(id) && !"unknown".equals(id) && !isFakeSerial(id)) {
         AppLogger.debug("Using Build.SERIAL for deviceId");
      } else {
         id = Settings.Secure.getString(context.getContentResolver(), "android_id");
         // Accepts only a 16-character, non-blank id that is not the one fixed value excluded
         // here.
         if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id) && !isBlankId(id) && id.length() == 16) {
            AppLogger.debug("Using androidSecureId for deviceId");
         } else {
            id = UUID.randomUUID().toString();
            AppLogger.debug("Using randomUUID for deviceId");
         }
      }

      // nameUUIDFromBytes gives the same UUID for the same input, so a serial or Android id yields
      // a repeatable result; getBytes uses the platform default charset.
      return UUID.nameUUIDFromBytes(id.getBytes()).toString();
   }
}
