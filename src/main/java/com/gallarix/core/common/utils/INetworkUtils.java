/*
 * Contract for network inspection. It covers captive-network checks that yield ICaptiveResult, two
 * HTTP GET variants that take a message and strings to search, and access to two IMtpHttpClient
 * instances. It also has JSON helpers that add connection or Wi-Fi data to payloads, and lookups
 * for MITM site settings and the connectivity type.
 */
package com.gallarix.core.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallarix.core.common.http.IHttpResponse;
import com.gallarix.core.common.http.IMtpHttpClient;
import com.gallarix.core.model.IExternalMitmSite;
import com.gallarix.core.shared.model.DeviceProperty;

import java.security.cert.X509Certificate;
import java.util.List;

public interface INetworkUtils {
    String SHOULD_CHECK_SELF_REDIRECT = "should_check_self_redirect";

    ICaptiveResult isCaptiveNetwork();

    ICaptiveResult isCaptive(List<DeviceProperty> propertiesList, String urlToCheck);

    /**
     * Overload that takes a first IHttpResponse and the URL it came from, in place of a single URL
     * to check.
     */
    ICaptiveResult isCaptive(List<DeviceProperty> propertiesList, IHttpResponse firstResponse,
                             String firstUrlToCheck);

    IHttpResponse httpGetNoPublicKey(String message, String[] stringToSearch);

    IHttpResponse httpGet(String message, String[] stringToSearch);

    boolean shouldCheckExternalSites();

    JsonElement printCert(X509Certificate[] certs);

    boolean canCheckMitm();

    String getMitmSiteDomain();

    IMtpHttpClient getMtpHttpClient();

    IMtpHttpClient getMtpHttpClientNoPublicKey();

    int getConnectivityType();

    JsonObject addDefaultConnectionData(JsonObject payload);

    JsonObject addDefaultConnectionData(JsonObject payload, ICaptiveResult captiveResult);

    void addConnectionData(JsonObject payload, ICaptiveResult result);

    boolean isWifiConnected();

    void logException(Throwable t);

    String headersListToString(List<String> headers);

    boolean getBooleanKey(String name);

    List<IExternalMitmSite> getExternalMitmSites();

    public JsonElement getWifiDetails();

    /**
     * Integer codes for connectivity kinds, running from 0 to 3. Because the class is nested in an
     * interface, it is implicitly static and its fields are implicitly public static final.
     */
    class ConnectivityType {
        public static final int NETWORK_OFF = 0;
        public static final int WIFI = 1;
        public static final int CELLULAR_3G = 2;
        public static final int CELLUALR_4G = 3;
    }
}
