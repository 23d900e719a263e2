/*
 * Runs the LOAD_DEX_JOB handler through BaseService, with the default 30-minute retry delay.
 */
package com.gallarix.core.common.service_manager;

public final class LoadDexService extends BaseService {
    public LoadDexService() {
        super("LOAD_DEX_JOB");
    }
}
