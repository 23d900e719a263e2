/*
 * Runs the POLICY_DOWNLOAD_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class PolicyDownloadService extends BaseService {
    public PolicyDownloadService() {
        super("POLICY_DOWNLOAD_JOB");
    }
}
