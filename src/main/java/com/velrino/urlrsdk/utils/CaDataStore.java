package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;

/**
 * Keeps the SSL-inspection root CA (PEM) and its private key in the SDK's private preferences, so
 * the service can restore them after a restart. first is the certificate, second the key.
 */
public class CaDataStore {
    private static final String TAG = "CaDataStore";
    private static final String PREFS_NAME = "urlr_ca_data";
    private static final String KEY_CA = "ca_pem";
    private static final String KEY_PRIVATE = "ca_key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasCaData(Context context) {
        SharedPreferences p = prefs(context);
        return !TextUtils.isEmpty(p.getString(KEY_CA, null)) && !TextUtils.isEmpty(p.getString(KEY_PRIVATE, null));
    }

    public static Pair<String, String> getCaData(Context context) {
        SharedPreferences p = prefs(context);
        return new Pair<>(p.getString(KEY_CA, null), p.getString(KEY_PRIVATE, null));
    }

    public static void saveCaData(Context context, String pem, String privateKey) {
        prefs(context).edit().putString(KEY_CA, pem).putString(KEY_PRIVATE, privateKey).commit();
        UrlReputationSdk.LogD(TAG, "saveCaData");
    }

    /**
     * The reason is only logged.
     */
    public static void removeCaData(Context context, String reason) {
        prefs(context).edit().remove(KEY_CA).remove(KEY_PRIVATE).commit();
        UrlReputationSdk.LogW(TAG, "removeCaData: " + reason);
    }
}
