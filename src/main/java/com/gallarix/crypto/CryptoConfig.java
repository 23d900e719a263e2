package com.gallarix.crypto;

/**
 * The DES key and initialisation vector, as hex strings, that the backend's encrypted responses
 * are decrypted with (client.api.DesDecryptingClient).
 */
public class CryptoConfig {

    private final DesKeys desKeys;

    public CryptoConfig(String keyHex, String ivHex) {
        this.desKeys = new DesKeys(keyHex, ivHex);
    }

    public DesKeys getDesKeys() {
        return desKeys;
    }

    public static final class DesKeys {
        private final String keyHex;
        private final String ivHex;

        DesKeys(String keyHex, String ivHex) {
            this.keyHex = keyHex;
            this.ivHex = ivHex;
        }

        public String getKeyHex() {
            return keyHex;
        }

        public String getIvHex() {
            return ivHex;
        }
    }
}
