package com.gallarix.core.shared.model;

/**
 * A decryption key and its initialization vector, both hex strings, as read from the key data or
 * the stored dex keys with Gson.
 */
public class EncryptionData {

    private String key;
    private String iv;

    public EncryptionData(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }
}
