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

    void setLoggingEnabled(boolean z) throws RemoteException;

    boolean isReady() throws RemoteException;

    void setDomainLists(List<String> domains, List<String> CIDRs) throws RemoteException;

    void setIpv6Enabled(boolean z) throws RemoteException;

    boolean matchesRule(String general, String badssl, String downloadurl, String zerophishing, String tePending, String teError, String teProgress, String teSuccess) throws RemoteException;

    void appendRules(List<String> list, List<String> list2) throws RemoteException;

    void configure(List<String> list, List<String> list2, List<String> list3, List<String> list4, long j, boolean z, List<String> list5, List<String> list6, boolean z2) throws RemoteException;

    void setRedirectEnabled(boolean z) throws RemoteException;

    boolean isDomainAllowed(String str) throws RemoteException;

    void setTrackingWindow(boolean isEnabled, long interval) throws RemoteException;

    void dropConnection(String jsonStr) throws RemoteException;

    void addRedirect(String str, String str2) throws RemoteException;

    void setEnabledFor(boolean isEnabled, List<String> com_app_vpn_excluded_apps) throws RemoteException;

    void applyConfig(boolean enabled, boolean NotReputationRedirection, boolean domainFronting, boolean routeViaGoogleDns, boolean downloadProtection, int sslAction, List<String> nonReputationDomains, List<String> ConfigHash, List<String> SignatureHash, List<String> ServerRootCaCert, List<String> clientCertificate, List<String> ClientCertificateEC, List<String> echDomains, boolean useDeviceCertificates) throws RemoteException;

    void setAllowedTtl(int entryId) throws RemoteException;

    void setStuckDetectionParams(boolean isEnabled, int durationSeconds, int maxConsecutiveChecks, int maxRetries) throws RemoteException;

    String getCanonicalHost(String blockId) throws RemoteException;

    String resolveUri(Uri uri) throws RemoteException;

    void addServer(String server) throws RemoteException;

    void setInterceptEnabled(boolean enabled) throws RemoteException;

    void setTimeoutMillis(long timeout) throws RemoteException;

    void updateRules(int entryId, List<String> approvedHosts, List<String> deniedHosts) throws RemoteException;

    boolean isHostBlocked(String pattern) throws RemoteException;

    void addHostRules(String rule, List<String> version) throws RemoteException;

    void setProperty(String reason, String nic) throws RemoteException;

    void addMapping(String id, String filename) throws RemoteException;

    void removeMapping(String id, String filename) throws RemoteException;

    void setDebugMode(boolean debugMode) throws RemoteException;

    long getTtl(long paramId) throws RemoteException;

    long getElapsedTime(long paramId) throws RemoteException;

    void flushCache() throws RemoteException;

    void setMaxLatency(long paramNs) throws RemoteException;

    void clearRule(String originHost) throws RemoteException;

    void removeDomain(String paramString) throws RemoteException;

    void setBypassList(List<String> com_app_vpn_SSLPolicy$AppSpecificExclusions) throws RemoteException;

    void setPriority(int priority, String type) throws RemoteException;

    String resolveName(String name) throws RemoteException;

    void setForceRefresh(boolean refresh) throws RemoteException;

    void setTag(boolean enable, String password) throws RemoteException;

    void setReputationServer(String statisticsServer, String statisticsPort, String cloudFeedServer, String cloudFeedPort) throws RemoteException;

    void setCacheEnabled(boolean flag) throws RemoteException;

    void setThreadCount(int threadCount) throws RemoteException;

    void setAlias(String alias, String name) throws RemoteException;

    void setRetryPolicy(long delay, boolean shouldProcess) throws RemoteException;

    void addRule(String enrollPassword, String deviceHgGroup, String serviceName) throws RemoteException;

    String getServerFor(String csrPem) throws RemoteException;

    boolean containsRule(String url, String fileName) throws RemoteException;

    boolean isIdle() throws RemoteException;

    void scheduleRule(String reportToken, long delay, boolean shouldProcess) throws RemoteException;

    void reset() throws RemoteException;

    void setMaxEntries(int maxEntries) throws RemoteException;

    String getAlias(String schemaURI) throws RemoteException;

    String resetRootCA(String caName) throws RemoteException;

    void setHostOverride(String deviceUuid, String accessToken, String portalServer, String cloudRegion) throws RemoteException;

    void removeServer(String md5Hash) throws RemoteException;

    void setONPProxyMode(boolean onpProxyMode) throws RemoteException;

    void removeFromAllowList(String deviceUuid) throws RemoteException;

    String getEntryAt(long inspectionId) throws RemoteException;

    String getUrlrBlocks(long time) throws RemoteException;

    boolean isStarted() throws RemoteException;

    String resolveAlias(String md5Hash) throws RemoteException;

    int countMatches(String md5Hash) throws RemoteException;

    String getRedirectTarget(String deviceUuid, String id) throws RemoteException;

    String getFileReputationInfo(String filePath, String info) throws RemoteException;

    void clearOlderThan(long ts) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void unblockHost(String originHost) throws RemoteException;

    boolean isSwitchedOn() throws RemoteException;

    void setIdleTimeout(long time) throws RemoteException;

    abstract class Stub extends Binder implements ITrafficInterceptorManager {
        static final int TRANSACTION_setLoggingEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setDomainLists = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setIpv6Enabled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_matchesRule = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_appendRules = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_configure = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setRedirectEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isDomainAllowed = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setTrackingWindow = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_dropConnection = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_addRedirect = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setEnabledFor = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_applyConfig = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setAllowedTtl = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setStuckDetectionParams = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getCanonicalHost = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_resolveUri = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_addServer = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setInterceptEnabled = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setTimeoutMillis = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_updateRules = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isHostBlocked = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_addHostRules = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setProperty = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_addMapping = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_removeMapping = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setDebugMode = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getTtl = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getElapsedTime = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_flushCache = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setMaxLatency = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_clearRule = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_removeDomain = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_setBypassList = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setPriority = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_resolveName = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setForceRefresh = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setTag = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setReputationServer = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setCacheEnabled = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_setThreadCount = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setAlias = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setRetryPolicy = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_addRule = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getServerFor = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_containsRule = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_isIdle = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_scheduleRule = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setMaxEntries = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getAlias = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_resetRootCA = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setHostOverride = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_removeServer = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_setONPProxyMode = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_removeFromAllowList = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getEntryAt = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getUrlrBlocks = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_isStarted = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_resolveAlias = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_countMatches = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getRedirectTarget = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getFileReputationInfo = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_clearOlderThan = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_unblockHost = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_isSwitchedOn = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_setIdleTimeout = IBinder.FIRST_CALL_TRANSACTION + 68;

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
                case TRANSACTION_setLoggingEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setLoggingEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDomainLists: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    setDomainLists(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIpv6Enabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setIpv6Enabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_matchesRule: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    String _arg5 = data.readString();
                    String _arg6 = data.readString();
                    String _arg7 = data.readString();
                    boolean _result = matchesRule(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_appendRules: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    List<String> _arg1 = data.createStringArrayList();
                    appendRules(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configure: {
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
                    configure(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRedirectEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setRedirectEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDomainAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = isDomainAllowed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setTrackingWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    long _arg1 = data.readLong();
                    setTrackingWindow(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dropConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    dropConnection(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRedirect: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    addRedirect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabledFor: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    List<String> _arg1 = data.createStringArrayList();
                    setEnabledFor(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_applyConfig: {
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
                    applyConfig(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13);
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
                case TRANSACTION_getCanonicalHost: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getCanonicalHost(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_resolveUri: {
                    data.enforceInterface(DESCRIPTOR);
                    Uri _arg0 = (data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                    String _result = resolveUri(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_addServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    addServer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInterceptEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setInterceptEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTimeoutMillis: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setTimeoutMillis(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateRules: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    List<String> _arg2 = data.createStringArrayList();
                    updateRules(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isHostBlocked: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = isHostBlocked(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addHostRules: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<String> _arg1 = data.createStringArrayList();
                    addHostRules(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    setProperty(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addMapping: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    addMapping(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeMapping: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    removeMapping(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setDebugMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTtl: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    long _result = getTtl(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getElapsedTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    long _result = getElapsedTime(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_flushCache: {
                    data.enforceInterface(DESCRIPTOR);
                    flushCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMaxLatency: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setMaxLatency(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearRule: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    clearRule(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDomain: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    removeDomain(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBypassList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0 = data.createStringArrayList();
                    setBypassList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPriority: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    setPriority(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resolveName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = resolveName(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setForceRefresh: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setForceRefresh(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    String _arg1 = data.readString();
                    setTag(_arg0, _arg1);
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
                case TRANSACTION_setCacheEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    setCacheEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setThreadCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setThreadCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    setAlias(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRetryPolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _arg1 = data.readInt() != 0;
                    setRetryPolicy(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRule: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    addRule(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServerFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getServerFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_containsRule: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    boolean _result = containsRule(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isIdle: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isIdle();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_scheduleRule: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _arg1 = data.readLong();
                    boolean _arg2 = data.readInt() != 0;
                    scheduleRule(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMaxEntries: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setMaxEntries(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = getAlias(_arg0);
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
                case TRANSACTION_setHostOverride: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    setHostOverride(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeServer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    removeServer(_arg0);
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
                case TRANSACTION_removeFromAllowList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    removeFromAllowList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEntryAt: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _result = getEntryAt(_arg0);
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
                case TRANSACTION_resolveAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = resolveAlias(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_countMatches: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = countMatches(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRedirectTarget: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = getRedirectTarget(_arg0, _arg1);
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
                case TRANSACTION_clearOlderThan: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    clearOlderThan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unblockHost: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    unblockHost(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSwitchedOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSwitchedOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIdleTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setIdleTimeout(_arg0);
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
            public void setLoggingEnabled(boolean z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(z ? 1 : 0);
                    remote.transact(TRANSACTION_setLoggingEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDomainLists(List<String> domains, List<String> CIDRs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(domains);
                    _data.writeStringList(CIDRs);
                    remote.transact(TRANSACTION_setDomainLists, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIpv6Enabled(boolean z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(z ? 1 : 0);
                    remote.transact(TRANSACTION_setIpv6Enabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean matchesRule(String general, String badssl, String downloadurl, String zerophishing, String tePending, String teError, String teProgress, String teSuccess) throws RemoteException {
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
                    remote.transact(TRANSACTION_matchesRule, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appendRules(List<String> list, List<String> list2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(list);
                    _data.writeStringList(list2);
                    remote.transact(TRANSACTION_appendRules, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void configure(List<String> list, List<String> list2, List<String> list3, List<String> list4, long j, boolean z, List<String> list5, List<String> list6, boolean z2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(list);
                    _data.writeStringList(list2);
                    _data.writeStringList(list3);
                    _data.writeStringList(list4);
                    _data.writeLong(j);
                    _data.writeInt(z ? 1 : 0);
                    _data.writeStringList(list5);
                    _data.writeStringList(list6);
                    _data.writeInt(z2 ? 1 : 0);
                    remote.transact(TRANSACTION_configure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRedirectEnabled(boolean z) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(z ? 1 : 0);
                    remote.transact(TRANSACTION_setRedirectEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDomainAllowed(String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    remote.transact(TRANSACTION_isDomainAllowed, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTrackingWindow(boolean isEnabled, long interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeLong(interval);
                    remote.transact(TRANSACTION_setTrackingWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dropConnection(String jsonStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonStr);
                    remote.transact(TRANSACTION_dropConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRedirect(String str, String str2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(str);
                    _data.writeString(str2);
                    remote.transact(TRANSACTION_addRedirect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabledFor(boolean isEnabled, List<String> com_app_vpn_excluded_apps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeStringList(com_app_vpn_excluded_apps);
                    remote.transact(TRANSACTION_setEnabledFor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void applyConfig(boolean enabled, boolean NotReputationRedirection, boolean domainFronting, boolean routeViaGoogleDns, boolean downloadProtection, int sslAction, List<String> nonReputationDomains, List<String> ConfigHash, List<String> SignatureHash, List<String> ServerRootCaCert, List<String> clientCertificate, List<String> ClientCertificateEC, List<String> echDomains, boolean useDeviceCertificates) throws RemoteException {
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
                    _data.writeStringList(ConfigHash);
                    _data.writeStringList(SignatureHash);
                    _data.writeStringList(ServerRootCaCert);
                    _data.writeStringList(clientCertificate);
                    _data.writeStringList(ClientCertificateEC);
                    _data.writeStringList(echDomains);
                    _data.writeInt(useDeviceCertificates ? 1 : 0);
                    remote.transact(TRANSACTION_applyConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedTtl(int entryId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(entryId);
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
            public String getCanonicalHost(String blockId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(blockId);
                    remote.transact(TRANSACTION_getCanonicalHost, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String resolveUri(Uri uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (uri != null) { _data.writeInt(1); uri.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(TRANSACTION_resolveUri, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addServer(String server) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(server);
                    remote.transact(TRANSACTION_addServer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInterceptEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setInterceptEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTimeoutMillis(long timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeout);
                    remote.transact(TRANSACTION_setTimeoutMillis, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateRules(int entryId, List<String> approvedHosts, List<String> deniedHosts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(entryId);
                    _data.writeStringList(approvedHosts);
                    _data.writeStringList(deniedHosts);
                    remote.transact(TRANSACTION_updateRules, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHostBlocked(String pattern) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pattern);
                    remote.transact(TRANSACTION_isHostBlocked, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addHostRules(String rule, List<String> version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(rule);
                    _data.writeStringList(version);
                    remote.transact(TRANSACTION_addHostRules, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setProperty(String reason, String nic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reason);
                    _data.writeString(nic);
                    remote.transact(TRANSACTION_setProperty, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addMapping(String id, String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(filename);
                    remote.transact(TRANSACTION_addMapping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeMapping(String id, String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(filename);
                    remote.transact(TRANSACTION_removeMapping, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean debugMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(debugMode ? 1 : 0);
                    remote.transact(TRANSACTION_setDebugMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTtl(long paramId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(paramId);
                    remote.transact(TRANSACTION_getTtl, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getElapsedTime(long paramId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(paramId);
                    remote.transact(TRANSACTION_getElapsedTime, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flushCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_flushCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMaxLatency(long paramNs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(paramNs);
                    remote.transact(TRANSACTION_setMaxLatency, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearRule(String originHost) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originHost);
                    remote.transact(TRANSACTION_clearRule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDomain(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    remote.transact(TRANSACTION_removeDomain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBypassList(List<String> com_app_vpn_SSLPolicy$AppSpecificExclusions) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(com_app_vpn_SSLPolicy$AppSpecificExclusions);
                    remote.transact(TRANSACTION_setBypassList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPriority(int priority, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(priority);
                    _data.writeString(type);
                    remote.transact(TRANSACTION_setPriority, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String resolveName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_resolveName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setForceRefresh(boolean refresh) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refresh ? 1 : 0);
                    remote.transact(TRANSACTION_setForceRefresh, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTag(boolean enable, String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeString(password);
                    remote.transact(TRANSACTION_setTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReputationServer(String statisticsServer, String statisticsPort, String cloudFeedServer, String cloudFeedPort) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(statisticsServer);
                    _data.writeString(statisticsPort);
                    _data.writeString(cloudFeedServer);
                    _data.writeString(cloudFeedPort);
                    remote.transact(TRANSACTION_setReputationServer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCacheEnabled(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(TRANSACTION_setCacheEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setThreadCount(int threadCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(threadCount);
                    remote.transact(TRANSACTION_setThreadCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAlias(String alias, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(alias);
                    _data.writeString(name);
                    remote.transact(TRANSACTION_setAlias, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRetryPolicy(long delay, boolean shouldProcess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(delay);
                    _data.writeInt(shouldProcess ? 1 : 0);
                    remote.transact(TRANSACTION_setRetryPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRule(String enrollPassword, String deviceHgGroup, String serviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(enrollPassword);
                    _data.writeString(deviceHgGroup);
                    _data.writeString(serviceName);
                    remote.transact(TRANSACTION_addRule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getServerFor(String csrPem) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(csrPem);
                    remote.transact(TRANSACTION_getServerFor, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean containsRule(String url, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(fileName);
                    remote.transact(TRANSACTION_containsRule, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isIdle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isIdle, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void scheduleRule(String reportToken, long delay, boolean shouldProcess) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reportToken);
                    _data.writeLong(delay);
                    _data.writeInt(shouldProcess ? 1 : 0);
                    remote.transact(TRANSACTION_scheduleRule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMaxEntries(int maxEntries) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxEntries);
                    remote.transact(TRANSACTION_setMaxEntries, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAlias(String schemaURI) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(schemaURI);
                    remote.transact(TRANSACTION_getAlias, _data, _reply, 0);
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
            public void setHostOverride(String deviceUuid, String accessToken, String portalServer, String cloudRegion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceUuid);
                    _data.writeString(accessToken);
                    _data.writeString(portalServer);
                    _data.writeString(cloudRegion);
                    remote.transact(TRANSACTION_setHostOverride, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeServer(String md5Hash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(md5Hash);
                    remote.transact(TRANSACTION_removeServer, _data, _reply, 0);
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
            public void removeFromAllowList(String deviceUuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceUuid);
                    remote.transact(TRANSACTION_removeFromAllowList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getEntryAt(long inspectionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(inspectionId);
                    remote.transact(TRANSACTION_getEntryAt, _data, _reply, 0);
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
            public String resolveAlias(String md5Hash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(md5Hash);
                    remote.transact(TRANSACTION_resolveAlias, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int countMatches(String md5Hash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(md5Hash);
                    remote.transact(TRANSACTION_countMatches, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRedirectTarget(String deviceUuid, String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceUuid);
                    _data.writeString(id);
                    remote.transact(TRANSACTION_getRedirectTarget, _data, _reply, 0);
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
            public void clearOlderThan(long ts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ts);
                    remote.transact(TRANSACTION_clearOlderThan, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unblockHost(String originHost) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originHost);
                    remote.transact(TRANSACTION_unblockHost, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSwitchedOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSwitchedOn, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIdleTimeout(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    remote.transact(TRANSACTION_setIdleTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
