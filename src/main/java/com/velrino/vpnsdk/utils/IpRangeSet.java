package com.velrino.vpnsdk.utils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * IPv4 addresses left of one network after ranges are taken out, kept as disjoint ranges in
 * ascending order.
 */
public class IpRangeSet {
    private final List<IpRange> ranges = new ArrayList<>();

    public IpRangeSet(String cidr) throws UnknownHostException {
        ranges.add(new IpRange(cidr));
    }

    public void removeRange(IpRange removed) throws UnknownHostException {
        List<IpRange> left = new ArrayList<>();
        for (IpRange range : ranges) {
            Object rest = range.subtract(removed);
            if (rest instanceof IpRange) {
                if (!((IpRange) rest).isEmpty()) {
                    left.add((IpRange) rest);
                }
            } else {
                for (IpRange part : (IpRange[]) rest) {
                    left.add(part);
                }
            }
        }
        ranges.clear();
        ranges.addAll(left);
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }

    /**
     * Highest address still in the set.
     */
    public long lastValue() {
        return ranges.get(ranges.size() - 1).getEndLong();
    }
}
