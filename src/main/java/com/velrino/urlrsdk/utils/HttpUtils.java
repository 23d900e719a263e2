/*
 * HTTP helpers on top of HttpURLConnection: reading a response or error body as text in the
 * charset named by Content-Type, unwrapping gzip or Brotli bodies, and probing a URL with one HEAD
 * request to see whether it redirects to another host. checkCaptivePortal turns the integer from
 * DnsResponder.isCaptivePortal into an enum. getRedirectLocation opens and connects through
 * openHttpConnection and connectForResponseCode, which turn unexpected runtime exceptions into
 * IOException.
 */
package com.velrino.urlrsdk.utils;

import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.dns.DnsResponder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

    public enum CaptivePortalStatus {
        ConnectionFailed,
        NoCaptivePortal,
        CaptivePortalSuspected
    }

    /**
     * 0 gives NoCaptivePortal and 1 gives CaptivePortalSuspected; -1 and any other value share the
     * default branch and give ConnectionFailed.
     */
    public static CaptivePortalStatus checkCaptivePortal() {
        switch (DnsResponder.isCaptivePortal())
        {
            default:
            case -1:
                return CaptivePortalStatus.ConnectionFailed;
            case 0:
                return CaptivePortalStatus.NoCaptivePortal;
            case 1:
                return CaptivePortalStatus.CaptivePortalSuspected;
        }
    }

    /**
     * Reads the whole body in the charset from getCharset; the stream is closed even when reading
     * fails, and errors still propagate. For an HTTP error status getInputStream throws, which is
     * the case readErrorBody covers.
     */
    public static CharSequence readResponseBody(HttpURLConnection urlConnection) throws IOException {
        CharSequence response;
        String charset = getCharset(urlConnection);
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        try {
            is = urlConnection.getInputStream();
            Reader reader = new InputStreamReader(is, charset);
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, read);
            }
            // return string response from buffer
            response = stringBuilder;
        } finally {
            FileUtils.closeQuietly(is);
        }
        return response;
    }

    /**
     * getErrorStream is null when there is no error body, and that case becomes an IOException.
     */
    public static CharSequence readErrorBody(HttpURLConnection urlConnection) throws IOException {
        CharSequence response;
        String charset = getCharset(urlConnection);
        StringBuilder stringBuilder = new StringBuilder();
        InputStream es = null;
        try {
            es = urlConnection.getErrorStream();
            if (es == null) {
                throw new IOException("No error stream");
            }
            Reader reader = new InputStreamReader(es, charset);
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                stringBuilder.append(buffer, 0, read);
            }
            // return string response from buffer
            response = stringBuilder;
        } finally {
            FileUtils.closeQuietly(es);
        }
        return response;
    }

    /**
     * Takes everything after "charset=": "text/html; charset=ISO-8859-1" gives "ISO-8859-1". No
     * header or no charset parameter leaves UTF-8.
     */
    private static String getCharset(URLConnection urlConnection) {
        String charset = "UTF-8"; // default
        String contentTypeStr = urlConnection.getHeaderField("Content-Type");

        if (contentTypeStr!=null) {
            int pos = contentTypeStr.indexOf("charset=");
            if (pos >= 0) {
                charset = contentTypeStr.substring(pos+"charset=".length());
            }
        }

        return charset;
    }

    /**
     * Encoding names are compared case-insensitively; any other or missing Content-Encoding
     * returns the raw stream.
     */
    public static InputStream getDecodedInputStream(HttpURLConnection urlConnection) throws IOException {
        InputStream is = null;

        String contentEncoding = urlConnection.getContentEncoding();
        if (!TextUtils.isEmpty(contentEncoding)) {
            if (contentEncoding.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(urlConnection.getInputStream());
            } else if (contentEncoding.equalsIgnoreCase("br")) {
                is = new org.brotli.dec.BrotliInputStream(urlConnection.getInputStream());
            }
        }

        if (null == is) {
            is = urlConnection.getInputStream();
        }
        return is;
    }

    /**
     * Returns the Location header only when it points to a host other than urlString's, for
     * example a URL on host A redirecting to host B. A same-host redirect, no redirect and every
     * error give an empty string.
     */
    public static String getRedirectLocation(String urlString) {
        String result = "";

        HttpURLConnection urlConnection = null;
        int oldTag = -1;

        try {
            final URL url = new URL(urlString);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final int CAPTIVE_PORTAL_TAG = 0x714;
                // Tags this thread's socket traffic with a fixed tag; finally restores the
                // previous one.
                oldTag = TrafficStats.getAndSetThreadStatsTag(CAPTIVE_PORTAL_TAG);
            }

            urlConnection = openHttpConnection(url);

            urlConnection.setRequestMethod("HEAD");
            urlConnection.setInstanceFollowRedirects(false);
            // Asks the server to close the connection after the reply so it is not kept for reuse.
            urlConnection.setRequestProperty("connection", "close");
            urlConnection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(10));
            urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(10));

            // Fetching the response code makes the request run, so the headers below are
            // available.
            connectForResponseCode(urlConnection);

            // A relative Location such as "/login" makes new URL throw MalformedURLException,
            // which the catch turns into an empty result.
            String sRedirectUrl = urlConnection.getHeaderField("Location");

            // only a redirect to another host counts
            if (!TextUtils.isEmpty(sRedirectUrl) && !(new URL(sRedirectUrl).getHost().equals(url.getHost()))) {
                result = sRedirectUrl;
            }
        } catch (Throwable t) {
            UrlReputationSdk.LogE("HttpUtils", "checkForCaptivePortal: " + t.toString());
        }
        finally {
            // urlConnection is still null if the URL or connection could not be created; the
            // resulting exception is swallowed here.
            try {
                urlConnection.disconnect();
            } catch (Throwable ignore) {
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TrafficStats.getAndSetThreadStatsTag(oldTag);
            }
        }
        return result;
    }

    /**
     * Wraps runtime exceptions from connect and getResponseCode in IOException so callers handle
     * one checked type.
     */
    private static int connectForResponseCode(HttpURLConnection connection)
            throws IOException {
        try {
            connection.connect();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }

        try {
            return connection.getResponseCode();
        } catch (NullPointerException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /**
     * A URL whose connection is not HTTP or HTTPS, such as file:, is rejected with an IOException.
     */
    private static HttpURLConnection openHttpConnection(URL url)
            throws IOException {
        URLConnection urlConnection;
        try {
            urlConnection = url.openConnection();
        } catch (NullPointerException e) {
            UrlReputationSdk.LogW("HttpUtils", "safelyOpenConnection: Bad URI? " + url);
            throw new IOException(e);
        }
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException();
        }

        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        return connection;
    }
}
