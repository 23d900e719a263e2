package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import app.navigation.LicenseManager;

/**
 * Writes the injected fields of a LinkScanningReceiverActivity.
 */
public final class LinkScanningReceiverActivity_MembersInjector {
    public static void injectLinkScanner(LinkScanningReceiverActivity instance, LinkScanningManager scanner) {
        instance.scanner = scanner;
    }

    public static void injectLicenseManager(LinkScanningReceiverActivity instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }
}
