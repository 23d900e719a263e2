package remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.conversion.AppInfo;

import okhttp3.Headers;

import transport.Transport;

/**
 * Base of the SDK's backend clients: the server address, the headers every request carries (the
 * API key, the device and the user agent) and the transport the requests go through. The server
 * address is the host app's manifest meta-data {@link #SERVER_URL_KEY}, next to the API key's.
 */
public abstract class BaseApiClient {
    public static final String SERVER_URL_KEY = "com.velrino.app_protect.server_url";

    protected final Context context;
    protected final AppInfo appInfo;
    protected final Transport transport;

    protected BaseApiClient(Context context, AppInfo appInfo, Transport transport) {
        this.context = context;
        this.appInfo = appInfo;
        this.transport = transport;
    }

    protected abstract String getApiKey();

    protected abstract String getDeviceUuid();

    protected Headers getDefaultHeaders() {
        return new Headers.Builder()
                .add("api-key", getApiKey())
                .add("device-uuid", getDeviceUuid())
                .add("User-Agent", appInfo.getUserAgent())
                .build();
    }

    /**
     * The endpoint under the server address, with exactly one slash between them.
     */
    protected String buildUrl(String endpoint) {
        String server = getServerUrl();
        return server.endsWith("/") ? server + endpoint : server + "/" + endpoint;
    }

    /**
     * Read on every request; a host without the meta-data has no backend to call.
     */
    private String getServerUrl() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String url = metaData != null ? metaData.getString(SERVER_URL_KEY) : null;
            if (url != null && !url.isEmpty()) {
                return url;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No package info for " + context.getPackageName(), e);
        }
        throw new IllegalStateException("No " + SERVER_URL_KEY + " meta-data: the SDK has no server address");
    }
}
