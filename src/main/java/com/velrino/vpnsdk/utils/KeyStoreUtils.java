package com.velrino.vpnsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key helpers of the VPN SDK. Passwords of the SDK's own key-store copies are derived from a
 * random secret per name, kept in the SDK's private preferences, so they never need storing.
 */
public class KeyStoreUtils {
    private static final String TAG = "KeyStoreUtils";
    private static final String PREFS_NAME = "vpnsdk_keys";

    /**
     * True when the platform key store holds the alias (a token certificate enrolled there).
     */
    public static boolean hasAlias(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            UrlReputationSdk.LogE(TAG, "hasAlias: " + e);
            return false;
        }
    }

    /**
     * Same name and id always give the same password; null if it cannot be made.
     */
    public static synchronized char[] deriveKeyChars(String name, String id) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret(name), "HmacSHA256"));
            byte[] digest = mac.doFinal(id.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP).toCharArray();
        } catch (Exception e) {
            UrlReputationSdk.LogE(TAG, "deriveKeyChars: " + e);
            return null;
        }
    }

    private static byte[] secret(String name) {
        SharedPreferences prefs = ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(name, null);
        if (stored == null) {
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            stored = Base64.encodeToString(secret, Base64.NO_WRAP);
            prefs.edit().putString(name, stored).commit();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }
}
