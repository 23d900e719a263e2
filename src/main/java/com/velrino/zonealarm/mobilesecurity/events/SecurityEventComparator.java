/*
 * Sorts security events newest first by comparing their timestamps in descending order; equal
 * timestamps compare as ties and return zero.
 */
package com.velrino.zonealarm.mobilesecurity.events;

import java.util.Comparator;

public class SecurityEventComparator implements Comparator<SecurityEvent> {

    @Override
    public int compare(SecurityEvent e1, SecurityEvent e2) {
        long ts1 = e1.getTimestamp();
        long ts2 = e2.getTimestamp();
        if (ts1 > ts2)
            return -1;
        if (ts1 < ts2)
            return 1;
        return 0;
    }
}
