/*
 * Runs the UPLOAD_SAMPLES_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class UploadSamplesService extends BaseService {
    public UploadSamplesService() {
        super("UPLOAD_SAMPLES_JOB");
    }
}
