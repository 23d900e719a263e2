/*
 * Represents one event recorded by the native engine and converts it between the engine's JSON, a
 * JSON report and readable text. fromJson decodes Base64 text fields, maps numeric codes onto
 * BlockReason and the URLFInfo enums, fills the category sets and derives the verdict;
 * fromJsonArray and fromId feed it JSON strings. toJson writes a differently keyed report object
 * and toString a CRLF-separated summary, both skipping fields that hold -1 or are empty. Static
 * native methods, two of them behind public wrappers, reach the engine's stored records.
 */
package com.velrino.urlrsdk.model;

import android.text.TextUtils;
import android.util.Base64;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.manager.URLFInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds information about an action taken by the URLR engine.
 */
@SuppressWarnings("ALL")
public class UrlrStatistics {

    /**
     * Maps the engine's numeric reason codes to display text; value is the code read from the JSON
     * reason field and written back by toJson, and description is the text shown by toString and
     * matched by fromString. Unknown, with code -1, is the fallback for any code or text that
     * matches no constant.
     */
    public enum BlockReason {
        Unknown(-1, "Unknown"),
        CorporateBlock(0, "Corporate Block"),
        DomainBlacklisted(1, "Domain blacklisted"),
        NoInfoReceived(2, "No info received"),
        HighRisk(3, "High risk"),
        InvalidSSLCertificate(4, "Invalid SSL certificate"),
        DisabledCategory(5, "Disabled category"),
        DomainWhitelisted(6, "Domain whitelisted"),
        AllowedByPolicy(7, "Allowed by policy"),
        OpenPhishDomain(8, "Suspected phishing"),
        ApplicationDownloadBlocked(9, "Application download blocked"),
        ProvisioningProfileDownloadBlocked(10, "Provisioning profile download blocked"),
        ZeroPhishingBlocked(11, "Zero Phishing blocked"),
        CertificateRemovedByUser(12, "Certificate removed by user"),
        ApplicationDownloaded(13, "Application downloaded"),
        ProvisioningProfileDownloaded(14, "Provisioning profile downloaded"),
        SSLDomainBlocked(15, "Certificate Serial Number blocked"),
        PortScanDetected(16, "Port Scan Detected"),
        ApplicationBlocked(17, "Application blocked"),
        DocumentDownloadBlocked(18, "Document download blocked");

        private final int value;
        private final String description;

        BlockReason(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * Linear scan over all constants; for example 11 gives ZeroPhishingBlocked, while 42, or
         * the -1 that fromJson uses when reason is absent, gives Unknown.
         */
        public static BlockReason fromInt(int option) {
            for (BlockReason reason : BlockReason.values()) {
                if (reason.value == option) {
                    return reason;
                }
            }
            return BlockReason.Unknown;
        }

        /**
         * Matching ignores case, so "high risk" gives HighRisk; a null argument matches nothing
         * because equalsIgnoreCase returns false for null, and yields Unknown.
         */
        public static BlockReason fromString(String reasonStr) {
            for (BlockReason reason : BlockReason.values()) {
                if (reason.description.equalsIgnoreCase(reasonStr)) {
                    return reason;
                }
            }
            return BlockReason.Unknown;
        }

        public String description() {
            return this.description;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * A single instance created at class load, in the default locale, is shared by every toString
     * call to print creationTime as a medium date and short time.
     */
    private static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    /**
     * Category codes read by readIntSet; fromJson fills these sets in place, so the constructor
     * must create them first.
     */
    public Set<Integer> categories;
    public Set<Integer> disabledCategories;

    public long blockId;
    public String resource;
    public String packageName;
    public String appSha256;
    public boolean isBrowser;
    /**
     * Passed to new Date in toString, so it is taken as milliseconds since the epoch.
     */
    public long creationTime;
    public BlockReason reason;

    /**
     * Free-form text whose meaning depends on reason: toString prints extraInfo1 as the file name
     * and extraInfo2 as the SHA256 for download reasons, but extraInfo1 as an IP and extraInfo2 as
     * the source for PortScanDetected.
     */
    public String extraInfo1;
    public String extraInfo2;
    public String extraInfo3;

    /**
     * risk, classification, confidence and severity use -1 as the not-set value, and toJson and
     * toString omit any of them holding it.
     */
    public int risk;
    public URLFInfo.ThreatCategory classification;
    public URLFInfo.ScoreLevel confidence;
    public URLFInfo.RiskLevel severity;
    /**
     * Not read from JSON but derived in fromJson from reason; holds a DomainAction constant.
     */
    public int verdict;
    public boolean detectOnlyMode;

    protected UrlrStatistics() {
        categories = new HashSet<>();
        disabledCategories = new HashSet<>();
        detectOnlyMode = false;
    }

    /**
     * Builds an object from one engine record. Missing numeric fields fall back to 0 for ID and
     * creationTime and to -1 for reason, risk and the three codes passed to URLFInfo's fromInt
     * methods; missing text fields become empty strings.
     */
    public static UrlrStatistics fromJson(JSONObject json) {
        UrlrStatistics statistics = new UrlrStatistics();

        statistics.blockId = json.optLong("ID", 0);
        statistics.resource = decodeBase64Field(json, "resource");
        statistics.reason = BlockReason.fromInt(json.optInt("reason", -1));
        statistics.creationTime = json.optLong("creationTime", 0);

        statistics.packageName = decodeBase64Field(json, "packageName");
        // Both lookups run on the decoded name, which is an empty string rather than null when the
        // record has none.
        statistics.appSha256 = UrlReputationSdk.getApplicationSHA256(statistics.packageName);
        statistics.isBrowser = UrlReputationSdk.isBrowser(statistics.packageName);

        statistics.extraInfo1 = decodeBase64Field(json, "extraInfo1");
        statistics.extraInfo2 = decodeBase64Field(json, "extraInfo2");
        statistics.extraInfo3 = decodeBase64Field(json, "extraInfo3");

        statistics.risk = json.optInt("risk", -1);
        statistics.classification = URLFInfo.ThreatCategory.fromInt(json.optInt("classification", -1));
        statistics.confidence = URLFInfo.ScoreLevel.fromInt(json.optInt("confidence", -1));
        statistics.severity = URLFInfo.RiskLevel.fromInt(json.optInt("severity", -1));
        // Only the exact number 1 turns detect-only mode on; 0, 2 or a missing key leave it off.
        statistics.detectOnlyMode = json.optLong("detect_only_mode", 0) == 1;

        UrlrStatistics.readIntSet(json, "categories", statistics.categories);
        UrlrStatistics.readIntSet(json, "disabledCategories", statistics.disabledCategories);

        // Every record counts as blocked except the two downloaded-event reasons; for example
        // reason 13, ApplicationDownloaded, sets ACTION_ALLOW, while 9,
        // ApplicationDownloadBlocked, keeps ACTION_BLOCK.
        statistics.verdict = DomainAction.ACTION_BLOCK;
        if ((statistics.reason == BlockReason.ApplicationDownloaded) || (statistics.reason == BlockReason.ProvisioningProfileDownloaded)) {
            statistics.verdict = DomainAction.ACTION_ALLOW;
        }

        return statistics;
    }

    /**
     * Unmarshals a JSON array to a List of UrlrStatistics objects
     * e.g. "[ {...}, {...}, ... ]"
     *
     * @param jsonStr represents the JSON array to unmarshal
     * @return the unmarshaled List of UrlrStatistics objects
     */
    public static List<UrlrStatistics> fromJsonArray(String jsonStr) {
        // Any failure stops the loop but keeps what was parsed: if the third element is not an
        // object, the list holds the first two; an unparsable string gives an empty list, not
        // null.
        List<UrlrStatistics> result = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(fromJson(jsonArray.getJSONObject(i)));
            }

        } catch (Throwable t) {
            UrlReputationSdk.LogW("UrlrStatistics", "fromJson:" + t.toString());
        }

        return result;
    }

    /**
     * Returns the UTF-8 text of the Base64 value, or an empty string when the key is absent, the
     * value is empty, or decoding fails, so callers never get null from it. Flag 0 is
     * Base64.DEFAULT.
     */
    private static String decodeBase64Field(JSONObject json, String fieldName) {
        try {
            String value = json.optString(fieldName, null);
            if (TextUtils.isEmpty(value)) {
                return "";
            }

            byte[] decoded = Base64.decode(value, 0);
            return new String(decoded, "UTF-8");

        } catch (Throwable t) {
            UrlReputationSdk.LogW("UrlrStatistics", "getBase64Str:" + t.toString());
        }
        return "";
    }

    /**
     * Creates an UrlrStatistics object from the JSON returned by the native code for the given ID.
     *
     * @param id the ID of the event
     * @return the parsed event, or null on error
     */
    public static UrlrStatistics fromId(long id) {
        // The native call runs outside the try, so only failures in building or parsing the JSON,
        // such as a malformed string, are turned into a null result.
        String jsonStr = getUrlrBlockByID(id);
        try {
            return fromJson(new JSONObject(jsonStr));
        } catch (Throwable t) {
            UrlReputationSdk.LogW("UrlrStatistics", "getByID:" + t.toString());
            return null;
        }
    }

    /**
     * Clears the target first, so an absent key leaves the set empty. Entries that are not numbers
     * become 0 through optInt and duplicates collapse: [3, "x", 3] gives {3, 0}. If the value is
     * not an array, getJSONArray throws and the set stays empty.
     */
    private static void readIntSet(JSONObject json, String fieldName, Set<Integer> values) {
        values.clear();

        boolean hasField = json.has(fieldName);
        if (!hasField) {
            return;
        }

        try {
            JSONArray jsonValues = json.getJSONArray(fieldName);
            for (int i = 0; i < jsonValues.length(); ++i) {
                values.add(jsonValues.optInt(i, 0));
            }

        } catch (Throwable t) {
            UrlReputationSdk.LogW("UrlrStatistics", "getSet:" + t.toString());
        }
    }

    /**
     * Writes each element as an int: an Integer as is, a String through Integer.parseInt, any
     * other object as 1. Iteration follows the HashSet, so the array order is not fixed.
     */
    private static JSONArray toJsonArray(Set<Integer> values) {
        JSONArray jsonValues = new JSONArray();
        for (Object value : values) {
            int intValue = (value instanceof String) ? Integer.parseInt((String) value) : 1;
            if (value instanceof Integer) {
                intValue = (Integer) value;
            }
            jsonValues.put(intValue);
        }
        return jsonValues;
    }

    /**
     * Fills the caller's object and returns it, with keys that differ from fromJson: resource is
     * written as url, risk as Risk, disabledCategories as blocked_categories, and the three scored
     * fields as description text rather than codes. If any step throws, for example when reason is
     * null, null is returned although the caller's object may already hold some keys.
     */
    public JSONObject toJson(boolean includeDatetime, JSONObject json) {
        try {
            json.put("url", resource);
            json.put("reason", reason.value());

            if (!TextUtils.isEmpty(extraInfo1)) {
                json.put("extraInfo1", extraInfo1);
            }

            if (!TextUtils.isEmpty(extraInfo2)) {
                json.put("extraInfo2", extraInfo2);
            }

            if (!TextUtils.isEmpty(extraInfo3)) {
                json.put("extraInfo3", extraInfo3);
            }

            if (includeDatetime) {
                // The current time, not creationTime, is written at zero UTC offset; %tF gives the
                // date and %<tR reuses the same Calendar for hours and minutes, producing the form
                // YYYY-MM-DDThh:mmZ.
                Calendar datetime = Calendar.getInstance(TimeZone.getTimeZone("Z"));
                String formattedDatetime = String.format("%tFT%<tRZ", datetime);
                json.put("datetime", formattedDatetime);
            }

            if (-1 != this.risk) {
                json.put("Risk", this.risk);
            }

            if (classification.value() != -1) {
                json.put("classification", classification.description());
            }

            if (confidence.value() != -1) {
                json.put("confidence", confidence.description());
            }

            if (severity.value() != -1) {
                json.put("severity", severity.description());
            }

            if (!categories.isEmpty()) {
                json.put("categories", toJsonArray(categories));
            }

            if (disabledCategories.isEmpty() == false) {
                json.put("blocked_categories", toJsonArray(disabledCategories));
            }
        } catch (Throwable ignore) {
            json = null;
        }
        return json;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Date: ");
        sb.append(dateFormat.format(new Date(creationTime)));
        sb.append("\r\n");

        // Special handling for certificates
        if (reason == BlockReason.CertificateRemovedByUser) {
            sb.append("Reason: ");
            sb.append(reason.description());

        } else {
            sb.append("Detect Only: ");
            sb.append(detectOnlyMode);
            sb.append("\r\n");

            sb.append("Resource: ");
            sb.append(resource);
            sb.append("\r\n");

            if (!TextUtils.isEmpty(packageName)) {
                sb.append("App: ");
                sb.append(packageName);
                sb.append("\r\n");
            }

            sb.append("\r\n");

            // Downloaded events get no verdict line, matching fromJson, which always sets ALLOW
            // for them; below they are labelled Event instead of Reason.
            if ((reason != BlockReason.ApplicationDownloaded) && (reason != BlockReason.ProvisioningProfileDownloaded)) {
                sb.append("Verdict: ");
                sb.append(DomainAction.getActionString(verdict));
                sb.append("\r\n");
            }

            if (reason != null) {
                if ((reason != BlockReason.ApplicationDownloaded) && (reason != BlockReason.ProvisioningProfileDownloaded)) {
                    sb.append("Reason: ");
                } else {
                    sb.append("Event: ");
                }

                sb.append(reason.description());
                sb.append("\r\n");

                switch (reason) {
                    case CorporateBlock:
                    case DomainBlacklisted:
                        // Both values are required; with only one of them nothing is printed for
                        // these reasons.
                        if (!TextUtils.isEmpty(extraInfo1) && !TextUtils.isEmpty(extraInfo2)) {
                            sb.append("Resource: ");
                            sb.append(extraInfo1);
                            sb.append("\r\n");

                            sb.append("Policy: ");
                            sb.append(extraInfo2);
                            sb.append("\r\n");
                        }
                        break;

                    case PortScanDetected:
                        // With both values the line reads From: extraInfo2 (IP:extraInfo1); with
                        // only extraInfo1 it reads From: extraInfo1; without extraInfo1 nothing is
                        // printed.
                        if (!TextUtils.isEmpty(extraInfo1)) {
                            if (!TextUtils.isEmpty(extraInfo2)) {
                                sb.append("From: ");
                                sb.append(extraInfo2);
                                sb.append(" (IP:");
                                sb.append(extraInfo1);
                                sb.append(")\r\n");
                            } else {
                                sb.append("From: ");
                                sb.append(extraInfo1);
                                sb.append("\r\n");
                            }
                        }
                        break;

                    case DisabledCategory:
                        sb.append("Disabled categories: ");
                        sb.append(URLFInfo.describeCategories(disabledCategories));
                        sb.append("\r\n");

                        if (!TextUtils.isEmpty(extraInfo2)) {
                            sb.append("Trying to pretend: ");
                            sb.append(extraInfo2);
                            sb.append("\r\n");
                        }

                        if (!TextUtils.isEmpty(extraInfo1)) {
                            sb.append("Indications: ");
                            sb.append(extraInfo1);
                            sb.append("\r\n");
                        }
                        break;

                    case ZeroPhishingBlocked:
                        if (!TextUtils.isEmpty(extraInfo2)) {
                            sb.append("Trying to pretend: ");
                            sb.append(extraInfo2);
                            sb.append("\r\n");
                        }
                        break;

                    case ApplicationBlocked:
                        if (!TextUtils.isEmpty(extraInfo1)) {
                            sb.append("Connection type: ");
                            sb.append(extraInfo1);
                            sb.append("\r\n");
                        }
                        break;


                    case ApplicationDownloaded:
                    case ApplicationDownloadBlocked:
                    case ProvisioningProfileDownloaded:
                    case ProvisioningProfileDownloadBlocked:
                    case DocumentDownloadBlocked:
                        // The File line is printed even when extraInfo1 is empty. This last case
                        // falls into default, which only breaks.
                        sb.append("File: ");
                        sb.append(extraInfo1);
                        sb.append("\r\n");

                        if (!TextUtils.isEmpty(extraInfo2)) {
                            sb.append("SHA256: ");
                            sb.append(extraInfo2);
                            sb.append("\r\n");
                        }

                        if (!TextUtils.isEmpty(extraInfo3)) {
                            sb.append("TE Report ID: ");
                            sb.append(extraInfo3);
                            sb.append("\r\n");
                        }

                    default:
                        break;
                }
            }

            sb.append("\r\n");

            if (-1 != risk) {
                sb.append("Risk: ");
                sb.append(risk);
                sb.append("\r\n");
            }

            if (classification.value() != -1) {
                sb.append("Classification: ");
                sb.append(classification.description());
                sb.append("\r\n");
            }

            if (severity.value() != -1) {
                sb.append("Severity: ");
                sb.append(severity.description());
                sb.append("\r\n");
            }

            if (confidence.value() != -1) {
                sb.append("Confidence: ");
                sb.append(confidence.description());
                sb.append("\r\n");
            }

            if (!categories.isEmpty()) {
                sb.append("Categories: ");
                sb.append(URLFInfo.describeCategories(categories));
                sb.append("\r\n");
            }
        }

        return sb.toString();
    }

    /**
     * Native accessors to the engine's stored records; cleanBlocks and getBlocksCount are public
     * wrappers over the two private natives below, while the rest are called directly.
     */
    public static native String getUrlrBlocks(long after);

    public static void cleanBlocks(long epochMilli) {
        cleanUrlrBlocks(epochMilli);
    }

    public static long getBlocksCount(long after) {
        return getUrlrBlocksCount(after);
    }

    public static native void setQuietPeriod(long seconds);

    private static native void cleanUrlrBlocks(long epochMilli);

    public static native String getUrlrBlockByID(long id);

    private static native long getUrlrBlocksCount(long after);

}
