/*
 * Wraps one native analysis handle: the constructor creates it through init, analyze passes it to
 * run to fill the indicator set and version, and close frees it.
 */
package com.velrino.odd;

import java.util.Set;

@SuppressWarnings("JniMissingFunction")
class Analyzer {
    private final long nativeHandle;
    private volatile boolean destroyed;

    Analyzer(String apkPath, String policyJSON) {
        nativeHandle = init(apkPath, policyJSON);
        destroyed = false;
    }

    private native long init(String apkPath, String policyJSON);
    private native boolean run(long handle, Set<String> out, StringBuilder version);
    private native void destroy(long handle);

    final boolean analyze(Set<String> indicators, StringBuilder version) {
        return run(nativeHandle, indicators, version);
    }

    /**
     * Destroy runs at most once, and because the flag is set in finally, even a destroy that
     * throws is never repeated.
     */
    final synchronized void close() {
        if (destroyed) {
            return;
        }
        try {
            destroy(nativeHandle);
        } finally {
            destroyed = true;
        }
    }
}
