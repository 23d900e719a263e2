/*
 * Runs the DEVICE_PROPERTIES_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class DevicePropertiesService extends BaseService {
    public DevicePropertiesService() {
        super("DEVICE_PROPERTIES_JOB");
    }
}
