/*
 * Device-configuration API method that reads an encrypted payload from the v2/config endpoint,
 * decrypts it and parses it into a DeviceConfiguration. A non-null externalConfig string
 * short-circuits sendRequest, so that string is returned without any network call or decryption.
 */
package com.gallarix.sdk.server.api;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.download.KeyProvider;
import com.gallarix.core.server.apis.IDeviceConfigurationClientApiMethod;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.apis.DeviceConfigurationApi;
import com.gallarix.sdk.gson.GsonConfigurator;
import com.gallarix.sdk.server.response.DeviceConfiguration;

public class DeviceConfigurationApiMethod
        extends EncryptedApiMethod<DeviceConfigurationApi.Input, VersionedObject>
        implements IDeviceConfigurationClientApiMethod {

    /**
     * Null by default; once set, every sendRequest returns this exact string until it is set back
     * to null.
     */
    private String externalConfig;
    private final SdkApiMethod apiMethod;

    DeviceConfigurationApiMethod(SdkApiMethod apiMethod, GsonConfigurator gsonConfigurator, KeyProvider cipherConfig) {
        // The output type passed to the base class is null because parseOutput names
        // DeviceConfiguration itself.
        super(null, gsonConfigurator, cipherConfig);
        this.apiMethod = apiMethod;
    }


    @Override
    protected VersionedObject parseOutput(String output) {
        // Uses the inherited sdkContext to map the JSON text onto DeviceConfiguration, which is
        // what the job handler later casts the result to.
        return sdkContext.fromJson(output, DeviceConfiguration.class);
    }

    @Override
    public String sendRequest(String input) {
        SdkLogger.info("Using external device configuration: " + (this.externalConfig != null));

        if (this.externalConfig != null) {
            return this.externalConfig;
        }
        // Downloads raw bytes from v2/config and decrypts them. If decryption fails, decrypt
        // returns the bytes read as UTF-8 text instead of throwing.
        return decrypt(apiMethod.downloadBytes(input, "v2/config"));
    }

    public void setExternalConfig(String externalConfig) {
        this.externalConfig = externalConfig;
    }

    public String getExternalConfig() {
        return externalConfig;
    }
}
