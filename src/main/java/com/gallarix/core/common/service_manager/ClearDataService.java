/*
 * Runs the DATA_CLEAR_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class ClearDataService extends BaseService {
    public ClearDataService() {
        super("DATA_CLEAR_JOB");
    }
}
