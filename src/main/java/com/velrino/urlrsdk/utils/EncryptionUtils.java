package com.velrino.urlrsdk.utils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.CertificateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for the SDK's private files. encryptAes writes a fresh 12-byte GCM nonce followed by
 * the ciphertext and tag; decryptAes reads the same layout.
 */
public class EncryptionUtils {
    private static final int GCM_NONCE_LENGTH = 12;
    private static final int RANDOM_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();

    /**
     * 16 random bytes, also used as a raw AES-128 key.
     */
    public static byte[] generateRandomIv() throws NoSuchAlgorithmException, NoSuchProviderException {
        byte[] bytes = new byte[RANDOM_LENGTH];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Null when the file is missing, empty or unreadable.
     */
    public static Key loadKey(String tag, String path) {
        if (!new File(path).exists()) {
            return null;
        }
        byte[] raw = FileUtils.readFile(tag, path);
        if (raw == null || raw.length == 0) {
            return null;
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static boolean saveKey(String tag, String path, Key key) {
        return FileUtils.writeToFile(tag, key.getEncoded(), path);
    }

    public static byte[] encryptAes(String text, Key key) {
        byte[] nonce = new byte[GCM_NONCE_LENGTH];
        random.nextBytes(nonce);
        byte[] cipherText = CertificateUtils.aesGcmEncrypt(key, nonce, text.getBytes(StandardCharsets.UTF_8));
        if (cipherText == null) {
            return null;
        }
        byte[] out = new byte[nonce.length + cipherText.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(cipherText, 0, out, nonce.length, cipherText.length);
        return out;
    }

    /**
     * Null when the data is too short, was made with another key or was changed.
     */
    public static String decryptAes(byte[] data, Key key) {
        if (data == null || data.length <= GCM_NONCE_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Arrays.copyOfRange(data, 0, GCM_NONCE_LENGTH)));
            byte[] plain = cipher.doFinal(data, GCM_NONCE_LENGTH, data.length - GCM_NONCE_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            UrlReputationSdk.LogE("EncryptionUtils", "decryptAes: " + e);
            return null;
        }
    }
}
