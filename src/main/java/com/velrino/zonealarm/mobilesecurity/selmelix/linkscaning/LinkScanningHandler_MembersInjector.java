package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import net.ixrino.NetworkMonitor;

/**
 * Writes the injected fields of a LinkScanningViewModel; its init block injects before any method
 * can run.
 */
public final class LinkScanningHandler_MembersInjector {
    public static void injectLinkScanner(LinkScanningViewModel instance, LinkScanningManager linkScanningManager) {
        instance.linkScanningManager = linkScanningManager;
    }

    public static void injectNetworkMonitor(LinkScanningViewModel instance, NetworkMonitor networkUtils) {
        instance.networkUtils = networkUtils;
    }
}
