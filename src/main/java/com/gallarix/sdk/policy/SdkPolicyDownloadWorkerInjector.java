package com.gallarix.sdk.policy;

import client.api.PolicyFetcher;

import com.gallarix.sdk.common.prefs.SdkPreferences;

import device.DeviceInfoProvider;

import handlers.PolicyHandler;

/**
 * Setters write package-private worker fields directly, so this class must stay in
 * com.gallarix.sdk.policy. Each one fills a single dependency used by doWork.
 */
public final class SdkPolicyDownloadWorkerInjector {
    public static void setPolicyUpdater(SdkPolicyDownloadWorker worker, DeviceInfoProvider dep) {
        worker.policyUpdater = dep;
    }

    public static void setPreferences(SdkPolicyDownloadWorker worker, SdkPreferences dep) {
        worker.preferences = dep;
    }

    public static void setPolicyHandler(SdkPolicyDownloadWorker worker, PolicyHandler dep) {
        worker.policyHandler = dep;
    }

    public static void setPolicyDownloader(SdkPolicyDownloadWorker worker, PolicyFetcher dep) {
        worker.policyDownloader = dep;
    }
}
