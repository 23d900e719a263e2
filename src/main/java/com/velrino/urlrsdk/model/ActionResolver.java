/*
 * Declares the callbacks that native code invokes on a Java implementation to resolve apps, URLs
 * and domains, fetch files and report events. @Keep on the interface and on every method stops
 * code shrinking from removing or renaming them, which matters because JNI finds each method by
 * its name and signature. For the same reason the exact parameter types, such as ArrayList rather
 * than List or int rather than long, are part of that contract and cannot change on one side
 * alone.
 */
package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Defines the callbacks used by the native code.
 */
@Keep
@SuppressWarnings({"unused", "WeakerAccess", "SpellCheckingInspection"})
public interface ActionResolver {
    @Keep
    String getPackageName(int uid);

    @Keep
    int getUID(int protocol, InetSocketAddress source, InetSocketAddress destination);

    @Keep
    String getActionForURL(String url,
                           String customReply,
                           String customHTML,
                           String packageName,
                           boolean includeDynamicBlockHTML,
                           int clientID);

    // Native code reads the returned object through DomainAction's getters, which are themselves
    // marked @Keep for the same reason.
    @Keep
    DomainAction getActionForDomain(String domain, ArrayList<String> subResources, int clientId, boolean queryOnly);

    @Keep
    boolean downloadCRL(String URL, String CRLPath);

    @Keep
    void loopbackDetected();

    @Keep
    void downloadTEStart(String TEStartURL);

    @Keep
    void downloadTEStop(String TEStopURL);

    @Keep
    void downloadTEFileReady(String TEGetReportURL);
    
    @Keep
    void onConnectionDropped(String httpMethod, String domain, boolean port80, int urlAddress);

    @Keep
    void onMimSuspicion(String PEM_Certificate, int seconds1970, String serialNumber, int serverIP);

    @Keep
    String getSSLBlockedPage(String serial, int parsedSSLDate);

    @Keep
    String suspiciousDownload(String downloadURL, String downloadFilePath, String sha1, ArrayList<String> extendedInfo, int alertType);

    @Keep
    void blockEvent(String resource, long type);

    @Keep
    void downloadAndScanFile(String url,
                             String customReply,
                             String customHTML,
                             String[] packageName,
                             String[] siteKey,
                             int clientID,
                             boolean httpsPort);

    @Keep
    void downloadAndTEFile(String url,
                           String customReply,
                           String customHTML,
                           String[] packageName,
                           String[] siteKey,
                           int clientID,
                           boolean httpsPort);
}
