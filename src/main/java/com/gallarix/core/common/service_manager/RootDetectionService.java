/*
 * Runs the ROOT_DETECTION_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class RootDetectionService extends BaseService {
    public RootDetectionService() {
        super("ROOT_DETECTION_JOB");
    }
}
