/*
 * Base class for API methods whose server responses arrive DES-encrypted. decrypt turns the key
 * and IV from the KeyProvider's policy key from hex into bytes and decrypts the payload with DES
 * in CBC mode with PKCS5 padding. On any failure it returns the input read as UTF-8 text instead.
 * Subclasses call decrypt on downloaded bytes and return the text to the base ApiMethod for
 * parsing.
 */
package com.gallarix.sdk.server.api;

import android.os.Build;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.sdk.gson.GsonConfigurator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

abstract class EncryptedApiMethod<IN extends VersionedObject, OUT extends VersionedObject> extends ApiMethod<IN, OUT> {

    private KeyProvider cipherConfig;

    EncryptedApiMethod(Class<OUT> outputType, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        super(outputType, gsonConfigurator);
        this.cipherConfig = cipherConfig;
    }

    /**
     * Any exception in key lookup, hex parsing, cipher setup or the final decryption falls back to
     * reading the raw input as text. A plain JSON body therefore passes through unchanged, and a
     * corrupt encrypted body reaches the parser as unreadable text.
     */
    String decrypt(byte[] input) {
        byte[] rawData;
        try {
            SdkLogger.verbose("decrypting input [class=" + getClass().getName() + "]");

            rawData = decryptDes(input,
                    hexToBytes(cipherConfig.getPolicyKey().getKey()),
                    hexToBytes(cipherConfig.getPolicyKey().getIv()));
            return new String(rawData, charset());
        } catch (Exception e) {
            SdkLogger.info("Failed to decrypt input, trying to use as clear text [class=" +
                    getClass().getName() +
                    ", exception=" +
                    e.getMessage() +
                    "]"
            );
            return new String(input, charset());
        }

    }


    /**
     * Reads each pair of characters as one byte; for example, "0aff" becomes {0x0a, (byte) 0xff},
     * which is {10, -1}. An odd-length string drops its last character, and a non-hex pair throws
     * NumberFormatException, which decrypt catches.
     */
    private byte[] hexToBytes(String hexString) {
        byte[] data = new byte[hexString.length() / 2];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        return data;
    }

    /**
     * Both branches give UTF-8. The branch only avoids StandardCharsets on API levels below
     * KITKAT.
     */
    private Charset charset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return StandardCharsets.UTF_8;
        else
            return Charset.forName("UTF-8");
    }


    private byte[] decryptDes(byte[] buffer, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // DES here needs an 8-byte key and an 8-byte IV, so the hex strings must be 16 characters
        // each. Other lengths throw, and decrypt then falls back to clear text.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // doFinal also strips the PKCS5 padding. A buffer whose length is not a multiple of 8, or
        // whose padding is wrong, throws, which leads to the clear-text fallback.
        return cipher.doFinal(buffer);
    }

}
