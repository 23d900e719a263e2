/*
 * Reads the state of the device's networks through ConnectivityManager, LinkProperties,
 * NetworkInterface, telephony, Wi-Fi and system settings, and reduces it to simple values: which
 * IP versions work, DNS servers, NAT64 prefix, broadcast addresses, VPN and private DNS status,
 * and proxy comparison. Many methods catch Throwable and return a neutral value such as false,
 * null, -1 or an empty list instead of failing. getDnsServers feeds both collectDnsServers and the
 * NAT64 lookup, and getIpVersions relies on isUsableAddress, which in turn uses isUniqueLocalIpv6.
 * getIpVersions and isPrivateDnsActive take their context from ContextHolder.
 */
package com.velrino.urlrsdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.system.OsConstants;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.dns.DnsResponder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class NetworkUtils {
    /**
     * Returns (IPv4 usable, IPv6 usable) for the active network. Each version needs a local
     * address, a default route and a positive DnsResponder check for the network handle, while the
     * DNS server flags only appear in the log. IPv6 addresses count only if isUsableAddress
     * accepts them; any IPv4 address counts.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<Boolean, Boolean> getIpVersions() {
        try {
            final ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            long id = 0;
            LinkProperties linkProperties = null;
            // A failure before getLinkProperties returns leaves linkProperties null and the check
            // below returns (false, false); a failure only in getNetworkHandle keeps the
            // properties and leaves id at 0.
            try {
                Network n = cm.getActiveNetwork();
                linkProperties = cm.getLinkProperties(n);
                id = n.getNetworkHandle();
            } catch (Throwable anyException) {
                // Ignored, handled by the null check below
            }
            if (linkProperties == null) {
                // No default interface
                UrlReputationSdk.LogW("checkIPVersions", "No link properties?");
                return new Pair<>(false, false);
            }

            boolean localv4 = false;
            boolean localv6 = false;
            List<LinkAddress> addresses = linkProperties.getLinkAddresses();
            for (LinkAddress address : addresses) {
                InetAddress na = address.getAddress();
                if (na instanceof Inet6Address) {
                    if (!NetworkUtils.isUsableAddress(address)) {
                        continue;
                    }
                    localv6 = true;
                } else if (na instanceof Inet4Address) {
                    localv4 = true;
                }
            }

            boolean routev4 = false;
            boolean routev6 = false;
            List<RouteInfo> routes = linkProperties.getRoutes();
            for (RouteInfo ri : routes) {
                if (!ri.isDefaultRoute()) {
                    continue;
                }
                InetAddress da = ri.getDestination().getAddress();
                if (da instanceof Inet6Address) {
                    routev6 = true;
                } else if (da instanceof Inet4Address) {
                    routev4 = true;
                }
            }

            boolean dnsv4 = false;
            boolean dnsv6 = false;
            List<InetAddress> dnses = linkProperties.getDnsServers();
            for (InetAddress da : dnses) {
                if (da instanceof Inet6Address) {
                    dnsv6 = true;
                } else if (da instanceof Inet4Address) {
                    dnsv4 = true;
                }
            }

            // Example: a link with only a usable IPv6 address and a ::/0 route gives (false, true)
            // when DnsResponder confirms IPv6 for the handle.
            Pair<Boolean, Boolean> result = new Pair<>(
                    localv4 && routev4 && DnsResponder.isIPv4Available(id),
                    localv6 && routev6 && DnsResponder.isIPv6Available(id)
            );

            UrlReputationSdk.LogD("checkIPVersions",
                    linkProperties.getInterfaceName() + " "
                            + "isIPv4Available:" + result.first + "(addr " + localv4 + " defroute " + routev4 + " dns " + dnsv4 + ")"
                            + " "
                            + "isIPv6Available:" + result.second + "(addr " + localv6 + " defroute " + routev6 + " dns " + dnsv6 + ")");
            return result;
        } catch (Throwable e) {
            UrlReputationSdk.LogE("checkIPVersions", e.toString());
        }
        return new Pair<>(false, false);
    }

    /**
     * Collects the IPv4 broadcast address of every up, non-loopback interface whose name contains
     * none of tun, ppp or pptp, skipping link-local and loopback addresses. Each entry is the long
     * from IpAddressUtils.ipv4ToLong narrowed to int. Returns null rather than an empty array when
     * nothing is found; addresses gathered before an exception are kept.
     */
    public static int[] getBroadcastAddresses() {
        final List<Integer> result = new ArrayList<>();
        try {
            final Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                final NetworkInterface iface = ifaces.nextElement();
                if (iface.isLoopback() || !iface.isUp()) {
                    continue;
                }
                final String name = iface.getName();
                // Same tunnel-name test as isVpnConnected, so VPN tunnels are left out.
                if (!TextUtils.isEmpty(name) && (name.contains("tun") || name.contains("ppp") || name.contains("pptp"))) {
                    continue;
                }
                for (InterfaceAddress interfaceAddress : iface.getInterfaceAddresses()) {
                    final InetAddress ifaceAddr = interfaceAddress.getAddress();
                    if (ifaceAddr == null || ifaceAddr.isLinkLocalAddress() || ifaceAddr.isLoopbackAddress()) {
                        continue;
                    }
                    final InetAddress broadcast = interfaceAddress.getBroadcast();
                    if (broadcast == null) {
                        continue;
                    }
                    if (broadcast instanceof Inet4Address) {
                        result.add((int) IpAddressUtils.ipv4ToLong(broadcast.getHostAddress()));
                    }
                }
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogE("getBroadcastAddresses", e.toString());
        }
        if (result.isEmpty()) {
            return null;
        }
        final int[] intResult = new int[result.size()];
        int index = 0;
        for (Integer v : result) {
            intResult[index++] = v;
        }
        return intResult;
    }

    /**
     * Returns the name of the current network operator
     *
     * @return name of the operator or null if not available
     */
    public static String getNetworkOperatorName(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Strips one leading and one trailing double quote, so a quoted name comes back bare;
            // a failed service lookup or call yields null.
            return tm.getNetworkOperatorName().replaceAll("^\"|\"$", "");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the DNS servers of the active network, optionally suffixed with the network handle,
     * and whether private DNS is active
     *
     * @return list of DNS servers or empty list, never null
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<List<String>, Boolean> getDnsServers(Context context, boolean withNetworkHandle) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cm.getActiveNetwork();
            LinkProperties linkProperties = cm.getLinkProperties(n);
            // Exceptions from the ConnectivityManager calls give an empty list and false, while
            // collectDnsServers catches its own failures.
            return collectDnsServers(n, linkProperties, withNetworkHandle);
        } catch (Throwable e) {
            UrlReputationSdk.LogE("getDnsServers", e.toString());
            return new Pair<>(new ArrayList<>(), false);
        }
    }

    /**
     * Builds the DNS server strings for one network without duplicates, keeping the order
     * LinkProperties gives. Each address loses its %scope suffix and, when withNetworkHandle is
     * set and the handle is nonzero, gains /handle; for example fe80::1%wlan0 with handle 100
     * becomes fe80::1/100. On an exception the strings gathered so far are returned with the
     * private DNS flag as computed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<List<String>, Boolean> collectDnsServers(Network n, LinkProperties linkProperties, boolean withNetworkHandle) {
        final List<String> result = new ArrayList<>();
        long netId = 0;
        boolean privateDNSActive = false;
        try {
            try {
                // A null network makes this throw; netId then stays 0 and no handle suffix is
                // added.
                netId = n.getNetworkHandle();
            } catch (Throwable e) {
            }
            // isPrivateDnsActive exists only from Android P, so older releases report false.
            privateDNSActive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && linkProperties.isPrivateDnsActive();
            List<InetAddress> addresses = linkProperties.getDnsServers();

            UrlReputationSdk.LogD("DnsInfo", String.format(Locale.US, "id = %d iface = %s, dns = %s", netId, linkProperties.getInterfaceName(), addresses));
            for (InetAddress address : addresses) {
                String addrStr = address.getHostAddress();
                // Omit the %interface part
                int i = addrStr.indexOf('%');
                if (i > 0) {
                    addrStr = addrStr.substring(0, i);
                }
                final String network = withNetworkHandle && netId != 0 ? "/" + netId : "";
                final String addr = addrStr + network;
                // The duplicate check compares the final string, so one server listed twice
                // collapses to a single entry.
                if (!result.contains(addr)) {
                    result.add(addr);
                }
            }
            return new Pair<>(result, privateDNSActive);
        } catch (Throwable e) {
            UrlReputationSdk.LogE("getDnsServers", e.toString());
        }
        return new Pair<>(result, privateDNSActive);
    }

    /**
     * Uses the older NetworkInfo API, which returns null when there is no active network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Returns a NAT64 prefix only for IPv6-only setups; with IPv4 enabled or IPv6 disabled it
     * returns null. The prefix comes, in order, from LinkProperties on Android R and later, from
     * DnsResponder.getNAT64 over the active DNS servers without handle suffixes, and finally the
     * well-known 64:ff9b::/96. Example: ipv4Enabled false, ipv6Enabled true, no prefix in
     * LinkProperties and an empty DnsResponder result give 64:ff9b::/96.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getNat64Prefix(Context context, boolean ipv4Enabled, boolean ipv6Enabled) {
        if (!ipv6Enabled || ipv4Enabled) {
            UrlReputationSdk.LogI("NAT64", "NOT USING");
            return null;
        } else {
            String jprefix = getNat64PrefixFromLinkProperties(context);
            if (jprefix != null) return jprefix;

            List<String> dnses = getDnsServers(context, false).first;
            String prefix = DnsResponder.getNAT64(dnses.toArray(new String[0]));
            if (!TextUtils.isEmpty(prefix)) {
                UrlReputationSdk.LogI("NAT64", "Native: <" + prefix + ">");
            } else {
                prefix = "64:ff9b::/96";
                UrlReputationSdk.LogI("NAT64", "Use well-known: <" + prefix + ">");
            }
            return prefix;
        }
    }

    /**
     * Reads the NAT64 prefix that Android R and later publish in LinkProperties and formats it as
     * address/length, such as 64:ff9b::/96; returns null on older releases, when no prefix is
     * published or when any call throws.
     */
    @TargetApi(Build.VERSION_CODES.R)
    public static String getNat64PrefixFromLinkProperties(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network n = cm.getActiveNetwork();
                LinkProperties properties = cm.getLinkProperties(n);
                IpPrefix prefix64 = properties.getNat64Prefix();
                if (prefix64 != null) {
                    String prefix = prefix64.getAddress().getHostAddress() + "/" + prefix64.getPrefixLength();
                    UrlReputationSdk.LogI("NAT64", "Java: <" + prefix + ">");
                    return prefix;
                }
            } catch (Throwable e) {
                UrlReputationSdk.LogE("getNAT64", e.toString());
            }
        }
        return null;
    }

    /**
     * Reads the private DNS mode from global settings: the explicit private_dns_mode value, else
     * private_dns_default_mode, else opportunistic. It returns an empty string only when reading
     * throws and never null, so the switch in privateDnsModeToInt never receives null.
     */
    private static String getPrivateDnsMode(Context context) {
        try {
            String mode = Settings.Global.getString(context.getContentResolver(), "private_dns_mode");
            if (!TextUtils.isEmpty(mode)) {
                return mode;
            }
            // It's clearly not yet set, use default
            mode = Settings.Global.getString(context.getContentResolver(), "private_dns_default_mode");
            if (!TextUtils.isEmpty((mode))) {
                return mode;
            }
            // Fall back to opportunistic mode
            return "opportunistic";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns null when the network has no proxy, when getLinkProperties returns null or when any
     * call throws.
     */
    public static ProxyInfo getHttpProxy(ConnectivityManager cm, Network network) {
        try {
            return cm.getLinkProperties(network).getHttpProxy();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * -1 means no active network or one that is not connected; otherwise the value is a
     * ConnectivityManager TYPE_ constant, and hasNetworkConnection relies on this sentinel.
     */
    public static int getActiveNetworkType(Context context) {
        NetworkInfo ani = getActiveNetworkInfo(context);
        return ani == null || !ani.isConnected() ? -1 : ani.getType();
    }

    /**
     * Lists (uid, package) for each app returned by getInstalledApplications, other than this one,
     * that has a service answering the VpnService.SERVICE_INTERFACE action. Each app is queried
     * separately by setting the intent's package, so the cost grows with the number of installed
     * apps. Exceptions from PackageManager are not caught here.
     */
    public static List<Pair<Integer, String>> getVpnApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        final List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        final String self = context.getPackageName();
        final List<Pair<Integer, String>> result = new ArrayList<>();
        for (ApplicationInfo ai : apps) {
            if (self.equals(ai.packageName)) {
                continue;
            }
            final Intent intent = new Intent(android.net.VpnService.SERVICE_INTERFACE);
            intent.setPackage(ai.packageName);
            final List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
            if (resolveInfo == null || resolveInfo.isEmpty()) {
                continue;
            }
            result.add(new Pair<>(ai.uid, ai.packageName));
        }
        return result;
    }

    /**
     * Returns the SSID only while Wi-Fi is enabled and the supplicant state maps to CONNECTED or
     * OBTAINING_IPADDR, with surrounding double quotes removed; any other state or an exception
     * gives null.
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;

        try {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                final WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    final NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
                    if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        ssid = info.getSSID().replaceAll("^\"|\"$", "");
                    }
                }
            }
        } catch (Throwable e) {
        }

        return ssid;
    }

    /**
     * Checks the active network's LinkProperties; returns false below Android P, when any step
     * yields null, or on an exception.
     */
    public static boolean isPrivateDnsActive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    LinkProperties properties = cm.getLinkProperties(network);
                    if (properties != null) {
                        return properties.isPrivateDnsActive();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Accepts an address only if it has global scope, is not an IPv6 unique local address, has
     * neither the DAD-failed nor the deprecated flag, and is not tentative unless it is also
     * optimistic. For example, an address with IFA_F_TENTATIVE is rejected unless IFA_F_OPTIMISTIC
     * is set too.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isUsableAddress(LinkAddress addr) {
        int flags = addr.getFlags();
        return addr.getScope() == OsConstants.RT_SCOPE_UNIVERSE
                && !isUniqueLocalIpv6(addr.getAddress())
                && (flags & (OsConstants.IFA_F_DADFAILED | OsConstants.IFA_F_DEPRECATED)) == 0L
                && ((flags & OsConstants.IFA_F_TENTATIVE) == 0 || (flags & OsConstants.IFA_F_OPTIMISTIC) != 0);
    }

    /**
     * Requires both an active network and capabilities for it; any exception gives false.
     */
    public static boolean hasActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetwork() != null && cm.getNetworkCapabilities(cm.getActiveNetwork()) != null;
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Masks the first byte with 0xfe and compares it with 0xfc, matching fc00::/7: fd12:: gives
     * 0xfd & 0xfe = 0xfc and matches, while fe80:: gives 0xfe and does not. IPv4 addresses never
     * match.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isUniqueLocalIpv6(InetAddress ipAddress) {
        return ipAddress instanceof Inet6Address && (ipAddress.getAddress()[0] & (byte) 0xfe) == (byte) 0xfc;
    }

    /**
     * Checks if this app is listed as Always-on VPN
     *
     * @return true if this app is the always-on VPN app
     */
    public static boolean isAlwaysOnVpnSelf(Context context) {
        String app = getAlwaysOnVpnApp(context);
        // An unset or unreadable setting is null or empty and counts as false both here and in
        // isAlwaysOnVpnOther.
        return !TextUtils.isEmpty(app) && app.equals(context.getPackageName());
    }

    /**
     * Checks if some other app is listed as Always-on VPN
     *
     * @return true if another app is the always-on VPN app
     */
    public static boolean isAlwaysOnVpnOther(Context context) {
        String app = getAlwaysOnVpnApp(context);
        return !TextUtils.isEmpty(app) && !app.equals(context.getPackageName());
    }

    /**
     * Tries three checks in order and returns true at the first hit: the active network is of
     * TYPE_VPN, an up interface name contains tun, ppp or pptp, or the legacy TYPE_VPN NetworkInfo
     * is connected or connecting. A failure in the interface scan is only logged, so the legacy
     * check still runs.
     */
    public static boolean isVpnConnected(Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                return true;
            }
            {
                try {
                    // Look for tunnel interfaces that are up
                    for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (intf.isUp()) {
                            final String name = intf.getName();
                            if (!TextUtils.isEmpty(name) &&
                                    (name.contains("tun")
                                            || name.contains("ppp")
                                            || name.contains("pptp")
                                    )
                            ) {
                                return true;
                            }
                        }
                    }
                } catch (Throwable e) {
                    UrlReputationSdk.LogW("isVPNConnected", e.toString());
                }

            }
            try {
                final NetworkInfo vpnNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                if (vpnNetworkInfo != null) {
                    // When the legacy lookup returns a NetworkInfo its state decides the result;
                    // when it returns null the method falls through to false.
                    return vpnNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Throwable e) {
                UrlReputationSdk.LogW("isVPNConnected", e.toString());
            }
        } catch (Throwable e) {
            UrlReputationSdk.LogW("isVPNConnected", e.toString());
        }
        return false;
    }

    /**
     * Get the VPN app that is assigned as Always-on VPN
     *
     * @return package of always-on VPN app, or null if not set or not readable
     */
    private static String getAlwaysOnVpnApp(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_app");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Maps the mode string to off = 1, opportunistic = 2, hostname = 3, and -1 for anything else,
     * including the empty string returned when settings cannot be read.
     */
    public static int getPrivateDnsModeCode(Context context) {
        return privateDnsModeToInt(getPrivateDnsMode(context));
    }

    private static int privateDnsModeToInt(String privateDnsMode) {
        switch (privateDnsMode) {
            case "opportunistic":
                return 2;
            case "hostname":
                return 3;
            case "off":
                return 1;
            default:
                return -1;
        }
    }

    public static boolean isAlwaysOnVpnLockdown(Context context) {
        try {
            // Only a stored value of exactly 1 counts as lockdown; a missing setting defaults to 0
            // and a read failure gives false.
            return 1 == Settings.Secure.getInt(context.getContentResolver(), "always_on_vpn_lockdown", 0);
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean hasNetworkConnection(Context context){
        return getActiveNetworkType(context)!= -1;
    }


    /**
     * Two nulls mean unchanged, exactly one null means changed, and two proxies are compared with
     * ProxyInfo.equals.
     */
    public static boolean isProxyChanged(ProxyInfo currentProxy, ProxyInfo expectedProxy) {
        boolean result;
        if (currentProxy == null || expectedProxy == null) {
            result = !(currentProxy == null && expectedProxy == null);
        } else {
            result = !currentProxy.equals(expectedProxy);
        }
        return result;
    }
}
