package client.api;

import android.content.Context;
import android.os.Build;

import app.conversion.AppInfo;
import app.env.DeviceInfo;
import app.env.EventLogger;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import com.gallarix.w0.v_2;
import http.HttpMethod;
import remote.BaseApiClient;
import transport.Request;
import transport.Transport;

/**
 * The Web API entry point
 */

public class ApiClient extends BaseApiClient {
    private final SdkPreferences prefs;
    private final EventLogger metrics;
    private final DeviceInfo appInfo;

    ApiClient(AppInfo appConversion,
              SdkPreferences prefs,
              Transport policy,
              EventLogger metrics,
              Context context,
              DeviceInfo appInfo) {
        super(context, appConversion, policy);
        this.prefs = prefs;
        this.metrics = metrics;
        this.appInfo = appInfo;
    }

    private v_2 withHeaders(v_2 headers) {
        v_2.a_2 h = new v_2.a_2();
        h.a(headers);
        h.c("package-version", appInfo.getVersionName());
        h.c("os-version", Build.VERSION.RELEASE);
        return h.d();
    }

    private v_2 buildRequest(boolean isSyncRequestType) {
        v_2.a_2 h = new v_2.a_2();
        h.a(getDefaultHeaders());

        if (isSyncRequestType) {
            h.c("source", prefs.getString(SdkPreferences.StringKey.SERVER_API_SOURCE));
        } else {
            h.c("schema-version", String.valueOf(1));
        }

        return h.d();
    }

    public String sendRequest(String data, String serverAddress, HttpMethod httpMethod) {
        v_2 headers = buildRequest(false);
        Request.Builder request = new Request.Builder()
                .url(buildUrl(serverAddress))
                .headers(headers)
                .retryCount(2);
        switch (httpMethod) {
            case GET:
                request.get();
                break;
            case PUT:
                request.put(data);
                break;
            case POST:
                request.post(data);
                break;
        }
        Request r = request.build();
        return transport.execute(r);
    }

    byte[] fetchBytes(String payload, String url) {
        v_2 headers = buildRequest(false);
        Request request = new Request.Builder()
                .url(buildUrl(url))
                .get()
                .headers(headers)
                .retryCount(2).build();
        return transport.executeForBytes(request);
    }

    public String analyzeThreatFactors(String payload, String url) {
        long startTime = System.nanoTime();
        v_2 headers = buildRequest(true);
        String endpoint = buildUrl("v2/fast-analyze") + "?hash=" + url;
        Request request = new Request.Builder()
                .url(endpoint)
                .post(payload)
                .headers(headers)
                .retryCount(3)
                .build();
        String body = transport.execute(request);
        metrics.logTiming(EventLogger.EventName.Sync_Threat_Factors_Request_Time.getValue(), startTime);
        return body;
    }

    public void uploadDetectedThreats(String payload) {
        v_2 header = withHeaders(getDefaultHeaders());
        String endpoint = buildUrl("v2/upload-detected-threats");
        Request req = new Request.Builder()
                .url(endpoint)
                .post(payload)
                .headers(header)
                .skipRetries()
                .build();
        transport.execute(req);
    }

    public void keepAlive() {
        v_2 header = withHeaders(getDefaultHeaders());
        String endpoint = buildUrl("v2/keep-alive");
        Request req = new Request.Builder()
                .url(endpoint)
                .post("")
                .headers(header)
                .skipRetries()
                .build();
        transport.execute(req);
    }

    @Override
    protected String getApiKey() {
        return prefs.getString(SdkPreferences.StringKey.API_KEY);
    }

    @Override
    protected String getDeviceUuid() {
        return prefs.getString(SdkPreferences.StringKey.DEVICE_UUID);
    }
}
