/*
 * Builds and sends the SDK's HTTP requests through a shared Transport, with two sets of extra
 * headers on top of the base class's defaults. buildRequest adds either a source value read from
 * preferences (sync calls) or a fixed schema version. withHeaders adds package and OS version
 * instead. Each public call builds its URL with buildUrl, picks a retry policy, runs the request
 * and returns the body as a string or bytes, or drops it. The API key and device UUID the base
 * class needs are read from SdkPreferences each time it asks for them.
 */
package client.api;

import android.content.Context;
import android.os.Build;

import app.conversion.AppInfo;
import app.env.DeviceInfo;
import app.env.EventLogger;
import com.gallarix.sdk.common.prefs.SdkPreferences;
import okhttp3.Headers;
import http.HttpMethod;
import remote.BaseApiClient;
import transport.Request;
import transport.Transport;

/**
 * The Web API entry point
 */

public class ApiClient extends BaseApiClient {
    /**
     * Holds the API key, the device UUID and the value of the source header sent on sync requests.
     */
    private final SdkPreferences prefs;
    /**
     * Used only to time the threat-factor request.
     */
    private final EventLogger metrics;
    private final DeviceInfo deviceInfo;

    ApiClient(AppInfo appInfo,
              SdkPreferences prefs,
              Transport transport,
              EventLogger metrics,
              Context context,
              DeviceInfo deviceInfo) {
        super(context, appInfo, transport);
        this.prefs = prefs;
        this.metrics = metrics;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Copies the given headers and appends package-version, taken from DeviceInfo, and os-version,
     * the Android release string. The upload and keep-alive calls use this instead of
     * buildRequest.
     */
    private Headers withHeaders(Headers headers) {
        Headers.Builder h = new Headers.Builder();
        h.addAll(headers);
        h.add("package-version", deviceInfo.getVersion());
        h.add("os-version", Build.VERSION.RELEASE);
        return h.build();
    }

    /**
     * Both branches start from getDefaultHeaders. true adds the source header read from
     * preferences, and only analyzeThreatFactors passes true. false adds schema-version with the
     * value 1.
     */
    private Headers buildRequest(boolean isSyncRequestType) {
        Headers.Builder h = new Headers.Builder();
        h.addAll(getDefaultHeaders());

        if (isSyncRequestType) {
            h.add("source", prefs.getString(SdkPreferences.StringKey.SERVER_API_SOURCE));
        } else {
            h.add("schema-version", String.valueOf(1));
        }

        return h.build();
    }

    /**
     * Sends data to serverAddress with the chosen verb and two retries, and returns the body from
     * Transport.execute. On GET the data is not attached.
     */
    public String sendRequest(String data, String serverAddress, HttpMethod httpMethod) {
        Headers headers = buildRequest(false);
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

    /**
     * Plain GET with two retries that returns raw bytes rather than text, so the caller can
     * decrypt them; PolicyFetcher calls it for v2/policy.
     */
    byte[] fetchBytes(String payload, String url) {
        Headers headers = buildRequest(false);
        Request request = new Request.Builder()
                .url(buildUrl(url))
                .get()
                .headers(headers)
                .retryCount(2).build();
        return transport.executeForBytes(request);
    }

    /**
     * A GET of the on-device detection's rule bucket (v2/list-odd, v2/get-odd); what to list or
     * fetch travels in oddHeaders.
     */
    public byte[] fetchOddBytes(String endpoint, Headers oddHeaders) {
        // The caller's headers are appended after the default ones. Headers.Builder keeps both
        // entries when a name repeats; it does not replace the first.
        Headers.Builder h = new Headers.Builder();
        h.addAll(buildRequest(false));
        h.addAll(oddHeaders);
        Request request = new Request.Builder()
                .url(buildUrl(endpoint))
                .get()
                .headers(h.build())
                .retryCount(2).build();
        return transport.executeForBytes(request);
    }

    /**
     * POSTs payload with the sync header set and three retries. The url argument becomes the hash
     * query value: for url "ab12" the request goes to the built v2/fast-analyze URL followed by
     * ?hash=ab12.
     */
    public String analyzeThreatFactors(String payload, String url) {
        // Timing starts before headers are built, so the logged time includes header building and
        // every retry inside execute.
        long startTime = System.nanoTime();
        Headers headers = buildRequest(true);
        String endpoint = buildUrl("v2/fast-analyze") + "?hash=" + url;
        Request request = new Request.Builder()
                .url(endpoint)
                .post(payload)
                .headers(headers)
                .retryCount(3)
                .build();
        String body = transport.execute(request);
        // Reached only when execute returns; if it throws, no timing is logged.
        metrics.logTiming(EventLogger.EventName.Sync_Threat_Factors_Request_Time.getValue(), startTime);
        return body;
    }

    /**
     * One-shot upload: skipRetries means a failed send is not repeated, and the response body is
     * discarded.
     */
    public void uploadDetectedThreats(String payload) {
        Headers header = withHeaders(getDefaultHeaders());
        String endpoint = buildUrl("v2/upload-detected-threats");
        Request req = new Request.Builder()
                .url(endpoint)
                .post(payload)
                .headers(header)
                .skipRetries()
                .build();
        transport.execute(req);
    }

    /**
     * POST with an empty body, the version headers and no retries; the response is discarded.
     */
    public void keepAlive() {
        Headers header = withHeaders(getDefaultHeaders());
        String endpoint = buildUrl("v2/keep-alive");
        Request req = new Request.Builder()
                .url(endpoint)
                .post("")
                .headers(header)
                .skipRetries()
                .build();
        transport.execute(req);
    }

    /**
     * Both overrides read preferences on every call, so the base class always gets the currently
     * stored value.
     */
    @Override
    protected String getApiKey() {
        return prefs.getString(SdkPreferences.StringKey.API_KEY);
    }

    @Override
    protected String getDeviceUuid() {
        return prefs.getString(SdkPreferences.StringKey.DEVICE_UUID);
    }
}
