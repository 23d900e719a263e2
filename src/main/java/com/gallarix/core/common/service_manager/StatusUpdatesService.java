/*
 * A final BaseService that passes "STATUS_UPDATES_JOB" to its superclass constructor.
 */
package com.gallarix.core.common.service_manager;

public final class StatusUpdatesService extends BaseService {

    public StatusUpdatesService() {
        super("STATUS_UPDATES_JOB");
    }
}
