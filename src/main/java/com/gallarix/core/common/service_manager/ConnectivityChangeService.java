/*
 * Runs the CONNECTIVITY_CHANGE_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class ConnectivityChangeService extends BaseService {
    public ConnectivityChangeService() {
        super("CONNECTIVITY_CHANGE_JOB");
    }
}
