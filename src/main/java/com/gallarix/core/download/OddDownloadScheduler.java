/*
 * Coordinates fetching and using YARA rule files for the native on-device detection library. Daily
 * and retry runs go through the job queue under ODD_DOWNLOAD_JOB, while requestDownload queues a
 * retry message for an immediate attempt. listOddFiles and sendGetOddRequest call the rule-file
 * API with headers built from the bucket, and the list reply is parsed from XML into file name to
 * last-modified epoch milliseconds. One RuleFileSource built in the constructor is shared by
 * initDetection, checkFile and analyzeApk, so the native side reads files and the rules key, and
 * stores its version, through PersistenceManager.
 */
package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.RuleFileSource;
import com.velrino.odd.YaraRuleFile;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.server.apis.IClientApiMethodUtil;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import javax.inject.Provider;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OddDownloadScheduler {

    private final IJobEnqueue jobEnqueue;

    private final RetryMsgQueueJob messenger;

    private final PersistenceManager settings;

    private final CommonUtils utils;

    private final TimeUtils retryConfig;

    private final ITrackerUtils tracker;

    private final OnDeviceDetection detection;

    /**
     * Adapter handed to each native detection call in this class; its methods forward to
     * PersistenceManager.
     */
    private final RuleFileSource callbacks;

    /**
     * Kept as a Provider and resolved on each API request, not at construction.
     */
    private final Provider<IClientApiMethodUtil> apiUtilProvider;

    public OddDownloadScheduler(IJobEnqueue jobEnqueue, RetryMsgQueueJob messenger,
                                PersistenceManager settings, CommonUtils utils, TimeUtils retryConfig,
                                OnDeviceDetection detection, ITrackerUtils tracker,
                                Provider<IClientApiMethodUtil> apiUtilProvider) {
        this.jobEnqueue = jobEnqueue;
        this.messenger = messenger;
        this.settings = settings;
        this.utils = utils;
        this.retryConfig = retryConfig;
        this.tracker = tracker;
        this.detection = detection;
        this.apiUtilProvider = apiUtilProvider;
        // The anonymous source captures the settings constructor argument, the same object stored
        // in the settings field.
        this.callbacks = new RuleFileSource() {
            @Override
            public boolean isFileExists(String name) {
                return settings.isFileExists(name);
            }

            @Override
            public String loadEncryptionKey() {
                return settings.getStringSetting(PersistenceManager.StringSettingKey.YARA_RULES_ENCRYPTION_KEY);
            }

            @Override
            public byte[] loadFile(String name) throws IOException {
                return settings.readFileBytes(name);
            }

            @Override
            public void saveOddVersion(String oddVersion) {
                settings.setStringSetting(PersistenceManager.StringSettingKey.ODD_VERSION_KEY, oddVersion);
            }
        };
    }

    public final void scheduleDailyDownload(HashSet<String> listenToKeys) {
        SdkLogger.info2("scheduling daily ODD yara files download..");
        long interval = this.settings.getDynamicConfigurationInterval();
        // Used only in the log line, since schedule receives the interval itself; with an interval
        // of 86,400,000 ms the logged time is one day from now.
        long firstExecution = System.currentTimeMillis() + interval;
        SdkLogger.info2("ODD yara files will be downloaded at: " + this.utils.formatDate(firstExecution) + " with interval of " + interval);
        // The job policy depends on whether containsEntry finds the dynamic configuration interval
        // key in listenToKeys.
        boolean dynamicConfig = this.settings.containsEntry(listenToKeys, "get_dynamic_configuration_interval");
        jobEnqueue.schedule(interval, "ODD_DOWNLOAD_JOB", null,
                (jobEnqueue.getPolicy(dynamicConfig)));
    }

    public final void requestDownload() {
        SdkLogger.info2("Starts downloading ODD yara files with priority 0");
        try {
            // Priority 0 as the last argument and an expiry three days from now; it is queued
            // under the OddApi key.
            RetryMsg retryMsg = new RetryMsg("", ReportType.ODD.name(), "", "",
                    "", 1, this.retryConfig.daysFromNowMillis(3), 0);
            messenger.scheduleIfAbsent("OddApi", ReportType.ODD, retryMsg);
        } catch (Exception e) {
            SdkLogger.warning2("Failed to start yara files download process");
        }
    }

    public void initDetection() {
        // Gives the native library the shared callbacks so it can read stored rule files and the
        // rules key.
        this.detection.ensureInitialized(this.callbacks);
    }

    public final void scheduleRetry() {
        SdkLogger.info2("scheduling ODD yara files retry..");
        // One-off run of the same job type 30 minutes (1,800,000 ms) from now, apart from the
        // daily schedule.
        jobEnqueue.startJob("ODD_DOWNLOAD_JOB", TimeUnit.MINUTES.toMillis(30), null, null, false);
        SdkLogger.info2("will try to download ODD yara files again within half hour");
    }

    public enum OddBucket {
        DEV("dev"), QA("qa"), PROD("prod");

        private final String env;

        OddBucket(String env) {
            this.env = env;
        }

        /**
         * @param bucketName bucket name of the device configuration (odd-dev, odd-qa, odd-prod)
         * @return OddBucket to fetch files from
         */
        public static OddBucket parseDeviceConfiguration(String bucketName) {
            // Null, an unrecognised name such as odd-staging, or any exception all yield PROD, so
            // a bucket is always returned.
            if (bucketName == null) {
                SdkLogger.warning2("No bucket name given, using default");
                return PROD;
            }
            try {
                switch (bucketName) {
                    case "odd-dev":
                        return DEV;
                    case "odd-qa":
                        return QA;
                    case "odd-prod":
                        return PROD;
                    default:
                        SdkLogger.warning2("Couldn't recognize bucket name [bucketName=" + bucketName + "]");
                        return PROD;
                }
            } catch (Exception e) {
                SdkLogger.warningWithCause("Failed to parse bucket name " + bucketName + ", returning default param", e);
                return PROD;
            }
        }
    }

    /**
     * Returns the raw bytes from the v2/get-odd endpoint, where the file header names the file
     * within the chosen bucket.
     */
    public byte[] sendGetOddRequest(OddBucket bucket, String filename) {
        List<String> headers = buildHeaders(bucket, filename);
        SdkLogger.info2("Sending get-odd request for bucket " + bucket + " with headers: " + headers);

        byte[] result = apiUtilProvider.get().invokeOddApiRequest("v2/get-odd", buildHeaders(bucket, filename));
        SdkLogger.info2("Result from get-odd: " + result.length + " bytes");
        return result;
    }

    private Map<String, Long> parseListResponse(String response) {
        Map<String, Long> result = new HashMap<>();
        try {
            InputSource source = new InputSource(new StringReader(response));

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // If the parser lacks the DOCTYPE feature, entity reference expansion is turned off
            // instead.
            try {
                // reject DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                factory.setExpandEntityReferences(false);
            }
            Document document = factory
                    .newDocumentBuilder()
                    .parse(source);

            // map each "Contents" entry of "ListBucketResult" to its last modification time
            XPath xPath = XPathFactory.newInstance().newXPath();

            // Removed from each key below, so with prefix rules/ the key rules/a.yar is stored as
            // a.yar.
            String prefix = (String) xPath.evaluate("ListBucketResult/Prefix", document, XPathConstants.STRING);

            NodeList nodeList = (NodeList) xPath.evaluate("ListBucketResult/Contents", document, XPathConstants.NODESET);
            int length = nodeList.getLength();
            // XPath positions start at 1, so the loop runs from 1 to length inclusive and
            // Contents[i] selects the i-th entry.
            for (int i = 1; i <= length; i++) {
                String name = (String) xPath.evaluate("ListBucketResult/Contents[" + i + "]/Key", document, XPathConstants.STRING);
                String lastModifiedStr = (String) xPath.evaluate("ListBucketResult/Contents[" + i + "]/LastModified", document, XPathConstants.STRING);
                long epochTime = parseDate(lastModifiedStr).getTime();

                // A repeated key overwrites the earlier entry.
                result.put(name.replace(prefix, ""), epochTime);
            }
        } catch (Exception e) {
            // Entries added before a failure stay in the returned map, so a bad date midway yields
            // a partial result.
            SdkLogger.errorWithCause("Failed to parse list-odd response: " + response + "\n", e);
        }
        return result;
    }

    public final void cancelDownload() {
        SdkLogger.info2("canceling ODD yara files download scheduling..");
        jobEnqueue.cancelAllJobsByType("ODD_DOWNLOAD_JOB");
    }

    public boolean checkFile(YaraRuleFile yaraRuleFile) {
        // Returns what the native loader reports for this rule file, which it reads through the
        // shared callbacks.
        return detection.loadRuleFile(yaraRuleFile, this.callbacks);
    }

    boolean analyzeApk(String apkName, String processName, Set<String> oddBlackListedPackages, StringBuilder malBuilder) {
        // The start is taken in nanoseconds and passed to reportTimeEvent after the native call
        // returns.
        long startTime = System.nanoTime();
        boolean res = detection.analyzeApk(apkName, processName, oddBlackListedPackages,
                malBuilder, this.callbacks);
        this.tracker.reportTimeEvent(ITrackerUtils.CoreFirebaseAnalyticsKeys.ODD_Analyze_Apk_Event.getKey(), startTime);
        return res;
    }

    public Map<String, Long> listOddFiles(OddBucket bucket) {
        List<String> headers = buildHeaders(bucket, null);
        SdkLogger.info2("Sending list-odd request for bucket " + bucket + " with headers: " + headers);

        byte[] result = apiUtilProvider.get().invokeOddApiRequest("v2/list-odd", headers);
        // new String(byte[]) decodes with the platform default charset.
        Map<String, Long> parsed = parseListResponse(new String(result));
        SdkLogger.info2("Result from list-odd: " + parsed);
        return parsed;
    }

    /**
     * Headers are name:value strings; for QA and file a.yar the list is bucket-env:qa,
     * odd-version:3, file:a.yar, while list requests pass null and send only the first two.
     */
    private List<String> buildHeaders(OddBucket bucket, String filename) {
        List<String> headers = new ArrayList<>();
        headers.add("bucket-env:" + bucket.env);
        headers.add("odd-version:3");
        if (filename != null) {
            headers.add("file:" + filename);
        }
        return headers;
    }

    /**
     * The trailing Z in both patterns is a quoted literal, so the zone comes from this GMT
     * setting, not from the parsed text.
     */
    private static final TimeZone tz = TimeZone.getTimeZone("GMT");

    /**
     * Both formats are non-lenient, so out-of-range fields such as month 13 are rejected instead
     * of rolled over.
     */
    private static final SimpleDateFormat formatMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {
        formatMillis.setLenient(false);
        formatMillis.setTimeZone(tz);
    }

    private static final SimpleDateFormat formatSeconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    static {
        formatSeconds.setLenient(false);
        formatSeconds.setTimeZone(tz);
    }

    /**
     * Tries the pattern with milliseconds first; a ParseException there falls through to the
     * seconds-only pattern, and a failure of that one propagates to parseListResponse, which
     * catches it.
     */
    private Date parseDate(String date) throws ParseException {
        try {
            //with millis
            Date result = formatMillis.parse(date);
            if (result == null) {
                throw new ParseException("Failed to parse time " + date + " using format " + formatMillis.toPattern(), 0);

            }
            return result;
        } catch (ParseException e) {
            // without millis
            Date result = formatSeconds.parse(date);
            if (result == null) {
                throw new ParseException("Failed to parse time " + date + " using format " + formatSeconds.toPattern(), 0);

            }
            return result;
        }
    }
}
