/*
 * Writes the worker's package-private handler field, so it must stay in this package.
 */
package com.gallarix.sdk.keepalive;

import heartbeat.KeepAliveHandler;

public final class SdkKeepAliveWorkerInjector {
    public static void setKeepAliveHandler(SdkKeepAliveWorker worker, KeepAliveHandler dep) {
        worker.keepAliveHandler = dep;
    }
}
