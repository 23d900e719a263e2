/*
 * Builds and sends the SDK's own server requests on top of BaseClientApiMethodUtil. It takes the
 * API key and device id from SettingsStore and adds a source header or a schema-version header to
 * the base SDK headers. Each URL is built with getSdkApiUrl, and requests go through the
 * RetryingHttpClient as invoke calls that return a body or as fire-and-forget execute calls. The
 * threat-factor call uses 3 retries and records its elapsed time, and the other invoke calls use 2
 * retries. downloadBytes feeds the encrypted config and policy API methods.
 */
package com.gallarix.sdk.server.api;

import android.content.Context;
import android.os.Build;

import com.gallarix.core.common.http.HttpRequest;
import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.server.apis.BaseClientApiMethodUtil;
import com.gallarix.sdk.storage.SettingsStore;

import f.x;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sdk server related implementation for requests via ajaxUtils
 *
 */
public class SdkApiMethod extends BaseClientApiMethodUtil {

    private final SettingsStore configStore;
    private final ITrackerUtils trackerUtils;
    private final CommonUtils commonUtils;

    SdkApiMethod(Utils utils, SettingsStore configStore, RetryingHttpClient ajaxUtils, ITrackerUtils trackerUtils,
                 Context context, CommonUtils commonUtils) {
        super(context, utils, ajaxUtils);
        this.configStore = configStore;
        this.trackerUtils = trackerUtils;
        this.commonUtils = commonUtils;
    }

    @Override
    protected String getApiKey() {
        return configStore.getApiKey();
    }

    @Override
    protected String getDeviceId() {
        return configStore.getDeviceId();
    }


    /**
     * Copies the base headers into a mutable list, then appends exactly one extra entry: "source:"
     * plus the store's server API source when addSource is true, otherwise "schema-version:1".
     */
    private String[] buildSdkHeaders(boolean addSource) {
        List<String> l = new ArrayList<>(Arrays.asList(getSdkHeaders()));
        if (addSource) {
            l.add("source:" + configStore.getServerApiSource());
        } else {
            l.add("schema-version:1");
        }
        return l.toArray(new String[0]);
    }

    @Override
    public void invokeMultipartRequest(List data, String endPoint, String apiMethodName) {

    }

    @Override
    public String invokeSyncThreatFactorsRequest(String endPoint) {
        return null;
    }

    /**
     * The two-argument form always gzips the input and uses POST.
     */
    @Override
    public String invokeRequest(String input, String endPoint) {
        return invokePost(input, endPoint, true);
    }

    @Override
    public String invokeSyncThreatFactorsRequest(String input, String hash) {
        // Start time in nanoseconds, passed to reportTimeEvent after the response body has been
        // read, so the reported time covers the request and the read.
        long t0 = System.nanoTime();
        String[] headers = buildSdkHeaders(true);
        // The resulting URL has the form "<api url for v2/fast-analyze>?hash=<hash>", with the
        // hash appended as given.
        String url = getSdkApiUrl("v2/fast-analyze") + "?hash=" + hash;

        SdkLogger.verbose("Calling SyncThreatFactors sending with url:" + url + ", input:" + input);

        // This is the only call here with 3 retries and with the source header; the final argument
        // false leaves the input uncompressed.
        InputStream inputStream = ajaxUtils.invoke(
                url,
                RetryingHttpClient.HttpMethod.Post,
                input,
                headers,
                3, // maxRetries
                ReportType.NONE,
                true,
                false
        );
        String response = utils.fromIoStream(inputStream);
        trackerUtils.reportTimeEvent(ITrackerUtils.CoreFirebaseAnalyticsKeys.Sync_Threat_Factors_Request_Time.getKey(), t0);
        return response;
    }

    @Override
    public String invokeRequest(String input, String endPoint, boolean gzipInput, RetryingHttpClient.HttpMethod httpMethod) {
        // The generic request path always carries schema-version:1 rather than the source header.
        String[] headers = buildSdkHeaders(false);
        SdkLogger.verbose("Calling [" + SdkApiMethod.class.getName() + "] sending" + input);

        InputStream inputStream = ajaxUtils.invoke(
                getSdkApiUrl(endPoint),
                httpMethod,
                input,
                headers,
                2, // maxRetries
                ReportType.NONE,
                true,
                gzipInput
        );
        return utils.fromIoStream(inputStream);

    }

    public String invokePost(String input, String endPoint, boolean zipInput) {
        return invokeRequest(input, endPoint, zipInput, RetryingHttpClient.HttpMethod.Post);
    }

    /**
     * Issues a GET with the input and gzip flag true and 2 retries, then returns the response body
     * as bytes. The callers in this package decrypt the result.
     */
    byte[] downloadBytes(String input, String endPoint) {
        String[] headers = buildSdkHeaders(false);
        SdkLogger.verbose("Calling [" + SdkApiMethod.class.getName() + "] sending" + input);

        InputStream inputStream = ajaxUtils.invoke(
                getSdkApiUrl(endPoint),
                RetryingHttpClient.HttpMethod.Get,
                input,
                headers,
                2, // maxRetries
                ReportType.NONE,
                true,
                true
        );
        return b.a.a.a.toByteArray(inputStream);
    }

    /**
     * Posts an empty body to v2/keep-alive with JSON headers. execute's return value is ignored,
     * so a failed call gives this method no response to act on.
     */
    public void sendKeepAlive() {
        x headers = buildHeaderSet(getSdkHeaders());
        String url = getSdkApiUrl("v2/keep-alive");
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .body("")
                .setHeaders(headers)
                .addJsonHeaders()
                .build();

        ajaxUtils.execute(request);
    }

    /**
     * Sends the given data as the request body to v2/upload-detected-threats, with the same header
     * set and JSON headers as the keep-alive call.
     */
    public void uploadDetectedThreats(String data) {
        x headers = buildHeaderSet(getSdkHeaders());
        String url = getSdkApiUrl("v2/upload-detected-threats");
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .body(data)
                .setHeaders(headers)
                .addJsonHeaders()
                .build();

        ajaxUtils.execute(request);
    }


    private x buildHeaderSet(String[] additionalHeaders) {
        x.a builder = new x.a();
        for (String header : additionalHeaders) {
            builder.a(header);
        }

        builder.b("package-version", commonUtils.getApplicationVersion());
        builder.b("os-version", Build.VERSION.RELEASE);

        return builder.c();
    }

}
