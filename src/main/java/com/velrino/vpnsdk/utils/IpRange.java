package com.velrino.vpnsdk.utils;

import android.util.Pair;

import com.velrino.urlrsdk.utils.IpAddressUtils;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class IpRange {
  private final InetAddress startAddress;
  private final InetAddress endAddress;
  /**
   * IPv4 bounds as numbers, both inclusive; zero for IPv6 ranges.
   */
  private final long startLong;
  private final long endLong;
  /**
   * IPv6 bounds as numbers, both inclusive; zero for IPv4 ranges.
   */
  private final BigInteger startBig;
  private final BigInteger endBig;

  public IpRange() throws UnknownHostException {
    this.startAddress = InetAddress.getByName("0.0.0.0");
    this.endAddress = this.startAddress;
    this.startLong = 0L;
    this.endLong = 0L;
    this.startBig = new BigInteger("0");
    this.endBig = new BigInteger("0");
  }

  @SuppressWarnings({"SameParameterValue", "Duplicates"})
  private Pair<byte[], byte[]> cidrBounds(final InetAddress address, final int prefixLength) {

    int size;
    final ByteBuffer byteBuffer;
    final BigInteger mask;
    if (address.getAddress().length == 4) {
      size = 4;
      byteBuffer = ByteBuffer.allocate(size).putInt(0xFFFFFFFF);

    } else {
      size = 16;
      byteBuffer = ByteBuffer.allocate(size).putLong(0xFFFFFFFFFFFFFFFFL).putLong(0xFFFFFFFFFFFFFFFFL);
    }

    // Inverting the all-ones value of the address width gives a negative number whose low bits are
    // all zero, and the arithmetic shift right by prefixLength fills ones in from the top. For
    // IPv4 /24, not(2^32 - 1) is -2^32; shifted by 24 it is -256, which keeps the top 24 address
    // bits and clears the low 8. A prefix of 0 leaves -2^32, which clears all 32 bits.
    mask = new BigInteger(1, byteBuffer.array()).not().shiftRight(prefixLength);

    // clear resets the position so the address bytes overwrite the all-ones pattern; the buffer
    // size matches the address length.
    byteBuffer.clear();
    byteBuffer.put(address.getAddress());

    final BigInteger firstAddress = new BigInteger(1, byteBuffer.array()).and(mask);
    final BigInteger lastAddress = firstAddress.add(mask.not());

    final byte[] firstAddressByteArray = Utils.toBytes(firstAddress.toByteArray(), size);
    final byte[] lastAddressByteArray = Utils.toBytes(lastAddress.toByteArray(), size);

    return new Pair<>(firstAddressByteArray, lastAddressByteArray);
  }

  @SuppressWarnings("Duplicates")
  public IpRange merge(final IpRange ipRange) throws UnknownHostException {
    if (this.isIpv4() != ipRange.isIpv4()) {
      throw new IllegalArgumentException("cannot add different families");
    }

    if (startAddress.getAddress().length == 4) {
      final long newStart = Math.min(startLong, ipRange.startLong);
      final long newEnd = Math.max(endLong, ipRange.endLong);

      return new IpRange(newStart, newEnd);
    }

    final BigInteger start = startBig.min(ipRange.startBig);
    final BigInteger end = endBig.max(ipRange.endBig);

    return new IpRange(start, end);
  }

  public int compareRange(final IpRange ipRange) {
    if (this.isIpv4() && ipRange.isIpv4()) {
      if (startLong < ipRange.startLong) {
        return -1;
      } else if (startLong > ipRange.startLong) {
        return 1;
      } else {
        return Long.compare(endLong, ipRange.endLong);
      }

    } else if (this.isIpv6() && ipRange.isIpv6()) {
      final int order1 = startBig.compareTo(ipRange.startBig);
      if (order1 < 0) {
        return -1;
      } else if (order1 > 0) {
        return 1;
      } else { // we have 2 ranges with the same start use the end parameter to sort (lowest first)
        return endBig.compareTo(ipRange.endBig);
      }

    } else {
      throw new IllegalArgumentException("cannot compare ranges from different families");
    }
  }

  @SuppressWarnings("Duplicates")
  public boolean contains(final IpRange ipRange) {
    if (this.isIpv4() != ipRange.isIpv4()) {
      throw new IllegalArgumentException("cannot contain different families");
    }

    if (startAddress.getAddress().length == 4) {
      // Both ends are inclusive, so a range contains itself.
      return !(startLong > ipRange.startLong || endLong < ipRange.endLong);

    } else {
      return !(startBig.compareTo(ipRange.startBig) > 0 || endBig.compareTo(ipRange.endBig) < 0);
    }
  }

  public Object getStart() {
    if (startAddress.getAddress().length == 4) {
      return startLong;
    }

    return startBig;
  }

  public Object getEnd() {
    if (startAddress.getAddress().length == 4) {
      return endLong;
    }

    return endBig;
  }

  @SuppressWarnings("Duplicates")
  public boolean intersects(final IpRange ipRange) {
    if (this.isIpv4() != ipRange.isIpv4()) {
      throw new IllegalArgumentException("cannot intersect different families");
    }

    if (startAddress.getAddress().length == 4) {
      return !(startLong > ipRange.endLong || endLong < ipRange.startLong);

    } else {
      return !(startBig.compareTo(ipRange.endBig) > 0 || endBig.compareTo(ipRange.startBig) < 0);
    }
  }

  @SuppressWarnings("Duplicates")
  public Object subtract(IpRange ipRange) throws UnknownHostException {
    if (this.isIpv4() != ipRange.isIpv4()) {
      throw new IllegalArgumentException("cannot subtract different families");
    }

    if (this.isIpv4()) {
      if (startLong > ipRange.endLong || endLong < ipRange.startLong) { // No intersection
        return this;
      }
    } else {
      if (startBig.compareTo(ipRange.endBig) > 0 || endBig.compareTo(ipRange.startBig) < 0) { // No intersection
        return this;
      }
    }

    // This is checked before this.contains, since equal ranges contain each other and must give
    // the empty range rather than a one-sided cut.
    if (ipRange.contains(this)) { // Fully remove subtracted range
      return new IpRange();
    }

    if (this.contains(ipRange)) {
      if (startAddress.getAddress().length == 4) {
        if (startLong == ipRange.startLong) { // Subtract from the start
          return new IpRange(ipRange.endLong + 1, endLong);

        } else if (endLong == ipRange.endLong) { // Subtract from the end
          return new IpRange(startLong, ipRange.startLong - 1);

        } else { // Subtract from the middle
          return new IpRange[]{
              new IpRange(startLong, ipRange.startLong - 1),
              new IpRange(ipRange.endLong + 1, endLong)
          };
        }

      } else {
        if (startBig.compareTo(ipRange.startBig) == 0) { // Subtract from the start
          return new IpRange(ipRange.endBig.add(new BigInteger("1")), endBig);

        } else if (endBig.compareTo(ipRange.endBig) == 0) { // Subtract from the end
          return new IpRange(startBig, ipRange.startBig.subtract(new BigInteger("1")));

        } else { // Subtract from the middle
          return new IpRange[]{
              new IpRange(startBig, ipRange.startBig.subtract(new BigInteger("1"))),
              new IpRange(ipRange.endBig.add(new BigInteger("1")), endBig)
          };
        }
      }
    }

    if (startAddress.getAddress().length == 4) {
      if (startLong < ipRange.startLong) { // Change end
        return new IpRange(startLong, ipRange.startLong - 1);

      } else { // Change start
        return new IpRange(ipRange.endLong + 1, endLong);
      }

    } else {
      if (startBig.compareTo(ipRange.startBig) < 0) {
        return new IpRange(startBig, ipRange.startBig.subtract(new BigInteger("1")));
      } else {
        return new IpRange(ipRange.endBig.add(new BigInteger("1")), endBig);
      }
    }
  }

  public IpRange(final String cidr) throws UnknownHostException {
    final int slash = cidr.indexOf("/");
    if (slash == -1) {
      throw new IllegalArgumentException("not a valid CIDR");
    }

    final int mask;
    final String ipString = cidr.substring(0, slash);
    // getByName accepts literal addresses but may also resolve a host name.
    final InetAddress inetAddress = InetAddress.getByName(ipString);

    mask = Integer.parseInt(cidr.substring(slash + 1));

    Pair<byte[], byte[]> startEndPair = cidrBounds(inetAddress, mask);
    this.startAddress = InetAddress.getByAddress(startEndPair.first);
    this.endAddress = InetAddress.getByAddress(startEndPair.second);

    // The family of the computed bounds decides which pair of numeric fields is filled.
    if (startEndPair.first.length == 4) {
      this.startLong = Utils.inet2int(startAddress);
      this.endLong = Utils.inet2int(endAddress);
      this.startBig = new BigInteger("0");
      this.endBig = new BigInteger("0");
    } else {
      this.startLong = 0;
      this.endLong = 0;
      this.startBig = new BigInteger(1, startEndPair.first);
      this.endBig = new BigInteger(1, startEndPair.second);
    }
  }

  public IpRange(final IpAddressUtils.Ipv4Subnet subnet) throws UnknownHostException {
    InetAddress inetAddress = Utils.int2inet(subnet.networkAddress());
    int prefixLength = subnet.prefixLength();
    final Pair<byte[], byte[]> startEndPair = cidrBounds(inetAddress, prefixLength);
    this.startAddress = InetAddress.getByAddress(startEndPair.first);
    this.endAddress = InetAddress.getByAddress(startEndPair.second);
    this.startLong = Utils.inet2int(startAddress);
    this.endLong = Utils.inet2int(endAddress);
    this.startBig = new BigInteger("0");
    this.endBig = new BigInteger("0");
  }

  public IpRange(final IpAddressUtils.Ipv6Subnet subnet) throws UnknownHostException {
    // The subnet's BigInteger network address is fitted to 16 bytes before use.
    InetAddress inetAddress = InetAddress.getByAddress(Utils.toBytes(subnet.networkAddress().toByteArray(), 16));
    int prefixLength = subnet.prefixLength();
    final Pair<byte[], byte[]> startEndPair = cidrBounds(inetAddress, prefixLength);
    this.startAddress = InetAddress.getByAddress(startEndPair.first);
    this.endAddress = InetAddress.getByAddress(startEndPair.second);
    this.startLong = 0;
    this.endLong = 0;
    this.startBig = new BigInteger(1, startEndPair.first);
    this.endBig = new BigInteger(1, startEndPair.second);
  }

  public IpRange(final InetAddress inetAddress, final int mask) throws UnknownHostException {
    Pair<byte[], byte[]> startEndPair = cidrBounds(inetAddress, mask);
    this.startAddress = InetAddress.getByAddress(startEndPair.first);
    this.endAddress = InetAddress.getByAddress(startEndPair.second);

    if (startEndPair.first.length == 4) {
      this.startLong = Utils.inet2int(startAddress);
      this.endLong = Utils.inet2int(endAddress);
      this.startBig = new BigInteger("0");
      this.endBig = new BigInteger("0");

    } else {
      this.startLong = 0;
      this.endLong = 0;
      this.startBig = new BigInteger(1, startEndPair.first);
      this.endBig = new BigInteger(1, startEndPair.second);
    }
  }

  /**
   * Takes IPv4 bounds directly as numbers; merge and subtract use this to build results without
   * re-masking, so the range need not be CIDR-aligned.
   */
  public IpRange(final long start, final long end) throws UnknownHostException {
    this.startLong = start;
    this.endLong = end;
    this.startAddress = Utils.int2inet(start);
    this.endAddress = Utils.int2inet(end);
    this.startBig = new BigInteger("0");
    this.endBig = new BigInteger("0");
  }

  /**
   * Both bounds are IPv6 values; their bytes are fitted to 16, as cidrBounds does.
   */
  public IpRange(final BigInteger start, final BigInteger end) throws UnknownHostException {
    this.startLong = 0;
    this.endLong = 0;
    this.startBig = start;
    this.endBig = end;
    this.startAddress = InetAddress.getByAddress(Utils.toBytes(startBig.toByteArray(), 16));
    this.endAddress = InetAddress.getByAddress(Utils.toBytes(endBig.toByteArray(), 16));
  }

  public long getStartLong() {
    return startLong;
  }

  public long getEndLong() {
    return endLong;
  }

  public boolean isSingleAddress() {
    return isIpv4() ? endLong == startLong : endBig.equals(startBig);
  }

  /**
   * True for the empty result of subtract (the 0.0.0.0 range of the no-argument constructor),
   * whatever the family of the ranges subtracted.
   */
  public boolean isEmpty() {
    return isIpv4() && startLong == 0L && endLong == 0L;
  }

  /**
   * Since an InetAddress holds 4 or 16 bytes, exactly one of isIpv4 and isIpv6 is true.
   */
  public boolean isIpv4() {
    return startAddress.getAddress().length == 4;
  }

  public boolean isIpv6() {
    return startAddress.getAddress().length == 16;
  }
}
