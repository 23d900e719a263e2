package com.velrino.urlrsdk.model;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device-configuration JSON that comes with a policy (policyAdditionalJSON). Keys are
 * the DeviceConfig field names; a missing key keeps the field's default (empty text or list,
 * false, and -1 for the two risk thresholds, meaning "not configured").
 */
public class DeviceConfigParser {
    private static final String TAG = "DeviceConfigParser";

    public static class DeviceConfig {
        final String json;

        public List<String> autoSuspendPackages = new ArrayList<>();
        public int blockDownloadRiskLevelThreshold = -1;
        public boolean blockInappropriateLanguage;
        public List<String> inappropriateLanguageWords = new ArrayList<>();
        public String customGeneralPage = "";
        public String customBadSslPage = "";
        public String customDownloadPage = "";
        public String customZpPage = "";
        public String customTeBlockPage = "";
        public String customTeFailPage = "";
        public String customTeProgressPage = "";
        public String customTeApprovedPage = "";
        public boolean detectMode;
        public String dnsPlainFallbackIpv4 = "";
        public String dnsPlainFallbackIpv6 = "";
        public List<String> exceptionApps = new ArrayList<>();
        public List<String> excludedSubnets = new ArrayList<>();
        public boolean forceSafeSearch;
        public List<Integer> httpsPorts = new ArrayList<>();
        public List<String> perAppBrowsers = new ArrayList<>();
        public boolean perAppBrowsersOnly;
        public String phishingDemoJson;
        public boolean proxyMode;
        public String ptcUrlfClientKey = "";
        public String ptcUrlfTokenAddr = "";
        public String ptcUrlfUrlReputationAddr = "";
        public String ptcUrlfFileReputationAddr = "";
        public String safeDnsConfig;
        public List<Integer> sslBypassCategoryIds = new ArrayList<>();
        public List<Integer> sslExclusiveCategoryIds = new ArrayList<>();
        public List<String> sslBypassTargets = new ArrayList<>();
        public int sslMinimalRisk;
        public String teApiKey = "";
        public long teTimeoutMillis;
        public boolean teRemoveFiles;
        public long urlfConnectionTimeout;
        public boolean urlfNoReputation;
        public int zpBlockThresholdRisk = -1;
        public String zpCloudClientId = "";
        public String zpCloudClientAccessKey = "";
        public String zpReputationClientKey = "";

        DeviceConfig(String json) {
            this.json = json;
        }

        /**
         * All eight custom pages must be there; otherwise the built-in or cached pages stay.
         */
        public boolean hasCustomPages() {
            return !TextUtils.isEmpty(customGeneralPage) && !TextUtils.isEmpty(customBadSslPage)
                    && !TextUtils.isEmpty(customDownloadPage) && !TextUtils.isEmpty(customZpPage)
                    && !TextUtils.isEmpty(customTeBlockPage) && !TextUtils.isEmpty(customTeFailPage)
                    && !TextUtils.isEmpty(customTeProgressPage) && !TextUtils.isEmpty(customTeApprovedPage);
        }

        /**
         * Same parsed content, whatever the key order or spacing of the JSON.
         */
        public boolean isSameConfiguration(DeviceConfig other) {
            if (other == null) {
                return false;
            }
            try {
                return canonical(new JSONObject(json)).equals(canonical(new JSONObject(other.json)));
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * Null when the JSON does not parse.
     */
    public static DeviceConfig parseDeviceConfiguration(String json) {
        try {
            JSONObject o = new JSONObject(json);
            DeviceConfig dc = new DeviceConfig(json);
            dc.autoSuspendPackages = strings(o, "autoSuspendPackages");
            dc.blockDownloadRiskLevelThreshold = o.optInt("blockDownloadRiskLevelThreshold", -1);
            dc.blockInappropriateLanguage = o.optBoolean("blockInappropriateLanguage");
            dc.inappropriateLanguageWords = strings(o, "inappropriateLanguageWords");
            dc.customGeneralPage = o.optString("customGeneralPage");
            dc.customBadSslPage = o.optString("customBadSslPage");
            dc.customDownloadPage = o.optString("customDownloadPage");
            dc.customZpPage = o.optString("customZpPage");
            dc.customTeBlockPage = o.optString("customTeBlockPage");
            dc.customTeFailPage = o.optString("customTeFailPage");
            dc.customTeProgressPage = o.optString("customTeProgressPage");
            dc.customTeApprovedPage = o.optString("customTeApprovedPage");
            dc.detectMode = o.optBoolean("detectMode");
            dc.dnsPlainFallbackIpv4 = o.optString("dnsPlainFallbackIpv4");
            dc.dnsPlainFallbackIpv6 = o.optString("dnsPlainFallbackIpv6");
            dc.exceptionApps = strings(o, "exceptionApps");
            dc.excludedSubnets = strings(o, "excludedSubnets");
            dc.forceSafeSearch = o.optBoolean("forceSafeSearch");
            dc.httpsPorts = ints(o, "httpsPorts");
            dc.perAppBrowsers = strings(o, "perAppBrowsers");
            dc.perAppBrowsersOnly = o.optBoolean("perAppBrowsersOnly");
            dc.phishingDemoJson = jsonText(o, "phishingDemoJson");
            dc.proxyMode = o.optBoolean("proxyMode");
            dc.ptcUrlfClientKey = o.optString("ptcUrlfClientKey");
            dc.ptcUrlfTokenAddr = o.optString("ptcUrlfTokenAddr");
            dc.ptcUrlfUrlReputationAddr = o.optString("ptcUrlfUrlReputationAddr");
            dc.ptcUrlfFileReputationAddr = o.optString("ptcUrlfFileReputationAddr");
            dc.safeDnsConfig = jsonText(o, "safeDnsConfig");
            dc.sslBypassCategoryIds = ints(o, "sslBypassCategoryIds");
            dc.sslExclusiveCategoryIds = ints(o, "sslExclusiveCategoryIds");
            dc.sslBypassTargets = strings(o, "sslBypassTargets");
            dc.sslMinimalRisk = o.optInt("sslMinimalRisk");
            dc.teApiKey = o.optString("teApiKey");
            dc.teTimeoutMillis = o.optLong("teTimeoutMillis");
            dc.teRemoveFiles = o.optBoolean("teRemoveFiles");
            dc.urlfConnectionTimeout = o.optLong("urlfConnectionTimeout");
            dc.urlfNoReputation = o.optBoolean("urlfNoReputation");
            dc.zpBlockThresholdRisk = o.optInt("zpBlockThresholdRisk", -1);
            dc.zpCloudClientId = o.optString("zpCloudClientId");
            dc.zpCloudClientAccessKey = o.optString("zpCloudClientAccessKey");
            dc.zpReputationClientKey = o.optString("zpReputationClientKey");
            return dc;
        } catch (JSONException e) {
            UrlReputationSdk.LogE(TAG, "parseDeviceConfiguration: " + e);
            return null;
        }
    }

    /**
     * Logs the top-level keys only, never their values (they hold keys and secrets).
     */
    public static void dumpDeviceConfiguration(String json) {
        try {
            JSONArray names = new JSONObject(json).names();
            UrlReputationSdk.LogD(TAG, "device configuration keys: " + (names == null ? "[]" : names.toString()));
        } catch (JSONException e) {
            UrlReputationSdk.LogE(TAG, "dumpDeviceConfiguration: " + e);
        }
    }

    private static List<String> strings(JSONObject o, String key) {
        List<String> result = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
        }
        return result;
    }

    private static List<Integer> ints(JSONObject o, String key) {
        List<Integer> result = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optInt(i));
            }
        }
        return result;
    }

    /**
     * A nested object or array is kept as its JSON text, a string as it is; null when absent.
     */
    private static String jsonText(JSONObject o, String key) {
        Object value = o.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    private static String canonical(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            List<String> keys = new ArrayList<>();
            JSONArray names = o.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    keys.add(names.getString(i));
                }
            }
            java.util.Collections.sort(keys);
            StringBuilder sb = new StringBuilder("{");
            for (String k : keys) {
                sb.append(JSONObject.quote(k)).append(':').append(canonical(o.get(k))).append(',');
            }
            return sb.append('}').toString();
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < a.length(); i++) {
                sb.append(canonical(a.get(i))).append(',');
            }
            return sb.append(']').toString();
        }
        return String.valueOf(value);
    }
}
