/*
 * API client whose getBaseUrl returns the URL that BaseUrlStore gave when this object was built;
 * later changes in the store are not seen.
 */
package app.sdkconfig;

import c5.BaseUrlStore;

import c6.BaseApiClient;

import okhttp3.OkHttpClient;

public class ClientConfig extends BaseApiClient {
    private final String clientId;

    public ClientConfig(OkHttpClient client, BaseUrlStore baseUrlStore) {
        super(client);
        clientId = baseUrlStore.getBaseUrl();
    }

    @Override
    protected String getBaseUrl() {
        return clientId;
    }
}
