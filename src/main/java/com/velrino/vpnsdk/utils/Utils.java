/*
 * Stateless Android helpers for a VPN-related SDK, covering several areas: UID classification,
 * service checks, hex dumps, IPv4 long conversion, collection conversions and debug strings.
 * Network lookups start from a legacy NetworkInfo and map it back to its Network through
 * getNetworkFromNetworkInfo, which compares candidates with isEqualNetwork. getNetworkID,
 * getInterfaceName, getNetworkCapabilities and isP2PWifiConnection all depend on that mapping and
 * fall back to a fixed value when it fails. getSubnets gathers link addresses from connected
 * physical networks, and that list has the shape that detectIPv4Collision and
 * chooseFreeIPv4Address take. The only shared data are constants and the read-only hexArray table,
 * so no call order is required.
 */
package com.velrino.vpnsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.urlrsdk.utils.IpAddressUtils;
import com.googlecode.ipv6.IPv6Address;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Returned by getNetworkID when no matching Network is found or the lookup throws.
     */
    public static final long NETWORK_UNSPECIFIED = 0;
    public static final long NETWORK_SYSTEMDECIDED = -1;

    /**
     * Android splits a UID as userId * AID_USER_OFFSET + appId; regular installed apps get appIds
     * in AID_APP_START..AID_APP_END.
     */
    private static final int AID_APP_START = 10000;
    private static final int AID_APP_END = 19999;
    private static final int AID_USER_OFFSET = 100000;
    private static final String ARC_PACKAGE_PREFIX = "org.chromium.arc";

    /**
     * Strips the user part of the UID, e.g. uid 1010123 (user 10) gives app id 10123.
     */
    private static int multiuser_get_app_id(int uid) {
        return uid % AID_USER_OFFSET;
    }

    /**
     * Any app id outside 10000..19999 counts as system, e.g. 1000 gives true and 10123 gives
     * false; ids above 19999 also give true.
     */
    public static boolean isSystemApp(ApplicationInfo ai) {
        int app_id = multiuser_get_app_id(ai.uid);

        return app_id < AID_APP_START || app_id > AID_APP_END;
    }

    /**
     * Matches on the fully qualified class name against every running service entry; any
     * exception, including a null manager, yields false.
     */
    public static boolean isServiceRunning(Context context, Class<?> classs) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (classs.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns the foreground flag of the first entry whose class name matches; an absent service
     * or any exception gives false.
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> classs) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (classs.getName().equals(service.service.getClassName())) {
                    return service.foreground;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Reads versionName of the host package through the context kept by ContextHolder; on failure
     * it logs and returns an empty string.
     */
    public static String getAppVersion() {
        try {
            Context context = ContextHolder.getContext();
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_META_DATA;
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), flags);
            return info.versionName;
        } catch (Throwable e) {
            UrlReputationSdk.LogE(TAG, "getAppVersion " + e);
        }

        return "";
    }

    /**
     * Nibble-to-character lookup used by printBuffer.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Logs one line per 16 bytes; in the 80-char row, hex pairs occupy columns 0..47 and the
     * printable ASCII view occupies columns 50..65. For example, byte 0x41 at position i writes
     * "41 " at column 3*i and 'A' at column 50+i. Bytes outside 32..126 show as '.'.
     */
    public static void printBuffer(byte[] bytes, String tag, String prefix) {
        char[] hexChars = new char[80];

        for (int buffIndex = 0; buffIndex < bytes.length; buffIndex += 16) {
            // Resets the row so a short final row does not keep characters left over from the
            // previous one.
            Arrays.fill(hexChars, ' ');
            for (int i = 0; i < 16; i++) {
                int index = buffIndex + i;
                if (index >= bytes.length) break;
                // Masking with 0xFF turns signed bytes into 0..255, so negative bytes index
                // hexArray correctly.
                int v = bytes[index] & 0xFF;
                hexChars[3 * i] = hexArray[v >> 4];
                hexChars[3 * i + 1] = hexArray[v & 0x0F];
                hexChars[3 * i + 2] = ' ';

                hexChars[50 + i] = (v >= 32 && v < 127) ? (char) v : '.';
            }
            String s = new String(hexChars);
            Log.d(tag, prefix + " " + s);
        }
    }

    public static long inet2int(InetAddress a) {
        byte[] ff = a.getAddress();

        long i = 0;
        i += (ff[0] & 0xff);
        i <<= 8;
        i += (ff[1] & 0xff);
        i <<= 8;
        i += (ff[2] & 0xff);
        i <<= 8;
        i += (ff[3] & 0xff);

        return i;
    }

    /**
     * Inverse of inet2int that uses only the low 32 bits; e.g. 3232235778 becomes 192.168.1.2.
     */
    public static InetAddress int2inet(long address) throws UnknownHostException {
        byte[] bytes = new byte[4];

        bytes[0] = (byte) ((0xFF000000L & address) >> 24);
        bytes[1] = (byte) ((0x00FF0000L & address) >> 16);
        bytes[2] = (byte) ((0x0000FF00L & address) >> 8);
        bytes[3] = (byte) (0x000000FFL & address);

        return InetAddress.getByAddress(bytes);
    }

    public static final String[] PRIVATE_NETWORKS_IPV4 = new String[]{
            "10.0.0.0/8",
            "172.16.0.0/12",
            "192.168.0.0/16"
    };

    public static final String[] PRIVATE_NETWORKS_IPV6 = new String[]{
            "fc00::/7",
            "fe80::/8",
            "ff00::/8",
            "fd00::/8"
    };

    public static LinkAddress detectIPv4Collision(List<LinkAddress> addresses, InetAddress ip) {
        for (LinkAddress item : addresses) {
            InetAddress addr = item.getAddress();
            // IPv6 entries are skipped because inet2int reads only four bytes.
            if (addr instanceof Inet6Address) {
                continue;
            }

            int prefix = item.getPrefixLength();
            // The int mask sign-extends when combined with the longs below, e.g. /24 becomes
            // 0x...FFFFFF00; the upper bits are harmless because inet2int values never exceed 32
            // bits.
            int mask = 0xFFFFFFFF << (32 - prefix);

            long a1 = Utils.inet2int(addr) & mask;
            long a2 = Utils.inet2int(ip) & mask;

            if (a2 == a1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null only when the ConnectivityManager is unavailable; otherwise it returns a
     * possibly empty list. The list holds both IPv4 and IPv6 entries and may contain duplicates.
     */
    public static List<LinkAddress> getSubnets() {
        List<LinkAddress> subnets = new ArrayList<>();

        Context observerService = ContextHolder.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) observerService.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == connectivityManager) {
            UrlReputationSdk.LogE(TAG, "getSubnets: failed to get connectivity manager");
            return null;
        }

        for (Network network : connectivityManager.getAllNetworks()) {

            if (null == network) {
                UrlReputationSdk.LogW(TAG, "getSubnets: network is null");
                continue;
            }

            NetworkInfo networkInfo = null;
            // A throwing lookup is treated the same as a missing NetworkInfo, so the network is
            // skipped.
            try {
                networkInfo = connectivityManager.getNetworkInfo(network);
            } catch (Throwable ignored) {
            }

            if (null == networkInfo) {
                UrlReputationSdk.LogW(TAG, "getSubnets: networkInfo is null");
                continue;
            }

            if (!networkInfo.isConnected()) {
                continue;
            }

            // skip VPN, Bluetooth and dummy networks
            if (networkInfo.getType() == ConnectivityManager.TYPE_VPN
                    || networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH
                    || networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) continue;

            // Link properties can be null if the network disconnects between the two calls, so
            // they are checked separately.
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);

            if (null == linkProperties) {
                UrlReputationSdk.LogW(TAG, "getSubnets: linkProperties is null, networkInfo <" + networkInfo + ">");
                continue;
            }

            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();

            subnets.addAll(linkAddresses);
        }

        return subnets;
    }

    /**
     * Splits each pair into two parallel lists in iteration order, so index k of the IP list
     * matches index k of the SHA list.
     */
    public static Pair<List<String>, List<String>> spitShas4JNI(Collection<Pair<String, String>> serversList) {
        List<String> ipList = new ArrayList<>();
        List<String> shaList = new ArrayList<>();

        for (Pair<String, String> serverSha : serversList) {
            ipList.add(serverSha.first);
            shaList.add(serverSha.second);
        }

        return new Pair<>(ipList, shaList);
    }

    /**
     * Network.getNetworkHandle exists only from API 28; on older devices the resulting error is
     * caught and NETWORK_UNSPECIFIED (0) is returned.
     */
    public static long getNetworkID(ConnectivityManager connMgr, NetworkInfo networkInfo) {
        try {
            Network network = getNetworkFromNetworkInfo(connMgr, networkInfo);
            if (network != null) {
                return network.getNetworkHandle();
            }
        } catch (Throwable ignored) {
        }
        return NETWORK_UNSPECIFIED;
    }

    /**
     * Falls back to "unknown" when no Network matches or an exception occurs; it can still return
     * null if the link reports no interface name.
     */
    public static String getInterfaceName(ConnectivityManager connMgr, NetworkInfo networkInfo) {
        try {
            Network network = getNetworkFromNetworkInfo(connMgr, networkInfo);
            if (network != null) {
                LinkProperties linkProperties = connMgr.getLinkProperties(network);
                if (linkProperties != null) {
                    return linkProperties.getInterfaceName();
                }
            }
        } catch (Throwable ignored) {
        }
        return "unknown";
    }

    /**
     * Returns "" when no Network matches, and "Capabilities: <>" when the capabilities object
     * itself is null.
     */
    public static String getNetworkCapabilities(ConnectivityManager connMgr, NetworkInfo networkInfo) {
        try {
            Network network = getNetworkFromNetworkInfo(connMgr, networkInfo);
            if (network != null) {
                NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
                return NetworkCapabilities2String(capabilities);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Scans all networks and returns the first connected one whose NetworkInfo matches the given
     * one by isEqualNetwork, or null. Because isEqualNetwork only matches mobile and Wi-Fi types,
     * other network types are never found.
     */
    public static Network getNetworkFromNetworkInfo(ConnectivityManager connMgr, NetworkInfo networkInfo) {
        try {
            Network[] networks = connMgr.getAllNetworks();
            for (Network _network : networks) {

                if (null == _network) {
                    continue;
                }

                NetworkInfo _networkInfo = null;
                try {
                    _networkInfo = connMgr.getNetworkInfo(_network);
                } catch (Throwable ignored) {
                }

                try {
                    if (null == _networkInfo) {
                        UrlReputationSdk.LogW(TAG, "isP2PWifiConnection: networkInfo is null");
                        continue;
                    }

                    if (!_networkInfo.isConnected()) {
                        continue;
                    }

                    // check if this is our network
                    if (!Utils.isEqualNetwork(_networkInfo, networkInfo)) {
                        continue;
                    }
                } catch (Throwable ignored) {
                    continue;
                }

                return _network;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Produces exactly maxLen bytes, right-aligned like a big-endian number. For example, [1,2]
     * with maxLen 4 gives [0,0,1,2], and [1,2,3,4,5] with maxLen 4 keeps the last four bytes,
     * [2,3,4,5].
     */
    static byte[] toBytes(byte[] bytes, int maxLen) {
        byte[] ret = new byte[maxLen];
        if (bytes.length < maxLen) {
            Arrays.fill(ret, 0, maxLen - bytes.length, (byte) 0);
        }
        if (bytes.length > maxLen) {
            System.arraycopy(bytes, bytes.length - maxLen, ret, 0, maxLen);
        } else {
            System.arraycopy(bytes, 0, ret, maxLen - bytes.length, bytes.length);
        }
        return ret;
    }

    /**
     * Writes each char as two bytes, high byte first, e.g. 'A' (0x0041) becomes 0x00,0x41; b2c
     * reverses this.
     */
    public static byte[] c2b(char[] chars) {
        byte[] ret = new byte[chars.length * 2];
        int n = 0;
        for (char c : chars) {
            ret[n] = (byte)((c >> 8) & 0xFF);
            ret[n + 1] = (byte)(c & 0xFF);
            n += 2;
        }
        return ret;
    }

    /**
     * Keeps only the low byte of each char, so chars above 0xFF lose data, e.g. 0x20AC becomes
     * 0xAC.
     */
    public static byte[] c2bU(char[] chars) {
        byte[] ret = new byte[chars.length];
        int n = 0;
        for (char c : chars) {
            ret[n] = (byte)(c & 0xFF);
            n ++;
        }
        return ret;
    }

    /**
     * When one input is empty, the other input array itself is returned rather than a new array,
     * so later writes to the result change that input.
     */
    public static byte[] mergeArrays(byte[] array1, byte[] array2) {
        if(array1.length == 0) return array2;
        if(array2.length == 0) return array1;

        byte[] merge = new byte[array1.length + array2.length];
        //copy array1 to merge
        System.arraycopy(array1, 0, merge, 0, array1.length);
        System.arraycopy(array2, 0, merge, array1.length, array2.length);

        return merge;
    }

    /**
     * Equality by mutual containment, using each set's own contains rules.
     */
    public static <T> boolean isTwoSetsEqual(Set<T> setA, Set<T> setB){

        return (setA.containsAll(setB) && setB.containsAll(setA));
    }

    /**
     * Expects an even-length array; each (high, low) pair becomes one char, e.g. 0x00,0x41 becomes
     * 'A'.
     */
    public static char[] b2c(byte[] array) {
        char[] charsArray = new char[array.length / 2];
        for(int i = 0, j = 0; i < array.length; i+=2, j++) {
            charsArray[j] = (char) (((array[i] & 0xFF) << 8) + (array[i+1] & 0xFF));
        }

        return charsArray;
    }

    /**
     * Copies elements in the collection's iteration order.
     */
    public static String[] toStringArray(Collection<String> collestion)
    {
        String[] arr = new String[collestion.size()];

        Collection<String> set =  collestion;

        int i = 0;
        for (String str : set) {
            arr[i++] = str;
        }

        return arr;
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the array, so add and remove throw, and
     * element writes go through to the array.
     */
    public static List<String> toList(String [] array) {
         return Arrays.asList(array);
    }

   /**
    * A null element throws NullPointerException during unboxing.
    */
   public static int[] toIntArray(List<Integer> list)  {
        int[] ret = new int[list.size()];
        int i = 0;
        for (Integer e : list)
            ret[i++] = e;
        return ret;
    }

    /**
     * Parses each element as a decimal int; any NumberFormatException propagates to the caller.
     */
    public static int[] toIntArray(Collection<String> collestion)
    {
        int[] arr = new int[collestion.size()];

        Collection<String> set =  collestion;

        int i = 0;
        for (String str : set) {
            arr[i++] = Integer.parseInt(str);
        }

        return arr;
    }

    public static List<String> toList(Collection<String> set) {
        return new ArrayList<String>(set);
    }

    /**
     * Numbers as decimal text, in the set's iteration order.
     */
    public static List<String> toList(Set<Integer> numbers) {
        List<String> list = new ArrayList<>(numbers.size());
        for (Integer n : numbers) {
            list.add(Integer.toString(n));
        }
        return list;
    }

    /**
     * Converts each element to decimal text, keeping array order.
     */
    public static List<String> toList(int[] array) {
        List<String> list = new ArrayList<>(array.length);

        for (int s : array) {
            list.add(Integer.toString(s));
        }

        return list;
    }

    /**
     * Treats any of these as a sign of a peer-to-peer Wi-Fi link: null link properties, a missing
     * or empty DNS list, or any DNS server equal to 0.0.0.0.
     */
    public static boolean isP2PWifiDNS(LinkProperties linkProperties) {
        if (linkProperties == null) {
            return true;
        }
        List<InetAddress> dnsAddresses = linkProperties.getDnsServers();
        if (dnsAddresses == null || dnsAddresses.isEmpty()) {
            return true;
        }
        for (InetAddress address : dnsAddresses) {
            if ("0.0.0.0".equals(address.getHostAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for non-Wi-Fi types, for Wi-Fi with no matching Network, and on any exception.
     * Otherwise it returns true if either the DNS check or the WIFI_P2P capability says so.
     */
    public static boolean isP2PWifiConnection(ConnectivityManager connMgr, NetworkInfo networkInfo) {
        try {
            // p2p wifi connection can use only wifi transport
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return false;
            }

            // get the network class
            Network network = getNetworkFromNetworkInfo(connMgr, networkInfo);
            if (network != null) {
                // check DNS (DNS should be 0.0.0.0)
                LinkProperties linkProperties = connMgr.getLinkProperties(network);
                // Because isP2PWifiDNS treats null as true, failing to read link properties here
                // also counts as P2P.
                if (isP2PWifiDNS(linkProperties)) {
                    return true;
                }
                // check capabilities
                NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // check whether single/multi cellular is active
    public static boolean isMultiCellularActive(Context observerService, ConnectivityManager connMgr ) {
        boolean found = false;

        try {
            int cellularCnt = 0;
            Network[] networks = connMgr.getAllNetworks();
            for (Network _network : networks) {

                if (null == _network) {
                    UrlReputationSdk.LogW(TAG, "isMultiCellularActive: network is null");
                    continue;
                }

                NetworkInfo _networkInfo = null;
                try {
                    _networkInfo = connMgr.getNetworkInfo(_network);
                } catch (Throwable ignored) {
                }

                if (null == _networkInfo) {
                    UrlReputationSdk.LogW(TAG, "isMultiCellularActive: networkInfo is null");
                    continue;
                }

                if (!_networkInfo.isConnected()) {
                    continue;
                }
                if (_networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    cellularCnt++;
                }
            }

            found = cellularCnt >= 2;

        } catch (Throwable ignored) {
        }
        return found;
    }

    /**
     * Maps capability ids to short names; 22 has no case, so it and any unknown id come back as
     * decimal text.
     */
    public static String capabilityNameOf(int capability) {
        switch (capability) {
            case 0: // NetworkCapabilities.NET_CAPABILITY_MMS
                return "MMS";
            case 1: // NetworkCapabilities.NET_CAPABILITY_SUPL
                return "SUPL";
            case 2: // NetworkCapabilities.NET_CAPABILITY_DUN
                return "DUN";
            case 3: // NetworkCapabilities.NET_CAPABILITY_FOTA
                return "FOTA";
            case 4: // NetworkCapabilities.NET_CAPABILITY_IMS
                return "IMS";
            case 5: // NetworkCapabilities.NET_CAPABILITY_CBS
                return "CBS";
            case 6: // NetworkCapabilities.NET_CAPABILITY_WIFI_P2P
                return "WIFI_P2P";
            case 7: // NetworkCapabilities.NET_CAPABILITY_IA
                return "IA";
            case 8: // NetworkCapabilities.NET_CAPABILITY_RCS
                return "RCS";
            case 9: // NetworkCapabilities.NET_CAPABILITY_XCAP
                return "XCAP";
            case 10: // NetworkCapabilities.NET_CAPABILITY_EIMS
                return "EIMS";
            case 11: // NetworkCapabilities.NET_CAPABILITY_NOT_METERED
                return "NOT_METERED";
            case 12: // NetworkCapabilities.NET_CAPABILITY_INTERNET
                return "INTERNET";
            case 13: // NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
                return "NOT_RESTRICTED";
            case 14: // NetworkCapabilities.NET_CAPABILITY_TRUSTED
                return "TRUSTED";
            case 15: // NetworkCapabilities.NET_CAPABILITY_NOT_VPN
                return "NOT_VPN";
            case 16: // NetworkCapabilities.NET_CAPABILITY_VALIDATED
                return "VALIDATED";
            case 17: // NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL
                return "CAPTIVE_PORTAL";
            case 18: // NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING
                return "NOT_ROAMING";
            case 19: // NetworkCapabilities.NET_CAPABILITY_FOREGROUND
                return "FOREGROUND";
            case 20: // NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED
                return "NOT_CONGESTED";
            case 21: // NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
                return "NOT_SUSPENDED";
            case 23: // NetworkCapabilities.NET_CAPABILITY_MCX
                return "MCX";
            default:
                return Integer.toString(capability);
        }
    }


    /**
     * Maps transport ids 0..6 to names; any other id comes back as decimal text.
     */
    public static String transportNameOf(int transport) {
        switch (transport) {
            case 0: // NetworkCapabilities.TRANSPORT_CELLULAR
                return "CELLULAR";
            case 1: // NetworkCapabilities.TRANSPORT_WIFI
                return "WIFI";
            case 2: // NetworkCapabilities.TRANSPORT_BLUETOOTH
                return "BLUETOOTH";
            case 3: // NetworkCapabilities.TRANSPORT_ETHERNET
                return "ETHERNET";
            case 4: // NetworkCapabilities.TRANSPORT_VPN
                return "VPN";
            case 5: // NetworkCapabilities.TRANSPORT_WIFI_AWARE
                return "WIFI_AWARE";
            case 6: // NetworkCapabilities.TRANSPORT_LOWPAN
                return "LOWPAN";
            default:
                return Integer.toString(transport);
        }
    }

    /**
     * Probes capability ids 0..24 in ascending order and swallows errors for ids the platform
     * rejects. For example, if ids 12, 13 and 14 are set, the result is "Capabilities: <INTERNET
     * NOT_RESTRICTED TRUSTED>".
     */
    public static String NetworkCapabilities2String(NetworkCapabilities capabilities) {
        StringBuilder sb = new StringBuilder();
        if (capabilities != null) {
            for (int i = 0; i < 25; i++) {
                try {
                    if (capabilities.hasCapability(i)) {
                        sb.append(capabilityNameOf(i)).append(" ");
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return "Capabilities: <" + sb.toString().trim() + ">";
    }

    /**
     * Builds a one-line summary with the interface, addresses, DNS servers, any HTTP proxy, and
     * only the default routes. Private DNS is added from API 28 and the NAT64 prefix from API 30.
     * Null input gives "LinkProperties: <>".
     */
    public static String LinkProperties2String(LinkProperties linkProperties) {
        StringBuilder sb = new StringBuilder();
        if (linkProperties != null) {

            String intf = linkProperties.getInterfaceName();
            sb.append(intf);
            sb.append(' ');

            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
            sb.append(linkAddresses);

            sb.append(" DNS ");
            List<InetAddress> dnsServers = linkProperties.getDnsServers();
            sb.append(dnsServers);
            // isPrivateDnsActive and getPrivateDnsServerName only exist from API 28, so the
            // version check prevents a missing-method error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (linkProperties.isPrivateDnsActive()) {
                    sb.append(" PrivateDNS <").append(linkProperties.getPrivateDnsServerName()).append('>');
                }
            }

            sb.append(" Routes [");
            boolean comma = false;
            List<RouteInfo> routes = linkProperties.getRoutes();
            for (RouteInfo route : routes) {
                if (route.isDefaultRoute()) {
                    IpPrefix prefix = route.getDestination();
                    if (comma) sb.append(',');
                    sb.append(prefix.getAddress().getHostAddress());
                    sb.append('/');
                    sb.append(prefix.getPrefixLength());
                    comma = true;
                }
            }
            sb.append(']');

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                IpPrefix nat64Prefix = linkProperties.getNat64Prefix();
                if (nat64Prefix != null) {
                    sb.append(" nat64 ");
                    sb.append(nat64Prefix.getAddress().getHostAddress());
                    sb.append('/');
                    sb.append(nat64Prefix.getPrefixLength());
                }
            }

            ProxyInfo proxyInfo = linkProperties.getHttpProxy();
            if (proxyInfo != null) {
                sb.append(" proxy ");
                sb.append(proxyInfo.getHost());
                sb.append(':');
                sb.append(proxyInfo.getPort());
            }
        }
        return "LinkProperties: <" + sb.toString().trim() + ">";
    }

    /**
     * /proc/<pid>/cmdline separates arguments with NUL bytes, so these are turned into spaces. An
     * unreadable or empty file, where readLine returns null, leaves the result as "".
     */
    public static String getProcessName(int pid) {
        File cmdFile = new File("/proc/" + pid + "/cmdline");
        String result = "";
        try (BufferedReader cmdReader = new BufferedReader(new FileReader(cmdFile))) {
            String cmdLine = cmdReader.readLine();
            result = cmdLine.replace('\0',' ').trim();
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Returns true as soon as any package name starts with ARC_PACKAGE_PREFIX; packages with null
     * names are ignored.
     */
    public static boolean detectARC(List<ApplicationInfo> packages) {
        for (ApplicationInfo p: packages) {
            if (p.packageName != null && p.packageName.startsWith(ARC_PACKAGE_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Networks match only if type and subtype are equal, the type is mobile or Wi-Fi, and the
     * extra info is equal, with two nulls counting as equal. Every other type returns false even
     * for identical inputs, and a null argument throws.
     */
    public static boolean isEqualNetwork(NetworkInfo ni1, NetworkInfo ni2) {
        if (ni1.getType() != ni2.getType()) {
            return false;
        }
        if (ni1.getSubtype() != ni2.getSubtype()) {
            return false;
        }
        switch (ni1.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
                // Checking Extra Info used
                String extra1 = ni1.getExtraInfo();
                String extra2 = ni2.getExtraInfo();
                if (extra1 == null && extra2 == null) {
                    return true;
                }
                if (extra1 != null && extra2 != null) {
                    return extra1.equals(extra2);
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Opens the notification-listener settings screen only when hasAccessGranted is false.
     */
    public static void askUserForNotificationAccess(Context context) {

        if (!hasAccessGranted(context)) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    /**
     * Performs a plain substring search for the package name in the secure setting string; a null
     * setting means not granted.
     */
    public static boolean hasAccessGranted(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        String packageName = context.getPackageName();

        return (listeners != null && listeners.contains(packageName));
    }

    /**
     * Formats entries as "k1=v1, k2=v2" in keySet order; a null or empty bundle gives "".
     */
    public static String bundle2String(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                sb.append(key).append("=").append(value != null? value.toString(): "null").append(", ");
            }
        }

        // Removes the trailing ", " added after the last entry.
        int length = sb.length();
        if (length >= 2)
            sb.delete(length - 2, length);

        return sb.toString();
    }

    /**
     * A colon selects the IPv6 parser; anything else goes to InetAddress.getByName, which performs
     * a DNS lookup when given a host name instead of a literal.
     */
    public static InetAddress string2inet(String ip) throws UnknownHostException {
        if (!ip.contains(":"))
            return InetAddress.getByName(ip);
        else
            return IPv6Address.fromString(ip).toInetAddress();
    }

    // logs the routes in chunks of about 150 characters
    public static <T extends IpAddressUtils.Subnet> void logRoutes(String tag, String prefix, List<T> routes) {
        // The prefix appears only at the start of the first chunk. Each chunk is logged once its
        // length passes 150 characters and is then cleared, so the next chunk starts without a
        // separator.
        StringBuilder sb = new StringBuilder(prefix);
        for (T route : routes) {
            sb.append(route.cidr());
            if (sb.length() > 150) {
                UrlReputationSdk.LogV(tag, sb.toString());
                sb.delete(0, sb.length());
                continue;
            }
            sb.append(", ");
        }

        // Drops the trailing ", " from the last partial chunk; if the final route just triggered a
        // flush, the builder is empty and nothing more is logged.
        int length = sb.length();
        if (length > 2) {
            sb.delete(length - 2, length);
            UrlReputationSdk.LogV(tag, sb.toString());
        }
    }

    /**
     * Tries the private IPv4 ranges in PRIVATE_NETWORKS_IPV4 order and stops at the first one that
     * still has space. For each range it builds an IpRangeSet and removes the IpRange built from
     * every IPv4 link address and its prefix length. If anything remains, it returns
     * int2inet(lastValue() - 1). If every range is exhausted, it returns null.
     */
    public static InetAddress chooseFreeIPv4Address(List<LinkAddress> network) {
        for (String network4: PRIVATE_NETWORKS_IPV4) {
            try {
                IpRangeSet freeNetwork = new IpRangeSet(network4);

                Iterator<LinkAddress> iterLinkAddress = network.iterator();
                while (iterLinkAddress.hasNext()) {
                    LinkAddress addr = iterLinkAddress.next();
                    if (addr.getAddress() instanceof Inet6Address) {
                        continue;
                    }
                    freeNetwork.removeRange(new IpRange(addr.getAddress(), addr.getPrefixLength()));
                }

                if (!freeNetwork.isEmpty()) {
                    return int2inet(freeNetwork.lastValue() - 1);
                }
            } catch (UnknownHostException ignored) {
            }
        }

        return null;
    }
}
