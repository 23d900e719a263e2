/*
 * Connects callbacks from the URL reputation engine to Android. It finds which app owns a
 * connection, fetches files for checking and announces events by broadcast. File checks take one
 * of two paths, a reputation lookup or threat emulation. Each path downloads into a temp file in
 * the app's files dir with up to five attempts, compares the file's SHA-256 with a list from the
 * caller, and reports every outcome to URLFInfo through start, fail, wait or result calls. The
 * only mutable shared state is one static volatile flag, reached through package-level accessors.
 */
package com.velrino.urlrsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.manager.URLFInfo;
import com.velrino.urlrsdk.model.ActionResolver;
import com.velrino.urlrsdk.model.DomainAction;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.ThreatEmulationUtils;
import com.velrino.urlrsdk.utils.FileUtils;
import com.velrino.urlrsdk.utils.HttpUtils;
import com.velrino.urlrsdk.utils.GeneralUtils;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.ThreadUtils;

import com.velrino.vpnsdk.interfaces.NetworkStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActionResolver and NetworkStateListener. Downloads, scans and broadcasts are handed to
 * background threads, so the calling thread returns at once. Several callbacks here only return
 * null or false, or do nothing.
 */
@Keep
public class DomainActionResolver implements ActionResolver, NetworkStateListener {
    /**
     * Parsed by getBlockedIp; it must keep exactly four dot-separated parts. Integer.decode reads
     * a part with a leading zero as octal, so "010" would become 8.
     */
    private static final String BLOCKED_IP = "203.0.113.10";
    /**
     * Applied with TrafficStats so that sockets opened during a download attempt are counted under
     * this tag; the thread's earlier tag is restored afterwards.
     */
    private static final int DOWNLOAD_SOCKET_TAG = 1324;
    private static final String TAG = "DomainActionResolver";
    /**
     * Volatile so that a write from one thread is seen by readers on other threads without a lock.
     */
    private static volatile boolean useOpenphish;

    /**
     * Splits BLOCKED_IP at the dots and decodes each part, so "a.b.c.d" becomes {a, b, c, d};
     * fewer than four parts would throw ArrayIndexOutOfBoundsException.
     */
    public static int[] getBlockedIp() {
        int[] ipAddress = new int[4];
        String[] ipAddressStr = BLOCKED_IP.split("\\.");
        for (int i = 0; i < 4; i++) {
            ipAddress[i] = Integer.decode(ipAddressStr[i]).intValue();
        }
        return ipAddress;
    }

    static boolean getUseOpenphish() {
        return useOpenphish;
    }

    static void setUseOpenphish(boolean shouldUse) {
        useOpenphish = shouldUse;
        UrlReputationSdk.LogD(TAG, "setUseOpenphish: " + shouldUse);
    }

    /**
     * The digest is read as a BigInteger with signum 1, so the value is non-negative; toString(16)
     * drops leading zero digits, so the hex string can be shorter than 32 characters.
     */
    private static String MD5_Hash(String s) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(s.getBytes(), 0, s.length());
        return new BigInteger(1, m.digest()).toString(16);
    }

    /**
     * A uid of 0 or below returns null at once. Otherwise the name the platform gives for the uid
     * is cut at its first colon, so "name:1234" becomes "name". Only when that name is empty are
     * the installed apps scanned, and the first app with a matching uid wins. Any exception also
     * gives null.
     */
    private static String getPackage(int uid) {
        if (uid > 0) {
            try {
                PackageManager pm = ContextHolder.getContext().getPackageManager();
                String pkgName = pm.getNameForUid(uid);
                if (!TextUtils.isEmpty(pkgName)) {
                    return pkgName.split(":")[0];
                }
                for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                    if (uid == info.uid) {
                        return info.packageName;
                    }
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }

    @Override
    @Keep
    public int getUID(int protocol, InetSocketAddress src, InetSocketAddress dst) {
        // -1 is returned unless every check below passes.
        int uid = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // IP protocol numbers 6 (TCP) and 17 (UDP) are the only ones the platform lookup
                // accepts.
                if (protocol == 6 || protocol == 17) {
                    if (src == null || dst == null) {
                        UrlReputationSdk.LogE(TAG, "getUID: src == null || dst == null");
                    } else {
                        ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm == null) {
                            UrlReputationSdk.LogE(TAG, "getUID: ConnectivityManager == null");
                        } else {
                            // The platform looks up the owning app of the connection from the
                            // protocol and both endpoints; errors are logged, never thrown.
                            uid = cm.getConnectionOwnerUid(protocol, src, dst);
                        }
                    }
                } else {
                    UrlReputationSdk.LogE(TAG, "getUID: protocol = " + protocol);
                }
            } catch (Throwable t) {
                UrlReputationSdk.LogE(TAG, "getUID: " + t.toString());
            }
        }
        return uid;
    }

    /**
     * Makes a single GET attempt. It returns true only after a 200 response whose decoded body has
     * been copied fully into destFile, and false on any throwable. Streams, the connection and the
     * thread's stats tag are released on both paths.
     */
    private static boolean intern_downloadFile(String url, String[] httpHeaders, File destFile, boolean verbose, String fnUrl) {
        int previousTag = -1;
        HttpURLConnection urlConn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The previous tag is kept so that it can be restored whether the attempt succeeds
                // or fails.
                previousTag = TrafficStats.getAndSetThreadStatsTag(DOWNLOAD_SOCKET_TAG);
            }
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setRequestMethod("GET");
            if (httpHeaders != null) {
                // The first entry is skipped, and headers the connection sets itself are not copied
                for (int i = 1; i < httpHeaders.length; i++) {
                    String header = httpHeaders[i];
                    // 58 is ':'. A pos of 0 or below skips entries with no colon or an empty name,
                    // so "Accept: text/html" becomes name "Accept" with value "text/html".
                    int pos = header.indexOf(58);
                    if (pos > 0) {
                        String headerName = header.substring(0, pos).trim();
                        if (!headerName.equalsIgnoreCase("host") && !headerName.equalsIgnoreCase("connection") && !headerName.equalsIgnoreCase("range") && !headerName.equalsIgnoreCase("If-None-Match") && !headerName.equalsIgnoreCase("If-Modified-Since")) {
                            urlConn.setRequestProperty(headerName, header.substring(pos + 1).trim());
                        }
                    }
                }
            }
            urlConn.connect();
            if (verbose) {
                UrlReputationSdk.LogD(TAG, "downloadFile: <" + fnUrl + "> connected");
            }
            int retCode = urlConn.getResponseCode();
            // Any other code, 206 and 304 included, counts as a failure; throwing sends it through
            // the single cleanup path in the catch.
            if (retCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("downloadFile: <" + fnUrl + "> HTTP " + retCode);
            }
            // Whatever an earlier attempt wrote is discarded before the new body is written.
            destFile.delete();
            fos = new FileOutputStream(destFile);
            is = HttpUtils.getDecodedInputStream(urlConn);
            FileUtils.copyStream(is, fos);
        } catch (Throwable th) {
            try {
                UrlReputationSdk.LogE(TAG, "downloadFile: <" + url + "> FAIL " + th.toString());
            } finally {
                FileUtils.closeQuietly(fos);
                FileUtils.closeQuietly(is);
                if (urlConn != null) {
                    try {
                        urlConn.disconnect();
                    } catch (Throwable th2) {
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TrafficStats.getAndSetThreadStatsTag(previousTag);
                }
            }
            // The return comes after the finally block, so cleanup has already run when false is
            // returned.
            return false;
        }
        // On success the same release steps run as in the catch.
        FileUtils.closeQuietly(fos);
        FileUtils.closeQuietly(is);
        try {
            urlConn.disconnect();
        } catch (Throwable th) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TrafficStats.getAndSetThreadStatsTag(previousTag);
        }
        return true;
    }

    /**
     * Up to five attempts are made back to back with no delay, each starting from an empty
     * destFile. The first success returns true.
     */
    private static boolean downloadFile(String url, String[] httpHeaders, File destFile, boolean verbose, String fnUrl) {
        for (int i = 0; i < 5; i++) {
            if (intern_downloadFile(url, httpHeaders, destFile, verbose, fnUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes up to five lookups. An empty content type is filled once from the URL's MIME type and
     * kept for the later tries. The first non-empty answer is returned as combined JSON; null
     * means all five were empty or threw.
     */
    private static String scanFile(String url, String httpContentType, String qUrl, int policyId, String sha256, boolean verbose, String fnUrl) {
        for (int i = 0; i < 5; i++) {
            try {
                if (TextUtils.isEmpty(httpContentType)) {
                    httpContentType = FileUtils.getMimeType(url);
                }
                String reputationString = URLFInfo.getFileReputationInfo(url, httpContentType, qUrl, false, policyId, sha256);
                if (verbose) {
                    UrlReputationSdk.LogD(TAG, "scanFile: <" + fnUrl + "> REPUTATION <" + reputationString + ">");
                }
                String yaraString = null;
                if (verbose) {
                    UrlReputationSdk.LogD(TAG, "downloadAndScanFile: <" + fnUrl + "> YARA <" + yaraString + ">");
                }
                // An empty answer is treated like a failure and leads to another try.
                if (!TextUtils.isEmpty(reputationString) || !TextUtils.isEmpty(yaraString)) {
                    return GeneralUtils.combineJson(reputationString, yaraString);
                }
            } catch (Throwable th) {
                UrlReputationSdk.LogE(TAG, "scanFile: <" + qUrl + "> FAIL " + th.toString());
            }
        }
        return null;
    }

    /**
     * Downloads qUrl, while url and the content type go to the reputation lookup. fnUrl, a hashed
     * form of qUrl, is used in verbose logs, and error logs show qUrl itself. Every exit reports
     * to URLFInfo exactly once. A download failure reports fileDownloadFail, a whitelisted hash or
     * a scan answer reports fileDownloadScanResult with the file path, and an empty scan or an
     * exception reports fileScanFail.
     */
    private static void downloadAndScanIntern(String url, String httpContentType, String qUrl, String[] httpHeaders, String[] retSha256s, int policyId, boolean verbose) {
        String fnUrl = LogController.getLogHash(qUrl);
        Context context = ContextHolder.getContext();
        if (verbose) {
            UrlReputationSdk.LogD(TAG, "downloadAndScanFile: <" + fnUrl + "> start");
        }
        File destFile = null;
        try {
            // The temp file lives in the app's private files dir; creating it can throw, which
            // reaches the catch with destFile still null.
            destFile = File.createTempFile("tmp", ".tmp", context.getFilesDir());
            if (!downloadFile(qUrl, httpHeaders, destFile, verbose, fnUrl)) {
                UrlReputationSdk.LogE(TAG, "downloadAndScanFile: <" + qUrl + "> FAILED");
                destFile.delete();
                URLFInfo.fileDownloadFail(Policy.DocumentScanMode.scan_document_mode_reputation.CPPDescription(), qUrl);
                return;
            }
            String sha256 = URLFInfo.getFileSHA256(destFile.getAbsolutePath());
            UrlReputationSdk.LogD(TAG, "downloadAndScanFile: <" + qUrl + "> download done, sha256 <" + sha256 + ">");
            if (retSha256s != null) {
                for (String retSha256 : retSha256s) {
                    // The match ignores case, so an upper-case hex hash from the caller matches a
                    // lower-case computed one.
                    if (retSha256.equalsIgnoreCase(sha256)) {
                        // The file is kept, because its path goes out with the result; the temp
                        // file is deleted only on the failure paths.
                        URLFInfo.fileDownloadScanResult(Policy.DocumentScanMode.scan_document_mode_reputation.CPPDescription(), qUrl, destFile.getAbsolutePath(), GeneralUtils.getWhitelistedResponse());
                        return;
                    }
                }
            }
            String reputationString = scanFile(url, httpContentType, qUrl, policyId, sha256, verbose, fnUrl);
            if (TextUtils.isEmpty(reputationString)) {
                destFile.delete();
                URLFInfo.fileScanFail(Policy.DocumentScanMode.scan_document_mode_reputation.CPPDescription(), qUrl);
                return;
            }
            if (verbose) {
                UrlReputationSdk.LogD(TAG, "downloadAndScanFile: <" + fnUrl + "> scan done");
            }
            URLFInfo.fileDownloadScanResult(Policy.DocumentScanMode.scan_document_mode_reputation.CPPDescription(), qUrl, destFile.getAbsolutePath(), reputationString);
        } catch (Throwable th) {
            UrlReputationSdk.LogE(TAG, "downloadAndScanFile: <" + qUrl + "> FAIL " + th.toString());
            if (destFile != null) {
                destFile.delete();
            }
            URLFInfo.fileScanFail(Policy.DocumentScanMode.scan_document_mode_reputation.CPPDescription(), qUrl);
        }
    }

    /**
     * Follows the same download and hash steps as the reputation path, but brackets the download
     * with fileDownloadStart and fileDownloadEnd. The hash is computed only when a list to compare
     * against is given. The emulation result arrives later through the callback, so this method
     * can return before any result is reported.
     */
    private static void downloadAndTEIntern(String url, String httpContentType, final String qUrl, String[] httpHeaders, String[] retSha256s, int policyId, final boolean verbose) {
        String fnUrl = LogController.getLogHash(qUrl);
        Context context = ContextHolder.getContext();
        if (verbose) {
            UrlReputationSdk.LogD(TAG, "downloadAndTEFile: <" + fnUrl + "> start");
        }
        File destFile = null;
        try {
            destFile = File.createTempFile("tmp", ".tmp", context.getFilesDir());
            URLFInfo.fileDownloadStart(qUrl);
            if (!downloadFile(qUrl, httpHeaders, destFile, verbose, fnUrl)) {
                UrlReputationSdk.LogE(TAG, "downloadAndTEFile: <" + qUrl + "> FAILED");
                destFile.delete();
                URLFInfo.fileDownloadFail(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl);
                return;
            }
            URLFInfo.fileDownloadEnd(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl, destFile.getAbsolutePath());
            // With a null list no hash is computed and every file goes on to emulation.
            if (retSha256s != null) {
                String sha256 = URLFInfo.getFileSHA256(destFile.getAbsolutePath());
                UrlReputationSdk.LogD(TAG, "downloadAndTEFile: <" + qUrl + "> download done, sha256 <" + sha256 + ">");
                for (String retSha256 : retSha256s) {
                    if (retSha256.equalsIgnoreCase(sha256)) {
                        URLFInfo.fileDownloadScanResult(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl, destFile.getAbsolutePath(), GeneralUtils.getWhitelistedResponse());
                        return;
                    }
                }
            }
            // URLFInfo is told that the file is waiting for emulation before the request is made.
            URLFInfo.fileTEWait(qUrl);
            ThreatEmulationUtils.scanFileAsync(destFile.getAbsolutePath(), url, new ThreatEmulationUtils.ResultCallback() {
                @Override
                public void onResult(boolean success, String resultFile, ThreatEmulationUtils.ScanResult reputation) {
                    // The callback works on resultFile, the path it is given, not on destFile.
                    File f = new File(resultFile);
                    // On failure that file is deleted and a scan failure is reported for qUrl.
                    if (!success) {
                        UrlReputationSdk.LogE(DomainActionResolver.TAG, "downloadAndTEFile: <" + qUrl + "> FAILED");
                        f.delete();
                        URLFInfo.fileScanFail(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl);
                        return;
                    }
                    if (verbose) {
                        UrlReputationSdk.LogD(DomainActionResolver.TAG, "downloadAndTEFile: <" + fnUrl + "> REPUTATION <" + reputation + ">");
                    }
                    // On success the scan result is turned into JSON and passed on with the file
                    // path.
                    URLFInfo.fileDownloadScanResult(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl, f.getAbsolutePath(), reputation.toJson());
                }
            }, ThreatEmulationUtils.ServiceType.SERVICE_TE.value, qUrl);
        } catch (Throwable th) {
            UrlReputationSdk.LogE(TAG, "downloadAndTEFile: <" + qUrl + "> FAIL " + th.toString());
            if (destFile != null) {
                destFile.delete();
            }
            URLFInfo.fileScanFail(Policy.DocumentScanMode.scan_document_mode_te.CPPDescription(), qUrl);
        }
    }

    @Override
    @Keep
    public void blockEvent(final String domain, final long timestamp) {
        // The broadcast is built and sent on a background thread; the action and extra keys come
        // from ContextHolder, and the timestamp goes under the id extra.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent broadcastEvent = new Intent(ContextHolder.getBlockEventAction());
                    broadcastEvent.putExtra(ContextHolder.getBlockEventDomainExtra(), domain);
                    broadcastEvent.putExtra(ContextHolder.getBlockEventIdExtra(), timestamp);
                    ContextHolder.broadcast(broadcastEvent);
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    @Keep
    public void loopbackDetected() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The intent has no extras; receivers only learn that the event happened.
                    Intent broadcastEvent = new Intent(ContextHolder.getLoopbackEventAction());
                    ContextHolder.broadcast(broadcastEvent);
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    @Keep
    public String getPackageName(int uid) {
        // Returns null for a uid of 0 or below, for an unknown uid, or on any error.
        return getPackage(uid);
    }

    @Override
    @Keep
    public String suspiciousDownload(String url, String filename, String referrer, ArrayList<String> whitelistedSha256Array, int mode) {
        return null;
    }

    @Override
    @Keep
    public void downloadAndScanFile(final String url, final String httpContentType, final String qUrl, final String[] httpHeaders, final String[] retSha256s, final int policyId, final boolean verbose) {
        // Returns at once; retries, scanning and reporting all run on the background thread, and
        // results reach URLFInfo rather than the caller.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                DomainActionResolver.downloadAndScanIntern(url, httpContentType, qUrl, httpHeaders, retSha256s, policyId, verbose);
            }
        });
    }

    @Override
    @Keep
    public String getActionForURL(String domain, String url, String userAgent, String authorization, boolean isHttps, int rootCert) {
        return null;
    }

    @Override
    @Keep
    public String getSSLBlockedPage(String domain, int rootCert) {
        return null;
    }

    @Override
    @Keep
    public DomainAction getActionForDomain(String domain, ArrayList<String> trustedCAs, int rootCert, boolean isTlsPassthrough) {
        return null;
    }

    @Override
    @Keep
    public void downloadAndTEFile(final String url, final String httpContentType, final String qUrl, final String[] httpHeaders, final String[] retSha256s, final int policyId, final boolean verbose) {
        // Like downloadAndScanFile, it returns at once, and only the background work produces any
        // result.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                DomainActionResolver.downloadAndTEIntern(url, httpContentType, qUrl, httpHeaders, retSha256s, policyId, verbose);
            }
        });
    }

    @Override
    @Keep
    public void downloadTEStart(final String url) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = ContextHolder.getTeDownloadStartAction();
                    Intent broadcastEvent = new Intent(action);
                    // The action string is also used as the extra key, so receivers read the URL
                    // with their own action name.
                    broadcastEvent.putExtra(action, url);
                    ContextHolder.broadcast(broadcastEvent);
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    @Keep
    public void downloadTEFileReady(final String url) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = ContextHolder.getTeDownloadFileReadyAction();
                    Intent broadcastEvent = new Intent(action);
                    // Uses the same pattern as downloadTEStart: the action name is also the extra
                    // key for the URL.
                    broadcastEvent.putExtra(action, url);
                    ContextHolder.broadcast(broadcastEvent);
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    @Keep
    public void downloadTEStop(final String url) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = ContextHolder.getTeDownloadStopAction();
                    Intent broadcastEvent = new Intent(action);
                    // Uses the same pattern again: receivers read the URL under the stop action
                    // name.
                    broadcastEvent.putExtra(action, url);
                    ContextHolder.broadcast(broadcastEvent);
                } catch (Throwable th) {
                }
            }
        });
    }

    @Override
    @Keep
    public void onConnectionDropped(String source, String dest, boolean isTcp, int reason) {
    }

    @Override
    @Keep
    public void onMimSuspicion(String src, int sport, String dst, int dport) {
    }

    @Override
    @Keep
    public boolean downloadCRL(String url, String destPath) {
        return false;
    }

    @Override
    public boolean onNetworkChange(Context ctx, List<String> whiteList, boolean fRestricted, Pair<Boolean, Boolean> isNetworkAndVpnChangePair) {
        // Each network change refreshes the location through URLFInfo. False is returned whatever
        // the arguments are.
        URLFInfo.updateLocation(ctx);
        return false;
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onCaptivePortalDetected() {
    }

    @Override
    public void onP2PWifiConnected() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean haveNetworkState() {
        return false;
    }

    public NetworkStateListener.DnsChangeResult onDnsChanged(List<String> dnsServers, boolean restricted) {
        // Each call returns a new result with both flags false; the server list and the restricted
        // flag are not read.
        return new NetworkStateListener.DnsChangeResult(false, false);
    }
}
