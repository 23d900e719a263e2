/*
 * Runs the SERVER_DETECTED_ATTRIBUTES_JOB handler through BaseService, with the default 30-minute
 * retry delay.
 */
package com.gallarix.core.common.service_manager;

 public final class ServerDetectedAttributesService extends BaseService {
    public ServerDetectedAttributesService() {
        super("SERVER_DETECTED_ATTRIBUTES_JOB");
    }
}
