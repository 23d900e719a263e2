/*
 * Runs the ODD_DOWNLOAD_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class ODDDownloadService extends BaseService {
    public ODDDownloadService() {
        super("ODD_DOWNLOAD_JOB");
    }
}
