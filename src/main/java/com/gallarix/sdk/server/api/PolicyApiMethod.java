/*
 * Policy API method that downloads the encrypted payload from the v2/policy endpoint, decrypts it
 * and lets the base ApiMethod parse it as Policy. A non-null externalPolicy replaces the download,
 * so that string is returned as-is with no network call or decryption.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.sdk.gson.GsonConfigurator;

public class PolicyApiMethod extends EncryptedApiMethod<VersionedResponse, Policy> {

    /**
     * Null by default; once set, every sendRequest returns this exact text until it is cleared.
     */
    private String externalPolicy;
    private SdkApiMethod apiMethod;


    PolicyApiMethod(SdkApiMethod apiMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        // Unlike the device-configuration method, this passes Policy.class so that the base class
        // does the parsing.
        super(Policy.class, gsonConfigurator, cipherConfig);
        this.apiMethod = apiMethod;
    }

    @Override
    public String sendRequest(String input) {
        SdkLogger.info("Using external policy: " + (this.externalPolicy != null));

        if (this.externalPolicy != null) {
            return this.externalPolicy;
        }
        // A decryption failure still returns text, namely the raw bytes read as UTF-8.
        return decrypt(apiMethod.downloadBytes(input, "v2/policy"));
    }

    public void setExternalPolicy(String externalPolicy) {
        this.externalPolicy = externalPolicy;
    }

    public String getExternalPolicy() {
        return externalPolicy;
    }


}
