/*
 * Runs the STORAGE_SCANNING_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class StorageScanningService extends BaseService {
    public StorageScanningService() {
        super("STORAGE_SCANNING_JOB");
    }
}
