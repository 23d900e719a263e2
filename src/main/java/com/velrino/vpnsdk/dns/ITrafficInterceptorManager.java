package com.velrino.vpnsdk.dns;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the filtering service (":externalONPProcess"), written the way the AIDL
 * compiler writes one. app/vpn/ServiceAidlImpl implements it in the service and UrlReputationSdk
 * calls it through asInterface from the client process. Transaction codes follow the order of the
 * methods below, starting at FIRST_CALL_TRANSACTION; both sides must use the same build.
 */
public interface ITrafficInterceptorManager extends IInterface {
    String DESCRIPTOR = "com.velrino.vpnsdk.dns.TrafficInterceptorManager2";

    void setZPPolicy(boolean enabled) throws RemoteException;

    boolean setBlockingPagesFromAWS() throws RemoteException;

    void setExcluded(List<String> apps, List<String> networks) throws RemoteException;

    void enableSSLInspection(boolean enabled) throws RemoteException;

    boolean setBlockingPagesFromDC(String general, String badssl, String downloadurl, String zerophishing, String tePending, String teError, String teProgress, String teSuccess) throws RemoteException;

    void setPackagesShas(List<String> packages, List<String> shas) throws RemoteException;

    void setPolicy(List<String> categories, List<String> blacklist, List<String> whitelist, List<String> ports, long ttl, boolean defaultAction, List<String> blockedApps, List<String> allowedApps, boolean mode) throws RemoteException;

    void setPortScanDetection(boolean enabled) throws RemoteException;

    boolean getXDRInfo(String url) throws RemoteException;

    void toggleDebugLogs(boolean isEnabled, long interval) throws RemoteException;

    void setSafeDns(String jsonStr) throws RemoteException;

    void setRootCA(String certificatePem, String privateKeyPem) throws RemoteException;

    void setPerApp(boolean isEnabled, List<String> apps) throws RemoteException;

    void setSSLPolicy(boolean enabled, boolean NotReputationRedirection, boolean domainFronting, boolean routeViaGoogleDns, boolean downloadProtection, int sslAction, List<String> nonReputationDomains, List<String> bypassCategories, List<String> exclusiveCategories, List<String> bypassTargets, List<String> clientCertificate, List<String> ClientCertificateEC, List<String> echDomains, boolean useDeviceCertificates) throws RemoteException;

    void setAllowedTtl(int ttl) throws RemoteException;

    void setStuckDetectionParams(boolean isEnabled, int durationSeconds, int maxConsecutiveChecks, int maxRetries) throws RemoteException;

    String scanFile(String path) throws RemoteException;

    String scanUri(Uri uri) throws RemoteException;

    void setCustomerID(String customerId) throws RemoteException;

    void setForceSafeSearch(boolean enabled) throws RemoteException;

    void cleanInspections(long epochMilli) throws RemoteException;

    void setAppDownloadPolicy(int enabled, List<String> approvedHosts, List<String> deniedHosts) throws RemoteException;

    boolean setYaraRules(String filename) throws RemoteException;

    void enableDownloadThreatCloudScan(String mode, List<String> hostRules) throws RemoteException;

    void setDNSPlainFallback(String ipv4, String ipv6) throws RemoteException;

    void userDisableDownload(String id, String filename) throws RemoteException;

    void userAllowedDownload(String id, String filename) throws RemoteException;

    void cleanXDR(boolean justCleanSettings) throws RemoteException;

    long getInspectionsCount(long after) throws RemoteException;

    long getBlocksCount(long after) throws RemoteException;

    void cleanCertificatesCache() throws RemoteException;

    void cleanBlocks(long epochMilli) throws RemoteException;

    void appExclusionsDel(String originHost) throws RemoteException;

    void setCertificateCommonName(String commonName) throws RemoteException;

    void setSSLInspectionApplications(List<String> apps) throws RemoteException;

    void setNotificationConfig(int id, String notificationChannelId) throws RemoteException;

    String getReputationInfo(String name) throws RemoteException;

    void enableXDR(boolean enabled) throws RemoteException;

    void setAntiBullying(boolean enable, String words) throws RemoteException;

    void setReputationServer(String token, String tokenAddr, String urlAddr, String fileAddr) throws RemoteException;

    void setFileLoggerEnable(boolean flag) throws RemoteException;

    void setZPMaxRisk(int maxRisk) throws RemoteException;

    void setCountryInfo(String countryCode, String languages) throws RemoteException;

    void setUrlfParams(long timeout, boolean noReputation) throws RemoteException;

    void setZPServiceKeys(String clientId, String accessKey, String reputationClientKey) throws RemoteException;

    String signCSR(String csrPem) throws RemoteException;

    boolean isUserAllowedDownload(String url, String fileName) throws RemoteException;

    boolean isEnabledXDR() throws RemoteException;

    void setTEConfig(String apiKey, long timeout, boolean removeFiles) throws RemoteException;

    void appExclusionsClear() throws RemoteException;

    void setDownloadMaxRisk(int maxRisk) throws RemoteException;

    String getRootCA(String commonName) throws RemoteException;

    String resetRootCA(String caName) throws RemoteException;

    void setCloudInfraInfo(String tenantCloudInfra, String tenantId, String tenantName, String deviceId) throws RemoteException;

    void deleteTEDownload(String downloadId) throws RemoteException;

    void setONPProxyMode(boolean onpProxyMode) throws RemoteException;

    void setDCUrlReputation(String rules) throws RemoteException;

    String getUrlrBlockByID(long id) throws RemoteException;

    String getUrlrBlocks(long time) throws RemoteException;

    boolean isStarted() throws RemoteException;

    String getTEDownload(String downloadId) throws RemoteException;

    int exportAllTEDownloads(String path) throws RemoteException;

    String getReputationStats(String deviceUuid, String path) throws RemoteException;

    String getFileReputationInfo(String filePath, String info) throws RemoteException;

    void clearReputationCacheBefore(long ts) throws RemoteException;

    boolean isNativeLoaded() throws RemoteException;

    void appExclusionsAdd(String originHost) throws RemoteException;

    boolean isDebugLogsOn() throws RemoteException;

    void setQuietPeriod(long time) throws RemoteException;

    abstract class Stub extends Binder implements ITrafficInterceptorManager {
        static final int TRANSACTION_setZPPolicy = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setBlockingPagesFromAWS = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setExcluded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_enableSSLInspection = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setBlockingPagesFromDC = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setPackagesShas = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPolicy = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setPortScanDetection = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getXDRInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_toggleDebugLogs = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setSafeDns = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setRootCA = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPerApp = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setSSLPolicy = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setAllowedTtl = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setStuckDetectionParams = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_scanFile = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_scanUri = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setCustomerID = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setForceSafeSearch = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_cleanInspections = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setAppDownloadPolicy = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setYaraRules = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_enableDownloadThreatCloudScan = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setDNSPlainFallback = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_userDisableDownload = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_userAllowedDownload = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_cleanXDR = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getInspectionsCount = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getBlocksCount = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_cleanCertificatesCache = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_cleanBlocks = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_appExclusionsDel = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setCertificateCommonName = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_setSSLInspectionApplications = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setNotificationConfig = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getReputationInfo = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_enableXDR = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setAntiBullying = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setReputationServer = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setFileLoggerEnable = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_setZPMaxRisk = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setCountryInfo = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setUrlfParams = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_setZPServiceKeys = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_signCSR = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_isUserAllowedDownload = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_isEnabledXDR = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setTEConfig = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_appExclusionsClear = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setDownloadMaxRisk = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getRootCA = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_resetRootCA = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setCloudInfraInfo = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_deleteTEDownload = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_setONPProxyMode = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_setDCUrlReputation = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getUrlrBlockByID = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getUrlrBlocks = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_isStarted = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getTEDownload = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_exportAllTEDownloads = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getReputationStats = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getFileReputationInfo = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_clearReputationCacheBefore = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_isNativeLoaded = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_appExclusionsAdd = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_isDebugLogsOn = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_setQuietPeriod = IBinder.FIRST_CALL_TRANSACTION + 68;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the service object itself; a binder from another process is
         * wrapped in a Proxy that transacts.
         */
        public static ITrafficInterceptorManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITrafficInterceptorManager) {
                return (ITrafficInterceptorManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setZPPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setZPPolicy(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBlockingPagesFromAWS: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = setBlockingPagesFromAWS();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setExcluded: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    setExcluded(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableSSLInspection: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    enableSSLInspection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBlockingPagesFromDC: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    String _arg6 = data.readString();
                    String _arg7 = data.readString();
                    boolean _result = setBlockingPagesFromDC(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPackagesShas: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    setPackagesShas(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    List<String> _arg3 = data.createStringArrayList();
                    long _arg4 = data.readLong();
                    boolean _arg5 = data.readInt() != 0;
                    List<String> _arg6 = data.createStringArrayList();
                    List<String> _arg7 = data.createStringArrayList();
                    boolean _arg8 = data.readInt() != 0;
                    setPolicy(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPortScanDetection: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setPortScanDetection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getXDRInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = getXDRInfo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_toggleDebugLogs: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    long _arg1 = data.readLong();
                    toggleDebugLogs(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSafeDns: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setSafeDns(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRootCA: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    setRootCA(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPerApp: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    List<String> _arg1 = data.createStringArrayList();
                    setPerApp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSSLPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    boolean _arg1 = data.readInt() != 0;
                    boolean _arg2 = data.readInt() != 0;
                    boolean _arg3 = data.readInt() != 0;
                    boolean _arg4 = data.readInt() != 0;
                    int _arg5 = data.readInt();
                    List<String> _arg6 = data.createStringArrayList();
                    List<String> _arg7 = data.createStringArrayList();
                    List<String> _arg8 = data.createStringArrayList();
                    List<String> _arg9 = data.createStringArrayList();
                    List<String> _arg10 = data.createStringArrayList();
                    List<String> _arg11 = data.createStringArrayList();
                    List<String> _arg12 = data.createStringArrayList();
                    boolean _arg13 = data.readInt() != 0;
                    setSSLPolicy(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAllowedTtl: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setAllowedTtl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStuckDetectionParams: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    setStuckDetectionParams(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_scanFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = scanFile(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_scanUri: {
                    data.enforceInterface(DESCRIPTOR);
                    Uri _arg0 = (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                    String _result = scanUri(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setCustomerID: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setCustomerID(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setForceSafeSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setForceSafeSearch(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanInspections: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    cleanInspections(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppDownloadPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    setAppDownloadPolicy(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setYaraRules: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = setYaraRules(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_enableDownloadThreatCloudScan: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<String> _arg1 = data.createStringArrayList();
                    enableDownloadThreatCloudScan(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDNSPlainFallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    setDNSPlainFallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userDisableDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    userDisableDownload(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_userAllowedDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    userAllowedDownload(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanXDR: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    cleanXDR(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInspectionsCount: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    long _result = getInspectionsCount(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getBlocksCount: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    long _result = getBlocksCount(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_cleanCertificatesCache: {
                    data.enforceInterface(DESCRIPTOR);
                    cleanCertificatesCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanBlocks: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    cleanBlocks(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appExclusionsDel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    appExclusionsDel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCertificateCommonName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setCertificateCommonName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSSLInspectionApplications: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    setSSLInspectionApplications(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    setNotificationConfig(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getReputationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getReputationInfo(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_enableXDR: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    enableXDR(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAntiBullying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    String _arg1 = data.readString();
                    setAntiBullying(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReputationServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    setReputationServer(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFileLoggerEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setFileLoggerEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setZPMaxRisk: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setZPMaxRisk(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCountryInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    setCountryInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUrlfParams: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _arg1 = data.readInt() != 0;
                    setUrlfParams(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setZPServiceKeys: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    setZPServiceKeys(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_signCSR: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = signCSR(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isUserAllowedDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = isUserAllowedDownload(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isEnabledXDR: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isEnabledXDR();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setTEConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _arg1 = data.readLong();
                    boolean _arg2 = data.readInt() != 0;
                    setTEConfig(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appExclusionsClear: {
                    data.enforceInterface(DESCRIPTOR);
                    appExclusionsClear();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDownloadMaxRisk: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setDownloadMaxRisk(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRootCA: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getRootCA(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_resetRootCA: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = resetRootCA(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setCloudInfraInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    setCloudInfraInfo(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteTEDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    deleteTEDownload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setONPProxyMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setONPProxyMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDCUrlReputation: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setDCUrlReputation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUrlrBlockByID: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _result = getUrlrBlockByID(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUrlrBlocks: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _result = getUrlrBlocks(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isStarted();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getTEDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getTEDownload(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_exportAllTEDownloads: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = exportAllTEDownloads(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getReputationStats: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = getReputationStats(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getFileReputationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = getFileReputationInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_clearReputationCacheBefore: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    clearReputationCacheBefore(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isNativeLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isNativeLoaded();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_appExclusionsAdd: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    appExclusionsAdd(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDebugLogsOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isDebugLogsOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setQuietPeriod: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setQuietPeriod(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITrafficInterceptorManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setZPPolicy(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setZPPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setBlockingPagesFromAWS() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_setBlockingPagesFromAWS, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setExcluded(List<String> apps, List<String> networks) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(apps);
                    _data.writeStringList(networks);
                    remote.transact(TRANSACTION_setExcluded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableSSLInspection(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_enableSSLInspection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setBlockingPagesFromDC(String general, String badssl, String downloadurl, String zerophishing, String tePending, String teError, String teProgress, String teSuccess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(general);
                    _data.writeString(badssl);
                    _data.writeString(downloadurl);
                    _data.writeString(zerophishing);
                    _data.writeString(tePending);
                    _data.writeString(teError);
                    _data.writeString(teProgress);
                    _data.writeString(teSuccess);
                    remote.transact(TRANSACTION_setBlockingPagesFromDC, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPackagesShas(List<String> packages, List<String> shas) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(packages);
                    _data.writeStringList(shas);
                    remote.transact(TRANSACTION_setPackagesShas, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPolicy(List<String> categories, List<String> blacklist, List<String> whitelist, List<String> ports, long ttl, boolean defaultAction, List<String> blockedApps, List<String> allowedApps, boolean mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(categories);
                    _data.writeStringList(blacklist);
                    _data.writeStringList(whitelist);
                    _data.writeStringList(ports);
                    _data.writeLong(ttl);
                    _data.writeInt(defaultAction ? 1 : 0);
                    _data.writeStringList(blockedApps);
                    _data.writeStringList(allowedApps);
                    _data.writeInt(mode ? 1 : 0);
                    remote.transact(TRANSACTION_setPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPortScanDetection(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setPortScanDetection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getXDRInfo(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(TRANSACTION_getXDRInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void toggleDebugLogs(boolean isEnabled, long interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeLong(interval);
                    remote.transact(TRANSACTION_toggleDebugLogs, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSafeDns(String jsonStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonStr);
                    remote.transact(TRANSACTION_setSafeDns, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRootCA(String certificatePem, String privateKeyPem) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(certificatePem);
                    _data.writeString(privateKeyPem);
                    remote.transact(TRANSACTION_setRootCA, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPerApp(boolean isEnabled, List<String> apps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeStringList(apps);
                    remote.transact(TRANSACTION_setPerApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSSLPolicy(boolean enabled, boolean NotReputationRedirection, boolean domainFronting, boolean routeViaGoogleDns, boolean downloadProtection, int sslAction, List<String> nonReputationDomains, List<String> bypassCategories, List<String> exclusiveCategories, List<String> bypassTargets, List<String> clientCertificate, List<String> ClientCertificateEC, List<String> echDomains, boolean useDeviceCertificates) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(NotReputationRedirection ? 1 : 0);
                    _data.writeInt(domainFronting ? 1 : 0);
                    _data.writeInt(routeViaGoogleDns ? 1 : 0);
                    _data.writeInt(downloadProtection ? 1 : 0);
                    _data.writeInt(sslAction);
                    _data.writeStringList(nonReputationDomains);
                    _data.writeStringList(bypassCategories);
                    _data.writeStringList(exclusiveCategories);
                    _data.writeStringList(bypassTargets);
                    _data.writeStringList(clientCertificate);
                    _data.writeStringList(ClientCertificateEC);
                    _data.writeStringList(echDomains);
                    _data.writeInt(useDeviceCertificates ? 1 : 0);
                    remote.transact(TRANSACTION_setSSLPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedTtl(int ttl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ttl);
                    remote.transact(TRANSACTION_setAllowedTtl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStuckDetectionParams(boolean isEnabled, int durationSeconds, int maxConsecutiveChecks, int maxRetries) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeInt(durationSeconds);
                    _data.writeInt(maxConsecutiveChecks);
                    _data.writeInt(maxRetries);
                    remote.transact(TRANSACTION_setStuckDetectionParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String scanFile(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    remote.transact(TRANSACTION_scanFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String scanUri(Uri uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (uri != null) { _data.writeInt(1); uri.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(TRANSACTION_scanUri, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCustomerID(String customerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(customerId);
                    remote.transact(TRANSACTION_setCustomerID, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setForceSafeSearch(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setForceSafeSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cleanInspections(long epochMilli) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(epochMilli);
                    remote.transact(TRANSACTION_cleanInspections, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppDownloadPolicy(int enabled, List<String> approvedHosts, List<String> deniedHosts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled);
                    _data.writeStringList(approvedHosts);
                    _data.writeStringList(deniedHosts);
                    remote.transact(TRANSACTION_setAppDownloadPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setYaraRules(String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filename);
                    remote.transact(TRANSACTION_setYaraRules, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableDownloadThreatCloudScan(String mode, List<String> hostRules) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mode);
                    _data.writeStringList(hostRules);
                    remote.transact(TRANSACTION_enableDownloadThreatCloudScan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDNSPlainFallback(String ipv4, String ipv6) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ipv4);
                    _data.writeString(ipv6);
                    remote.transact(TRANSACTION_setDNSPlainFallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void userDisableDownload(String id, String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(filename);
                    remote.transact(TRANSACTION_userDisableDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void userAllowedDownload(String id, String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(filename);
                    remote.transact(TRANSACTION_userAllowedDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cleanXDR(boolean justCleanSettings) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(justCleanSettings ? 1 : 0);
                    remote.transact(TRANSACTION_cleanXDR, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getInspectionsCount(long after) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(after);
                    remote.transact(TRANSACTION_getInspectionsCount, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getBlocksCount(long after) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(after);
                    remote.transact(TRANSACTION_getBlocksCount, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cleanCertificatesCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_cleanCertificatesCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cleanBlocks(long epochMilli) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(epochMilli);
                    remote.transact(TRANSACTION_cleanBlocks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appExclusionsDel(String originHost) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originHost);
                    remote.transact(TRANSACTION_appExclusionsDel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCertificateCommonName(String commonName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(commonName);
                    remote.transact(TRANSACTION_setCertificateCommonName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSSLInspectionApplications(List<String> apps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(apps);
                    remote.transact(TRANSACTION_setSSLInspectionApplications, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationConfig(int id, String notificationChannelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeString(notificationChannelId);
                    remote.transact(TRANSACTION_setNotificationConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getReputationInfo(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_getReputationInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableXDR(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_enableXDR, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAntiBullying(boolean enable, String words) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeString(words);
                    remote.transact(TRANSACTION_setAntiBullying, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReputationServer(String token, String tokenAddr, String urlAddr, String fileAddr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(tokenAddr);
                    _data.writeString(urlAddr);
                    _data.writeString(fileAddr);
                    remote.transact(TRANSACTION_setReputationServer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFileLoggerEnable(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(TRANSACTION_setFileLoggerEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setZPMaxRisk(int maxRisk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxRisk);
                    remote.transact(TRANSACTION_setZPMaxRisk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCountryInfo(String countryCode, String languages) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(countryCode);
                    _data.writeString(languages);
                    remote.transact(TRANSACTION_setCountryInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUrlfParams(long timeout, boolean noReputation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeout);
                    _data.writeInt(noReputation ? 1 : 0);
                    remote.transact(TRANSACTION_setUrlfParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setZPServiceKeys(String clientId, String accessKey, String reputationClientKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(clientId);
                    _data.writeString(accessKey);
                    _data.writeString(reputationClientKey);
                    remote.transact(TRANSACTION_setZPServiceKeys, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String signCSR(String csrPem) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(csrPem);
                    remote.transact(TRANSACTION_signCSR, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUserAllowedDownload(String url, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(fileName);
                    remote.transact(TRANSACTION_isUserAllowedDownload, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabledXDR() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isEnabledXDR, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTEConfig(String apiKey, long timeout, boolean removeFiles) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiKey);
                    _data.writeLong(timeout);
                    _data.writeInt(removeFiles ? 1 : 0);
                    remote.transact(TRANSACTION_setTEConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appExclusionsClear() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_appExclusionsClear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDownloadMaxRisk(int maxRisk) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxRisk);
                    remote.transact(TRANSACTION_setDownloadMaxRisk, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRootCA(String commonName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(commonName);
                    remote.transact(TRANSACTION_getRootCA, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String resetRootCA(String caName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(caName);
                    remote.transact(TRANSACTION_resetRootCA, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCloudInfraInfo(String tenantCloudInfra, String tenantId, String tenantName, String deviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tenantCloudInfra);
                    _data.writeString(tenantId);
                    _data.writeString(tenantName);
                    _data.writeString(deviceId);
                    remote.transact(TRANSACTION_setCloudInfraInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteTEDownload(String downloadId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(downloadId);
                    remote.transact(TRANSACTION_deleteTEDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setONPProxyMode(boolean onpProxyMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(onpProxyMode ? 1 : 0);
                    remote.transact(TRANSACTION_setONPProxyMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDCUrlReputation(String rules) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rules);
                    remote.transact(TRANSACTION_setDCUrlReputation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUrlrBlockByID(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(TRANSACTION_getUrlrBlockByID, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUrlrBlocks(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_getUrlrBlocks, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isStarted, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTEDownload(String downloadId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(downloadId);
                    remote.transact(TRANSACTION_getTEDownload, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int exportAllTEDownloads(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    remote.transact(TRANSACTION_exportAllTEDownloads, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getReputationStats(String deviceUuid, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceUuid);
                    _data.writeString(path);
                    remote.transact(TRANSACTION_getReputationStats, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFileReputationInfo(String filePath, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeString(info);
                    remote.transact(TRANSACTION_getFileReputationInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearReputationCacheBefore(long ts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ts);
                    remote.transact(TRANSACTION_clearReputationCacheBefore, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isNativeLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isNativeLoaded, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appExclusionsAdd(String originHost) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originHost);
                    remote.transact(TRANSACTION_appExclusionsAdd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDebugLogsOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDebugLogsOn, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuietPeriod(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_setQuietPeriod, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
