/*
 * Immutable carrier for three key strings and one EncryptionData, all set once by the constructor
 * and read back through getters. policyKey is the only non-final field; no method shown assigns
 * it, so getPolicyKey() returns whatever that field holds, null by default.
 */
package com.gallarix.core.common.utils.encryption;

import com.gallarix.core.shared.model.EncryptionData;

public final class EncryptedData {

    private final String encryptionKey;
    private final String goodAesKey;
    private final String encryptionKeySDK;
    private final EncryptionData dexKeySDK;
    private EncryptionData policyKey;

    public EncryptedData(EncryptionData dexKeySDK, String encryptionKey, String encryptionKeySDK, String goodAesKey) {
        this.dexKeySDK = dexKeySDK;
        this.encryptionKey = encryptionKey;
        this.encryptionKeySDK = encryptionKeySDK;
        this.goodAesKey = goodAesKey;
    }

    public EncryptionData getDexKeySDK() {
        return dexKeySDK;
    }

    public String getEncryptionKey() { return encryptionKey; }

    public String getEncryptionKeySDK() { return encryptionKeySDK; }

    public String getGoodAesKey() { return goodAesKey; }

    public EncryptionData getPolicyKey() { return policyKey; }
}
