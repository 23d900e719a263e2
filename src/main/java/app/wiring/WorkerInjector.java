/*
 * Injection contract for the two SDK background workers, policy download and keep-alive.
 */
package app.wiring;

import com.gallarix.sdk.keepalive.SdkKeepAliveWorker;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;

public interface WorkerInjector {
    void injectPolicyDownload(SdkPolicyDownloadWorker worker);

    void injectKeepAlive(SdkKeepAliveWorker worker);
}
