/*
 * Converts and splits IP addresses. IPv4 values live in the low 32 bits of a long and IPv6 values
 * in a BigInteger via the com.googlecode.ipv6 library, with string conversions both ways.
 * splitRangeToSubnets and ipv6RangeToSubnets cover an address range with CIDR blocks, the
 * validators check CIDR text, and toSubnetPair sorts route destinations by family. The nested
 * Subnet types hold an address and a prefix length and derive network and broadcast addresses from
 * them; overlaps, containsAddress, toString and the before/after helpers build on those.
 * bigIntegerToIp and ipToBigInteger log failures and return null or zero instead of throwing.
 */
package com.velrino.urlrsdk.utils;

import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.model.Policy;
import com.velrino.vpnsdk.model.RouteDestination;
import com.velrino.vpnsdk.model.VpnSdkSettings;
import com.velrino.vpnsdk.utils.IpRange;
import com.velrino.vpnsdk.utils.Utils;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class IpAddressUtils {
    private static final int IpVersion4Length = 4;
    /**
     * All 32 low bits set; used both as the IPv4 mask and as the top of the IPv4 space.
     */
    private static final long IpVersion4RangeEnd = 0xFFFFFFFFL;
    private static final int IpVersion6Length = 16;

    public static String bigIntegerToIp(BigInteger ip) {
        try {
            // Any failure from the library is logged and gives null, so callers such as
            // addressString may get null.
            return IPv6Address.fromBigInteger(ip).toString();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("IPv6", "BigInteger2IP: (" + ip + ")" + t);
            return null;
        }
    }

    public static BigInteger ipToBigInteger(String ip) {
        try {
            // Any parse failure yields BigInteger.ZERO, the value "::" also gives, so the result
            // alone can't tell a bad string from that address.
            return IPv6Address.fromString(ip).toBigInteger();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("IPv6", "IP2BigInteger: " + t);
            return BigInteger.ZERO;
        }
    }

    /**
     * Convert IP address String to long.
     * Example: "127.0.0.1" -> 0x7F000001
     *
     * @param ipAddress dotted IPv4 address
     * @return long holding the 32 bits of the IP address in bits 0-31, or 0 if the string has not four parts
     */
    @SuppressWarnings("WeakerAccess")
    public static long ipv4ToLong(String ipAddress) {
        String[] nodes = ipAddress.split("\\.");
        long longRes = 0;

        if (nodes.length == IpVersion4Length) {
            int bitOffset = IpVersion4Length * 8;

            for (int n = 0; n < nodes.length; ++n) {
                bitOffset -= 8;
                longRes |= (Long.parseLong(nodes[n]) << bitOffset);
            }
        }

        return longRes;
    }

    /**
     * Convert IPv4 address long to String.
     * Example: 0x7F000001 -> "127.0.0.1"
     *
     * @param ipAddress long holding IPv4 address in bits 0-31, as calculated by {@link #ipv4ToLong(String)}
     * @return dotted IPv4 address; the first part holds all bits above bit 23
     */
    public static String longToIpv4(long ipAddress) {
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                (ipAddress & ~0xFFFFFFL) >> 24,
                (ipAddress & (0xFFL << 16)) >>> 16,
                (ipAddress & (0xFFL << 8)) >>> 8,
                (ipAddress & 0xFFL));
    }

    public static List<Ipv4Subnet> splitRangeToSubnets(long ipStart, long ipEnd) {
        List<Ipv4Subnet> subnets = new ArrayList<>();

        while (ipStart <= ipEnd) {
            int maxSize = 0;

            // number of trailing host bits that ipStart is aligned to
            while (maxSize < 32) {
                // The mask with 31-maxSize leading ones keeps ipStart unchanged only while its
                // lowest maxSize+1 bits are zero. ipStart 0 passes every step and reaches 32, the
                // whole space.
                if ((ipStart & prefixMask(32 - (maxSize + 1))) != ipStart) {
                    break;
                }

                ++maxSize;
            }

            // biggest aligned block that still ends within the range
            while (maxSize >= 0) {
                long subnetEnd;

                if (maxSize < 32) {
                    long hostMask = (1 << maxSize) - 1;

                    subnetEnd = hostMask | ((hostMask ^ IpVersion4RangeEnd) & ipStart);
                } else {
                    subnetEnd = IpVersion4RangeEnd;
                }

                if (subnetEnd <= ipEnd) {
                    subnets.add(new Ipv4Subnet(ipStart, 32 - maxSize));

                    // Steps past the block just added. A block ending at 0xFFFFFFFF moves ipStart
                    // to 2^32, above any 32-bit ipEnd, which ends the outer loop.
                    ipStart = increment(subnetEnd);

                    break;
                }

                --maxSize;
            }

            if (0 == ipStart) {
                break;
            }
        }

        return subnets;
    }

    /**
     * Returns an empty list when ipStart > ipEnd. Any
     * exception ends the loop and keeps the subnets gathered so far.
     */
    public static List<Ipv6Subnet> ipv6RangeToSubnets(BigInteger ipStart, BigInteger ipEnd) {
        List<Ipv6Subnet> subnets = new ArrayList<>();

        if (ipStart.compareTo(ipEnd) > 0) {
            return subnets;
        }

        try {
            // The library does the splitting; each network's toString is a CIDR text that
            // Ipv6Subnet(String) parses back.
            Iterator<IPv6Network> subnetsIter = IPv6AddressRange.fromFirstAndLast(IPv6Address.fromBigInteger(ipStart), IPv6Address.fromBigInteger(ipEnd)).toSubnets();

            while (subnetsIter.hasNext()) {
                subnets.add(new Ipv6Subnet(subnetsIter.next().toString()));
            }
        } catch (Throwable ignored) {
        }

        return subnets;
    }

    public static boolean isValidIpv4Cidr(String value) {
        boolean valid = false;

        try {
            // Only the prefix is range-checked here, so /0 is rejected; the address part isn't
            // parsed in this method. Any exception, such as a non-numeric prefix, gives false.
            if (Policy.isCidr(value)) {
                String[] parts = value.split("/");
                int prefix = Integer.parseInt(parts[1]);
                valid = prefix >= 1 && prefix <= 32 ;
            }
        } catch (Throwable ignored) {
        }

        return valid;
    }

    public static boolean isValidIpv6Cidr(String value) {
        boolean valid = false;

        try {
            if (Policy.isCidr(value)) {
                String[] parts = value.split("/");
                int prefix = Integer.parseInt(parts[1]);

                if (prefix >= 1 && prefix <= 128) {
                    // Unlike the IPv4 check, the address part is parsed too; a parse failure
                    // throws, and the catch returns false.
                    BigInteger ip = IPv6Address.fromString(parts[0]).toBigInteger();

                    valid = ip.compareTo(BigInteger.ZERO) >= 0 && ip.compareTo(IPv6Address.MAX.toBigInteger()) <= 0;
                }
            }
        } catch (Throwable ignored) {
        }

        return valid;
    }

    public static Pair<List<Ipv4Subnet>, List<Ipv6Subnet>> toSubnetPair(List<RouteDestination> routesToSpecificIp) {
        List<Ipv4Subnet> ipv4Subnets = new ArrayList<>();
        List<Ipv6Subnet> ipv6Subnets = new ArrayList<>();

        for (RouteDestination r : routesToSpecificIp) {
            // Null entries are skipped. An IPv6 address that fails to parse enters the list as
            // address zero via ipToBigInteger.
            if (r == null) {
                continue;
            }

            if (r.isIPv6()) {
                ipv6Subnets.add(new Ipv6Subnet(IpAddressUtils.ipToBigInteger(r.getAddress()), r.getPrefix()));
            } else {
                ipv4Subnets.add(new Ipv4Subnet(r.getAddress(), r.getPrefix()));
            }
        }

        return new Pair<>(ipv4Subnets, ipv6Subnets);
    }

    /**
     * Builds a 32-bit mask with p leading ones. It arithmetic-shifts the negative value
     * 0xFFFFFFFF00000000 right, which fills ones from the top, then keeps the low 32 bits: p=24
     * gives 0xFFFFFF00, p=0 gives 0, and p=32 gives 0xFFFFFFFF.
     */
    static long prefixMask(long p) {
        return (~IpVersion4RangeEnd >> (int) p) & IpVersion4RangeEnd;
    }

    /**
     * Plain long arithmetic without wrapping at 32 bits: increment(0xFFFFFFFF) is 0x100000000, and
     * decrement(0) is -1.
     */
    public static long increment(long a) {
        return a + 1;
    }

    public static BigInteger incrementBig(BigInteger a) {
        return a.add(BigInteger.ONE);
    }

    public static long decrement(long a) {
        return a - 1;
    }

    public static BigInteger decrementBig(BigInteger a) {
        return a.subtract(BigInteger.ONE);
    }

    public enum IpVersion {
        V4,
        V6,
    }

    public static class Subnet {
        /**
         * Wraps a single host: /32 when VpnSdkSettings.isIpv4 says IPv4, /128 otherwise.
         */
        public static Subnet of(InetAddress address) {
            if (VpnSdkSettings.isIpv4(address)) {
                return new IpAddressUtils.Ipv4Subnet(address, 32);
            } else {
                return new IpAddressUtils.Ipv6Subnet(address, 128);
            }
        }

        /**
         * The base accessors return null or -1; only Ipv4Subnet and Ipv6Subnet give real values.
         */
        public String addressString() {
            return null;
        }

        public int prefixLength() {
            return -1;
        }

        public String cidr() {
            return null;
        }

        public IpVersion ipVersion() {
            return null;
        }

        public InetAddress toInetAddress() throws UnknownHostException {
            return null;
        }
    }

    public static class Ipv4Subnet extends Subnet implements Comparable<Ipv4Subnet> {
        final long address;
        final int prefixLength;

        public Ipv4Subnet(long address, int prefixLength) {
            this.prefixLength = prefixLength;
            this.address = address;
        }

        public Ipv4Subnet(String address, int prefixLength) {
            this.prefixLength = prefixLength;
            this.address = ipv4ToLong(address);
        }

        public Ipv4Subnet(InetAddress address, int prefixLength) {
            this.prefixLength = prefixLength;
            this.address = Utils.inet2int(address);
        }

        public Ipv4Subnet(String cidr) {
            String[] split = cidr.split("/");

            this.address = ipv4ToLong(split[0]);
            // A text without a slash becomes a /32 host.
            this.prefixLength = (split.length == 2) ? Integer.parseInt(split[1]) : 32;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Ipv4Subnet that = (Ipv4Subnet) o;

            return address == that.address && prefixLength == that.prefixLength;
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, prefixLength);
        }

        @Override
        public int compareTo(Ipv4Subnet o) {
            if (address != o.address) {
                return Long.valueOf(address).compareTo(o.address);
            }

            return Integer.valueOf(prefixLength).compareTo(o.prefixLength);
        }

        public Object excludeFrom(Ipv4Subnet other) {
            try {
                // Calls subtract on this subnet's IpRange with the other's range as argument; an
                // UnknownHostException from IpRange gives null.
                return new IpRange(this).subtract(new IpRange(other));
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        }

        public boolean overlaps(Ipv4Subnet o) {
            long topAddr1 = networkAddress();
            long bottomAddr1 = broadcastAddress();

            long topAddr2 = o.networkAddress();

            return topAddr1 <= o.broadcastAddress() && topAddr2 <= bottomAddr1;
        }

        public boolean containsAddress(InetAddress address) {
            long value = Utils.inet2int(address);

            return networkAddress() <= value && value <= broadcastAddress();
        }

        @Override
        public String toString() {
            if (prefixLength() == IpVersion4Length * 8) {
                return cidr();
            } else {
                return cidr() + " = [" + longToIpv4(networkAddress()) + "..." + longToIpv4(broadcastAddress()) + "]";
            }
        }

        @Override
        public String addressString() {
            return longToIpv4(address);
        }

        @Override
        public int prefixLength() {
            return prefixLength;
        }

        @Override
        public String cidr() {
            return addressString() + "/" + this.prefixLength();
        }

        @Override
        public IpVersion ipVersion() {
            return IpVersion.V4;
        }

        public long networkAddress() {
            return address & prefixMask(prefixLength);
        }

        public long broadcastAddress() {
            return networkAddress() + ((~prefixMask(prefixLength)) & IpVersion4RangeEnd);
        }

        public long afterBroadcast() {
            return increment(broadcastAddress());
        }

        public long beforeNetwork() {
            return decrement(networkAddress());
        }

        @Override
        public InetAddress toInetAddress() throws UnknownHostException {
            return Utils.int2inet(address);
        }
    }

    public static class Ipv6Subnet extends Subnet implements Comparable<Ipv6Subnet> {
        final BigInteger address;
        final int prefixLength;

        public Ipv6Subnet(BigInteger address, int prefixLength) {
            this.address = address;
            this.prefixLength = prefixLength;
        }

        public Ipv6Subnet(String address, int prefixLength) {
            this.address = ipToBigInteger(address);
            this.prefixLength = prefixLength;
        }

        public Ipv6Subnet(InetAddress address, int prefixLength) {
            this.address = ipToBigInteger(address.getHostAddress());
            this.prefixLength = prefixLength;
        }

        /**
         * Unlike Ipv4Subnet, a text without "/prefix" fails here, because split[1] throws
         * ArrayIndexOutOfBoundsException.
         */
        public Ipv6Subnet(String cidr) {
            String[] split = cidr.split("/");

            this.address = ipToBigInteger(split[0]);
            this.prefixLength = Integer.parseInt(split[1]);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Ipv6Subnet that = (Ipv6Subnet) o;

            return prefixLength == that.prefixLength && address.equals(that.address);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, prefixLength);
        }

        @Override
        public int compareTo(Ipv6Subnet o) {
            int res = address.compareTo(o.address);

            if (res != 0) {
                return res;
            }

            return Integer.valueOf(prefixLength).compareTo(o.prefixLength);
        }

        public Object excludeFrom(Ipv6Subnet other) {
            try {
                return new IpRange(this).subtract(new IpRange(other));
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        }

        public BigInteger networkAddress() {
            // Goes through the CIDR text on each call, letting the library mask the stored address
            // to the first and last addresses of the block.
            return IPv6Network.fromString(this.cidr()).getFirst().toBigInteger();
        }

        public BigInteger broadcastAddress() {
            return IPv6Network.fromString(this.cidr()).getLast().toBigInteger();
        }

        public boolean overlaps(Ipv6Subnet o) {
            BigInteger topAddr1 = networkAddress();
            BigInteger bottomAddr1 = broadcastAddress();

            BigInteger topAddr2 = o.networkAddress();

            // Same start-before-other-end test as the IPv4 version, done with BigInteger
            // compareTo.
            return topAddr1.compareTo(o.broadcastAddress()) <= 0 && topAddr2.compareTo(bottomAddr1) <= 0;
        }

        public boolean containsAddress(InetAddress address) {
            IPv6Address value = IPv6Address.fromInetAddress(address);

            // The library network built from this subnet's CIDR text decides containment.
            return IPv6Network.fromString(this.cidr()).contains(value);
        }

        @Override
        public String toString() {
            // A /128 prints as bare CIDR; shorter prefixes add the first and last address of the
            // block.
            if (prefixLength() == IpVersion6Length * 8) {
                return cidr();
            } else {
                return cidr() + " = [" + bigIntegerToIp(networkAddress()) + "..." + bigIntegerToIp(broadcastAddress()) + "]";
            }
        }

        @Override
        public String addressString() {
            return bigIntegerToIp(address);
        }

        @Override
        public int prefixLength() {
            return this.prefixLength;
        }

        @Override
        public String cidr() {
            return addressString() + "/" + this.prefixLength();
        }

        @Override
        public IpVersion ipVersion() {
            return IpVersion.V6;
        }

        public BigInteger afterBroadcast() {
            return incrementBig(broadcastAddress());
        }

        public BigInteger beforeNetwork() {
            return decrementBig(networkAddress());
        }

        @Override
        public InetAddress toInetAddress() throws UnknownHostException {
            return IPv6Address.fromBigInteger(address).toInetAddress();
        }
    }
}
