/*
 * Answers connectivity questions through a ConnectivityManager. It reports whether the active
 * network is connected and whether it is cellular or Wi-Fi. It also checks whether a Wi-Fi link is
 * open and whether the system flagged the network as a captive portal. Each query reads the active
 * network fresh, and nothing is stored between calls.
 */
package net.ixrino;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;

import app.log.Logger;
import com.velrino.zonealarm.mobilesecurity.captive.CaptiveResult;

public class NetworkMonitor {

    private final ConnectivityManager connectivityManager;

    public enum ConnectionType {
        NETWORK_OFF,
        WIFI,
        CELLULAR
    }

    public NetworkMonitor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public void openWifiSettings(Activity activity) {
        // Settings.Panel, available from API 29, opens a small Wi-Fi panel over the app; older
        // releases open the full Wi-Fi settings screen.
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS;
        activity.startActivity(new Intent(action));
    }

    /**
     * Any connected network that is not TYPE_MOBILE is reported as WIFI, so ethernet or VPN links
     * also give WIFI; a null or disconnected network gives NETWORK_OFF.
     */
    public ConnectionType getConnectionType() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();

        if(network != null && network.isConnected()) {
            return network.getType() == ConnectivityManager.TYPE_MOBILE ? ConnectionType.CELLULAR : ConnectionType.WIFI;
        }

        return ConnectionType.NETWORK_OFF;
    }

    public boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return (network != null && network.isConnected());
    }

    public boolean isCellular() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Unlike getConnectionType, this checks for TYPE_WIFI exactly, so it gives false for an
     * ethernet link that getConnectionType calls WIFI.
     */
    public boolean isWifi() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return (network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public boolean isWifiEncrypted() {
        // getCurrentSecurityType only exists from API 31 (S), so older releases cannot check and
        // report encrypted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        try {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            TransportInfo info = caps != null ? caps.getTransportInfo() : null;

            // Only an open Wi-Fi network gives false. Below API 31, with no active network, no
            // capabilities, another transport or a caught exception, the result is true.
            if(info instanceof WifiInfo) {
                return ((WifiInfo)info).getCurrentSecurityType() != WifiInfo.SECURITY_TYPE_OPEN;
            }
        } catch(Exception ex) {
            Logger.error("error checking encryption", ex);
        }

        return true;
    }

    /**
     * Reads the system's own captive-portal probe of the active network: captive when the system
     * found a sign-in portal; a network error when there is no active network, or it is neither
     * captive nor validated (the probe failed), or the check throws.
     */
    public CaptiveResult checkCaptive() {
        CaptiveResult result = new CaptiveResult();
        try {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities caps = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
            // caps is null both when there is no active network and when the network disappears
            // between the two calls.
            if (caps == null) {
                result.setNetworkError(true);
                result.setErrorMessage("No active network");
            } else if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                result.setCaptive(true);
            } else if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result.setNetworkError(true);
                result.setErrorMessage("Network is not validated");
            }
        } catch (Exception ex) {
            Logger.error("error checking captive portal", ex);
            result.setNetworkError(true);
            result.setErrorMessage(ex.toString());
        }
        return result;
    }

}
