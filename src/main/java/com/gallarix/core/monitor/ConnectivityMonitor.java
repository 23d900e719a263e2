/*
 * Reads the active network from a NetworkInfo, classifies it and saves a connectivity sample
 * through Utils. Mobile networks become GPRS. For Wi-Fi, the current connection is passed to Utils
 * and matched by BSSID against the WifiManager scan results, whose capabilities decide between
 * secured and non-secured. The sample saved at the end comes from describeNetwork and is saved on
 * every call, including when networkInfo is null.
 */
package com.gallarix.core.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.logging.SdkLogger;

import java.util.List;

public class ConnectivityMonitor {

    private final WifiManager wifiManager;
    private final Utils utils;
    private CommonUtils commonUtils;

    public ConnectivityMonitor(Utils utils, WifiManager wifiManager, CommonUtils commonUtils) {
        this.utils = utils;
        this.wifiManager = wifiManager;
        this.commonUtils = commonUtils;
    }

    /**
     * Any other network type leaves currentNetwork as UnknownType.
     */
    public void reportConnectivity(NetworkInfo networkInfo) {
        List<ScanResult> scannedNets = null;
        String netType;
        WifiInfo con = null;
        ConnectionType currentNetwork = ConnectionType.UnknownType;

        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    currentNetwork = ConnectionType.GPRS;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // A throwing scan call is logged with the device type and leaves scannedNets
                    // null.
                    try {
                        scannedNets = wifiManager.getScanResults();
                    } catch (Exception e) {
                        SdkLogger.errorWithCause(String.format("error happend on: %s", commonUtils.getDeviceType()), e);
                    }

                    con = wifiManager.getConnectionInfo();
                    utils.saveLastConnectedWifiNetworks(con);

                    // Without scan results the security cannot be judged, so the connection counts
                    // as NonSecuredWifi.
                    if (scannedNets == null) {
                        currentNetwork = ConnectionType.NonSecuredWifi;
                    } else {
                        // The loop does not stop at a match, so the last entry with the connected
                        // BSSID decides; with no match, currentNetwork stays UnknownType.
                        for (ScanResult scannedNet : scannedNets) {
                            if (scannedNet != null && con != null &&
                                    scannedNet.BSSID.equals(con.getBSSID())) {
                                SdkLogger.info2("Connected to " + scannedNet.BSSID);
                                if (isSecuredNetwork(scannedNet)) {
                                    currentNetwork = ConnectionType.SecuredWifi;
                                } else {
                                    currentNetwork = ConnectionType.NonSecuredWifi;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            SdkLogger.warning2("Network info is null !");
        }

        // A null networkInfo gives the name of NetworkType.NONE; otherwise NetworkType.fromType
        // maps the platform type constant.
        netType = describeNetwork(networkInfo);
        utils.saveConnectivitySample(netType);
    }

    private String describeNetwork(NetworkInfo networkInfo) {
        return networkInfo == null ? NetworkType.NONE.name() : NetworkType.fromType(networkInfo.getType());
    }

    /**
     * Secured means capabilities contains WEP, PSK or EAP as a case-sensitive substring. For
     * example, "[WPA2-PSK-CCMP][ESS]" matches PSK, while "[ESS]" matches none. The reverse loop
     * order does not change the result.
     */
    public static boolean isSecuredNetwork(ScanResult networkToDescribe) {

        String caps = networkToDescribe.capabilities;
        final String[] securedRegexps = {"WEP", "PSK", "EAP"};

        for (int pos = securedRegexps.length - 1; pos >= 0; --pos) {
            if (caps.contains(securedRegexps[pos])) {
                return true;
            }
        }
        return false;
    }
}
