/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed IV and, by
 * default, the KeyProvider's key taken as UTF-8 bytes. Ciphertext travels as Android Base64 text.
 * Each direction has three public entry points: the OrThrow methods propagate failures, while the
 * OrNull and OrEmpty methods catch any exception, log it, and return null or an empty string.
 * Decryption reverses encryption only when the key and the IV are the same.
 */
package com.gallarix.core.common.utils;

import android.util.Base64;

import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.logging.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {
    private final static String ENCRYPT_METHOD = "AES/CBC/PKCS5Padding";
    private final static String ALGORITHM = "AES";
    private final static String CHARSET = "UTF-8";
    /**
     * Shared by encrypt and decrypt, so changing it makes earlier ciphertext undecryptable; it
     * must stay 16 bytes, the AES block size, or init throws InvalidAlgorithmParameterException.
     */
    private static byte[] ivBytes = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    private final KeyProvider keyProvider;

    public AES256Cipher(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /**
     * Catches every Exception, including a NullPointerException for null input, so callers must
     * check the result for null.
     */
    public String encryptOrNull(String input) {
        try {
            return encryptOrThrow(input);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Error in encryption", ex);
            return null;
        }
    }

    public String encryptOrEmpty(String input) {
        try {
            return encryptOrThrow(input);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Error in encryption", ex);
            return "";
        }
    }

    public String encryptOrThrow(String input)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The key string's UTF-8 bytes are the raw AES key: 16, 24 or 32 bytes are accepted, and
        // 32 gives AES-256; any other length makes init throw InvalidKeyException.
        return encryptOrThrow(keyProvider.getAesKey().getBytes(CHARSET), input.getBytes(CHARSET));
    }

    private String encryptOrThrow(byte[] key, byte[] input)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher;
        cipher = Cipher.getInstance(ENCRYPT_METHOD);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 ciphertext bytes and
        // a 16-byte input gives 32, which Base64 turns into 24 and 44 characters. Flag 0 is
        // Base64.DEFAULT, which wraps lines at 76 characters and appends a newline.
        byte[] results = cipher.doFinal(input);
        return Base64.encodeToString(results, 0);
    }

    public String decryptOrNull(String input) {
        try {
            return decryptOrThrow(input);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Error in decryption", ex);
            return null;
        }
    }

    public String decryptOrEmpty(String input) {
        try {
            return decryptOrThrow(input);
        } catch (Exception ex) {
            SdkLogger.errorWithCause("Error in decryption", ex);
            return "";
        }
    }

    public String decryptOrThrow(String input)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return decryptOrThrow(keyProvider.getAesKey(), input);
    }

    /**
     * Takes the key explicitly, so callers can decrypt with a key other than the KeyProvider's;
     * the decrypted bytes are read back as UTF-8.
     */
    public String decryptOrThrow(String key, String input)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return new String(decryptOrThrow(key.getBytes(CHARSET), input.getBytes(CHARSET)), CHARSET);
    }

    private byte[] decryptOrThrow(byte[] key, byte[] input)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Base64.DEFAULT decoding skips the newlines that encoding added; malformed Base64 throws
        // IllegalArgumentException, which only the OrNull and OrEmpty wrappers catch.
        byte[] base64Decoded = Base64.decode(input, 0);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
        Cipher cipher;
        cipher = Cipher.getInstance(ENCRYPT_METHOD);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        // A wrong key or corrupted input usually shows up here as BadPaddingException, when
        // doFinal checks the padding.
        return cipher.doFinal(base64Decoded);
    }
}
