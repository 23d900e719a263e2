/*
 * Adds a decryption step to the response converters. decryptOrPassthrough decodes the hex key and
 * IV held in CryptoConfig and runs DES in CBC mode with PKCS5 padding over the raw bytes. It
 * returns the result as UTF-8 text. Any failure on that path, from a bad hex digit to a padding
 * error, falls back to reading the input itself as UTF-8. Subclasses therefore always get a
 * string, and parsing is left to ResponseConverter.
 */
package client.api;

import app.gson.GsonSetup;
import com.gallarix.crypto.CryptoConfig;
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
import logging.Logger;
import remote.Payload;

abstract class DesDecryptingClient<IN extends Payload, OUT extends Payload> extends ResponseConverter<IN, OUT> {
  private final CryptoConfig cryptoConfig;

  DesDecryptingClient(Class<OUT> responseType, GsonSetup serializer, CryptoConfig cryptoConfig) {
    super(responseType, serializer);
    this.cryptoConfig = cryptoConfig;
  }

  /**
   * Cipher.init throws if the IV is not 8 bytes or the key is too short for DES. The caller
   * catches that and falls back to plain text.
   */
  private byte[] decryptDes(byte[] encrypted, byte[] key, byte[] initVector) throws InvalidAlgorithmParameterException, InvalidKeyException,
                                                                                    NoSuchAlgorithmException, BadPaddingException,
                                                                                    IllegalBlockSizeException,
                                                                                    NoSuchPaddingException {

    IvParameterSpec iv = new IvParameterSpec(initVector);
    SecretKeySpec sk = new SecretKeySpec(key, "DES");
    Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, sk, iv);
    return cipher.doFinal(encrypted);
  }

  /**
   * Reads two hex digits per byte: "0aff" gives bytes 10 and -1, since 0xff parses to 255 and the
   * cast wraps it. An odd trailing digit is dropped, and a non-hex digit throws
   * NumberFormatException.
   */
  private byte[] hexToBytes(String hex) {
    int len = hex.length() / 2;
    byte[] data = new byte[len];
    for (int i = 0; i < len; i++) {
      data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    }

    return data;
  }

  String decryptOrPassthrough(byte[] input) {
    String out;

    try {
      // The key and IV are fetched and decoded from CryptoConfig again on every call.
      byte[] bytes = decryptDes(input, hexToBytes(cryptoConfig.getDesKeys().getKeyHex()), hexToBytes(cryptoConfig.getDesKeys().getIvHex()));
      out = new String(bytes, StandardCharsets.UTF_8);
    } catch (Exception ex) {
      // If decryption failed, assume backend did not encrypt message and return
      // payload in clear text
      Logger.debug("Failed to decrypt input, trying to use as clear text [class=" + getClass().getName() + ", exception=" + ex.getMessage() + "]");

      // Uses the untouched input bytes, so the returned string alone does not show whether
      // decryption happened.
      out = new String(input, StandardCharsets.UTF_8);
    }

    return out;
  }
}
