package com.velrino.vpnsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.EncryptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Keeps site secrets for the VPN SDK: user secrets encrypted in private preferences, and copies of
 * PKCS#12 key stores protected by a password that KeyStoreUtils derives from the copy's path.
 */
public class PasswordStore {
    private static final String TAG = "PasswordStore";
    private static final String PREFS_NAME = "vpnsdk_secrets";

    private static Key key(String name) {
        // The derived password of a fixed id doubles as the AES key of the stored secrets.
        char[] chars = KeyStoreUtils.deriveKeyChars(name, "secrets");
        if (chars == null) {
            return null;
        }
        byte[] raw = Base64.decode(new String(chars), Base64.NO_WRAP);
        return new SecretKeySpec(Arrays.copyOf(raw, 16), "AES");
    }

    public static boolean storePassword(String id, char[] secret, String name) {
        Key key = key(name);
        if (key == null || secret == null) {
            return false;
        }
        byte[] data = EncryptionUtils.encryptAes(new String(secret), key);
        if (data == null) {
            return false;
        }
        prefs().edit().putString(name + "." + id, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        return true;
    }

    /**
     * Null when nothing was stored for the id or it cannot be read.
     */
    public static char[] loadPassword(String id, String name) {
        String stored = prefs().getString(name + "." + id, null);
        Key key = key(name);
        if (stored == null || key == null) {
            return null;
        }
        String secret = EncryptionUtils.decryptAes(Base64.decode(stored, Base64.NO_WRAP), key);
        return secret == null ? null : secret.toCharArray();
    }

    /**
     * Copies the key store at sourcePath into dir/fileName under the derived password of the new
     * path (the separator between them matches the one NemoSiteHandler uses for the cert id).
     */
    public static boolean exportKeyStore(File dir, String fileName, String sourcePath, char[] password, String name) {
        String targetPath = dir.getAbsolutePath() + File.separator + fileName;
        char[] newPassword = KeyStoreUtils.deriveKeyChars(name, targetPath);
        if (newPassword == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(targetPath)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyStore copy = KeyStore.getInstance("PKCS12");
            copy.load(null, null);
            for (String alias : java.util.Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(alias)) {
                    copy.setKeyEntry(alias, keyStore.getKey(alias, password), newPassword, keyStore.getCertificateChain(alias));
                } else {
                    copy.setCertificateEntry(alias, keyStore.getCertificate(alias));
                }
            }
            copy.store(out, newPassword);
            return true;
        } catch (Exception e) {
            UrlReputationSdk.LogE(TAG, "exportKeyStore: " + e);
            return false;
        }
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
