package com.velrino.urlrsdk.utils;

import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.ThreadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

/**
 * Threat-emulation client for held-back downloads: the file is uploaded to the emulation service
 * and its verdict polled until it is known or the configured timeout passes. Nothing is sent before
 * configure has given an API key.
 */
public class ThreatEmulationUtils {
    private static final String TAG = "ThreatEmulation";
    /**
     * Base address of the emulation service (placeholder host; the device configuration supplies
     * only the key and timeout).
     */
    static String serviceUrl = "https://te.example/tecloud/api/v1/file/";
    private static final long POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5);

    private static volatile String apiKey;
    private static volatile long timeoutMillis = TimeUnit.MINUTES.toMillis(5);
    private static volatile boolean removeFiles;

    /**
     * Emulation services the engine can ask for; value is the engine's number for it.
     */
    public enum ServiceType {
        SERVICE_TE(1);

        public final int value;

        ServiceType(int value) {
            this.value = value;
        }
    }

    public interface ResultCallback {
        /**
         * resultFile is the scanned file; reputation is null when success is false.
         */
        void onResult(boolean success, String resultFile, ScanResult reputation);
    }

    /**
     * Verdict of one file: "benign", "malicious" or "unknown", with the service's severity.
     */
    public static class ScanResult {
        public final String sha256;
        public final String verdict;
        public final int severity;

        ScanResult(String sha256, String verdict, int severity) {
            this.sha256 = sha256;
            this.verdict = verdict;
            this.severity = severity;
        }

        public String toJson() {
            try {
                return new JSONObject().put("sha256", sha256).put("verdict", verdict).put("severity", severity).toString();
            } catch (Exception e) {
                return "{}";
            }
        }

        @Override
        public String toString() {
            return toJson();
        }
    }

    /**
     * A timeout of 0 or less keeps the current one.
     */
    public static void configure(long timeout, String key, boolean remove) {
        if (timeout > 0) {
            timeoutMillis = timeout;
        }
        apiKey = key;
        removeFiles = remove;
    }

    /**
     * Returns at once; the callback runs on a background thread.
     */
    public static void scanFileAsync(String path, String url, ResultCallback callback, int serviceType, String requestId) {
        ThreadUtils.runInBackground(() -> {
            ScanResult result = null;
            try {
                result = scanFile(path, url, serviceType);
            } catch (Throwable t) {
                UrlReputationSdk.LogE(TAG, "scanFile: " + t);
            }
            callback.onResult(result != null, path, result);
            if (removeFiles && result != null) {
                new File(path).delete();
            }
        });
    }

    private static ScanResult scanFile(String path, String url, int serviceType) throws Exception {
        String key = apiKey;
        if (TextUtils.isEmpty(key)) {
            UrlReputationSdk.LogW(TAG, "scanFile: not configured");
            return null;
        }
        File file = new File(path);
        String sha256 = sha256(file);
        String fileName = lastSegment(url);
        JSONObject request = new JSONObject().put("request", new JSONArray().put(new JSONObject()
                .put("sha256", sha256).put("file_name", fileName).put("features", new JSONArray().put("te"))
                .put("service", serviceType)));

        JSONObject answer = upload(key, request, file);
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            ScanResult result = parse(sha256, answer);
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() + POLL_INTERVAL_MILLIS > deadline) {
                UrlReputationSdk.LogW(TAG, "scanFile: no verdict before the timeout");
                return null;
            }
            Thread.sleep(POLL_INTERVAL_MILLIS);
            answer = post(key, "query", request.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /**
     * Null while the verdict is pending.
     */
    private static ScanResult parse(String sha256, JSONObject answer) {
        JSONObject response = answer.optJSONObject("response");
        if (response == null) {
            JSONArray array = answer.optJSONArray("response");
            response = array == null ? null : array.optJSONObject(0);
        }
        if (response == null) {
            return null;
        }
        JSONObject te = response.optJSONObject("te");
        String status = response.optJSONObject("status") != null ? response.optJSONObject("status").optString("label") : "";
        if (te == null || !"FOUND".equalsIgnoreCase(status)) {
            return null;
        }
        return new ScanResult(sha256, te.optString("combined_verdict", "unknown"), te.optInt("severity", 0));
    }

    private static JSONObject upload(String key, JSONObject request, File file) throws Exception {
        String boundary = "----te" + System.currentTimeMillis();
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"request\"\r\n\r\n"
                + request + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new FileInputStream(file)) {
            FileUtils.copyStream(in, body);
        }
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return post(key, "upload", body.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private static JSONObject post(String key, String method, byte[] body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + method).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
            connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(60));
            connection.setRequestProperty("Authorization", key);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception(method + ": HTTP " + connection.getResponseCode());
            }
            return new JSONObject(HttpUtils.readResponseBody(connection).toString());
        } finally {
            connection.disconnect();
        }
    }

    private static String sha256(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String lastSegment(String url) {
        if (url == null) {
            return "download";
        }
        String path = url.split("[?#]")[0];
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.isEmpty() ? "download" : name;
    }
}
