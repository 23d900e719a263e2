package com.velrino.vpnsdk.dns;

import android.content.Context;

import listener.DnsChangeListener;

/**
 * Contract for both watchers. reset forgets the current network, so the next one counts as new.
 */
public interface NetworkWatcher {
    void start(Context context);
    void addDnsChangeListener(DnsChangeListener listener);
    void stop(Context context);
    void reset();
    boolean removeDnsChangeListener(DnsChangeListener listener);
}
