/*
 * Runs the CONNECTIVITY_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class ConnectivityService extends BaseService {
    public ConnectivityService() {
        super("CONNECTIVITY_JOB");
    }
}
