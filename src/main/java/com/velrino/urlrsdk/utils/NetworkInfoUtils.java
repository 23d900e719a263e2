/*
 * Looks up Android network facts for logging and checks. getConnectivityManager,
 * getTelephonyManager and getWifiManager fetch system services, falling back to ContextHolder's
 * context. The query methods wrap ConnectivityManager and NetworkCapabilities calls so any
 * exception turns into null or false. isWifi, isUsableWifiNetwork and hasInternet build on the
 * capability lookups. logNetworkInfo gathers link properties, capabilities, DNS address-family
 * availability and Wi-Fi and cell signal text into one debug line.
 */
package com.velrino.urlrsdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.dns.DnsResponder;
import com.velrino.vpnsdk.utils.Utils;

@TargetApi(Build.VERSION_CODES.O)
public class NetworkInfoUtils {
    public static NetworkCapabilities getCapabilities(Network network) {
        try {
            // Passing null makes getConnectivityManager use ContextHolder's context; any failure,
            // including a missing context, returns null.
            ConnectivityManager manager = getConnectivityManager(null);

            return manager.getNetworkCapabilities(network);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static String cellSignalInfo() {
        try {
            // Any failure's text becomes the result, so the log line in logNetworkInfo still
            // builds.
            SignalStrength signalStrength = getTelephonyManager().getSignalStrength();

            if (signalStrength != null) {
                // getLevel is a bar count from 0 to 4, hence the suffix.
                return signalStrength.getLevel() + " (0-4)";
            } else {
                return "No cell signal";
            }
        } catch (Throwable t) {
            return t.toString();
        }
    }

    public static LinkProperties getLinkProperties2(Network network) {
        try {
            ConnectivityManager manager = getConnectivityManager(null);

            return manager.getLinkProperties(network);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static String wifiSignalInfo(NetworkCapabilities nc, Network network) {
        try {
            if (nc == null) {
                nc = getCapabilities(network);
            }

            if (nc != null && isWifiTransport(nc)) {
                // The RSSI comes from WifiManager's current connection, not from the network
                // argument, which only decides whether Wi-Fi applies.
                return getWifiManager().getConnectionInfo().getRssi() + " dBm";
            } else {
                return "No WiFi signal";
            }
        } catch (Throwable t) {
            return t.toString();
        }
    }

    public static boolean isWifi(Network network) {
        try {
            return isWifiTransport(getCapabilities(network));
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isUsableWifiNetwork(Network network) {
        try {
            NetworkCapabilities nc = getCapabilities(network);

            if (!isWifiTransport(nc)) {
                return false;
            }

            // A network passes if Utils.isP2PWifiDNS accepts its link properties, or else only if
            // it has the WIFI_P2P capability. A Wi-Fi network meeting neither gives false.
            if (Utils.isP2PWifiDNS(getLinkProperties2(network))) {
                return true;
            }

            if (nc != null) {
                return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null context falls back to ContextHolder. The telephony and Wi-Fi getters always use
        // ContextHolder's application context.
        Context ctx = (null != context) ? context : ContextHolder.getContext();

        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        Context context = ContextHolder.getContext().getApplicationContext();

        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WifiManager getWifiManager() {
        Context context = ContextHolder.getContext().getApplicationContext();

        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean hasInternet(NetworkCapabilities nc) {
        if (nc != null) {
            try {
                // VALIDATED means the system has checked that the network reaches the internet;
                // null or any exception gives false.
                return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } catch (Throwable ignore) {
            }
        }

        return false;
    }

    public static boolean isWifiTransport(NetworkCapabilities nc) {
        if (nc != null) {
            try {
                return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } catch (Throwable ignore) {
            }
        }

        return false;
    }

    public static void logNetworkInfo(String tag, String desc, Network network, LinkProperties lp, NetworkCapabilities nc) {
        // network must not be null, since its handle is read directly. Null lp or nc are looked up
        // fresh, and wifiSignalInfo gets the caller's nc, possibly null, and fetches its own when
        // needed.
        long netId = network.getNetworkHandle();
        String sb = desc + ": " +
                network +
                " IPv4:" + DnsResponder.isIPv4Available(netId) +
                " IPv6:" + DnsResponder.isIPv6Available(netId) +
                " " +
                Utils.LinkProperties2String(lp != null ? lp : getLinkProperties2(network)) +
                " " +
                Utils.NetworkCapabilities2String(nc != null ? nc : getCapabilities(network)) +
                " WiFi Signal: " + wifiSignalInfo(nc, network) +
                ", Cell Signal: " + cellSignalInfo();

        UrlReputationSdk.LogD(tag, sb);
    }
}
