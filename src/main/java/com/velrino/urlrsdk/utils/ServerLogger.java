/*
 * Packages the SDK log directory, plus an optional logcat dump, an optional extra file and a
 * metadata.json, into a zip, uploads it to the portal as a multipart form, then deletes the local
 * files. send queues this work on a shared cached thread pool and reports one ResultCode to the
 * optional callback. The other send variants only fill in defaults, and the false-positive and
 * false-negative ones use a URL's Base64 as the tag. LogMetadata supplies both the zip filename
 * and the JSON, collectLogFileNames gathers the entries, zip writes them, and uploadFileToPortal
 * streams the result through copy.
 */
package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.UrlrStatistics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Static helper class for submitting logs to the portal
 */
@Keep
public class ServerLogger {

    private static final String PORTAL_HOST = "upload.portal.example";
    private static final String PORTAL_UPLOAD_URL = "https://" + PORTAL_HOST + "/api/upload_logs";

    private static final String TAG = "ServerLogger";

    /**
     * The same value goes into the Content-Type header and into both body delimiters, so those
     * three places must stay in step.
     */
    private static final String BOUNDARY = "---------------------------14737809831466499882746641449";
    private static final String CONTENT_DISPOSITION_PATTERN = "Content-Disposition: form-data; name=";
    /**
     * %s receives the zip filename; the form field is named zipFile.
     */
    private static final String FILE_CONTENT_DISPOSITION = CONTENT_DISPOSITION_PATTERN + "\"zipFile\"; filename=\"%s\"\r\n";

    private static final String BINARY_CONTENT_TYPE = "Content-Type: application/gzip\r\n\r\n";
    private static final String CONTENT_TYPE_PATTERN = "Content-Type:";

    private static final int SECONDS_IN_MILLI_15 = 15000;

    /**
     * Returns true only when the server answers 200; any other code, or any exception while
     * connecting, reading the file or writing, is logged and gives false.
     */
    static boolean uploadFileToPortal(String zipFilePath, String filename) {
        final Charset encoding = Charset.defaultCharset();
        boolean result = false;
        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        DataOutputStream os = null;
        try {
            URL url = new URL(PORTAL_UPLOAD_URL);
            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setReadTimeout(SECONDS_IN_MILLI_15);
            httpConnection.setConnectTimeout(SECONDS_IN_MILLI_15);

            httpConnection.setDoOutput(true);
            httpConnection.setRequestProperty("Host", PORTAL_HOST);
            httpConnection.setRequestProperty("Content-Type", String.format("multipart/form-data; boundary=%s", BOUNDARY));
            os = new DataOutputStream(httpConnection.getOutputStream());
            // Body layout: the opening delimiter, the part headers ending in an empty line, the
            // raw file bytes, then the closing delimiter with its trailing dashes.
            os.write(("--" + BOUNDARY + "\r\n" +
                    String.format(FILE_CONTENT_DISPOSITION, filename) +
                    BINARY_CONTENT_TYPE).getBytes(encoding));

            inputStream = new FileInputStream(zipFilePath);
            copy(inputStream, os);
            os.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(encoding));
            os.flush();
            // Closed before getResponseCode so the request body is complete; closeQuietly in
            // finally swallows whatever the second close does.
            os.close();
            int code = httpConnection.getResponseCode();
            result = code == HttpURLConnection.HTTP_OK;
            UrlReputationSdk.LogI(TAG, "uploadFileToPortal: HTTP response code " + code);
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "uploadFileToPortal: " + e.toString());
        } finally {
            closeQuietly(os);
            closeQuietly(inputStream);
            if (null != httpConnection) {
                httpConnection.disconnect();
            }
        }
        return result;
    }

    public interface UploadCallback {
        void onResult(ResultCode result);
    }

    private final static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * NO_LOGFILES is reported only when listing the log directory throws; an empty directory still
     * yields a zip containing only metadata.
     */
    public enum ResultCode {
        SUCCESS,
        NO_LOGFILES,
        ZIP_FAILED,
        NO_CONNECTION,
        UPLOAD_FAILED,
        EXCEPTION
    }

    /**
     * Sends the SDK logs to the portal.
     *
     * @param context      android context
     * @param tag          tag of the log package
     * @param developerMsg optional description of tag
     * @param callback     optional, notified with the result
     */
    @Keep
    public static void send(Context context, final String tag, final String developerMsg, final UploadCallback callback) {
        // Defaults: no label (the metadata label becomes Error), historyId -1 (no history lookup),
        // no extra file and no logcat.
        send(context, tag, (String) null, -1, developerMsg, null, false, callback);
    }

    /**
     * The URL's Base64 without line breaks becomes the tag, and buildFileName later turns any '/'
     * in it into '-'. With no callback, both errors and the result are dropped.
     */
    public static void sendFalseNegative(String url) {
        try {
            String encodedId = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP));
            send(ContextHolder.getContext(), encodedId, "FalseNegative", -1, null, null, false, null);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Same as sendFalseNegative, but rowId is passed as historyId, so the matching action history
     * is merged into metadata.json.
     */
    public static void sendFalsePositive(String url, long rowId) {
        try {
            String encodedId = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP));
            send(ContextHolder.getContext(), encodedId, "FalsePositive", rowId, null, null, false, null);
        } catch (Throwable ignored) {

        }

    }


    /**
     * Sends the SDK logs to the portal.
     *
     * @param context         android context
     * @param tag             tag of the log package
     * @param callback        optional, notified with the result
     * @param label           label for the message
     * @param historyId       history id for metadata
     * @param filePath        path of file to include in package
     * @param includeLogcat   add logcat as file to logs package
     * @param developerMsg    optional description of tag
     */
    @Keep
    public static void send(Context context, final String tag, final String label, final long historyId, final String developerMsg, final String filePath, final boolean includeLogcat, final UploadCallback callback) {

        // If the held context is null too, the package is written to the public Downloads
        // directory and the network check is skipped.
        if (null == context) {
            context = ContextHolder.getContext();
        }
        final Context appContext = context;
        // A one-element array, so that the worker's inner class can set the outcome; it stays
        // SUCCESS unless a step below overrides it.
        final ResultCode[] result = {ResultCode.SUCCESS};
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File zipFile = null;
                    File logcatFile = null;

                    try {
                        //about to start creating package, we need the dir
                        File destDir;

                        if (appContext != null) {
                            // Nothing is written without a connection; the return still passes
                            // through finally, so the callback receives NO_CONNECTION.
                            if (!NetworkUtils.hasNetworkConnection(appContext)) {
                                UrlReputationSdk.LogE(TAG, "send: no internet connection");
                                result[0] = ResultCode.NO_CONNECTION;
                                return;
                            } else {
                                destDir = appContext.getCacheDir();
                            }
                        } else {
                            destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        }

                        destDir.mkdirs();

                        LogMetadata metadata = new LogMetadata(appContext, tag, label, historyId, developerMsg);
                        zipFile = new File(destDir, metadata.filename);

                        if (zipFile.exists()) {
                            zipFile.delete();
                        }

                        // Null only when listing throws; a directory with no files gives an empty
                        // list, which still goes on to zip.
                        List<Pair<String, String>> entries = collectLogFileNames(new File(UrlReputationSdk.getLogDir(appContext)));
                        if (entries == null) {
                            UrlReputationSdk.LogE(TAG, "send: no log files");
                            result[0] = ResultCode.NO_LOGFILES;
                        } else {

                            if (filePath != null) {
                                File f = new File(filePath);
                                entries.add(new Pair<>(f.getAbsolutePath(), f.getName()));
                            }

                            // The File object is created even without includeLogcat, so the
                            // deletes below need no null check; deleting a missing file simply
                            // returns false.
                            logcatFile = new File(destDir, "logcat.txt");
                            if (includeLogcat) {
                                dumpLogcat(entries, logcatFile);
                            }

                            // Both temporary files are deleted on either outcome before the result
                            // is set.
                            if (!zip(entries, metadata, zipFile)) {
                                logcatFile.delete();
                                zipFile.delete();
                                UrlReputationSdk.LogE(TAG, "send: zip failed");
                                result[0] = ResultCode.ZIP_FAILED;
                            } else {
                                UrlReputationSdk.LogV(TAG, "send: upload started");
                                boolean uploadFileToPortal = uploadFileToPortal(zipFile.getAbsolutePath(), metadata.filename);
                                logcatFile.delete();
                                zipFile.delete();
                                if (!uploadFileToPortal) {
                                    UrlReputationSdk.LogE(TAG, "send: upload failed");
                                    result[0] = ResultCode.UPLOAD_FAILED;
                                } else {
                                    UrlReputationSdk.LogV(TAG, "send: uploaded");
                                }
                            }
                        }

                    } catch (Throwable e) {
                        UrlReputationSdk.LogE(TAG, "send: " + e.toString());
                        result[0] = ResultCode.EXCEPTION;
                    } finally {
                        // Covers the exception paths that skipped the deletes above.
                        try {
                            if (zipFile != null && zipFile.exists()) {
                                zipFile.delete();
                            }
                        } catch (Throwable ignored) {
                        }

                        // Runs once per queued job, on the pool thread rather than the caller's.
                        if (callback != null) {
                            callback.onResult(result[0]);
                        }
                    }

                }
            });
        } catch (Throwable e) {
            // Reached only if queuing itself fails; the callback then runs on the caller's thread
            // with EXCEPTION.
            UrlReputationSdk.LogE(TAG, "send: " + e.toString());
            result[0] = ResultCode.EXCEPTION;
            if (callback != null) {
                callback.onResult(result[0]);
            }
        }
    }

    /**
     * "logcat -d" dumps the current buffer and exits, so the read loop ends at end of stream.
     * Lines are rewritten with CRLF in the default charset. The file is added only if something
     * was written, and every failure is swallowed, so a logcat problem never stops the upload.
     */
    private static void dumpLogcat(List<Pair<String, String>> logEntries, File outFile) {
        try {
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
                Log.i(TAG, "logcat to " + outFile.getAbsolutePath());
                Process process = Runtime.getRuntime().exec("logcat -d");
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    byte[] bytes = (line + "\r\n").getBytes();
                    fos.write(bytes);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                fos.close();
            }
            if (outFile.length() > 0) {
                logEntries.add(new Pair<>(outFile.getAbsolutePath(), outFile.getName()));
            }
        } catch (Throwable ignored) {
        }

    }

    private static long copyLarge(final InputStream input, final OutputStream output)
            throws IOException {
        // Allocates a fresh 4 KiB buffer per call.
        return copyLarge(input, output, new byte[ServerLogger.DEFAULT_BUFFER_SIZE]);
    }

    private static long copyLarge(final InputStream input, final OutputStream output, final byte[] buffer)
            throws IOException {
        long count = 0;
        int n;
        // Copies until read returns -1 and counts bytes in a long, so the total itself cannot
        // overflow.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static int copy(final InputStream inputStream, final OutputStream outputStream)
            throws IOException {
        final long count = copyLarge(inputStream, outputStream);
        // Totals above Integer.MAX_VALUE come back as -1 even though every byte was copied: a 3 GB
        // stream (3,221,225,472 bytes) returns -1.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * Returns true only when the entry was opened, filled and closed. ZipOutputStream rejects a
     * name already used, so a duplicate name, like any copy error, is logged and gives false.
     * dataSource is closed in every case.
     */
    static boolean writeNextEntry(String fileName, InputStream dataSource, ZipOutputStream zipOut) {
        ZipEntry ze = new ZipEntry(fileName);
        boolean result = false;

        try {
            zipOut.putNextEntry(ze);
            copy(dataSource, zipOut);
            zipOut.closeEntry();
            result = true;
        } catch (Throwable e) {
            UrlReputationSdk.LogW(TAG, "zip: copy failed " + e.toString());
        } finally {
            closeQuietly(dataSource);
        }
        return result;
    }

    /**
     * Zips the metadata and the given log files to zipFile
     *
     * @param logFilePaths list of source log files
     * @param metadata     metadata written as metadata.json
     * @param zipFile      resulting zip file
     * @return true if process was successful
     */
    private static boolean zip(List<Pair<String, String>> logFilePaths, LogMetadata metadata, File zipFile) {

        // Becomes true as soon as metadata.json or any log file is written, so a zip holding only
        // metadata counts as success; an unexpected exception resets it to false.
        boolean result = false;
        ZipOutputStream zipOut = null;

        if (zipFile.exists()) {
            zipFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(zipFile);
            zipOut = new ZipOutputStream(new BufferedOutputStream(out));

            String metadataJson = metadata.toJson();
            if (metadataJson != null) {
                result = writeNextEntry("metadata.json", toInputStream(metadataJson), zipOut);
            } else {
                UrlReputationSdk.LogW(TAG, "zip: serialization failed, skipping");
            }

            // File logging stays off while the log files are read and is switched back on in
            // finally, even when zipping fails.
            UrlReputationSdk.setFileLoggerEnable(false);

            for (Pair<String, String> logFilePath : logFilePaths) {
                String fullPath = logFilePath.first;
                File srcFile = new File(fullPath);
                // File.length is 0 for both empty and nonexistent paths, so both are skipped.
                if (srcFile.length() == 0) {
                    continue;
                }

                String fileName = logFilePath.second;
                try {
                    FileInputStream dataSource = new FileInputStream(fullPath);
                    if (writeNextEntry(fileName, dataSource, zipOut)) {
                        result = true;
                    }
                } catch (FileNotFoundException e) {
                    UrlReputationSdk.LogW(TAG, "zip: not found " + fullPath + ", skipping");
                } catch (SecurityException e) {
                    UrlReputationSdk.LogW(TAG, "zip: security error for " + fullPath + ", skipping");
                }
            }

        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "zip: failed with " + e.toString());
            result = false;
        } finally {
            closeQuietly(zipOut);
            UrlReputationSdk.setFileLoggerEnable(true);
        }

        return result;
    }

    static InputStream toInputStream(String str) {
        return toInputStream(str, Charset.defaultCharset());
    }

    private static InputStream toInputStream(final String input, final Charset encoding) {
        return new ByteArrayInputStream(input.getBytes(encoding));
    }

    /**
     * Pairs each absolute path with the bare name used inside the zip. listFiles returns null when
     * rootPath is not a readable directory, which leaves the list empty; null is returned only if
     * something throws.
     */
    public static List<Pair<String, String>> collectLogFileNames(File rootPath) {
        List<Pair<String, String>> result = null;
        try {
            result = new ArrayList<>();
            File[] files = rootPath.listFiles();

            if (files != null) {
                for (File f : files) {
                    result.add(new Pair<>(f.getAbsolutePath(), f.getName()));
                }
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "collectLogFileNames: " + e.toString());
            result = null;
        }

        return result;
    }

    /**
     * Builds "package versionName(versionCode)", e.g. "com.example.app 2.1(45)", or an empty
     * string on any failure, including a null context, in which case toJson leaves appVersion out.
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = context.getPackageName() + " " + packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "getVersion " + e.toString());
        }
        return versionName;
    }

    static class LogMetadata {
        final String developerMessage;
        final String projectCode = "urlr";
        final String tag;
        final String deviceType = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
        final String date;
        final String appVersion;
        final String libVersion = "4.12.28.0-SNAPSHOT";
        final String osVersion = android.os.Build.VERSION.RELEASE;
        final String filename;
        final String platform = "android";
        final String component = "Android - URLR and Corporate Block";
        final String label;
        final long historyId;
        final String deviceId;
        final String carrierName;
        final String wifiName;

        LogMetadata(Context context, String tag, String label, long historyId, String developerMessage) {
            this.appVersion = getVersion(context);
            this.tag = tag;
            date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(new Date());
            // Field initializers run before this body, and date is set on the line above, so
            // buildFileName already has both date and libVersion.
            filename = buildFileName(tag, date);
            // Both names are looked up with null when no context was given.
            wifiName = NetworkUtils.getWifiSsid(null == context ? null : ContextHolder.getContext());
            carrierName = NetworkUtils.getNetworkOperatorName(null == context ? null : ContextHolder.getContext());
            this.developerMessage = developerMessage;
            // A null or empty label becomes Error.
            this.label = TextUtils.isEmpty(label) ? "Error" : label;
            this.historyId = historyId;
            String s = UrlReputationSdk.get_sbm_device_id();
            // Falls back to GeneralUtils.getDeviceId when the SDK device id is null.
            this.deviceId = null == s ? GeneralUtils.getDeviceId() : s;
        }

        private String buildFileName(String tag, String date) {
            StringBuilder sb = new StringBuilder();
            // The regex class covers colon, pipe, underscore, slash, hash, question mark and
            // space, and replace covers backslash, so underscores in the name only separate
            // fields. For example, tag "a b/c_d" becomes "a-b-c-d". A null tag throws here, which
            // send reports as EXCEPTION.
            tag = tag.replaceAll("[:|_\\/#? ]", "-").replace("\\", "-");
            sb.append("Android");
            sb.append("_");
            sb.append(tag);
            sb.append("_");

            sb.append(libVersion.replaceAll("@", "-"));

            sb.append("_");
            sb.append(date);
            sb.append("_");
            sb.append(UrlReputationSdk.getCustomerID());
            sb.append("_");
            sb.append(Build.VERSION.RELEASE);
            sb.append("_");
            // nanoTime keeps names distinct when two packages share a tag and the same second.
            sb.append(System.nanoTime());
            sb.append(".zip");

            String string = sb.toString();
            Log.d(TAG, "getFileName: " + string);
            return string;
        }

        /**
         * Returns null on any failure, and zip then leaves metadata.json out. Optional values that
         * are null or empty are omitted, and toString(1) indents each level by one space.
         */
        String toJson() {
            String json = null;
            try {
                JSONObject root = new JSONObject();
                root.put("projectCode", projectCode);
                root.put("deviceType", deviceType);
                root.put("date", date);

                if (!TextUtils.isEmpty(appVersion)) {
                    root.put("appVersion", appVersion);
                }

                root.put("libVersion", libVersion);
                root.put("jenkinsBuildID", 2387L);

                root.put("osVersion", osVersion);
                root.put("filename", filename);
                root.put("tag", tag);
                root.put("platform", platform);
                root.put("component", component);
                root.put("label", label);

                if (!TextUtils.isEmpty(carrierName)) {
                    root.put("carrierName", carrierName);
                }

                if (!TextUtils.isEmpty(wifiName)) {
                    root.put("wifiName", wifiName);
                }

                if (!TextUtils.isEmpty(developerMessage)) {
                    root.put("developerMessage", developerMessage);
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    root.put("deviceId", deviceId);
                }

                // -1 means no history entry; otherwise the statistics row, if one is found, writes
                // its fields into this same root object.
                if (-1 != historyId) {
                    UrlrStatistics stats = UrlReputationSdk.getActionHistoryByID(historyId);
                    if (null != stats) {
                        stats.toJson(false, root);
                    }
                }

                json = root.toString(1);
            } catch (Throwable e) {
                UrlReputationSdk.LogE(TAG, "toJSON: " + e.toString());
            }
            return json;
        }
    }
}
