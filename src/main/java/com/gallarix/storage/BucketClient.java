package com.gallarix.storage;

import app.events.SecurityConfigStore;

import client.api.ApiClient;

import com.velrino.odd.OnDeviceDetection;
import com.velrino.odd.YaraFileSource;
import com.velrino.odd.YaraRuleFile;

import logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import okhttp3.Headers;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The YARA rule files of the on-device detection: listed and fetched from the backend's rule
 * bucket (v2/list-odd, v2/get-odd, the bucket and file named in headers), kept as app files, and
 * loaded from there into the detection engine, which reads them through this source.
 */
public class BucketClient implements YaraFileSource {

    public enum Bucket {
        DEV("dev"), QA("qa"), PROD("prod");

        private final String env;

        Bucket(String env) {
            this.env = env;
        }

        /**
         * @param bucketName bucket name of the device configuration (odd-dev, odd-qa, odd-prod);
         *                   any other name, or none, throws
         */
        public static Bucket fromName(String bucketName) {
            for (Bucket bucket : values()) {
                if (("odd-" + bucket.env).equals(bucketName)) {
                    return bucket;
                }
            }
            throw new IllegalArgumentException("Unknown odd bucket name: " + bucketName);
        }
    }

    private final ApiClient apiClient;
    private final OnDeviceDetection detection;
    private final SecurityConfigStore settings;

    public BucketClient(ApiClient apiClient, OnDeviceDetection detection, SecurityConfigStore settings) {
        this.apiClient = apiClient;
        this.detection = detection;
        this.settings = settings;
    }

    /**
     * The bucket's files, with the bucket prefix removed from their names, mapped to their
     * modification times. A listing that can't be read gives the entries read so far.
     */
    public Map<String, Long> getLastModifiedTimes(Bucket bucket) {
        byte[] result = apiClient.fetchOddBytes("v2/list-odd", buildHeaders(bucket, null));
        Map<String, Long> parsed = parseListResponse(new String(result, StandardCharsets.UTF_8));
        Logger.info("Result from list-odd: " + parsed);
        return parsed;
    }

    public byte[] downloadFile(Bucket bucket, String filename) {
        byte[] result = apiClient.fetchOddBytes("v2/get-odd", buildHeaders(bucket, filename));
        Logger.info("Result from get-odd: " + result.length + " bytes");
        return result;
    }

    /**
     * Loads the rule file as it is stored now into the detection engine. A device without the
     * engine's native library loads nothing.
     */
    public boolean restoreFile(YaraRuleFile yaraRuleFile) {
        try {
            return detection.loadYaraFile(yaraRuleFile, this);
        } catch (UnsatisfiedLinkError e) {
            Logger.error("No on-device detection library to load " + yaraRuleFile.getFilename(), e);
            return false;
        }
    }

    private Headers buildHeaders(Bucket bucket, String filename) {
        Headers.Builder headers = new Headers.Builder()
                .add("bucket-env", bucket.env)
                .add("odd-version", "3");
        if (filename != null) {
            headers.add("file", filename);
        }
        return headers.build();
    }

    /**
     * Maps each Contents/Key of a ListBucketResult document to its LastModified time in epoch
     * milliseconds.
     */
    private Map<String, Long> parseListResponse(String response) {
        Map<String, Long> result = new HashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                factory.setExpandEntityReferences(false);
            }
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));

            XPath xPath = XPathFactory.newInstance().newXPath();
            String prefix = (String) xPath.evaluate("ListBucketResult/Prefix", document, XPathConstants.STRING);
            NodeList nodeList = (NodeList) xPath.evaluate("ListBucketResult/Contents", document, XPathConstants.NODESET);
            for (int i = 1; i <= nodeList.getLength(); i++) {
                String name = (String) xPath.evaluate("ListBucketResult/Contents[" + i + "]/Key", document, XPathConstants.STRING);
                String lastModified = (String) xPath.evaluate("ListBucketResult/Contents[" + i + "]/LastModified", document, XPathConstants.STRING);
                result.put(name.replace(prefix, ""), parseDate(lastModified).getTime());
            }
        } catch (Exception e) {
            Logger.error("Failed to parse list-odd response: " + response, e);
        }
        return result;
    }

    /**
     * LastModified is GMT, with or without milliseconds.
     */
    private static Date parseDate(String date) throws ParseException {
        try {
            return gmtFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(date);
        } catch (ParseException e) {
            return gmtFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(date);
        }
    }

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    @Override
    public String getEncryptionKey() {
        return settings.getString(SecurityConfigStore.StringConfigKey.YARA_RULES_ENCRYPTION_KEY);
    }

    @Override
    public byte[] readFile(String filename) throws FileNotFoundException {
        try {
            return settings.readFileBytes(filename);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw (FileNotFoundException) new FileNotFoundException("Can't read " + filename).initCause(e);
        }
    }

    @Override
    public boolean fileExists(String filename) {
        return settings.hasFile(filename);
    }

    @Override
    public void storeVersion(String version) {
        settings.putString(SecurityConfigStore.StringConfigKey.ODD_VERSION_KEY, version);
    }
}
