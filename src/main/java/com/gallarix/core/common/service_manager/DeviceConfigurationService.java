/*
 * Runs the DEVICE_CONFIGURATION_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class DeviceConfigurationService extends BaseService {
    public DeviceConfigurationService() {
        super("DEVICE_CONFIGURATION_JOB");
    }
}
